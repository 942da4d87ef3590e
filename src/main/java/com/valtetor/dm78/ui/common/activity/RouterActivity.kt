/*
 * Receives deep-link intents and passes the data URI to RouterUtils. If RouterUtils cannot route
 * it, AdverActivity is opened instead. The activity then finishes itself, so it never stays on
 * screen after a handled link.
 */
package com.valtetor.dm78.ui.common.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import com.valtetor.dm78.ui.splash.view.activity.AdverActivity
import com.valtetor.dm78.utils.RouterUtils
import com.valtetor.dm78.utils.TLog

class RouterActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TLog.d("RouterActivity", " RouterActivity onCreate")
        try {
            val act = intent
            val uri = act.data
            // Without a data URI nothing is started and the activity is not finished.
            if (null != uri) {
                val url = uri.toString()
                // 无法路由时进入启动页
                if (!TextUtils.isEmpty(uri.host)) {
                    // RouterUtils returns false when no screen matched the URL, which triggers the
                    // fallback.
                    if (!RouterUtils.startActivity(this@RouterActivity, url)) {
                        startActivity(Intent(this@RouterActivity, AdverActivity::class.java))
                    }
                } else {
                    startActivity(Intent(this@RouterActivity, AdverActivity::class.java))
                }
                // Reached after either start, so the router does not stay in the back stack.
                finish()
            }
        } catch (e: Exception) {
            TLog.e("err", e.message)
        }

    }
}
