/*
 * Checks whether WeChat is installed and opens a WeChat mini program through the OpenSDK. Both
 * helpers create an API object with InitUtils.WX_APPID, and a null context makes them return false
 * or do nothing.
 */
package com.valtetor.dm78.utils

import android.content.Context
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WeChatUtils {

    fun isWeChatAppInstalled(mContext: Context?): Boolean {
        var isInstall = false
        mContext?.let {
            val msgApi = WXAPIFactory.createWXAPI(it, InitUtils.WX_APPID)
            // The SDK check comes first. Only if it reports false are the installed packages
            // scanned for the "com.tencent.mm" package name.
            if (msgApi.isWXAppInstalled()) {
                isInstall = true
            } else {
                val pInfo = it.packageManager.getInstalledPackages(0)
                if (pInfo != null) {
                    // The loop stops at the first matching package.
                    for (i in pInfo!!.indices) {
                        val pn = pInfo.get(i)!!.packageName
                        if (pn.equals("com.tencent.mm")) {
                            isInstall = true
                            break
                        }
                    }
                }
            }
        }
        return isInstall
    }

    fun jumpMinProgrom(mContext : Context?,path : String = "pages/index/superDiscount/superDiscount"){
        mContext?.let {
            // The request targets the mini program identified by InitUtils.WX_APP_USERNAME and
            // opens the given page path.
            val api = WXAPIFactory.createWXAPI(it, InitUtils.WX_APPID);
            val req = WXLaunchMiniProgram.Req();
            req.userName = InitUtils.WX_APP_USERNAME;

            req.path = path //拉起小程序页面的可带参路径，不填默认拉起小程序首页

            //拉起小程序的类型
            req.miniprogramType = 0;
            api.sendReq(req);
        }
    }

}
