/*
 * Shows the user's profile tab and switches its header between logged-in and logged-out views. On
 * every resume or un-hide it checks the session, fills the header from the cached UserInfo, and
 * asks UserInfoPresenter to reload the user, which reports back through showUserInfo. It also
 * recomputes the message badge from a Heart JSON string kept in shared preferences. Clicks on
 * header views and on MineItemViewContainer cells open screens through DIntent and pass userId,
 * which stays -1 until a logged-in refresh has read it.
 */
package com.valtetor.dm78.ui.mine.home

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.gson.Gson
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.Heart
import com.valtetor.dm78.bean.UserInfo
import com.valtetor.dm78.data.SessionCache
import com.valtetor.dm78.api.ApiService
import com.valtetor.dm78.api.HttpCenter
import com.valtetor.dm78.ui.base.fragment.BaseFragment
import com.valtetor.dm78.ui.mine.contract.UserInfoView
import com.valtetor.dm78.ui.mine.presenter.UserInfoPresenter
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.DmSpUtils
import com.valtetor.dm78.utils.JudgeUtils
import com.valtetor.dm78.utils.LoadImageUtils
import com.valtetor.dm78.utils.PFitUtils
import com.valtetor.dm78.utils.StrUtils
import com.valtetor.dm78.utils.SystemBarUtils
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.WeChatUtils
import com.valtetor.dm78.widgets.MineItemViewContainer
import kotlinx.android.synthetic.main.fragment_tab_mine_new.*

class MineFragment : BaseFragment(), View.OnClickListener, UserInfoView {

    private val gson = Gson()
    private var presenter: UserInfoPresenter? = null
    // The last user handed to showUserInfo or read from SessionCache. The avatar click returns
    // early while it is null, and loadAvatar reads its icon URL.
    private var userInfo: UserInfo? = null
    // -1 means no uid has been read yet. refreshLoginState skips the presenter reload while it is
    // -1, but the click handlers pass the value to DIntent as it is.
    private var userId = -1

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return View.inflate(context, R.layout.fragment_tab_mine_new, null)
    }

    override fun shouldInitStatusBar() = true

    override fun initView() {
        PFitUtils.fitViewHeight(iv_avatar)
        // Created before onResume runs refreshLoginState; the presenter?. call there tolerates it
        // still being null.
        presenter = UserInfoPresenter(this)
        initClick()
    }

    private fun initClick() {
        iv_avatar.setOnClickListener(this)
        tv_mine_topic.setOnClickListener(this)
        tv_mine_post_tie.setOnClickListener(this)
        tv_mine_data.setOnClickListener(this)
        tv_collected_toys.setOnClickListener(this)

        // The login image and the logged-out background open login directly instead of going
        // through onClick.
        iv_login.setOnClickListener { DIntent.login(context) }
        iv_unlogin_top_bg.setOnClickListener { DIntent.login(context) }


        mine_item_container.mOnItemClickListener = object :
            MineItemViewContainer.OnMineItemClickListener {
            override fun onItemClick(cellBean: MineItemViewContainer.CellBean) {
                // Cells are matched on their mType string, and a type with no branch does nothing.
                // The three DIntent.user cells differ in title, type key and item layout key; only
                // "friend" also passes "friend" as the second argument and uses "item_user".
                when (cellBean.mType) {
                    "msg" -> {
                        // Hides the badge at once when messages are opened; the next
                        // updateMessageBadge re-evaluates it from the stored Heart.
                        mine_item_container.showBadgeView(false)
                        DIntent.showMessageActivity(activity)
                        return
                    }
                    "PLAY_EGG_MARKET" -> {
                        WeChatUtils.jumpMinProgrom(context)
                        return
                    }
                    "USER_SETTING" -> {
                        DIntent.showSettingActivity(cachedContext)
                        return
                    }
                    "favorite" -> DIntent.user(
                        activity,
                        "",
                        resources.getString(R.string.user_collect),
                        userId,
                        "favorite",
                        "item_artcile",
                        false
                    )
                    "friend" -> DIntent.user(
                        activity,
                        "friend",
                        resources.getString(R.string.user_friends),
                        userId,
                        "friend",
                        "item_user",
                        false
                    )
                    "hot_comment" -> DIntent.user(
                        activity,
                        "",
                        resources.getString(R.string.user_hot_comment),
                        userId,
                        "hot_comment",
                        "item_artcile",
                        false
                    )
                }
            }
        }
    }

    override fun onClick(v: View) {
        // Topic and reply open the same user list screen and differ only in title and the "topic"
        // or "reply" key.
        when (v.id) {
            R.id.tv_mine_topic -> DIntent.user(
                activity,
                "",
                resources.getString(R.string.user_theme),
                userId,
                "topic",
                "item_artcile",
                false
            )
            R.id.tv_mine_post_tie -> DIntent.user(
                activity,
                "",
                resources.getString(R.string.user_reply),
                userId,
                "reply",
                "item_artcile",
                false
            )
            R.id.tv_mine_data -> DIntent.userData(context)
            R.id.iv_avatar -> {
                if (userInfo == null) {
                    return
                }
            }
            R.id.tv_collected_toys -> {
                DIntent.showCollectedToysActivity(context)
            }

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // A fragment switched with hide/show gets no onResume, so becoming visible again repeats
        // the same refresh that onResume does.
        if (!hidden) {
            refreshLoginState()
            updateMessageBadge()
        }
    }

    override fun onResume() {
        super.onResume()
        refreshLoginState()
        updateMessageBadge()
    }

    private fun refreshLoginState() {
        // activity!! throws if the fragment is detached when this runs.
        if (SessionCache.getInstance().checkLoginWithPrompt(activity!!, false)) {
            //现在是登录状态，需要更新UI上的用户信息。
            userInfo = SessionCache.getInstance().userInfo
            userId = HttpCenter.getInstance().uid
            // Cached data is shown only while the nickname is still empty, which in practice is
            // the first time. Example: on the first resume the cached user fills the header at
            // once, and the presenter's fresh result later replaces it through showUserInfo.
            if (userInfo != null && TextUtils.isEmpty(tv_user_nick_name.text)) {
                showUserInfo(userInfo)
            }

            // A fresh load is requested on every logged-in resume or un-hide, not just the first
            // one.
            if (userId != -1) {                                 //刷新一下自己的信息
                presenter?.loadUserInfo(userId)
            }
        } else {
            updateLoginViews(false)
        }
    }

    // Each branch flips the same two groups in opposite directions: the user detail views and
    // logged-in background on one side, the login prompt and logged-out background on the other.
    private fun updateLoginViews(isLogged: Boolean) {
        if (isLogged) {
            tv_user_rank.visibility = View.VISIBLE
            iv_avatar.visibility = View.VISIBLE
            tv_user_nick_name.visibility = View.VISIBLE
            tv_user_score.visibility = View.VISIBLE
            tv_user_coin.visibility = View.VISIBLE

            iv_login.visibility = View.GONE
            tv_login.visibility = View.GONE

            //当前为登录后页面
            iv_top_logined_bg.visibility = View.VISIBLE
            iv_unlogin_top_bg.visibility = View.GONE
            iv_say_shape.visibility = View.VISIBLE
        } else {
            tv_user_rank.visibility = View.GONE
            iv_avatar.visibility = View.GONE
            tv_user_nick_name.visibility = View.GONE
            tv_user_score.visibility = View.GONE
            tv_user_coin.visibility = View.GONE

            iv_login.visibility = View.VISIBLE
            tv_login.visibility = View.VISIBLE
            //当前为未登录页面
            iv_top_logined_bg.visibility = View.GONE
            iv_unlogin_top_bg.visibility = View.VISIBLE

            // The logged-out background image is reset every time this branch runs.
            iv_unlogin_top_bg.setImageResource(R.mipmap.mine_not_login)
            // INVISIBLE rather than GONE keeps this view's layout space, so views placed relative
            // to it stay where they are.
            iv_say_shape.visibility = View.INVISIBLE
        }
    }


    // Called by the presenter and by refreshLoginState; a null user switches the header to the
    // logged-out views.
    override fun showUserInfo(user: UserInfo?) {
        userInfo = user

        if (userInfo != null) {
            updateLoginViews(true)
            tv_user_nick_name.setText(user!!.name)
            // The number is turned into text and put into the R.string.user_coin format; for
            // example, a gold_num of 120 puts "120" into that string.
            tv_user_coin.setText(String.format(getString(R.string.user_coin), user.gold_num.toString()))
            tv_user_score.setText(String.format(getString(R.string.user_score), user.score.toString()))
            tv_user_rank.visibility = View.VISIBLE
            tv_user_rank.setText(user.userTitle)
            loadAvatar()
        } else {
            updateLoginViews(false)
        }

    }

    private fun updateMessageBadge() {
        val heartString = DmSpUtils.getSp().getString(Constants.HEART)
        // If nothing is stored, the badge is left exactly as it was, not cleared.
        if (!TextUtils.isEmpty(heartString)) {
            // The stored JSON is parsed into Heart and reduced to a count by
            // JudgeUtils.judgeHeart.
            val messageCount = JudgeUtils.judgeHeart(
                gson.fromJson(
                    heartString,
                    Heart::class.java
                )
            )
            // Either the debug test mode (ApiService.isDebugTestMode) or at least one counted
            // message turns the badge on. Only both being off clears it.
            if (ApiService.isDebugTestMode || messageCount > 0) {
                mine_item_container.showBadgeView(true)
            } else {
                mine_item_container.showBadgeView(false)
            }
        }
    }

    private fun loadAvatar() {
        TLog.d(
            className,
            "FragmentTabMineNew url=" + userInfo?.icon
        )

        // One-shot flag: when it has been set, the avatar signature is invalidated once and the
        // flag is cleared, so later loads reuse the new signature rather than invalidating again.
        if (Constants.isRefreshMineAvatar) {
            TLog.d(
                className,
                "FragmentTabMineNew Constants.isRefreshMineAvatar = true, invalidAvatarSignature"
            )
            StrUtils.invalidAvatarSignature()
            Constants.isRefreshMineAvatar = false
        }

        // The signature goes along with the URL, so after an invalidation the loader treats the
        // same URL as a new image instead of serving the old one.
        LoadImageUtils.loadImageSignature(
            iv_avatar!!,
            if (userInfo != null) userInfo!!.icon else null,
            StrUtils.getAvatarSignatureSimple()
        )
    }

    override fun initStatusBar() {
        super.initStatusBar()
        // Runs because shouldInitStatusBar returns true; the base setup comes first and then the
        // status bar font color is set with true.
        SystemBarUtils.setStatusBarFontColor(barDelegate, true)
    }
}
