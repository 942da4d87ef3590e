/*
 * A screen of independent trial actions, each tied to one view in the layout: API domain
 * switching, image loading, network calls, permission checks, dialogs, toasts, deep links, emoji
 * and HTML rendering, a Lottie-style animation and a share menu. The only shared state is the
 * domain selection held in ApiService (currentForumUrl compared against forumBaseUrl and
 * forumBackupUrl, plus isTestMode). Any handler that changes it calls updateCurrentServiceText
 * afterwards so the label shows the new selection. The remaining handlers pass their results to
 * toasts, logs or views and keep nothing.
 */
package com.valtetor.dm78.ui.mine.setting.about.view

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.Toast
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.onekeyshare.OnekeyShare
import com.valtetor.dm78.R
import com.valtetor.dm78.api.ApiService
import com.valtetor.dm78.api.HttpCallback
import com.valtetor.dm78.api.HttpCallbackWrapper
import com.valtetor.dm78.api.HttpCenter
import com.valtetor.dm78.bean.ResultResponse
import com.valtetor.dm78.bean.TestUpdateBean
import com.valtetor.dm78.bean.domain.ServiceDomainState
import com.valtetor.dm78.bean.settting.SettingModel
import com.valtetor.dm78.common.rx.NetworkBinder
import com.valtetor.dm78.ui.base2.BaseActivity
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.DownloadBmpUtils
import com.valtetor.dm78.utils.EmojiUtils
import com.valtetor.dm78.utils.LoadImageUtils
import com.valtetor.dm78.utils.MobUtils
import com.valtetor.dm78.utils.PermissionCenter
import com.valtetor.dm78.utils.RouterUtils
import com.valtetor.dm78.utils.StrUtils
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.utils.Utils
import com.valtetor.dm78.widgets.ReportCrashPopupWindow
import com.valtetor.dm78.widgets.UserAgreeDlgFragment
import kotlinx.android.synthetic.main.activity_test_app.*

class TestAppActivity : BaseActivity() {

    // The layout is inflated with no parent, so its root is returned unattached and the base
    // activity decides where to place it.
    override fun onCreateContentView(savedInstanceState: Bundle?): View {
        return View.inflate(this, R.layout.activity_test_app, null)
    }

    // Registers every click handler and sets the starting view state. The service label is filled
    // first so it matches the domain selection that is already active when the screen opens.
    override fun initView() {
        updateCurrentServiceText()
        tv_show_category.setOnClickListener {
            DIntent.showTaobaoSearchActivity(this, "高达")
        }
        // The first load draws the avatar in the view's default shape.
        LoadImageUtils.loadImageSignature(
            iv_avatar!!, "http://bbs.forum.example/uc/avatar.php?uid=1000001&size=middle",
            StrUtils.getAvatarSignatureSimple()
        )
        // After 3000 ms the view is switched to circle mode and the same URL is loaded again with
        // a freshly computed signature, so the image is redrawn with the circular shape.
        iv_avatar.postDelayed({
            TLog.d(tag, "3s back")
            TLog.d(tag, "iv_avatar.isCircle pre")
            iv_avatar.isCircle(true)
            TLog.d(tag, "iv_avatar.isCircle back")
            LoadImageUtils.loadImageSignature(
                iv_avatar!!, "http://bbs.forum.example/uc/avatar.php?uid=1000001&size=middle",
                StrUtils.getAvatarSignatureSimple()
            )
        }, 3000)
        // Switches only when the current URL differs from the base URL; otherwise a toast reports
        // that it is already selected. The label is refreshed in both cases.
        btn_switch_online_service.setOnClickListener { v: View? ->
            if (ApiService.forumBaseUrl != ApiService.currentForumUrl) {
                ApiService.setDomainState(ServiceDomainState.ONLINE)
                ToastUtil.showShortToast(resources.getString(R.string.switch_to_on_line))
            } else {
                ToastUtil.showShortToast(resources.getString(R.string.cur_onlined))
            }
            updateCurrentServiceText()
        }
        // Mirrors the online handler but compares against forumBackupUrl and selects OFFLINE.
        btn_switch_offline_service.setOnClickListener {
            //线下服务,测试服
            if (ApiService.forumBackupUrl != ApiService.currentForumUrl) {
                ApiService.setDomainState(ServiceDomainState.OFFLINE)
                ToastUtil.showShortToast(resources.getString(R.string.switch_to_off_line))
            } else {
                ToastUtil.showShortToast(resources.getString(R.string.cur_offlined))
            }
            updateCurrentServiceText()
        }
        btn_test_total_pop_window.setOnClickListener {
            ReportCrashPopupWindow(this)
                .show(getRootView())
        }
        // A null bitmap is ignored, so a failed download leaves the current image in place.
        iv_test_down_banner_img.setOnClickListener {
            DownloadBmpUtils.downLoad(
                "http://img.shop.example/97406ace190f6e72be03c1e23da88a9d",
                object : DownloadBmpUtils.DownLoadInterFace {
                    override fun afterDownLoad(bitmap: Bitmap?) {
                        bitmap?.let {
                            iv_test_down_banner_img.setImageBitmap(bitmap)
                        }
                    }
                })
        }
        iv_test_fresco.setOnClickListener {
            iv_test_fresco?.setImageURI("http://img2.forum.example/portal/202008/10/181056d33iz7d7irissrvr.jpg")
        }
        // Fetches settings only to log the outcome; a failure logs the server's errcode.
        tv_test_get_setting.setOnClickListener {
            HttpCenter.getInstance().loadSettings(
                HttpCallbackWrapper(
                    it.context,
                    object : HttpCallback<SettingModel>() {
                        override fun onNetSuccessed(model: SettingModel) {
                            TLog.d(tag, "get_setting onNetSuccessed")
                        }

                        override fun onNetFailed(response: ResultResponse) {
                            TLog.e(tag, "get_setting onNetFailed " + response.errcode)
                        }
                    }
                ))
        }
        // The banners call is composed with NetworkBinder.bindLifecycle for this activity before
        // subscribing, and the wrapped callback turns each outcome into a toast.
        iv_test_permission_api.setOnClickListener {
            val hfApi = HttpCenter.getTertiaryApi()
            val singleObservable = hfApi.banners
            singleObservable!!.compose(NetworkBinder.bindLifecycle<TestUpdateBean?>(this))
                .subscribe(HttpCallbackWrapper(this, object : HttpCallback<TestUpdateBean>() {

                    override fun onNetSuccessed(model: TestUpdateBean) {
                        ToastUtil.showShortToast("onNetSuccessed model=$model")
                    }

                    override fun onNetStart() {}
                    override fun onNetFailed(response: ResultResponse) {
                        ToastUtil.showShortToast("onNetFailed response" + response.errcode)
                    }

                    // A transport error carries no server response, so the throwable's message is
                    // copied into a fresh ResultResponse's errcode and shown.
                    override fun onNetError(throwable: Throwable) {
                        val newResponse = ResultResponse()
                        newResponse.errcode = throwable.message
                        ToastUtil.showShortToast(newResponse.errcode)
                    }
                }).createSubscriber())
        }

        btn_test_glide.setOnClickListener {
            LoadImageUtils.loadImage(iv_glide_content, "http://gundam-bd.net/mecha/18/pct_02.png")
        }
        // Throwing from a click handler leaves the exception uncaught on the main thread, which
        // ends the app process unless a default uncaught-exception handler steps in.
        btn_go_crash.setOnClickListener { throw RuntimeException("test crash Exception") }
        tv_get_banner.setOnClickListener {
            TLog.e(tag, "TestAppActivity imgUrl=http://img.shop.example/99cc6e08e7a41ce2ac8da56fa6ccdece")
            LoadImageUtils.loadImage(iv_test_banner, "http://img.shop.example/99cc6e08e7a41ce2ac8da56fa6ccdece")
        }
        btn_test_permission.setOnClickListener {
            // Shows whatever PermissionCenter reports for the camera permission.
            ToastUtil.showShortToast("has permission=" + PermissionCenter.manager.enablePermission(this, arrayOf(Manifest.permission.CAMERA)))
        }
        tv_test_color.setOnClickListener { iv_test.setBackgroundColor(Utils.getRandomColor()) }
        btn_test_toast.setOnClickListener { ToastUtil.showShortToast("测试 Toast") }
        // The returned privacy text is discarded.
        btn_test_mob_pop.setOnClickListener {
            MobUtils.getMobPrivacyContentTxt()
        }
        // Each agree or decline choice in the dialog is reported only by a toast.
        btn_test_app_privacy_pop.setOnClickListener {
            UserAgreeDlgFragment()
                .setOnUserAgreeSpanClickListener(object : UserAgreeDlgFragment.OnUserAgreeSpanClickListener {
                    override fun onAgreeSpanClick() {
                        ToastUtil.showShortToast("同意了隐私协议")
                    }

                    override fun onDontAgreeSpanClick() {
                        ToastUtil.showShortToast("不同意隐私协议")
                    }
                })
                .show(supportFragmentManager)
        }
        btn_test_toast_normal.setOnClickListener {
            Toast.makeText(this, "测试原生 Toast", Toast.LENGTH_SHORT).show()
        }

        btn_test_publish.setOnClickListener { }

        btn_test.setOnClickListener {
            // EmojiUtils converts the tokens embedded in the sample text, and the result is
            // displayed as is.
            val emoji = EmojiUtils.transStr2Emoji(
                this,
                "hhaha嗯:八马_笑:A:八马_哭:hello[抓狂]he[泪]heda:八马_呵呵:"
            )
            tv_emoji.text = emoji
        }
        btn_test_regex_br.setOnClickListener {
            // The Spanned returned by Html.fromHtml keeps font colour, size, italic, bold and link
            // spans, and setting it as the text keeps that styling.
            val html = Html.fromHtml(
                "<font color ='red'>I love China.</font></br>"
                        + "<font color ='red'><big><i>I love China.</big></i></font></br></p>"
                        + "<a href ='www.baidu.com'>百度</a><b>jia cu</b>"
            )
            tv_br_html_test.text = html
        }
        btn_test_share.setOnClickListener { showShareMenu() }


        // The image asset folder is set before the animation so that images the animation
        // references are looked up under assets/anim.
        iv_test_anim.setImageAssetsFolder("anim")
        iv_test_anim.setAnimation(R.raw.community_like)

        // The animation does not start by itself; each tap calls playAnimation.
        iv_test_anim.setOnClickListener {
            iv_test_anim.playAnimation()
        }

        // Holds twelve router paths. The container must have no more children than the list has
        // entries, or tapping an extra child indexes past the end.
        val miniJumpArray = arrayListOf("pages/index/superDiscount/superDiscount",
                "pages/list/subjectDetail/subjectDetail?id=2&sharerId=100003385",
                "pages/list/screen/screen?topicId=4&sharerId=100003385",
                "pages/list/screen/screen?topicId=1&sharerId=100003385",
                "pages/list/screen/screen?topicId=1&shop=1&sharerId=100003385",
                "pages/list/flashSale/flashSale?sharerId=100003385",
                "pages/list/reserve/reserve?sharerId=100003385",
                "pages/list/subjectDetail/subjectDetail?id=124&sharerId=100003385",
                "pages/list/screen/screen?topicId=143&sharerId=100003385",
                "pages/share/lotteryList/lotteryList?sharerId=100003385",
                "pages/index/superDiscount/superDiscount?sharerId=100003385",
                "pages/yifan/list/list")
        // Each child of the container opens the mini program page at the same index
        for (index in 0 until con_mini_program_jump.childCount) {
            // Kotlin creates a new loop variable on each pass, so each listener keeps its own
            // index. For example, the third child (index 2) opens RouterUtils.MINI_JUMP followed
            // by the third path.
            con_mini_program_jump.getChildAt(index).setOnClickListener {
                val jumpPath = miniJumpArray[index]
                val realJumpPath = RouterUtils.MINI_JUMP + jumpPath
                TLog.e(tag, "mini clickListener index=$index realJumpPath=$realJumpPath")
                RouterUtils.startActivity(this, realJumpPath)
            }
        }

        // Unlike the offline button, this selects OFFLINE without checking the current URL, so the
        // default is always the backup domain.
        btn_default.setOnClickListener {
            ApiService.setDomainState(ServiceDomainState.OFFLINE)
            ToastUtil.showShortToast(resources.getString(R.string.default_service_setted))
            updateCurrentServiceText()
        }

        tv_upload_img.setOnClickListener { }

        btn_test_go_gacha_intent.setOnClickListener {
            // An implicit intent built from a bare action string. If no installed app declares
            // that action, ActivityNotFoundException is caught and a toast is shown.
            val intent = Intent("cc.topop.gacha.splash")

            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(this, "找不到对应的Activity", Toast.LENGTH_SHORT).show()
            }
        }

        btn_test_go_gacha_uri.setOnClickListener {
            val url = "gacha://any"
            try {
                // A custom scheme passed to ACTION_VIEW. Any failure, including a missing handler,
                // is only printed.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        btn_test_go_gacha_scheme.setOnClickListener {
            try {
                // Opens a page bundled in the app's assets in the in-app web screen.
                DIntent.showWebActivity(this, "file:///android_asset/test.html")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        btn_test_open_Debugflag.setOnClickListener {
            // Flips the global flag on each tap. The toast shows the new value.
            ApiService.isTestMode = !ApiService.isTestMode
            ToastUtil.showShortToast("开启了 VAR_DEBUG_FLAG=" + ApiService.isTestMode)
        }
        btn_test_video.setOnClickListener { }
    }

    // Rebuilds the service label from ApiService's current URL. The backup comparison runs first,
    // so if base and backup were the same URL, the test-server branch would win. Example: after
    // the offline button selects OFFLINE and currentForumUrl equals forumBackupUrl, the label
    // shows the first heading followed by the current and secondary URLs. A URL matching neither
    // falls to the custom-server text without any URLs.
    fun updateCurrentServiceText() {
        val newStrBuilder = StringBuilder()
        newStrBuilder.append("当前在")
        when {
            ApiService.currentForumUrl == ApiService.forumBackupUrl -> {
                newStrBuilder.append("测试服:\n SERVICE_DEFAULT= ")
                    .append(ApiService.currentForumUrl)
                    .append(" \n SERVICE2_DEFAULT= ")
                    .append(ApiService.serviceDomain.getSecondaryUrl())
            }
            ApiService.currentForumUrl == ApiService.forumBaseUrl -> {
                newStrBuilder.append("正式服:\n SERVICE_DEFAULT= ")
                    .append(ApiService.currentForumUrl)
                    .append(" \n SERVICE2_DEFAULT= ")
                    .append(ApiService.serviceDomain.getSecondaryUrl())
            }
            else -> {
                newStrBuilder.append("自定义服务器")
            }
        }
        tv_cur_service.text = newStrBuilder.toString()
    }

    // Builds a OnekeyShare menu, fills in per-platform content through a customize callback and
    // reports the result through a PlatformActionListener.
    fun showShareMenu() {
        val oks = OnekeyShare()
        //关闭sso授权
        oks.disableSSOWhenAuthorize()

        // Runs for the platform the user picks and matches it by exact name. A platform missing
        // from these checks receives no parameters from this callback. The checks are independent
        // ifs, but only one name can match.
        oks.setShareContentCustomizeCallback { platform, paramsToShare ->
            if ("SinaWeibo" == platform.name) {
                //微博
                paramsToShare.setText("玩美夏日，护肤也要肆意玩酷！www.mob.com")
                paramsToShare.setImageUrl("https://hmls.hfbank.com.cn/hfapp-api/9.png")
            }
            if ("Wechat" == platform.name) {
                //微信好友
                paramsToShare.setTitle("标题")
                paramsToShare.setText("我是共用的参数，这几个平台都有text参数要求，提取出来啦")
                paramsToShare.setImageUrl("http://scene3d.4dage.com/images/imagesZrbrfZzI/thumbSmallImg.jpg?m=7")
                paramsToShare.setUrl("http://sharesdk.cn")
                paramsToShare.setShareType(4)
                // Logs the full parameter map, for this platform only.
                TLog.d("ShareSDK", paramsToShare.toMap().toString())
            }
            if ("WechatMoments" == platform.name) {
                //微信朋友圈
                paramsToShare.setTitle("标题")
                paramsToShare.setText("我是共用的参数，这几个平台都有text参数要求，提取出来啦")
                paramsToShare.setImageUrl("https://hmls.hfbank.com.cn/hfapp-api/9.png")
                paramsToShare.setUrl("http://sharesdk.cn")
                paramsToShare.setShareType(4)
            }

            if ("QQ" == platform.name) {
                paramsToShare.setTitle("标题")
                paramsToShare.setTitleUrl("http://sharesdk.cn")
                paramsToShare.setText("我是共用的参数，这几个平台都有text参数要求，提取出来啦")
                paramsToShare.setImageUrl("https://hmls.hfbank.com.cn/hfapp-api/9.png")
            }

            if ("Facebook" == platform.name) {
                paramsToShare.setText("我是共用的参数，这几个平台都有text参数要求，提取出来啦")
                paramsToShare.setImageUrl("https://hmls.hfbank.com.cn/hfapp-api/9.png")
            }

            if ("Twitter" == platform.name) {
                paramsToShare.setText("我是共用的参数，这几个平台都有text参数要求，提取出来啦")
                paramsToShare.setImageUrl("https://hmls.hfbank.com.cn/hfapp-api/9.png")
            }

            if ("ShortMessage" == platform.name) {
                // This platform gets text only, with the link appended inside the text itself.
                paramsToShare.setText("我是共用的参数，这几个平台都有text参数要求，提取出来啦https://m.xiepinhui.com.cn/webnine/active_goodsinfo?goodsId=998&activeId=0&rebate=0")
            }
        }

        // The listener is registered before show so the menu uses it. Success shows a toast, while
        // errors and cancels are only logged.
        oks.setCallback(object : PlatformActionListener {
            override fun onComplete(platform: Platform?, action: Int, map: HashMap<String, Any>?) {
                TLog.d("ShareLogin", "onComplete ---->  分享成功")
                val platformName = platform?.name
                Toast.makeText(this@TestAppActivity, "分享成功", Toast.LENGTH_SHORT).show()
            }

            override fun onError(platform: Platform?, action: Int, throwable: Throwable?) {
                // Logs the stack-trace array and the message separately, then prints the full
                // trace.
                TLog.d("ShareLogin", "onError ---->  失败" + throwable?.stackTrace)
                TLog.d("ShareLogin", "onError ---->  失败" + throwable?.message)
                throwable?.printStackTrace()
            }

            override fun onCancel(platform: Platform?, action: Int) {
                TLog.d("ShareLogin", "onCancel ---->  分享取消")
            }
        })
        // 启动分享
        oks.show(this)
    }
}
