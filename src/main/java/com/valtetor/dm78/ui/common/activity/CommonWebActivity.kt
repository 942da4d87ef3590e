/*
 * Shows a web page in a WebView under the title bar, taking the URL and an optional title from the
 * intent extras "act" and "common_web_title". A loading indicator is shown at start and dismissed
 * when the page reaches 100% progress or finishes. Each link is first offered to
 * WebViewRouterUtils. A JavaScript alert is replaced by a native dialog whose OK button closes
 * screens and posts a WebFinish event.
 */
package com.valtetor.dm78.ui.common.activity

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AlertDialog
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.WebFinish
import com.valtetor.dm78.common.rx.EventBus
import com.valtetor.dm78.ui.base2.TitleBarActivity
import com.valtetor.dm78.ui.base.helper.BaseView.LoadingHelper
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.WebViewRouterUtils
import kotlinx.android.synthetic.main.activity_web.*

class CommonWebActivity : TitleBarActivity() {
    override fun initContent() {
        // Shown before anything loads so that the WebView callbacks have an indicator to dismiss.
        showLoading()
        val url = intent.getStringExtra("act")
        val title = intent.getStringExtra("common_web_title")
        // The clients and settings are installed before loadUrl so that the first load already
        // goes through them.
        configureWebView()
        wb_view.loadUrl(url)
        if (!title.isNullOrEmpty()) {
            getTitleText()?.text = title
        } else {
            // Fixed fallback used when the title extra is null or empty.
            getTitleText()?.text = "示例论坛"
        }
    }

    override fun onCreateContentView(savedInstanceState: Bundle?): View? {
        return layoutInflater.inflate(R.layout.activity_web, null)
    }

    fun configureWebView() {
        wb_view.setClickable(true)
        wb_view.settings.javaScriptEnabled = true
        wb_view.requestFocus()
        wb_view.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Blocks HTTP subresources inside HTTPS pages; below Lollipop the platform default
            // stays.
            wb_view.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
        wb_view.webChromeClient = object : WebChromeClient() {
            override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
                TLog.d(tag, "onJsAlert : ")
                val builder = AlertDialog.Builder(this@CommonWebActivity)
                builder.setMessage(message)
                // OK finishes the activity that AppActivityManager reports, then this one, then
                // posts WebFinish on the app event bus.
                builder.setPositiveButton(android.R.string.ok,
                        DialogInterface.OnClickListener { dialog, which ->
                            AppActivityManager.getAppManager().finishActivity()
                            finish()
                            EventBus.getInstance().sendEvent(WebFinish())
                        })
                builder.create().show()
                // Cancelling the page's alert and returning true stops the WebView from showing
                // its own dialog; the native dialog stays until OK is tapped.
                result.cancel()
                return true
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Can dismiss before onPageFinished fires; both paths call the same dismiss.
                if (newProgress == 100) {
                    LoadingHelper.dismissLoading(this@CommonWebActivity)
                }
            }
        }
        wb_view.webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                LoadingHelper.dismissLoading(this@CommonWebActivity)
            }

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                // When the router takes the URL, returning true stops the WebView from loading it;
                // otherwise default handling applies. The string overload below repeats this for
                // callers that use the older signature.
                return if(!WebViewRouterUtils.shouldOverrideUrl(this@CommonWebActivity, request.url.toString(), view)) {
                    super.shouldOverrideUrlLoading(view, request.url.toString())
                } else {
                    true
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return if(!WebViewRouterUtils.shouldOverrideUrl(this@CommonWebActivity, url, view)) {
                    super.shouldOverrideUrlLoading(view, url)
                } else {
                    true
                }
            }
        }
    }

    override fun getPageName(): String {
        return resources.getString(R.string.web_page_name)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the WebView from con_root before destroying it.
        con_root.removeView(wb_view)
        wb_view.destroy()
    }
}
