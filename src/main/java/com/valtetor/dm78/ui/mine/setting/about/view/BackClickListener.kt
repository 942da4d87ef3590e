/*
 * Shared, stateless click handler that calls the app activity manager's no-argument finishActivity
 * on every click, ignoring the clicked view.
 */
package com.valtetor.dm78.ui.mine.setting.about.view

import android.view.View
import com.valtetor.dm78.utils.AppActivityManager

object BackClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        AppActivityManager.getAppManager().finishActivity()
    }
}
