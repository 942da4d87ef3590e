package com.valtetor.dm78.widgets

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * 把网页里 <input type="file"> 的选择文件请求转给 OpenFileChooserCallBack：
 * Android 5.0 及以上走 onShowFileChooser，更早的系统调用（非公开的）openFileChooser。
 */
open class MyWebChomeClient(private val mOpenFileChooserCallBack: OpenFileChooserCallBack) : WebChromeClient() {

    interface OpenFileChooserCallBack {
        fun openFileChooserCallBackAndroid5(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: WebChromeClient.FileChooserParams?
        ): Boolean

        fun openFileChooserCallBack(uploadMsg: ValueCallback<Uri>?, acceptType: String?)
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        return mOpenFileChooserCallBack.openFileChooserCallBackAndroid5(webView, filePathCallback, fileChooserParams)
    }

    // Android 3.0 以下
    fun openFileChooser(uploadMsg: ValueCallback<Uri>?) {
        openFileChooser(uploadMsg, "")
    }

    // Android 3.0 - 4.0
    fun openFileChooser(uploadMsg: ValueCallback<Uri>?, acceptType: String?) {
        mOpenFileChooserCallBack.openFileChooserCallBack(uploadMsg, acceptType)
    }

    // Android 4.1 - 4.4
    override fun openFileChooser(uploadMsg: ValueCallback<Uri>?, acceptType: String?, capture: String?) {
        openFileChooser(uploadMsg, acceptType)
    }
}
