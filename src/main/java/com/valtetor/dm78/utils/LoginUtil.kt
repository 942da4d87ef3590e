/*
 * Runs an action only for a logged-in user. If ApiRepository reports a login, the action runs at
 * once. Otherwise a one-shot ICallBack is stored in the shared Constants.CALLBACK and the login
 * screen is opened. Whatever later invokes that stored callback runs the action only if login now
 * succeeds, and it clears the slot in either case.
 */
package com.valtetor.dm78.utils

import android.content.Context
import com.valtetor.dm78.api.ApiRepository
import java.lang.ref.WeakReference

object LoginUtil {
    @JvmStatic
    fun checkLogin(context: Context, callBack: LoginForCallBack) {
        val wContext = WeakReference<Context>(context)
        if (!ApiRepository.isLoggedIn()) {
            // A second call before the stored callback runs overwrites it, so only the latest
            // action survives.
            Constants.CALLBACK = object : ICallBack {
                override fun postExec() {
                    if (ApiRepository.isLoggedIn()) {
                        callBack.postExec()
                    }
                    Constants.CALLBACK = null
                }
            }
            wContext.get()?.apply { DIntent.login(this) }
        } else {
            callBack.postExec()
        }
    }

    interface ICallBack {
        fun postExec()
    }

    fun interface LoginForCallBack {
        fun postExec()
    }
}
