/*
 * Shows one board's mixed image-and-text posts in a lazily loaded tab, with four sort tabs whose
 * index and order string are kept in step. When the tab becomes visible or unhidden with an empty
 * list, it reads the saved tab position off the main thread, selects that tab and asks the
 * presenter for page 1. The presenter answers through showMixList with a load-type code that
 * decides between replacing and appending. Likes arrive from the presenter or the event bus, and
 * both go through updateLike. Background work is held in subscriptions until onDestroy, while the
 * event-bus subscription is dropped in onInvisible.
 */
package com.valtetor.dm78.ui.community.view.tab

import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.BoardEntity
import com.valtetor.dm78.bean.CommuTabPosBean
import com.valtetor.dm78.bean.ForumPostLikeBean
import com.valtetor.dm78.bean.ImageTextLikeResponseBean
import com.valtetor.dm78.bean.ImageTextMixBeanWrapper
import com.valtetor.dm78.bean.ResultResponse
import com.valtetor.dm78.bean.base.BaseBeanList
import com.valtetor.dm78.common.rx.EventBus
import com.valtetor.dm78.data.SessionCache
import com.valtetor.dm78.ui.base.fragment.BaseLazyFragment
import com.valtetor.dm78.ui.community.view.ImageTextView
import com.valtetor.dm78.ui.community.presenter.ImageTextPresenter
import com.valtetor.dm78.ui.community.view.adapter.ImageTextAdapter
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.MTA
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.widgets.PagerSlidingTabStrip2
import com.valtetor.dm78.widgets.ReportDialogFragment
import com.valtetor.dm78.widgets.refresh.RefreshEventListener
import kotlinx.android.synthetic.main.fragment_community_tab_inner.*
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

class CommunityIndexFragment : BaseLazyFragment(), ImageTextView, RefreshEventListener {
    /**
     * While null, loadTabPosition does nothing and list requests send board id 0.
     */
    var board: BoardEntity? = null
    /**
     * Tab index from 0 to 3, matching the order strings set in initTabClick.
     */
    var selectPos = 0
    /**
     * One-based page number: onRefreshing resets it to 1, and onLoadMore raises it before
     * requesting, so two load-mores after a refresh fetch pages 2 and 3.
     */
    private var page = 1
    private val defaultOrder = "new"
    /**
     * Can be replaced by the saved type from loadTabPosition; while it is null, refresh and
     * load-more send no request.
     */
    var order: String? = defaultOrder
    var sortTag = ""
    private var layoutManager: LinearLayoutManager? = null
    private var adapter: ImageTextAdapter? = null
    private var presenter: ImageTextPresenter? = null

    private val subscriptions: CompositeSubscription =
        CompositeSubscription()
    /**
     * Event-bus subscription, created again on each onVisibleLazyLoad and released in onInvisible.
     */
    private var subscription: Subscription? = null

    override fun getLayoutId(): Int
        = R.layout.fragment_community_tab_inner

    private var scrollListener: RecyclerView.OnScrollListener? = null

    /**
     * initView2 reads this once, so it must be set before the view is set up to be attached.
     */
    fun setScrollListener(scrollListener: RecyclerView.OnScrollListener?) {
        this.scrollListener = scrollListener
    }

    /**
     * Reads on the io scheduler and applies the result on the main thread; a null saved bean keeps
     * the current selectPos and order.
     */
    private fun loadTabPosition() {
        board?.let {
            val subscription = Observable.create(TabPosLoader(it.board_id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1<CommuTabPosBean?> { tabPostBean ->
                    tabPostBean?.let {
                        selectPos = it.pos
                        order = it.type
                    }
                    pager_sliding_tab_strip.setSelectPos(selectPos)
                    val currentAdapter = getAdapter()
                    // Refreshes only an empty list, so restoring the tab never replaces posts
                    // already shown.
                    if (null != currentAdapter && currentAdapter.itemCount == 0) {
                        onRefreshing()
                    }
                }, ThrowableLogger)
            subscriptions.add(subscription)
        }
    }

    private fun persistSelection() {
        try {
            // Emits a dummy 0 only so the stream completes; nothing is saved when board or order
            // is null.
            val subscription = Observable.create(
                Observable.OnSubscribe<Int> { subscriber ->
                    board?.let {
                        val currentOrder = order
                        if (currentOrder != null) {
                            SessionCache.getInstance().saveCommuTabPos(it.board_id, selectPos, currentOrder)
                        }
                    }
                    subscriber.onNext(0)
                    subscriber.onCompleted()
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(NoOpIntegerAction, ErrorLogger)
            subscriptions.add(subscription)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * A null liked counts as not liked, and a null playAnim leaves the animation flag unchanged.
     * An index outside the adapter data throws and is only printed. The cache update passes 0 for
     * the same argument that loadMixList receives as 0.
     */
    private fun updateLike(position: Int, total: Int, playAnim: Boolean?, liked: Boolean?) {
        try {
            val likeBean = adapter?.data?.get(position)?.likeBean
            likeBean?.let {
                it.total = total
                playAnim?.let { anim -> it.isPlayLikeAnim = anim }
                it.isMeLiked = true == liked
            }
            // Redraws the row even when the item has no like bean.
            adapter?.notifyItemChanged(position)
            likeBean?.let {
                if (order != null) {
                    presenter?.updateLikeCache(
                        board?.board_id ?: 0, 0, order!!,
                        it.tid, true == liked, total
                    )
                }
            }
            // Sends tid 0 when no like bean was found.
            MTA.eventCommunityLike(context, likeBean?.tid ?: 0)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun initTabClick() {
        // Tab indices here must stay aligned with the order strings in the click handler below.
        pager_sliding_tab_strip.addTextTab(0, resources.getString(R.string.new_publish))
        pager_sliding_tab_strip
            .addTextTab(1, resources.getString(R.string.all_new_reply))
        pager_sliding_tab_strip
            .addTextTab(2, resources.getString(R.string.put_top))
        pager_sliding_tab_strip
            .addTextTab(3, resources.getString(R.string.main_menu_essence))
        pager_sliding_tab_strip.setmOnItemClickListener(object : PagerSlidingTabStrip2.OnItemClickListener {
            override fun onItemClick(position: Int, view: View) {
            // A position outside 0..3 keeps the old order but still updates selectPos.
            when (position) {
                0 -> order = "new"
                1 -> order = "all"
                2 -> order = "top"
                3 -> order = "essence"
            }
            selectPos = position
            // Saves the new choice in the background, then shows loading and fetches page 1 with
            // the new order.
            persistSelection()
            showLoading()
            onRefreshing()
            }
        })
    }

    fun scrollToTop() {
        // Skips the scroll when the list view does not exist.
        if (null != rl_index) {
            rl_index.smoothScrollToPosition(0)
        }
    }

    fun getAdapter(): ImageTextAdapter? {
        return adapter
    }

    override fun onVisibleLazyLoad() {
        super.onVisibleLazyLoad()
        // The first fill happens only while the list is empty; the event-bus subscription is made
        // on every visible call.
        adapter?.let {
            if (it.itemCount == 0) {
                showLoading()
                loadTabPosition()
            }
        }

        subscription = EventBus.getInstance().getEvent(ForumPostLikeBean::class.java)
            .subscribe {
                // Like events that arrive while the fragment is not visible are dropped.
                if (isVisible) {
                    updateLike(it.position, it.totalLikeCount, false, it.isLikedByMe)
                }
            }
    }

    override fun showMixList(
        loadType: Int,
        imageTextModel: ImageTextMixBeanWrapper,
        orderBy: String,
        boardId: Int
    ) {
        // Failures inside are only printed, so a bad result leaves the list as it was.
        try {
            hideLoading()
            // Recreates the adapter if it is missing, before any branch uses it.
            if (adapter == null) {
                adapter = ImageTextAdapter()
                rl_index.adapter = adapter
            }

            // Replaces the data without scrolling to the top.
            if (loadType == -39321) {
                adapter!!.setNewData(imageTextModel.mixBeanList)
            }

            // result of a refresh (see onRefreshing)
            if (loadType == -39320) {
                easylayout.allComplete()
                adapter!!.setNewData(imageTextModel.mixBeanList)
            }

            // result of loading the next page (see onLoadMore)
            if (loadType == -39319) {
                // A null page list is ignored rather than appended.
                imageTextModel.mixBeanList?.let {
                    adapter?.addData(it)
                }
            }
            // Runs for every load type, so a refresh calls it twice.
            easylayout.allComplete()
            // Only a refresh jumps back to the top; appended pages keep the scroll position.
            if (loadType == -39320) {
                scrollToTop()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun showLikeResult(likeResponseBean: ImageTextLikeResponseBean, position: Int) {
        updateLike(
            position,
            likeResponseBean.total,
            true,
            likeResponseBean.isMeLiked
        )
    }

    override fun showLikeList(likeList: BaseBeanList<ImageTextLikeResponseBean>) {
        super.showLikeList(likeList)
    }

    override fun onInvisible() {
        super.onInvisible()
        subscription?.unsubscribe()
    }

    override fun onLoadMore() {
        page++
        order?.let {
            // The result comes back to showMixList with code -39319 and is appended.
            presenter?.loadMixList(-39319, it, board?.board_id ?: 0, 0, page)
        }
    }

    override fun onNetFailed(resultResponse: ResultResponse) {
        // Stops the loading view and the refresh or load-more indicator so neither stays on after
        // a failed request.
        hideLoading()
        easylayout.allComplete()
        super.onNetFailed(resultResponse)
    }

    override fun onRefreshing() {
        page = 1
        order?.let {
            // The result comes back to showMixList with code -39320, which replaces the list and
            // scrolls to the top.
            presenter?.loadMixList(-39320, it, board?.board_id ?: 0, 0, page)
        }
    }

    override fun initView2() {
        // The presenter must exist before any refresh, because a null presenter makes onRefreshing
        // and onLoadMore do nothing.
        presenter = ImageTextPresenter(this)
        adapter = ImageTextAdapter()
        layoutManager = LinearLayoutManager(cachedContext)
        rl_index.layoutManager = layoutManager
        rl_index.isFocusableInTouchMode = false
        rl_index.adapter = adapter

        scrollListener?.let {
            rl_index.addOnScrollListener(it)
        }
        // Dispatches child clicks by view id, using row i of the adapter data.
        adapter!!.setOnItemChildClickListener { baseQuickAdapter, view, i ->
            val imageTextAdapter = baseQuickAdapter as ImageTextAdapter
            val imageTextMixBean = imageTextAdapter.data[i]
            when (view.id) {
                com.yinghua.acg.R.id.iv_avatar -> DIntent.userIndex(context, imageTextMixBean?.imgTxtBean?.user_id ?: 0)
                R.id.iv_img_recy_9 -> {
                    Log.e(className, "iv_img_recy_9")
                }
                R.id.view_like_mask -> {
                    var bean = imageTextMixBean?.likeBean
                    val imgTxtBean = imageTextMixBean?.imgTxtBean
                    // A like is sent only when the post is not already liked; the presenter
                    // answers through showLikeResult with the same row index.
                    if (bean != null) {
                        if (!bean.isMeLiked && imgTxtBean != null) {
                            presenter?.likePost(imgTxtBean.topic_id, i)
                        }
                    }
                }
                R.id.point_group, R.id.view_point_group_click_mask -> {
                    val dialog = ReportDialogFragment()
                    dialog.setImageTextListEntity(imageTextMixBean?.imgTxtBean)
                    dialog.show(childFragmentManager, "fragment_bottom_dialog")
                }
                com.yinghua.acg.R.id.con_root -> {
                    TLog.d(className, "onRvItemClick : $i")

                    // Falls back to topic id 0 and board id 1 when the row has no image-text bean.
                    DIntent.article(
                        context, imageTextMixBean?.imgTxtBean?.topic_id ?: 0,
                        imageTextMixBean?.imgTxtBean?.board_id ?: 1,
                        resources.getString(R.string.mta_event_community_click),
                        i
                    )
                }
            }
        }
        // Routes pull-to-refresh and load-more from the layout to onRefreshing and onLoadMore.
        easylayout.setRefreshEventListener(this)
        initTabClick()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases pending tab-position loads and saves.
        subscriptions.unsubscribe()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Repeats the restore-and-load step from onVisibleLazyLoad without subscribing to the
        // event bus again.
        if (!hidden) {
            adapter?.let {
                if (it.itemCount == 0) {
                    showLoading()
                    loadTabPosition()
                }
            }
        }
    }
}
