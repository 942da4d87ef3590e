/*
 * Binds or unbinds the signed-in user's id as the Tencent push account, using the application
 * context from SampleApplicationLike. The id is converted to a string for both calls, and the
 * callbacks only log success or failure, with nothing else depending on the result.
 */
package com.valtetor.dm78.utils

import com.valtetor.dm78.SampleApplicationLike
import com.valtetor.dm78.bean.LoginAuthResponseBean
import com.tencent.android.tpush.XGIOperateCallback
import com.tencent.android.tpush.XGPushManager

class XGUtils {

    companion object {
        /**
         * This is a public var, so other code can reassign the tag used by every log line here.
         */
        var TAG = XGUtils::class.java.name

        fun XGLogin(newLoginAuthResponseBean: LoginAuthResponseBean) {
            // This line is logged before the bind request is sent, not after it succeeds.
            TLog.e(TAG, "登录成功,DataCenter XGLogin useid = " + newLoginAuthResponseBean.userId);
            XGPushManager.bindAccount(SampleApplicationLike.staticApplication, newLoginAuthResponseBean.userId.toString(), object : XGIOperateCallback {
                override fun onSuccess(data: Any, flag: Int) {
                    TLog.e(TAG, "XGPushManager 绑定账号成功" + data)
                }

                override fun onFail(data: Any, errCode: Int, msg: String) {
                    TLog.e(TAG, "XGPushManager 绑定账号失败" + data)
                }
            })
        }

        fun XGLoginOut(loginAuthResponseBean : LoginAuthResponseBean) {
            // The account to remove must be the same userId string that was bound in XGLogin.
            XGPushManager.delAccount(SampleApplicationLike.staticApplication, loginAuthResponseBean.userId.toString(), object : XGIOperateCallback {
                override fun onSuccess(data: Any, flag: Int) {
                    TLog.e(TAG, "XGPushManager 解绑成功" + data)
                }

                override fun onFail(data: Any?, errCode: Int, msg: String?) {
                    TLog.e(TAG, "XGPushManager 解绑失败" + data)
                }

            })
            // This runs right after delAccount is called, before its callback reports the outcome.
            TLog.e(TAG, "登出成功,oldTokenBean useid = " + loginAuthResponseBean.userId)
        }
    }


}
