/*
 * Click listener that calls AppActivityManager.getAppManager().finishActivity() on every click; it
 * holds no state, so one object can serve every view.
 */
package com.valtetor.dm78.ui.publish.view.activity

import android.view.View

import com.valtetor.dm78.utils.AppActivityManager

object FinishActivityClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        AppActivityManager.getAppManager().finishActivity()
    }
}
