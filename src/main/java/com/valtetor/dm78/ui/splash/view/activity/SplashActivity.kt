/*
 * Decides whether to show the user agreement dialog before starting the app. Either answer in the
 * dialog is stored in SessionCache and leads to the same startup path. That path opens the advert
 * screen unless the launch came from a push message, runs app initialization and closes this
 * screen.
 */
package com.valtetor.dm78.ui.splash.view.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.valtetor.dm78.SampleApplicationLike
import com.valtetor.dm78.data.SessionCache
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.InitUtils
import com.valtetor.dm78.utils.XingeMsgProcessUtils
import com.valtetor.dm78.widgets.UserAgreeDlgFragment

class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When launched into a task that already has activities, it closes at once instead of
        // starting the app again.
        if (!isTaskRoot) {
            finish()
            return
        }
        val sessionCache = SessionCache.getInstance()
        if (!sessionCache.isUserAgree()) {
            showUserAgreement()
        } else {
            enterApp()
        }
    }

    private fun showUserAgreement() {
        UserAgreeDlgFragment()
            .setOnUserAgreeSpanClickListener(object : UserAgreeDlgFragment.OnUserAgreeSpanClickListener {
                override fun onAgreeSpanClick() {
                    val sessionCache = SessionCache.getInstance()
                    sessionCache.setUserAgree(true)
                    enterApp()
                }

                // Refusal is stored as false but still enters the app, so the dialog shows again
                // on the next launch.
                override fun onDontAgreeSpanClick() {
                    val sessionCache = SessionCache.getInstance()
                    sessionCache.setUserAgree(false)
                    enterApp()
                }
            })
            .show(supportFragmentManager)
    }

    private fun enterApp() {
        // 信鸽推送处理
        if (!XingeMsgProcessUtils.judgeIsFromXG(this@SplashActivity, true)) {
            DIntent.showAdverActivity(this)
        }
        // 所有的初始化操作，放在之后统一初始化
        InitUtils.init(SampleApplicationLike.staticApplication)
        finish()
    }
}
