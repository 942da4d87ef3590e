/*
 * Configures BridgeWebView instances and injects an auth-token cookie. initWebView applies fixed
 * settings, installs MyWebViewClient unless a client is passed, and blocks network images.
 * MyWebViewClient sends every URL through WebViewRouterUtils and lifts the image block when a page
 * finishes. syncCookie clears session cookies, writes the token cookie for a domain, flushes, and
 * reports whether any cookie can be read back.
 */
package com.valtetor.dm78.utils

import android.annotation.SuppressLint
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.BridgeWebViewClient
import com.valtetor.dm78.SampleApplicationLike

object WebViewUtils{

    fun initWebView(webView: BridgeWebView) {
        // Passing two nulls selects the default MyWebViewClient and WebChromeClient.
        initWebView(webView, null, null)
    }

    @SuppressLint("JavascriptInterface", "ObsoleteSdkInt")
    fun initWebView(webView: BridgeWebView, callback: BridgeWebViewClient?, client: WebChromeClient?) {
        //设置webviewClient
        webView.webViewClient = callback?: MyWebViewClient(webView)
        webView.settings.pluginState = WebSettings.PluginState.ON
        webView.settings.useWideViewPort = true
        webView.settings.setDefaultZoom(WebSettings.ZoomDensity.FAR)
        webView.settings.builtInZoomControls = true
        webView.settings.setSupportZoom(true)
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.settings.allowFileAccess = true
        webView.settings.domStorageEnabled = true
        webView.settings.defaultTextEncodingName = "UTF-8"
        webView.settings.setAppCacheEnabled(true)
        // The app cache is limited to 8 * 1024 * 1024 = 8,388,608 bytes. Its path needs
        // SampleApplicationLike.staticApplication to be set already.
        webView.settings.setAppCacheMaxSize((8 * 1024 * 1024).toLong())
        webView.settings.setAppCachePath(SampleApplicationLike.staticApplication.cacheDir.absolutePath)
        webView.settings.loadWithOverviewMode = true
        webView.settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        webView.settings.javaScriptEnabled = true
        // Network images stay blocked until MyWebViewClient.onPageFinished clears this flag. A
        // custom callback passed in is not shown clearing it.
        webView.settings.blockNetworkImage = true
        webView.isVerticalScrollBarEnabled = true
        webView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        // displayZoomControls only exists from API 11, so the zoom buttons are hidden just there
        // while pinch zoom stays on.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            webView.settings.displayZoomControls = false

        }
        // Images load automatically only on API 19 and later. Below that this is set to false.
        webView.settings.loadsImagesAutomatically = if ( Build.VERSION.SDK_INT >= 19)  true else false
        webView.settings.allowUniversalAccessFromFileURLs = false
        // A null client falls back to a plain WebChromeClient.
        webView.webChromeClient = client ?: WebChromeClient()
        webView.isClickable = true

    }

    /**
     * 同步cookie到WebView,
     *
     * @param webView
     * @param domain
     * @param token
     */
    fun syncCookie(webView: WebView, domain: String, token:String): Boolean {

        // Before API 21 the cookie store needs a CookieSyncManager instance, which is created
        // before CookieManager is used.
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.createInstance(webView.context)
        }
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.setAcceptThirdPartyCookies(webView, true)
        }

        // All session cookies are removed, not only this domain's, before the new cookie is
        // written.
        if (Build.VERSION.SDK_INT < 21) {
            cookieManager.removeSessionCookie()
        } else {
            cookieManager.removeSessionCookies(null)
        }


        // For a token "abc", the string written below is "cookie=X-Auth-Token=abc;".
        val cookieStr = "X-Auth-Token=" + token + ";"
        TLog.d("WebViewUtils" , "syncCookie domain=" + domain);
        // Each setCookie call stores a separate string for the domain URL.
        cookieManager.setCookie(domain, "cookie" + "=" + cookieStr)
        cookieManager.setCookie(domain, "domain=shop.example")
        cookieManager.setCookie(domain, "path=/")
        // The cookies are persisted before they are read back, using sync before API 21 and flush
        // from API 21.
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.getInstance().sync()
        } else {
            cookieManager.flush()
        }

        val newCookie = cookieManager.getCookie(domain)
        TLog.d("WebViewUtils", "newCookie isEmpty=" + TextUtils.isEmpty(newCookie))
        // Returns true if any cookie is readable for the domain, not specifically the token
        // cookie.
        return !TextUtils.isEmpty(newCookie)
    }



    /**
     * Open so callers can subclass it and keep the routing and image unblocking.
     */
    open class MyWebViewClient(webViewParam: BridgeWebView) : BridgeWebViewClient(webViewParam) {
        /**
         * When the router returns true the URL is consumed and not loaded. Otherwise the string
         * overload of the bridge client handles it, so both overloads behave the same.
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            if (!WebViewRouterUtils.shouldOverrideUrl(view.context, request.url.toString() , view)) {
                return super.shouldOverrideUrlLoading(view, request.url.toString())
            }else{
                return true
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            if (!WebViewRouterUtils.shouldOverrideUrl(view.context, url, view)) {
                return super.shouldOverrideUrlLoading(view, url)
            }else{
                return true
            }
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // Undoes the blockNetworkImage set in initWebView, so images load only after the page
            // text has finished.
            view.settings.blockNetworkImage = false
        }
    }

}
