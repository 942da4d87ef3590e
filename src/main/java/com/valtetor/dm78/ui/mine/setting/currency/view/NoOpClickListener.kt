/*
 * Click listener that does nothing; attaching it makes a view clickable so it swallows taps.
 */
package com.valtetor.dm78.ui.mine.setting.currency.view

import android.view.View

object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {

    }
}
