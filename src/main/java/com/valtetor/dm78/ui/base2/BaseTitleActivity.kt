/*
 * Gives subclasses a base activity with a shared title bar (title, dot, back, close and search
 * views) and a share dialog built with ShareSDK's OnekeyShare. initView binds the views, makes the
 * back button finish an activity through AppActivityManager and makes the search layout open the
 * search label screen, then calls initData. showShareDialog reads content from the overridable
 * getters and adds copy-link and report buttons. It also attaches a result listener and a
 * pre-share customizer, which reach the activity only through weak references. onDestroy clears
 * those references, so share callbacks that arrive after destruction leave the activity alone.
 */
package com.valtetor.dm78.ui.base2

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.onekeyshare.OnekeyShare
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import com.jakewharton.rxbinding.view.RxView
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.BitmapUtils
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.ToastUtil
import com.yinghua.acg.R
import java.lang.ref.WeakReference
import java.util.HashMap

/**
 * Desc:  包含Title和返回按键的Activity
 */
abstract class BaseTitleActivity : BaseActivity() {
    /**
     * Each view field stays null when the current layout has no view with that id, so every use
     * goes through a safe call or the nullable getters below.
     */
    private var searchText: TextView? = null
    private var titleText: TextView? = null
    private var backButton: ImageView? = null
    private var closeButton: ImageView? = null
    private var titlePoint: ImageView? = null
    private var searchLayout: LinearLayout? = null
    //分享回调持有的弱引用
    private var activityRef: WeakReference<BaseTitleActivity>? = null
    /**
     * showShareDialog replaces both references on every call, and onDestroy clears them.
     */
    private var shareCustomizeRef: WeakReference<BaseTitleActivity>? = null

    override fun initView() {
        searchText = findViewById(R.id.tv_search)
        closeButton = findViewById(com.valtetor.dm78.R.id.iv_close)
        titleText = findViewById(R.id.tv_title)
        backButton = findViewById(R.id.iv_return)
        titlePoint = findViewById(R.id.iv_title_point)
        searchLayout = findViewById(com.valtetor.dm78.R.id.ll_info_search)
        // The listener is a single shared object holding no reference to this activity; it asks
        // AppActivityManager to finish an activity rather than calling finish() here.
        backButton?.setOnClickListener(BaseTitleBackListener)
        searchLayout?.let {
            // Every click on the search layout opens the search label screen with this activity as
            // the context.
            RxView.clicks(it).subscribe {
            DIntent.showSearchLabelActivity(this)
            }
        }
        // Called last so that overrides can already read the bound views through the getters.
        initData()
    }

    /**
     * Runs at the end of initView, once the title views are bound.
     */
    protected open fun initData() {
    }

    /**
     * 标题栏返回监听
     */
    internal object BaseTitleBackListener : View.OnClickListener{
        override fun onClick(view: View) {
            AppActivityManager.getAppManager().finishActivity()
        }
    }

    /**
     * Clearing the references here makes later calls to ShareActionListener and ShareCustomizer
     * see a null activity, so they skip loading, toasts tied to resources and onShareSuccess.
     */
    override fun onDestroy() {
        super.onDestroy()
        shareCustomizeRef?.clear()
        shareCustomizeRef = null
        activityRef?.clear()
        activityRef = null
    }

    override fun onResume() {
        super.onResume()
        // Each resume clears any loading indicator, including the one ShareCustomizer.onShare
        // shows before a share leaves for another app.
        forceDismissLoading()
    }

    fun getTitleText(): TextView? {
        return titleText
    }

    fun getTitlePoint(): ImageView? {
        return titlePoint
    }

    fun getSearchLayout(): LinearLayout? {
        return searchLayout
    }

    /**
     * 判断指定的平台是否可用
     * @return true表示已经安装该应用
     */
    fun isPlatformInstalled(platformName: String): Boolean {
        // Looks the platform up by its name and reports whether its client app is present on the
        // device.
        return ShareSDK.getPlatform(platformName).isClientValid
    }

    /** 分享标题  */
    open fun getShareTitle(): String {
        return "78动漫"
    }

    /** 分享地址Url  */
    open fun getShareTitleUrl(): String {
        return "http://sharesdk.cn"
    }

    /** 分享评论  */
    fun getShareComment(): String {
        return "我是测试评论文本"
    }

    /** 分享文本  */
    open fun getShareText(): String {
        return getShareTitle()
    }

    /** 分享链接  */
    fun getShareLinkUrl(): String {
        // Derived from getShareTitleUrl, so overriding that one method changes the title link, the
        // shared link and the copied link together.
        return getShareTitleUrl()
    }

    /** 分享网站  */
    fun getSiteUrl(): String {
        return "http://sharesdk.cn"
    }

    fun getShareAuthor(): String {
        return ""
    }

    /**
     * 显示分享弹窗
     */
    protected fun showShareDialog() {
        // Writes the launcher drawable to a file named "78logo" so that sharing can use a local
        // path; the result may be null or Constants.NO_SDCARD.
        val imagePath = BitmapUtils.saveDrawableById(this,com.valtetor.dm78.R.drawable.ic_launcher,"78logo")

        val oks = OnekeyShare()
        //关闭sso授权
        oks.disableSSOWhenAuthorize()
        // 标题
        oks.setTitle(getShareTitle())
        // 标题链接地址
        oks.setTitleUrl(getShareTitleUrl())
        // 分享文本
        oks.setText(getShareText())
        // 图片的本地路径
        if (imagePath != null && imagePath != Constants.NO_SDCARD) {
            // A usable local path wins, and the fixed network image is only the fallback.
            oks.setImagePath(imagePath)
        } else {
            //兜底 使用网络图片
            oks.setImageUrl("http://images.example/c4d5cd0da27c9cab7ed3a5f6e1401f04")
        }
        // 分享链接
        oks.setUrl(getShareLinkUrl())
        // 分享评论
        oks.setComment(getShareComment())
        // 分享此内容的网站名称
        oks.setSite(getString(com.valtetor.dm78.R.string.app_name))
        // 分享此内容的网站地址
        oks.setSiteUrl(getSiteUrl())
        // 分享结果回调
        activityRef = WeakReference(this)
        // The listener gets a weak reference, so a pending share result does not keep a destroyed
        // activity reachable.
        oks.callback = ShareActionListener(activityRef!!)
        //分享前的回调
        shareCustomizeRef = WeakReference(this)
        oks.setShareContentCustomizeCallback(ShareCustomizer(shareCustomizeRef!!))
        // 自定义分享按钮要显示的logo，icon是图标，name是图标的文字
        oks.setCustomerLogo(
            BitmapUtils.getBitmap(this,com.valtetor.dm78.R.drawable.copy_url),
            "复制链接",
            View.OnClickListener {
                val cmb: ClipboardManager = getSystemService(
                    Context.CLIPBOARD_SERVICE
                ) as ClipboardManager
                // The clip has no label, and its text comes from getShareLinkUrl, which returns
                // getShareTitleUrl.
                cmb.primaryClip = ClipData.newPlainText(null,getShareLinkUrl())
                ToastUtil.showShortToast("链接已复制")
            })
        oks.setCustomerLogo(
            BitmapUtils.getBitmap(this,com.valtetor.dm78.R.drawable.share_report),
            "举报"
        ) {
            // The default onReport is empty, so the report button does nothing unless a subclass
            // overrides it.
            onReport()
        }
        // 启动分享
        oks.show(this)
    }
    /**
     * 分享回调事件的监听
     */
    private class ShareActionListener(ref: WeakReference<BaseTitleActivity>) : PlatformActionListener {
        /**
         * The reference is read at each callback. Once it is cleared, every callback does nothing
         * with the activity.
         */
        private val weakRef = ref
        /**
         * Every access reads the reference again, so onComplete looks it up twice.
         */
        private val activity: BaseTitleActivity?
            get() = weakRef.get()

        override fun onCancel(platform: Platform, i: Int) {
            activity?.dismissLoading()
        }

        override fun onComplete(platform: Platform, i: Int, hashMap: HashMap<String, Any>) {
            activity?.dismissLoading()
            activity?.onShareSuccess()
        }

        override fun onError(platform: Platform, i: Int, throwable: Throwable) {
            activity?.dismissLoading()
            // The same text, holding the throwable's message and cause, is shown as a toast and
            // logged under the class tag.
            val msg = "share onError message = ${throwable.message} cause = ${throwable.cause}"
            ToastUtil.showShortToast(msg)
            TLog.e("BaseTitleActivity", msg)
        }

    }

    /**
     * 分享之前的内容自定义
     */
    private class ShareCustomizer(ref: WeakReference<BaseTitleActivity>) : ShareContentCustomizeCallback {
        private val weakRef = ref
        private val activity: BaseTitleActivity?
            get() = weakRef.get()

        /**
         * ShareSDK calls this after a platform is picked and before the content is sent, so
         * changes to paramsToShare reach only that platform.
         */
        override fun onShare(platform: Platform, paramsToShare: Platform.ShareParams) {
            activity?.showLoading()
            //微博特殊处理
            if ("SinaWeibo" == platform.name) {
                // For SinaWeibo the link goes into the text itself, along with the share author
                // and Constants.SHARE_DOWN78_LINK. The url must be read here, before the next line
                // empties it.
                paramsToShare.text = ("【分享自 "
                        + activity?.getShareAuthor()
                        + " 的78动漫】标题 （阅读全文："
                        + paramsToShare.url
                        + "下载78动漫客户端："
                        + Constants.SHARE_DOWN78_LINK
                        + "）")
                paramsToShare.url = ""
            } else if (Wechat.NAME == platform.name) {
                // The toast shows only when the check returns false. If the activity is gone, the
                // safe call gives null, null == false is false, and nothing is shown. The share
                // itself is not stopped in either case.
                if (activity?.isPlatformInstalled(Wechat.NAME) == false) {
                    ToastUtil.showShortToast(
                        activity?.resources?.getString(com.valtetor.dm78.R.string.not_install_weixin))
                }
            } else if (QQ.NAME == platform.name) {
                if (activity?.isPlatformInstalled(QQ.NAME) == false) {
                    ToastUtil.showShortToast(activity?.resources?.getString(com.valtetor.dm78.R.string.not_install_qq))
                }
            }
        }
    }

    /**
     * Called when a share completes.
     */
    open fun onShareSuccess() {

    }

    protected open fun onReport() {

    }
}
