/*
 * Fetches the privacy policy text from MobSDK asynchronously and reports the user's grant or
 * withdrawal back to it. Both calls only log their outcome, and the fetched text is kept in
 * Constants.MOB_PRIVACY_CONTENT for later readers.
 */
package com.valtetor.dm78.utils

import com.mob.MobSDK
import com.mob.OperationCallback
import com.mob.PrivacyPolicy

object MobUtils {

    private var TAG = MobUtils::class.java.toString()


    fun getMobPrivacyContentTxt() {
        val cb = object : PrivacyPolicy.OnPolicyListener {
            //成功，返回隐私协议
            override fun onComplete(policy: PrivacyPolicy?) {
                if (policy != null) {
                    val content = policy.content
                    TLog.d(TAG, "getMobPrivacyContentTxt  content=${content}")
                    // Only a non-null policy updates the shared constant, so after a failure the
                    // previous value stays in place.
                    Constants.MOB_PRIVACY_CONTENT = content
                }
            }

            override fun onFailure(t: Throwable) {
                TLog.d(TAG, "getMobPrivacyContentTxt content=${t.message}")
            }

        }
        // This returns at once and the callback runs later, so the constant may still be unset
        // right after this call.
        MobSDK.getPrivacyPolicyAsync(MobSDK.POLICY_TYPE_TXT, cb)
    }

    /**
     * 提交隐私协议授权结果，授权：true，撤回：false
     */
    fun submitPrivacyGrantResult(isPrivacyGranted: Boolean) {
        MobSDK.submitPolicyGrantResult(isPrivacyGranted, object : OperationCallback<Void?>() {
            override fun onComplete(v: Void?) {
                TLog.d(TAG, "隐私协议授权结果提交：成功")
            }

            override fun onFailure(e: Throwable?) {
                TLog.d(TAG, "隐私协议授权结果提交：失败 ${e?.message}")

            }
        })
    }

}
