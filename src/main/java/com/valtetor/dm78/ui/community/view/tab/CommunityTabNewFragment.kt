/*
 * Hosts a pager of community board pages under a sliding tab strip, with one
 * CommunityIndexFragment per board plus a leading "全部" page. Boards arrive by two paths:
 * BoardPresenter calls back showCommunity with the server category list, which is flattened into
 * boardMap and passed through loadBoardMap, while switchBoard reads cached tags from SessionCache.
 * Both paths feed updateTabs, which rebuilds pages and titles only when the sorted title list has
 * changed. Titles and pages are both sorted by descending td_posts_num, so index i of the adapter
 * titles names fragments[i]. initView must run first, since it creates the presenter and adapter,
 * subscribes to EventBus events and requests boards.
 */
package com.valtetor.dm78.ui.community.view.tab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.BoardCategoryListEntity
import com.valtetor.dm78.bean.BoardEntity
import com.valtetor.dm78.bean.BoardMapEntity
import com.valtetor.dm78.bean.CommunityModel
import com.valtetor.dm78.bean.RefreshCommunityCurFragData
import com.valtetor.dm78.bean.ResultResponse
import com.valtetor.dm78.bean.SwitchBoard
import com.valtetor.dm78.common.rx.EventBus
import com.valtetor.dm78.data.SessionCache
import com.valtetor.dm78.api.ApiConstants
import com.valtetor.dm78.ui.base.fragment.BaseFragment
import com.valtetor.dm78.ui.community.view.CommunityView
import com.valtetor.dm78.ui.community.presenter.BoardPresenter
import com.valtetor.dm78.ui.community.view.adapter.CommunityPagerAdapter
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.DmSpUtils
import com.valtetor.dm78.utils.PFitUtils
import com.valtetor.dm78.utils.SuspendLRButton
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.utils.Utils
import kotlinx.android.synthetic.main.fragment_tab_com_new.*
import rx.Subscription
import rx.functions.Action1

class CommunityTabNewFragment : BaseFragment(), CommunityView {
    private var pagerAdapter: CommunityPagerAdapter? = null
    private var presenter: BoardPresenter? = null

    /**
     * Only defers to the base listener; a single instance is shared by every page through
     * scrollListener.
     */
    private class TabScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
        }
    }

    private class BoardPostsComparator(var map: HashMap<String?, BoardEntity>) : Comparator<String?> {
        override fun compare(key1: String?, key2: String?): Int {
            // Arguments are swapped to give descending order: with key1 at 5 posts and key2 at 10,
            // compareValues(10, 5) is positive, so key2 sorts first. A missing or null count
            // counts as smallest, so such boards sort last.
            return compareValues(map[key2]?.td_posts_num, map[key1]?.td_posts_num)
        }
    }

    /**
     * Uses the same descending td_posts_num order as BoardPostsComparator, so page order matches
     * title order. A page that is not a CommunityIndexFragment throws ClassCastException here,
     * which the caller's try/catch swallows.
     */
    private class TabPostsComparator : Comparator<BaseFragment> {
        override fun compare(fragment1: BaseFragment, fragment2: BaseFragment): Int {
            return compareValues(
                (fragment2 as CommunityIndexFragment?)?.board?.td_posts_num,
                (fragment1 as CommunityIndexFragment?)?.board?.td_posts_num
            )
        }
    }

    /**
     * Builds the title list and the page list from the same map. Both follow map.keys order and
     * use stable sorts with matching comparators, so ties keep the same relative order on both
     * sides. Any exception, including a cast failure in TabPostsComparator, is printed and leaves
     * the previous tabs in place.
     */
    private fun updateTabs(map: HashMap<String?, BoardEntity>, switchCateName: String?) {
        try {
            // Stored before any early return, so the publish button always resolves titles against
            // the latest map, even when the tabs are not rebuilt.
            localBoardMap = map
            val categoryNames = mutableListOf<String?>()
            categoryNames.addAll(map.keys)
            if (categoryNames.size > 1) {
                categoryNames.sortWith(BoardPostsComparator(map))
            }
            // The "全部" title is inserted after sorting so it stays at index 0, matching the "all"
            // page added at position 0 below.
            categoryNames.add(0, "全部")
            if (context?.let { Utils.getChannel(it) } == "huawei") {
                categoryNames.remove("日系")
            }
            // This compares the list contents against the last applied titles. An unchanged board
            // set only moves the selection, which avoids recreating fragments; on the first call
            // the stored list is null, so the tabs are always built.
            if (categoryNames == this.categoryNames) {
                selectTab(categoryNames, switchCateName)
                return
            }
            fragments.clear()
            map.keys.forEach {
                // The "日系" board is skipped here for the same channel that drops it from the
                // titles, keeping the two lists the same length.
                if (context?.let { Utils.getChannel(it) } == "huawei" && "日系" == it) {
                    //不作处理
                } else {
                    fragments.add(CommunityIndexFragment().also { fragment ->
                        fragment.setScrollListener(scrollListener)
                        fragment.board = map[it]
                    })
                }
            }
            if (fragments.size > 1) {
                fragments.sortWith(TabPostsComparator())
            }
            // The "all" page has no server board; it gets board_id 0 and the TYPE_CATE_ALL
            // sortTag, which refreshCurrentFragment uses to recognise it.
            fragments.add(0, CommunityIndexFragment().also {
                it.setScrollListener(scrollListener)
                it.sortTag = Constants.COMMUNITY_CATE_TYPE.TYPE_CATE_ALL
                it.board = BoardEntity().also {
                    it.board_id = 0
                    it.board_name = "全部"
                }
            })
            // An empty adapter means the pager has never been wired up, so the adapter, the page
            // limit and the tab strip are attached once. Later calls only swap titles and data and
            // tell the strip to redraw.
            if (pagerAdapter?.count == 0) {
                pagerAdapter?.setDataList(fragments)
                pagerAdapter?.setTitles(categoryNames)
                vp_content.adapter = pagerAdapter
                // Keeps every board page alive off screen, so switching tabs does not recreate
                // pages.
                vp_content.offscreenPageLimit = fragments.size
                pager_sliding_tab_strip.setUpWithViewPager(vp_content)
            } else {
                pagerAdapter?.setTitles(categoryNames)
                pagerAdapter?.setDataList(fragments)
                pager_sliding_tab_strip.notifyDataSetChanged()
            }
            selectTab(categoryNames, switchCateName)
            // Saved only after a successful rebuild, so a failed attempt is retried the next time
            // updateTabs runs.
            this.categoryNames = categoryNames
        } catch (ignore: Exception) {
            ignore.printStackTrace()
        }
    }

    private fun selectTab(
        categoryNames: List<String?>,
        switchCateName: String?
    ) {
        if (switchCateName != null) {
            val pos = categoryNames.indexOf(switchCateName)
            // Selects nothing when no name is given, the name is not among the titles, or its
            // index is beyond the adapter's current page count.
            if (pos >= 0 && pos < (pagerAdapter?.count ?: 0) && !(pagerAdapter?.count == 0)) {
                pager_sliding_tab_strip.setSelectPos(pos)
                vp_content.currentItem = pos
            }
        }
    }

    /**
     * With refreshsAll true, only the "all" page refreshes, and only if it is the one showing;
     * with false, whichever page is showing refreshes. A page that is not a CommunityIndexFragment
     * fails the cast, and the exception is swallowed.
     */
    private fun refreshCurrentFragment(refreshsAll: Boolean) {
        try {
            (getCurrentFragment())?.let {
                it as CommunityIndexFragment
                if (refreshsAll) {
                    if (it.sortTag == Constants.COMMUNITY_CATE_TYPE.TYPE_CATE_ALL) {
                        it.onRefreshing()
                    }
                } else {
                    it.onRefreshing()
                }
            }
        } catch (ignore: Exception) {
            ignore.printStackTrace()
        }
    }

    /**
     * Returns null rather than throwing when the pager index falls outside fragments, for example
     * before any tabs exist.
     */
    private fun getCurrentFragment(): BaseFragment? {
        var currentPagePosition = getCurrentPagePosition()
        if (currentPagePosition >= 0 && currentPagePosition < fragments.size &&
            fragments.size != 0
        ) {
            return fragments[currentPagePosition]
        }
        return null
    }

    private fun getCurrentPagePosition(): Int {
        return vp_content.currentItem
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_tab_com_new, container, false)
    }

    override fun showCommunity(page: Int, model: CommunityModel?) {
        hideLoading()
        try {
            // The response is used only when rs equals TYPE_ONE; other results are ignored apart
            // from hiding the loading view.
            if (model?.rs == ApiConstants.TYPE_ONE) {
                val categoryList = model.list
                // A changed category list rebuilds boardMap; an identical one only refreshes the
                // visible page.
                if (categoryList != null && categoryList != this.categoryList) {
                    boardMap.clear()
                    for (item in categoryList) {
                        for (board in item.board_list) {
                            // Boards with a name in boardNameAliases are keyed by the alias. A
                            // board with no alias and a null name is dropped, and a later board
                            // with the same key replaces an earlier one.
                            if (boardNameAliases.containsKey(board.board_name)) {
                                boardNameAliases[board.board_name]?.let { boardMap[it] = board }
                            } else {
                                board.board_name?.let { boardMap[it] = board }
                            }
                        }
                    }
                    if (context?.let { Utils.getChannel(it) } == "huawei") {
                        boardMap.remove("日系")
                    }
                    //处理本地数据
                    presenter?.loadBoardMap(boardMap as HashMap<String, BoardEntity>)
                            ?.subscribe(object : rx.Observer<BoardMapEntity?> {
                                override fun onCompleted() {}
                                override fun onError(throwable: Throwable?) {
                                    ToastUtil.showShortToast("处理本地数据错误")
                                    TLog.e(
                                        className,
                                        "processLocalNavBorderMap error=" + throwable?.message
                                    )
                                }

                                override fun onNext(boardTag: BoardMapEntity?) {
                                    // Keep the current tabs when local data exists and the pager is already filled
                                    if (boardTag?.map != null && boardTag.map!!.size != 0 && !boardTag.isLocalEmpty && pagerAdapter?.count != 0) {
                                        return
                                    }
                                    try {
                                        // A null boardTag or map throws here and is caught, so the
                                        // tabs stay as they were.
                                        updateTabs(boardTag!!.map!! as HashMap<String?, BoardEntity>, null)
                                    } catch (ignore: Exception) {
                                        ignore.printStackTrace()
                                    }
                                }
                            })
                    // Recorded only after loadBoardMap has been subscribed, so the next identical
                    // response is treated as a refresh.
                    this.categoryList = categoryList
                } else {
                    refreshCurrentFragment(false)
                }
            }
        } catch (ignore: Exception) {
            ignore.printStackTrace()
        }
    }

    /**
     * Last server category list, kept to detect repeated responses in showCommunity.
     */
    private var categoryList: MutableList<BoardCategoryListEntity?>? = null
    /**
     * Titles last applied to the pager, compared in updateTabs to skip rebuilding.
     */
    private var categoryNames: List<String?>? = null
    private val fragments = arrayListOf<BaseFragment>()
    /**
     * Maps a server board name to the key it is stored under in boardMap.
     */
    private val boardNameAliases = SessionCache.getInstance().boardNames// 版块别名
    private val scrollListener: RecyclerView.OnScrollListener = TabScrollListener()
    /**
     * Passed to the board editor from the mask click, while localBoardMap backs the publish
     * button.
     */
    private var boardMap = HashMap<String?, BoardEntity>()// 服务器原始数据，当前界面版块信息
    /**
     * 本地数据源
     */
    private var localBoardMap: HashMap<String?, BoardEntity> = HashMap()
    private var refreshSubscription: Subscription? = null
    private var switchBoardSubscription: Subscription? = null

    /**
     * Rebuilds tabs from cached tags and then selects switchCateName when it is among the titles;
     * an empty or missing map leaves the tabs untouched.
     */
    fun switchBoard(switchCateName: String?) {
        SessionCache.getInstance().loadBoardTags()
            .subscribe(object : rx.Observer<BoardMapEntity?> {
                override fun onCompleted() {}
                override fun onError(e: Throwable?) {
                    TLog.e(
                        className,
                        "onResume 获取本地nav数据失败" + e?.message
                    )
                }

                override fun onNext(boardTag: BoardMapEntity?) {
                    if (boardTag?.map != null && boardTag.map?.size != 0) {
                        updateTabs(boardTag.map!! as HashMap<String?, BoardEntity>, switchCateName)
                    }
                }
            })
    }

    override fun initView() {
        TLog.e(className, "FragmentCommunityTabNew init ")
        presenter = BoardPresenter(this)
        pagerAdapter = CommunityPagerAdapter(childFragmentManager)
        PFitUtils.fitViewWithMarginPadding(
            pager_sliding_tab_strip,
            false
        )
        // Refresh events are ignored while this fragment is not visible.
        refreshSubscription = EventBus.getInstance()
            .getEvent(RefreshCommunityCurFragData::class.java)
            .subscribe(Action1<RefreshCommunityCurFragData> {
                if (isVisible)
                    refreshCurrentFragment(it.isRefreshFirstAllFragData)
            })
        switchBoardSubscription = EventBus.getInstance()
            .getEvent(SwitchBoard::class.java)
            .subscribe(Action1<SwitchBoard> { switchBoard(it.curSwitchBoardName) })
        view_board_select_mask.setOnClickListener {
            if ((pagerAdapter?.titles?.size ?: 0) != 0) {
                // Defaults to the last title and uses the current page's title instead when the
                // pager index is within range.
                var currentBorderName = pagerAdapter?.titles?.get((pagerAdapter?.titles?.size ?: 1) - 1)
                if (getCurrentPagePosition() >= 0 && getCurrentPagePosition() < (pagerAdapter?.titles?.size
                        ?: 0)
                ) {
                    currentBorderName = pagerAdapter?.titles?.get(getCurrentPagePosition())
                }
                DIntent.showEditBoardActivity(
                    context,
                    BoardMapEntity(this.boardMap as HashMap<String, BoardEntity>),
                    currentBorderName
                )
            }
        }

        suspend_button.mOnClickListener =
            object : SuspendLRButton.OnSuspendLRBtnClickListener {
                override fun OnClick() {// 发帖，指定版块
                    val currentPosition = getCurrentPagePosition()
                    if (currentPosition >= 0 && currentPosition < (pagerAdapter?.titles?.size
                            ?: 0)
                    ) {
                        val boardName = pagerAdapter?.titles?.get(currentPosition)
                        var boardEntity: BoardEntity? = null
                        // Looks up the board for the current title. A title with no entry in
                        // localBoardMap logs an error and opens the publish screen with a null
                        // board; updateTabs does not add the prepended "全部" title to that map.
                        if (localBoardMap.containsKey(boardName)) {
                            boardEntity = localBoardMap[boardName]
                        } else {
                            TLog.e(className, getString(R.string.get_board_title_error))
                        }
                        DIntent.showPublishForResultWithBoardEntity(activity, boardEntity)
                    }
                }
            }
                //初始化浮动按钮的位置
        val translationX =
            DmSpUtils.getSp().getInt("SUSPEND_BTN_TRANSLATIONX")
        val translationY =
            DmSpUtils.getSp().getInt("SUSPEND_BTN_TRANSLATIONY")
        // The position is applied in a post, after the button has been laid out, and only then is
        // the button shown; the values come from what onPause saved.
        suspend_button?.post {
            suspend_button.translationX = translationX.toFloat()
            suspend_button.translationY = translationY.toFloat()
            suspend_button.visibility = View.VISIBLE
        }

        // Called last so the first board request starts after the presenter, adapter and listeners
        // are ready.
        onRetryClick()
    }

    override fun onLoadStart() {
        showLoading()
    }

    /**
     * 加载版块
     */
    override fun onRetryClick() {
        presenter?.refreshBoards(-39320, false)
    }

    /**
     * Drops the EventBus subscriptions made in initView, so events stop reaching this fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        refreshSubscription?.run { unsubscribe() }
        switchBoardSubscription?.run { unsubscribe() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * When the fragment is shown again, the tabs are redrawn from cached tags without a forced
     * selection, and the boards are requested again from the server.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            TLog.e(className, "FragmentCommunityTabNew onHiddenChanged !hidden")
            switchBoard(null)// 刷新导航栏tab显示
            onRetryClick()
        }
    }

    override fun onNetFailed(resultResponse: ResultResponse) {
        resultResponse.errcode?.let { showError(it) }
    }

    /**
     * Saves the floating button's dragged offset so that initView can restore it next time.
     */
    override fun onPause() {
        super.onPause()
        DmSpUtils.getSp().putInt(
            "SUSPEND_BTN_TRANSLATIONX", suspend_button.translationX.toInt()
        )
        DmSpUtils.getSp().putInt(
            "SUSPEND_BTN_TRANSLATIONY", suspend_button.translationY.toInt()
        )
    }

    override fun shouldInitStatusBar(): Boolean {
        return true
    }
}
