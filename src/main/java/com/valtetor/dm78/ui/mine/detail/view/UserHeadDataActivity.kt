/*
 * Shows a user's profile page: initContent reads a JSON extra for the uid and whether the profile
 * is the viewer's own, builds a three-tab pager, then asks MinePresenter for the user's info.
 * showUserInfo stores the reply and rebinds the header and tab titles, or shows a toast with the
 * error. Refresh and load-more events go to whichever fragment the viewpager is showing. Tab
 * layout scrolling sets the alpha of the title bar and top mask, scaled by scrollTotalDy.
 */
package com.valtetor.dm78.ui.mine.detail.view

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.google.gson.Gson
import com.valtetor.dm78.R
import com.valtetor.dm78.api.ApiConstants
import com.valtetor.dm78.api.HttpCenter
import com.valtetor.dm78.bean.ResultResponse
import com.valtetor.dm78.bean.UserHeadLocalBean
import com.valtetor.dm78.bean.UserInfo
import com.valtetor.dm78.bean.upload.UploadAvatarNewResponse
import com.valtetor.dm78.ui.adapter.FragmentDataAdapter
import com.valtetor.dm78.ui.base.fragment.BaseFragment
import com.valtetor.dm78.ui.base.helper.BaseView
import com.valtetor.dm78.ui.base2.TitleBarActivity
import com.valtetor.dm78.ui.mine.contract.MineView
import com.valtetor.dm78.ui.mine.data.view.userdata.UserHeadInfoFragment
import com.valtetor.dm78.ui.mine.presenter.MinePresenter
import com.valtetor.dm78.ui.mine.relation.view.base.BaseRelationFragment
import com.valtetor.dm78.ui.mine.user.topic.UserReplyInnerFragment
import com.valtetor.dm78.ui.mine.userreply.fragment.UserHeadReplyFragment
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.widgets.CoordinatorBehaviorView
import com.valtetor.dm78.widgets.CoordinatorTabLayoutForUserHead
import com.valtetor.dm78.widgets.EasyRefreshLayout
import com.valtetor.dm78.widgets.PullScrollView
import com.valtetor.dm78.widgets.UserHeadTitleView
import com.valtetor.dm78.widgets.refresh.RefreshEventListener
import kotlinx.android.synthetic.main.activity_user_head.*

class UserHeadDataActivity:TitleBarActivity(),MineView,RefreshEventListener{

    // Id of the profile being shown. It is sent to loadUserInfo, used to build the friend-action
    // URL and returned by getUid.
    private var uid: Int = 0

    private var isMine:Boolean = false

    //个人中心信息类
    private var userInfo: UserInfo? = null
    //个人中心Presenter
    private var presenter: MinePresenter? = null

    private var pagerAdapter: FragmentDataAdapter? = null

    // Each position in this list matches a viewpager page, and getCurrentPageFragment depends on
    // that match.
    private var pageFragments: ArrayList<BaseRelationFragment>? = null

    // Full scroll distance of the header, read from a dimension in loadData. It is the divisor
    // that turns translationY into an alpha.
    private var scrollTotalDy = 0.0f

    override fun usesCustomStatusBar(): Boolean {
        return true
    }

    override fun getPageName(): String {
        return resources.getString(R.string.user_header_page_name)
    }

    override fun initContent() {
        // The extra holds a UserHeadLocalBean as JSON. uid and isMine must be set from it before
        // initViews and loadData use them.
        val json = intent.getStringExtra("USER_HEAD_DATA_JUMP_KEY")
        val localBean = Gson().fromJson(json, UserHeadLocalBean::class.java)
        uid = localBean.uid
        isMine = localBean.isMine
        presenter = MinePresenter(this)

        // Views, pager and listeners are built before loadData starts the request, so a reply
        // always finds them in place.
        initViews()

        loadData()
    }

    override fun onCreateContentView(bundle: Bundle?): View? {
        return layoutInflater.inflate(R.layout.activity_user_head, null)
    }

    override fun showResponse(response: ResultResponse) {}

    override fun showUserInfo(info: UserInfo?) {
        userInfo = info
        // The loading view is hidden on every reply, including a null one.
        BaseView.LoadingHelper.hideLoading(this)
        if (info != null) {
            // An rs equal to TYPE_ONE marks success. Only then is the header rebound.
            if (info.rs == ApiConstants.TYPE_ONE) {
                bindUserData()
            } else {
                val showError = when {
                    // An ERRCODE_NOT_LOGGED_IN error code sends the user to login and shows the
                    // head's message. Any other failure shows the raw error code.
                    TextUtils.equals(info.errcode, "${ApiConstants.ERRCODE_NOT_LOGGED_IN}") -> {
                        DIntent.login(this)
                        info.head.errInfo
                    }
                    else -> {
                        info.errcode
                    }
                }
                ToastUtil.showShortToast("$showError")

            }
        }
    }

    override fun showAvatarUpload(response: UploadAvatarNewResponse) {}

    fun getUid(): Int{
        return uid
    }

    fun setUserInfo(userInfo: UserInfo?){
        // Only a successful UserInfo replaces the stored one. A null or failed one leaves the
        // current value as it is.
        if (userInfo == null || userInfo.rs != ApiConstants.TYPE_ONE) return
        this.userInfo = userInfo
    }

    override fun onLoadMore() {
        // Load-more and refresh are forwarded to the fragment at the pager's current position.
        getCurrentPageFragment()?.onLoadMore()
    }

    override fun onRefreshing() {
        getCurrentPageFragment()?.onRefreshing()
    }

    private fun initViews() {
        getRefreshLayout()?.setRefreshEventListener(this)
        scroll_view.setHeader(iv_top_view)
        scroll_view.setOnRecyListener(object : PullScrollView.OnGetRecyListener {
            // canScrollVertically(1) tests for room to scroll down. If the fragment or its list is
            // null, the comparison with false yields true.
            override fun onGetRecyCanScrollVertically(): Boolean = getCurrentPageFragment()?.recyclerView?.canScrollVertically(1) != false
        })
        scroll_view.setOnTurnListener(object : PullScrollView.OnTurnListener {
            override fun onTurn() {
                onRefreshing()
            }

            override fun onDown() {
            }
        })
        pagerAdapter = FragmentDataAdapter(supportFragmentManager)
        pageFragments = ArrayList()
        pageFragments?.add(UserReplyInnerFragment())
        pageFragments?.add(UserHeadReplyFragment())
        pageFragments?.add(UserHeadInfoFragment())
        // userInfo is still null here, so both counts show as "0" until bindUserData rebuilds the
        // titles.
        pagerAdapter?.setTitles(buildTabTitles("${userInfo?.topic_num ?: 0}", "${userInfo?.reply_posts_num ?: 0}"))
        pagerAdapter?.setDataList(pageFragments as List<BaseFragment>?)
        viewpager.currentItem = 0
        // The limit equals the page count, so all three fragments stay alive while tabs are
        // switched.
        viewpager.offscreenPageLimit = pagerAdapter?.count ?: 0
        viewpager.adapter = pagerAdapter
        coor_tablayout.setupWithViewPager(viewpager)
        coor_tablayout.setCoorBehaviorViewListener(object :CoordinatorBehaviorView.OnDependentViewChangeListener{
            override fun onDependentViewChanged(translationY: Float) {
                //计算百分比
                val percent = -translationY/scrollTotalDy
                user_head_title_view.alpha = percent
                view_top_mask.alpha  = percent
                // Moves the top image in step with the tab layout's header.
                iv_top_view.translationY = translationY
            }
        })
        coor_tablayout.mOnViewClickListener = object : CoordinatorTabLayoutForUserHead.OnViewClickListener{
            override fun onReturnViewClick() {
                AppActivityManager.getAppManager().finishActivity(this@UserHeadDataActivity)
            }
            override fun onAddFriendBtnClick() {
                openFriendActionPage()
            }
        }
        user_head_title_view.mOnViewClickListener = object : UserHeadTitleView.OnViewClickListener{
            override fun onReturnViewClick() {
                AppActivityManager.getAppManager().finishActivity(this@UserHeadDataActivity)
            }
            override fun onAddFriendBtnClick() {
                openFriendActionPage()
            }
        }
    }

    // Opens the web page that adds or ignores this user as a friend
    private fun openFriendActionPage() {
        if (userInfo != null) {
            // An isFriend of 0 opens the "add" action. Any other value opens "ignore".
            val actionUrl = if (userInfo?.isFriend == 0) "add" else "ignore"
            val friendActionUrl = HttpCenter.getInstance().getUserAdminViewUrl(uid, actionUrl)
            DIntent.showWebActivity(getContext(), friendActionUrl)
        }
    }

    fun isMine():Boolean{
        return isMine
    }

    fun loadData() {
        // The scroll listener reads this value when it computes alpha.
        scrollTotalDy = resources.getDimension(R.dimen.user_head_scroll_total_dy)
        if (isMine) {
            // The share button is shown only on the viewer's own profile.
            getShareButton()?.visibility = View.VISIBLE
        }
        showLoading()
        presenter?.loadUserInfo(uid)
    }

    fun bindUserData(){
        coor_tablayout.setHeadData(userInfo?.icon ?: "", userInfo?.name ?: "", isMine())
        // Rebuilds the titles with the real topic and reply counts. The strip is then told to
        // redraw them.
        pagerAdapter?.setTitles(buildTabTitles("${userInfo?.topic_num ?: 0}", "${userInfo?.reply_posts_num ?: 0}"))
        coor_tablayout.notifyStripDataSetChanged()
        user_head_title_view.setData(userInfo?.icon ?: "", userInfo?.name ?: "", isMine())
    }

    // Returns three titles in pageFragments order: a topic count, a comment count, then a fixed
    // data label.
    fun buildTabTitles(topicNumStr:String, replyNumStr:String):ArrayList<String>{
        val tabTitles = ArrayList<String>()
        val formatStr1 = resources.getString(R.string.topic_replace)
        val formatStr2 = resources.getString(R.string.comment_replace)

        val title1 = String.format(formatStr1, topicNumStr)
        tabTitles.add(title1)
        val title2 = String.format(formatStr2, replyNumStr)
        tabTitles.add(title2)
        val title3 = resources.getString(R.string.data)
        tabTitles.add(title3)
        return tabTitles
    }

    override fun getRefreshLayout():EasyRefreshLayout?{
        // Returns null, so the setRefreshEventListener call in initViews never runs. Refresh then
        // comes only from the scroll view's onTurn.
        return null
    }

    fun getCurrentPageFragment():BaseRelationFragment?{
        // The viewpager's current index selects the fragment from pageFragments. Null is returned
        // only while the list has not been created.
        return pageFragments?.get(viewpager.currentItem)
    }
}
