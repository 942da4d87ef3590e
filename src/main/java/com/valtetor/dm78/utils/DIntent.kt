/*
 * Centralizes the app's screen navigation: each method builds an explicit Intent for one screen,
 * attaches its arguments as extras and starts it. Simple values go in as typed extras. Grouped
 * arguments are turned into JSON strings of small local beans with a new Gson, so the receiving
 * screen must parse each one back into the same bean class under the same key. The comment, reply
 * and publish launchers run in a fixed order: login check, then an asynchronous phone-binding
 * check tied to the activity lifecycle, then the launch. The object keeps no state besides its log
 * tag; methods taking a nullable Context use a safe call, so a null context starts nothing.
 */
package com.valtetor.dm78.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import com.google.gson.Gson
import com.valtetor.dm78.R
import com.valtetor.dm78.data.SessionCache
import com.valtetor.dm78.api.ApiConstants
import com.valtetor.dm78.api.HttpCenter
import com.valtetor.dm78.bean.AssembleDetailLocalBean
import com.valtetor.dm78.bean.BoardEntity
import com.valtetor.dm78.bean.BoardMapEntity
import com.valtetor.dm78.bean.ClassifyInfoSelectLocalBean
import com.valtetor.dm78.bean.InfoDetailLocalBean
import com.valtetor.dm78.bean.InfoEntity2
import com.valtetor.dm78.bean.UserHeadLocalBean
import com.valtetor.dm78.bean.UserLocalBean
import com.valtetor.dm78.ui.base2.BaseActivity
import com.valtetor.dm78.ui.classify.view.activity.ClassifiyInfoSelectActivity
import com.valtetor.dm78.ui.common.activity.CommonWebActivity
import com.valtetor.dm78.ui.common.activity.RouterActivity
import com.valtetor.dm78.ui.common.activity.UserAgreementActivity
import com.valtetor.dm78.ui.community.view.activity.EditBoardActivity
import com.valtetor.dm78.ui.gallary.ImageGalleryActivity
import com.valtetor.dm78.ui.info.view.activity.ActivityAssembleDetailNew
import com.valtetor.dm78.ui.info.view.activity.ActivityInfoDetail
import com.valtetor.dm78.ui.login.view.activity.BindPhoneNumActivity
import com.valtetor.dm78.ui.login.view.activity.ForgetPwdActivity
import com.valtetor.dm78.ui.login.view.activity.LoginNewActivity
import com.valtetor.dm78.ui.login.view.activity.PhoneNumBindedActivity
import com.valtetor.dm78.ui.main.view.activity.MainV2Activity
import com.valtetor.dm78.ui.mine.data.view.activity.UserDataActivity
import com.valtetor.dm78.ui.mine.detail.view.UserHeadDataActivity
import com.valtetor.dm78.ui.mine.message.view.activity.AtUserListActivity
import com.valtetor.dm78.ui.mine.message.view.activity.MessageActivity
import com.valtetor.dm78.ui.mine.relation.view.activity.UserRelationActivity
import com.valtetor.dm78.ui.mine.setting.SettingActivity
import com.valtetor.dm78.ui.mine.setting.about.view.CrashInfoActivity
import com.valtetor.dm78.ui.mine.setting.about.view.TestApp2Activity
import com.valtetor.dm78.ui.mine.setting.currency.view.CurrencySettingActivity
import com.valtetor.dm78.ui.mine.setting.logoff.LogOffActivity
import com.valtetor.dm78.ui.mine.setting.push.view.PushSettingActivity
import com.valtetor.dm78.ui.mine.setting.security.view.AccountSecurityActivity
import com.valtetor.dm78.ui.mine.setting.security.view.AlterPwdActivity
import com.valtetor.dm78.ui.mine.toys.view.activity.CollectedToysActivity
import com.valtetor.dm78.ui.post.view.activity.ActivityCtComment
import com.valtetor.dm78.ui.post.view.activity.ActivityCtDetail
import com.valtetor.dm78.ui.post.view.activity.ActivityPostComment
import com.valtetor.dm78.ui.post.view.activity.ForumPostListActivity
import com.valtetor.dm78.ui.post.view.activity.SurpriseEggActivity
import com.valtetor.dm78.ui.publish.view.activity.PublishNewActivity
import com.valtetor.dm78.ui.search.view.activity.ActivitySearchCategory
import com.valtetor.dm78.ui.search.view.activity.ActivitySearchDetail
import com.valtetor.dm78.ui.splash.view.activity.AdverActivity
import com.valtetor.dm78.ui.splash.view.activity.GuideActivity
import com.valtetor.dm78.ui.store.view.activity.StoreActivity

// 统一跳转界面
object DIntent {
    /**
     * Log tag used by the article launcher's start message.
     */
    private const val TAG = "DIntent"

    /**
     * 跳转至文章详情页面
     */
    @JvmStatic
    fun article(context: Context?, topicId: Int, boardId: Int, comeFromStr: String?, swipePosition: Int? = -1) {
        TLog.e(TAG, "article start topicId : $topicId boardId : $boardId")
        val intent = Intent(context, ForumPostListActivity::class.java)
        intent.putExtra(Constants.TOPIC_ID, topicId)
        intent.putExtra(Constants.BOARD_ID, boardId)
        // swipePosition defaults to -1 when omitted; a caller passing null explicitly overrides
        // that default and null is what gets stored.
        intent.putExtra(Constants.FORUM_POST_LIKE_POS, swipePosition)
        context?.startActivity(intent)
        // The analytics click event is recorded only for a non-empty source string; the elvis
        // fallback just satisfies the non-null parameter, since TextUtils.isEmpty has already
        // ruled out null here.
        if (!TextUtils.isEmpty(comeFromStr)) {
            MTA.eventClickArticalPostDetail(context, comeFromStr ?: "")
        }
    }

    /**
     * 跳转至词汇详情界面
     */
    @JvmStatic
    fun ctVocabulary(context: Context?, ctId: Int, ctName: String?, comeFromStr: String?) {
        val intent = Intent(context, ActivityCtDetail::class.java)
        intent.putExtra(Constants.CT_ID, ctId)
        intent.putExtra(Constants.VOCABULARY_TITLE, ctName)
        context?.startActivity(intent)
        // Same rule as the article launcher: a null or empty source string skips the analytics
        // event.
        if (!TextUtils.isEmpty(comeFromStr)) {
            MTA.eventClickCtDetail(context, comeFromStr ?: "")
        }
    }

    /**
     * 跳转至登录界面
     */
    @JvmStatic
    fun login(context: Context?) {
        context?.startActivity(Intent(context, LoginNewActivity::class.java))
    }

    /**
     * 跳转至首页,主界面
     */
    @JvmStatic
    fun showMainActivity(context: Context) {
        val intent = Intent(context, MainV2Activity::class.java)
        // Starting an activity from a non-Activity context such as the application or a service
        // needs FLAG_ACTIVITY_NEW_TASK, otherwise Android throws; an Activity context launches
        // into its own task.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * 显示浏览器外部
     */
    @JvmStatic
    fun showOuterBrowserActivity(context: Context, url: String?) {
        // Implicit ACTION_VIEW intent, so any installed app that handles the URI may open it.
        // Uri.parse throws on a null url, and nothing here catches ActivityNotFoundException when
        // no app matches.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * 显示隐私政策
     */
    @JvmStatic
    fun showPrivacyPolicyActivity(context: Context) {
        // Delegates to showWebActivity with the privacy-policy URL from Constants and a localized
        // title read from string resources.
        showWebActivity(context, Constants.getPrivacyPolicyUrl(),
                context.resources.getString(R.string.privacy_policy_title))
    }

    /**
     * 显示用户协议界面
     */
    @JvmStatic
    fun showUserAgreementActivity(context: Context) {
        context.startActivity(Intent(context, UserAgreementActivity::class.java))
    }

    /**
     * 添加用户到QQ群,反馈组等
     */
    fun addUsQQGroup(context: Context, key: String): Boolean {
        val intent = Intent()
        // The intent has no action or component; Android resolves it only by this URI's scheme.
        // The key is appended unchanged as the final query value.
        intent.data = Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D$key")
        var result = false
        // startActivity throws when no installed app registers the scheme; the catch turns that
        // into a toast and a false result. The method returns true only if startActivity returned
        // normally.
        try {
            context.startActivity(intent)
            result = true
        } catch (e: Exception) {
            ToastUtil.showShortToast("未安装手机QQ或安装的版本不支持")
        }
        return result
    }

    /**
     * 显示at用户列表
     */
    fun atUserList(activity: Activity?) {
        val intent = Intent(activity, AtUserListActivity::class.java)
        // The result comes back to the activity's onActivityResult with
        // ApiConstants.CODE_PICK_FRIEND. A null activity starts nothing.
        activity?.startActivityForResult(intent, ApiConstants.CODE_PICK_FRIEND)
    }

    // 携带专区信息的Intent
    fun getForumIntent(fid: Int, childPos: Int, name: String?): Intent {
        // This Intent has no component or action, so it only carries data. Whoever reads it must
        // use these exact literal keys, which are not shared through Constants.
        val intent = Intent()
        intent.putExtra("forum_fid", fid)
        intent.putExtra("forum_child_pos", childPos)
        intent.putExtra("forum_name", name)
        return intent
    }

    /**
     * 跳转至筛选页面
     */
    fun goClassifiyInfoSelectActivity(
            context: Context?,
            navPosition: Int,
            secondPosition: Int,
            navList: List<InfoEntity2.DataBean.NavBean>?
    ) {
        // Asks AppActivityManager to finish any ClassifiyInfoSelectActivity first, so the screen
        // started below is built from these arguments.
        AppActivityManager.getAppManager().finishActivity(ClassifiyInfoSelectActivity::class.java)
        val intent = Intent(context, ClassifiyInfoSelectActivity::class.java)
        // The positions and nav list travel as one JSON string. Gson leaves out null fields by
        // default, so a null navList is simply missing from the JSON the receiver parses.
        intent.putExtra("CLASSIFY_INFO_SELECT", Gson().toJson(ClassifyInfoSelectLocalBean(navPosition,
                secondPosition, navList)))
        context?.startActivity(intent)
    }

    /**
     * 跳转至info详情界面
     */
    fun goInfoDetail(
            context: Context?,
            navPos: Int,
            subNavPos: Int,
            navList: List<InfoEntity2.DataBean.NavBean>?,
            seriesCateList: List<InfoEntity2.DataBean.SeriesCateBean>?
    ) {
        val intent = Intent(context, ActivityInfoDetail::class.java)
        // The two positions and both lists are packed into an InfoDetailLocalBean and sent as a
        // JSON string under the literal key INFO_DETAIL.
        intent.putExtra("INFO_DETAIL", Gson().toJson(InfoDetailLocalBean(
                navPos,
                subNavPos,
                navList,
                seriesCateList
        )).toString())
        context?.startActivity(intent)
    }

    /**
     * 注册完成后跳转至登录以及页面输入账号
     */
    fun registerToLogin(ctx: Context, phoneNum: String?) {
        val intent = Intent(ctx, LoginNewActivity::class.java)
        // The registered phone number goes to the login screen under REGISTER_SUCCESS_PHONENUM; a
        // null number is stored as a null extra.
        intent.putExtra(Constants.REGISTER_SUCCESS_PHONENUM, phoneNum)
        ctx.startActivity(intent)
    }

    /**
     * 显示个人信息与安全
     */
    fun showAccountSecurityActivity(context: Context) {
        context.startActivity(Intent(context, AccountSecurityActivity::class.java))
    }

    /**
     * 显示广告
     */
    fun showAdverActivity(context: Context) {
        context.startActivity(Intent(context, AdverActivity::class.java))
    }

    /**
     * 显示修改密码界面
     */
    fun showAlterPwdActivity(context: Context) {
        context.startActivity(Intent(context, AlterPwdActivity::class.java))
    }

    /**
     * 跳转至资料片的分集详情
     */
    fun showAssembleDetailActivity(context: Context?, navPosition: Int,
                                   secondPosition: Int, thirdPosition: Int, navList: List<InfoEntity2.DataBean.NavBean>?) {
        val intent = Intent(context, ActivityAssembleDetailNew::class.java)
        // Three nesting positions (nav, second, third) plus the nav list are sent as one JSON
        // string under ASSEMBLE_DETAIL.
        intent.putExtra("ASSEMBLE_DETAIL", Gson().toJson(AssembleDetailLocalBean(
                navPosition, secondPosition, thirdPosition, navList)))
        context?.startActivity(intent)
    }

    /**
     * 显示绑定手机号码activity
     */
    fun showBindPhoneNumActivity(context: Context, isBindedJumpPage: Boolean) {
        val intent = Intent(context, BindPhoneNumActivity::class.java)
        // Passes through to BindPhoneNumActivity the flag chosen by the caller; the comment and
        // publish launchers below always pass false.
        intent.putExtra(Constants.IS_BINDED_JUMP_PAGE, isBindedJumpPage)
        context.startActivity(intent)
    }

    /**
     * 显示我的珍藏
     */
    fun showCollectedToysActivity(context: Context?) {
        val intent = Intent(context, CollectedToysActivity::class.java)
        context?.startActivity(intent)
    }

    /**
     * 显示提交评论ActivityForResult,权限控制
     */
    fun showCommentActivityForResult(
            context: Activity,
            oid: Int,
            fid: Int,
            fen: Int,
            replyName: String?,
            contentTypeStr: String?
    ) {
        // Runs the login check first; the phone-binding check and the launch happen only when
        // checkLogin returns true. The context must be a BaseActivity for the lifecycle cast below
        // to succeed.
        if (SessionCache.getInstance().checkLogin(context)) {
            // judgeIsBindPhoneNum delivers a Boolean asynchronously. bindToLifecycle ties the
            // subscription to the activity, so a result that arrives after the activity ends does
            // not reach this callback.
            JudgeUtils.judgeIsBindPhoneNum()
                    .compose((context as BaseActivity).bindToLifecycle())
                    .subscribe {
                        // An unbound phone number gives a toast and redirects to the binding
                        // screen instead of opening the comment editor.
                        if (!it) {
                            ToastUtil.showShortToast(context.resources.getString(R.string.please_bind_phone_num_first))
                            showBindPhoneNumActivity(context, false)
                        } else {
                            val intent = Intent(context, ActivityCtComment::class.java)
                            intent.putExtra(Constants.OID, oid)
                            intent.putExtra(Constants.FID, fid)
                            intent.putExtra(Constants.FEN, fen)
                            intent.putExtra(Constants.COMMENT_TYPE, contentTypeStr)
                            intent.putExtra(Constants.REPLY_NAME, replyName)
                            // The result returns to the caller's onActivityResult with request
                            // code 1, the same code the post-comment launcher uses.
                            context.startActivityForResult(intent, 1)
                        }
                    }
        }
    }

    /**
     * 显示崩溃日志界面
     */
    fun showCrashInfoActivity(context: Context) {
        context.startActivity(Intent(context, CrashInfoActivity::class.java))
    }

    /**
     * 显示货币设置activity
     */
    fun showCurrencySettingActivity(context: Context) {
        context.startActivity(Intent(context, CurrencySettingActivity::class.java))
    }

    /**
     * 显示编辑更多关注界面
     */
    fun showEditBoardActivity(context: Context?, boardMapEntity: BoardMapEntity?, curBoardStr: String?) {
        val intent = Intent(context, EditBoardActivity::class.java)
        // Gson turns a null boardMapEntity into the literal JSON string null rather than skipping
        // the extra.
        intent.putExtra(Constants.INTENT_EDIT_BOARD, Gson().toJson(boardMapEntity))
        intent.putExtra(Constants.INTENT_BOARD_CUR_BOARD_STR, curBoardStr)
        context?.startActivity(intent)
    }

    /**
     * 显示忘记密码
     */
    fun showForgetActivity(context: Context?) {
        val intent = Intent(context, ForgetPwdActivity::class.java)
        context?.startActivity(intent)
    }

    /**
     * 显示新手指导
     */
    fun showGuideActivity(ctx: Context) {
        ctx.startActivity(Intent(ctx, GuideActivity::class.java))
    }

    fun showImage(context: Context, mImageBeans: ArrayList<String?>?, position: Int) {
        val intent = Intent(context, ImageGalleryActivity::class.java)
        // The URL list and the starting index travel under the literal keys imgUrl and position;
        // the index is expected to fall within the list.
        intent.putStringArrayListExtra("imgUrl", mImageBeans)
        intent.putExtra("position", position)
        context.startActivity(intent)
    }

    /**
     * 显示地理位置(暂未实现)
     */
    fun showLocation(context: Context?, needPop: Boolean) {
    }

    /**
     * 显示注销账号界面
     */
    fun showLogOffAccountActivity(context: Context) {
        context.startActivity(Intent(context, LogOffActivity::class.java))
    }

    /**
     * 显示公告与消息界面
     */
    fun showMessageActivity(context: Context?) {
        val intent = Intent(context, MessageActivity::class.java)
        context?.startActivity(intent)
    }

    /**
     * 显示手机号已经绑定界面
     */
    fun showPhoneNumBindedActivity(context: Context, phoneNum: String?) {
        val intent = Intent(context, PhoneNumBindedActivity::class.java)
        intent.putExtra(Constants.PHONE_NUM, phoneNum)
        context.startActivity(intent)
    }

    /**
     * 跳转至发帖评论界面
     */
    fun showPostCommentActivityForResult(
            activity: Activity?,
            topicId: Int,
            boardId: Int,
            replyId: Int,
            replayName: String?,
            contentTypeStr: String?
    ) {
        // Same login, phone-binding and launch sequence as showCommentActivityForResult, with
        // topic, board and reply ids as extras; activity must also be a BaseActivity here.
        if (SessionCache.getInstance().checkLogin(activity)) {
            JudgeUtils.judgeIsBindPhoneNum()
                    .compose((activity as BaseActivity).bindToLifecycle())
                    .subscribe {
                        if (!it) {
                            ToastUtil.showShortToast(activity.resources.getString(R.string.please_bind_phone_num_first))
                            showBindPhoneNumActivity(activity, false)
                        } else {
                            val intent = Intent(activity, ActivityPostComment::class.java)
                            intent.putExtra(Constants.TOPIC_ID, topicId)
                            intent.putExtra(Constants.BOARD_ID, boardId)
                            intent.putExtra(Constants.REPLY_ID, replyId)
                            intent.putExtra(Constants.COMMENT_TYPE, contentTypeStr)
                            intent.putExtra(Constants.REPLY_NAME, replayName)
                            activity.startActivityForResult(intent, 1)
                        }
                    }
        }
    }

    // 跳转至新发帖界面
    fun showPublishForResultWithBoardEntity(activity: Activity?, entity: BoardEntity?) {
        // Same gated sequence as the comment launchers, but the publish screen is started with
        // request code 0.
        if (SessionCache.getInstance().checkLogin(activity)) {
            JudgeUtils.judgeIsBindPhoneNum()
                    .compose((activity as BaseActivity).bindToLifecycle())
                    .subscribe {
                        if (!it) {
                            ToastUtil.showShortToast(activity.resources.getString(R.string.please_bind_phone_num_first))
                            showBindPhoneNumActivity(activity, false)
                        } else {
                            val intent = Intent(activity, PublishNewActivity::class.java)
                            // With a null entity the BOARDER_ENTITY extra is absent, not null, so
                            // the publish screen must handle both cases.
                            if (entity != null)
                                intent.putExtra(Constants.BOARDER_ENTITY, entity)
                            activity.startActivityForResult(intent, 0)
                        }
                    }
        }
    }

    /**
     * 跳转至推送设置界面
     */
    fun showPushActivity(context: Context) {
        context.startActivity(Intent(context, PushSettingActivity::class.java))
    }

    /**
     * 显示路由界面
     */
    fun showRouterActivity(context: Context?, routerUrl: String?) {
        // A null context starts nothing. NEW_TASK allows a non-Activity caller, and CLEAR_TOP
        // removes activities above an existing RouterActivity in the target task.
        if (context != null) {
            val intent = Intent(context, RouterActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // The route is carried as the intent's data URI, not as an extra, and is left unset
            // when routerUrl is null.
            routerUrl?.let { intent.data = Uri.parse(routerUrl) }
            context.startActivity(intent)
        }
    }

    /**
     * 显示搜索结果详情
     */
    fun showSearchDetailActivity(context: Context, keyword: String?) {
        val intent = Intent(context, ActivitySearchDetail::class.java)
        intent.putExtra(Constants.JUMP_SEARCH_KEY_WORD, keyword)
        context.startActivity(intent)
    }

    /**
     * 显示搜索标签界面
     */
    fun showSearchLabelActivity(context: Context?) {
        context?.startActivity(Intent(context, ActivitySearchCategory::class.java))
    }

    /**
     * 显示系统设置界面
     */
    fun showSettingActivity(context: Context?) {
        val intent = Intent(context, SettingActivity::class.java)
        context?.startActivity(intent)
    }

    /**
     * 检查登录后跳转至商店界面
     */
    fun showStoreActivity(context: Context) {
        // The launch sits inside postExec, so LoginUtil decides whether the store screen opens
        // after its login check.
        LoginUtil.checkLogin(context, object: LoginUtil.LoginForCallBack {
            override fun postExec() {
                val intent = Intent(context, StoreActivity::class.java)
                context.startActivity(intent)
            }
        })
    }

    /**
     * 检查登录后跳转至商店界面,并带上商店跳转路径
     */
    fun showStoreActivity(context: Context, miniJumpTypeStr: String?) {
        // Same login-gated launch as the overload above, with the store path string added under
        // JUMP_TYPE_STORE_PATH.
        LoginUtil.checkLogin(context, object: LoginUtil.LoginForCallBack {
            override fun postExec() {
                val intent = Intent(context, StoreActivity::class.java)
                intent.putExtra(Constants.JUMP_TYPE_STORE_PATH, miniJumpTypeStr)
                context.startActivity(intent)
            }
        })
    }

    /**
     * 显示神秘盲盒界面
     */
    fun showSurpriseEggActivity(context: Context) {
        context.startActivity(Intent(context, SurpriseEggActivity::class.java))
    }

    /**
     * 跳转商店进行搜索
     */
    fun showTaobaoSearchActivity(context: Context, keyword:String) {
        // The keyword is appended to the RouterUtils prefix exactly as given and opened through
        // showOuterBrowserActivity, so the same parsing and no-handler behaviour applies.
        showOuterBrowserActivity(context, RouterUtils.TAOBAO_SEARCH_SCHEME + keyword)
    }

    /**
     * 显示测试应用Activity
     */
    fun showTestAppActivity(ctx: Context) {
        ctx.startActivity(Intent(ctx, TestApp2Activity::class.java))
    }

    /**
     * 显示web界面
     */
    @JvmOverloads
    fun showWebActivity(context: Context?, act: String?, title: String? = null) {
        // @JvmOverloads also produces a two-argument overload for Java callers that leaves the
        // title null.
        val intent = Intent(context, CommonWebActivity::class.java)
        intent.putExtra("act", act)
        intent.putExtra("common_web_title", title)
        // A null context also fails the Activity check and gets the flag, but the safe call that
        // follows then starts nothing.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context?.startActivity(intent)
    }

    /**
     * 跳转至用户关注列表界面
     */
    fun user(activity: Activity?, userRelation: String?, title: String?, uid: Int,
             userItemType: String?, itemType: String?, exit: Boolean) {
        val intent = Intent(activity, UserRelationActivity::class.java)
        // All seven arguments go into one UserLocalBean JSON string under USER_JUMP_KEY, including
        // the boolean exit flag.
        intent.putExtra("USER_JUMP_KEY", Gson().toJson(UserLocalBean(
                userRelation,
                title,
                uid,
                userItemType,
                itemType,
                exit
        )))
        // This shares CODE_PICK_FRIEND with the at-user list, so a caller using both must tell them
        // apart by other means.
        activity?.startActivityForResult(intent, ApiConstants.CODE_PICK_FRIEND)
    }

    /**
     * 跳转至用户资料界面
     */
    fun userData(context: Context?) {
        val intent = Intent(context, UserDataActivity::class.java)
        context?.startActivity(intent)
    }

    /**
     * 跳转至用户数据界面
     */
    fun userHeadData(context: Context?, uid: Int, isSelf: Boolean?) {
        val intent = Intent(context, UserHeadDataActivity::class.java)
        // uid and the nullable isSelf flag go as UserHeadLocalBean JSON; a null isSelf is left out
        // of the JSON under Gson's default null handling.
        intent.putExtra("USER_HEAD_DATA_JUMP_KEY", Gson().toJson(UserHeadLocalBean(
                uid,
                isSelf
        )))
        context?.startActivity(intent)
    }

    /**
     * 跳转至用户个人中心,未登录时跳转至登录界面
     */
    fun userIndex(context: Context?, uid: Int) {
        // uid2 is the signed-in user's id from HttpCenter, and -1 there is taken to mean nobody is
        // logged in.
        val uid2 = HttpCenter.getInstance().uid
        if (uid2 != -1) {
            // isSelf is computed by comparing ids: signed in as 42 and opening uid 42 gives true,
            // while opening uid 7 gives false.
            userHeadData(context, uid, uid == uid2)
        } else {
            // The login screen is started before the reminder toast, and the toast is shown even
            // when context is null.
            login(context)
            ToastUtil.showShortToast(context?.resources?.getString(R.string.reminder_need_login))
        }
    }
}
