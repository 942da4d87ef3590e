package com.valtetor.dm78.utils

import android.content.Context
import android.webkit.WebView

/**
 * WebView 路由相关
 */
object WebViewRouterUtils {
    /**
     * True means the URL is consumed and the WebView will not load it. Note that "dm78" has no
     * colon, so any URL starting with that text passes through. If the check throws, the result is
     * false.
     */
    fun shouldOverrideUrl(context: Context, url: String, webview : WebView): Boolean {
        try {
            // 不以下列协议开头的 url 均拦截
            val result = !url.startsWith("http://") && !url.startsWith("https://")
                    && !url.startsWith("gacha:") && !url.startsWith("dm78")
                    && !url.startsWith("yy:") && !url.startsWith("alipays:")
            TLog.d("TAG" , "WebViewRouterUtils shouldOverrideUrl result=" + result)
            return result
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }
}
