/*
 * Shares content through ShareSDK for a view that implements ShareContract.IView and is expected
 * to be an Activity or Fragment. share copies a ShareBean into ShareParams, attaches a listener to
 * the named platform and starts the share. The listener posts a message code to a MyHandler
 * created on the first share, and the handler maps that code back to the view's complete, error or
 * cancel callback. detachView drops any queued messages.
 */
package com.valtetor.dm78.utils

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Message

import androidx.fragment.app.Fragment

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK

import com.valtetor.dm78.R
import com.valtetor.dm78.bean.ShareBean

import java.lang.ref.WeakReference
import java.util.HashMap

class ShareUtils(private var mView: ShareContract.IView){


    private var TAG = javaClass.javaClass.simpleName

    /**
     * Message codes: the listener sends them as Message.what, and MyHandler compares incoming
     * messages against them.
     */
    private var SHARE_COMPLETE = 0
    private var SHARE_ERROR = 1
    private var SHARE_CANCEL = 2
    private var myHandler: ShareUtils.MyHandler? = null

    private var mContext:Context? = null

    /**
     * A Fragment contributes its host activity, which is null while it is not attached; any other
     * view type leaves mContext null.
     */
    init{
        when(mView){
            is Activity -> this.mContext = mView as? Activity
            is Fragment -> this.mContext = (mView as? Fragment)?.activity
        }

    }


    fun detachView() {
        myHandler?.removeCallbacksAndMessages(null)
    }

    class MyHandler(shareUtils: ShareUtils) : Handler() {

        /**
         * Weakly held: once the ShareUtils is collected, get() returns null and each branch below
         * does nothing.
         */
        var presenter = WeakReference<ShareUtils>(shareUtils)

        override fun handleMessage(msg: Message) {
            try {
                val what = msg.what
                if (what == this.presenter.get()?.SHARE_COMPLETE) {
                    presenter.get()?.mView?.onShareComplete()
                } else if (what == this.presenter.get()?.SHARE_ERROR) {
                    presenter.get()?.mView?.onShareError()
                } else if (what == this.presenter.get()?.SHARE_CANCEL) {
                    presenter.get()?.mView?.onShareCancel()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }


    fun isWeichatInstalled(platformName: String): Boolean {
        // True when the platform client is valid, and also whenever mContext is null.
        return ShareSDK.getPlatform(platformName).isClientValid() || mContext == null
    }


    fun share(platformName:String,shareBean:ShareBean) {

        val paramsShare = Platform.ShareParams()
        paramsShare.title = shareBean.mShareTitle
        paramsShare.titleUrl = shareBean.mShareTitleUrl
        paramsShare.text = shareBean.mShareText
        paramsShare.imageUrl = shareBean.mImageUrl
        paramsShare.imagePath = shareBean.mImagePath
        paramsShare.site = shareBean.mShareSite
        paramsShare.siteUrl = shareBean.mShareSiteUrl
        paramsShare.url = shareBean.mJumpUrl
        paramsShare.shareType = shareBean.mShareType
        paramsShare.filePath = shareBean.mFilePath

        // This only shows a toast; the share below still runs.
        if (!isWeichatInstalled(platformName)) {
            mContext?.let {
                ToastUtil.showShortToast(mContext!!.getString(R.string.not_install_weixin))
            }

        }

        // Created on the first share and reused afterwards, so detachView before any share has
        // nothing to clear.
        if (myHandler == null) {
            myHandler = ShareUtils.MyHandler(this)
        }
        var platform = ShareSDK.getPlatform(platformName)
        // Each call replaces the platform's listener, and results reach mView only through the
        // handler, never directly.
        platform.platformActionListener = object : PlatformActionListener {

            override fun onComplete(p0: Platform?, p1: Int, p2: HashMap<String, Any>?) {
                myHandler!!.sendEmptyMessage(SHARE_COMPLETE)
                TLog.d(TAG, "Share onComplete")
            }

            override fun onError(arg0: Platform, arg1: Int, arg2: Throwable) {
                myHandler!!.sendEmptyMessage(SHARE_ERROR)
                TLog.d(TAG, "Share onError,arg0="+arg0+ " arg1="+arg1+ " arg2="+arg2)

            }

            override fun onCancel(arg0: Platform, arg1: Int) {
                myHandler!!.sendEmptyMessage(SHARE_CANCEL)
                TLog.d(TAG, "Share onCancel")
            }
        }
        platform.share(paramsShare)
    }


}
