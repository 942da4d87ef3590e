/*
 * Hosts the store page in a bridge web view and connects it to native features. Each URL load goes
 * first through handleStoreUrl, which answers dm-js user-info requests through StorePresenter and
 * hands payment links to the system, and then through WebViewRouterUtils. The presenter's result
 * comes back in onUserInfo and is passed into the page as a JavaScript call. A file input on the
 * page opens a photo picker. The chosen image, or null, goes to whichever ValueCallback the chrome
 * client stored.
 */
package com.valtetor.dm78.ui.store.view.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.afollestad.materialdialogs.MaterialDialog
import com.github.lzyzsd.jsbridge.BridgeWebViewClient
import com.google.gson.Gson
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.DMStoreRequest
import com.valtetor.dm78.bean.StoreUserInfoResponse
import com.valtetor.dm78.ui.base2.BaseTakePhotoActivity
import com.valtetor.dm78.ui.store.presenter.StorePresenter
import com.valtetor.dm78.ui.store.view.StoreContract
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.MTA
import com.valtetor.dm78.utils.PermissionPageUtils
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.utils.Utils
import com.valtetor.dm78.utils.WebViewRouterUtils
import com.valtetor.dm78.utils.WebViewUtils
import com.valtetor.dm78.widgets.MaterialDialogUtils
import com.valtetor.dm78.widgets.MyWebChomeClient
import java.io.File
import kotlinx.android.synthetic.main.activity_store.*
import takephoto.model.TResult
import takephoto.util.ImageSelectUtil

class StoreActivity : BaseTakePhotoActivity(), StoreContract.StoreUserView {

    /**
     * Created in initView and null until then, so every call goes through ?.
     */
    private var presenter: StorePresenter? = null

    // 是否加载了跳转路径
    private var jumpPathLoaded = false

    /**
     * Set on the Android 5+ chooser path and answered in takeSuccess, takeFail or
     * clearFileCallbacks.
     */
    private var fileCallbackLollipop: ValueCallback<Array<Uri>>? = null
    /**
     * Used for the older single-Uri chooser path. takeSuccess uses it only below Lollipop.
     */
    private var fileCallback: ValueCallback<Uri>? = null
    /**
     * Starts true and is recomputed in onPageFinished. While it is true, the Back key and the back
     * arrow do not navigate inside the web view.
     */
    private var atStoreIndex = true

    /**
     * Both chooser callbacks store the page's callback before opening the picker, so the result
     * handlers find it already set.
     */
    private val chromeClient = object : MyWebChomeClient(object : MyWebChomeClient.OpenFileChooserCallBack {
        override fun openFileChooserCallBackAndroid5(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: WebChromeClient.FileChooserParams?
        ): Boolean {
            fileCallbackLollipop = filePathCallback
            showPhotoPickerDialog()
            return true
        }

        override fun openFileChooserCallBack(uploadMsg: ValueCallback<Uri>?, acceptType: String?) {
            fileCallback = uploadMsg
            showPhotoPickerDialog()
        }

    }) {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            TLog.d("webChromeClient", newProgress.toString() + "")
            // At 100 the bar is hidden. Any lower value shows it again if hidden and updates its
            // progress, so each new page load brings the bar back.
            if (newProgress == 100) {
                pb_progressBar.visibility = View.GONE
            } else {
                if (pb_progressBar.visibility == View.GONE)
                    pb_progressBar.visibility = View.VISIBLE
                pb_progressBar.progress = newProgress
            }
            super.onProgressChanged(view, newProgress)
        }
    }

    /**
     * 处理基础H5混合的路由跳转，返回true为已处理
     */
    private fun handleStoreUrl(url: String): Boolean {
        TLog.d(this.tag, "storeShouldOverrideUrl url=$url")
        // dm-js URLs are consumed only on KitKat and above. On older versions they fall through to
        // the payment check and then return false.
        if (url.startsWith("dm-js")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // 获取用户信息
                if (url.contains("getUserInfo")) {
                    val index = url.indexOf("app_id=")
                    var appId = if (index < 0) "" else url.substring(index + "app_id=".length)
                    if (TextUtils.isEmpty(appId)) {
                        appId = Constants.STORE_APP_ID
                    }
                    presenter?.loadStoreUserInfo(url, appId)
                }
                // Every dm-js URL is reported as handled, including ones other than getUserInfo,
                // so the web view never tries to load them.
                return true
            }
        }

        // 未安装 支付宝
        if (url.startsWith("alipays:") || url.startsWith("alipay")) {
            // Starting the VIEW intent throws when no installed app handles the scheme. The catch
            // then shows a dialog whose positive button opens a web download page through another
            // VIEW intent.
            try {
                startActivity(Intent("android.intent.action.VIEW", Uri.parse(url)))
            } catch (e: Exception) {
                AlertDialog.Builder(this)
                    .setMessage("\u672a\u68c0\u6d4b\u5230\u652f\u4ed8\u5b9d\u5ba2\u6237\u7aef\uff0c\u8bf7\u5b89\u88c5\u540e\u91cd\u8bd5\u3002")
                    .setPositiveButton("\u7acb\u5373\u5b89\u88c5") { _, _ ->
                        val alipayUrl = Uri.parse("https://d.alipay.com")
                        startActivity(Intent("android.intent.action.VIEW", alipayUrl))
                    }.setNegativeButton("\u53d6\u6d88", null)
                    .show()
            }
            // URLs with these prefixes are always reported as handled, whether or not an app
            // opened them.
            return true
        }
        return false
    }

    @SuppressLint("JavascriptInterface")
    private fun initWebView() {
        // 初始化BridgeWebView
        WebViewUtils.initWebView(wb_view, object : BridgeWebViewClient(wb_view) {
            // Tries the store handler first. If it declines, the router gets the URL, and if the
            // router declines too, the bridge client's string overload takes it. The final return
            // true is reached only when handleStoreUrl already handled the URL.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                var url = request.url.toString()
                if (!handleStoreUrl(url))
                    if (WebViewRouterUtils.shouldOverrideUrl(
                            view.context,
                            request.url.toString(),
                            view
                        )
                    ) {
                        return true
                    } else {
                        url = request.url.toString()
                        return super.shouldOverrideUrlLoading(view, url)
                    }
                return true
            }

            // Uses the same order for the older string-based callback: store handler, then router,
            // then the bridge client.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (handleStoreUrl(url)) return true

                return if (WebViewRouterUtils.shouldOverrideUrl(view.context, url, view))
                    true
                else
                    super.shouldOverrideUrlLoading(view, url)
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Lets network images load once each page has finished.
                val set = view.settings
                set.blockNetworkImage = false

                // 是否在首页
                atStoreIndex = false
                if (!TextUtils.isEmpty(url)) {
                    // Only the last "/" segment counts. ".../store/index" sets the flag, while
                    // ".../index/" (empty last segment) and ".../index?a=1" do not.
                    val split = url.split("/")
                    if ("index" == split.last()) {
                        atStoreIndex = true
                    }
                }
            }

        }, chromeClient)

        // 判断跳转路径及加载
        intent.getStringExtra(Constants.JUMP_TYPE_STORE_PATH)?.let {
            // When present, the extra path replaces the default store URL. It also sets
            // jumpPathLoaded, so back navigation returns to the store root first.
            jumpPathLoaded = true
            wb_view.loadUrl(it)
        } ?: wb_view.loadUrl(Constants.getStoreUrl())
    }

    private fun showPhotoPickerDialog() {

        // The picker dialog opens only after permissions are granted. On denial, only a toast is
        // shown.
        PermissionPageUtils.requestTotalPermission(this, object : PermissionPageUtils.OnPermissionSuccessListener {
            override fun onGetPermissionSuccess() {
                MaterialDialogUtils.get().showSelectCameraList(this@StoreActivity,
                    resources.getString(R.string.select_pic),
                    MaterialDialog.ListCallback { dialog, _, index, _ ->
                        when (index) {
                        // 拍摄
                            0 -> getTakePhotoInstance().onPickFromCaptureWithCrop(ImageSelectUtil.getCaptureTarget(), ImageSelectUtil.getCaptureOptions())
                        // 从相册选择
                            1 -> getTakePhotoInstance().onPickFromGalleryWithCrop(ImageSelectUtil.getCaptureTarget(), ImageSelectUtil.getCaptureOptions())
                        }
                    },
                    DialogInterface.OnCancelListener {
                        // Cancelling the dialog answers the page with null, so its file input is
                        // not left waiting.
                        clearFileCallbacks()
                    }
                )

            }

            override fun onGetPermissionFailed() {
                ToastUtil.showShortToast(this@StoreActivity.getString(R.string.permission_get_failed))
            }

        })

    }

    /**
     * Attached to the right-hand close text in the title bar. It skips the web history and calls
     * AppActivityManager's finishActivity().
     */
    private object CloseListener : View.OnClickListener {
        override fun onClick(view: View) {
            AppActivityManager.getAppManager().finishActivity()
        }
    }

    override fun onUserInfo(data: StoreUserInfoResponse?, url: String) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // The first constructor argument is null. The user info and the original dm-js URL
                // reach the page as JSON inside a DMSDK.handleRequest call. Below KitKat nothing
                // is sent, and any exception is only printed.
                val request = DMStoreRequest(null, data, url)
                val json = Gson().toJson(request)
                val script = "javascript:DMSDK.handleRequest($json);"
                wb_view.evaluateJavascript(script, object : ValueCallback<String> {
                    //参数介绍：value 是调用js函数后的返回值
                    override fun onReceiveValue(value: String?) {
                        TLog.d(this@StoreActivity.tag, "onGetStoreUserInfoSuccess webview ValueCallback=$value")
                    }
                })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun takeSuccess(result: TResult) {
        super.takeSuccess(result)
        // Only the first image's original path is used. It is sent as a file Uri to the callback
        // that matches the running API level.
        var imgOriginPath = result.images[0].originalPath
        TLog.d(tag, "TResult : $result" + "imgOriginPath : $imgOriginPath")
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                val uri = Uri.fromFile(File(imgOriginPath))
                fileCallback?.onReceiveValue(uri)
            } else {
                val uri = Uri.fromFile(File(imgOriginPath))
                fileCallbackLollipop?.onReceiveValue(arrayOf(uri))
            }
        } catch (e: Throwable) {
            TLog.d(tag, "StoreActivity takeSuccess onFailure $e")
        }
    }

    override fun takeFail(result: TResult, msg: String) {
        super.takeFail(result, msg)
        // Whichever callback is set receives null, so the page's request completes without a file.
        fileCallback?.onReceiveValue(null)
        fileCallbackLollipop?.onReceiveValue(null)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_store
    }

    override fun initView() {
        super.initView()
        // The presenter must exist before initWebView, because the first page can already send a
        // dm-js getUserInfo request.
        presenter = StorePresenter(this)

        initWebView()
        iv_return.setOnClickListener {
            // 如果自己加载了Url，返回到Origin Url
            when {
                jumpPathLoaded -> {
                    wb_view.loadUrl(Constants.getStoreUrl())
                    jumpPathLoaded = false
                }

                !atStoreIndex -> wb_view.goBack()

                else -> AppActivityManager.getAppManager().finishActivity()
            }
        }

        include_title.setBackgroundColor(Utils.getNightSkinColorInt(this, R.color.white_title))
        iv_title_point.run { visibility = View.GONE }
        tv_title.text = ""
        con_right.run { visibility = View.VISIBLE }
        tv_right_title.text = getString(R.string.close)

        tv_right_title.setOnClickListener(CloseListener)
        MTA.eventStoreClick(this)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The Back key is taken over only when the web view has history and the page is not the
        // index. Otherwise the default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && wb_view.canGoBack() && !atStoreIndex) {
            // 如果自己加载了Url，返回到Origin Url
            if (jumpPathLoaded) {
                wb_view.loadUrl(Constants.getStoreUrl())
                jumpPathLoaded = false
            } else {
                wb_view.goBack()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Sends null to each pending callback and then drops it, so the next chooser request starts
     * fresh.
     */
    fun clearFileCallbacks() {
        fileCallback?.onReceiveValue(null)
        fileCallback = null

        fileCallbackLollipop?.onReceiveValue(null)
        fileCallbackLollipop = null
    }

}
