/*
 * Forwards the WebView's file chooser request for file inputs, unchanged, to the callback passed
 * to the constructor.
 */
package com.valtetor.dm78.widgets

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * 把网页里 <input type="file"> 的选择文件请求（onShowFileChooser，minSdk 21）转给 OpenFileChooserCallBack。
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
        // The callback's return value goes straight back to WebView. true means the callback will
        // answer filePathCallback itself; false tells WebView the request was not handled.
        return mOpenFileChooserCallBack.openFileChooserCallBackAndroid5(webView, filePathCallback, fileChooserParams)
    }
}
