/*
 * Shows the phone number bound to the account, taken from the PHONE_NUM intent extra, with a
 * button to change it. Clicking the button opens the bind screen and closes this one.
 */
package com.valtetor.dm78.ui.login.view.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.valtetor.dm78.R
import com.valtetor.dm78.ui.base2.TitleBarActivity
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.JudgeUtils
import com.valtetor.dm78.utils.PhoneUtils
import kotlinx.android.synthetic.main.activity_phone_num_binded.*

class PhoneNumBindedActivity : TitleBarActivity(), View.OnClickListener {
    override fun initContent() {
        btn_alter_phone_num.setOnClickListener(this)
        getTitleText()?.text = resources.getString(R.string.phone_num_binded)
        val str = intent.getStringExtra(Constants.PHONE_NUM)
        // Only a non-empty number that passes judgePhoneNumber is displayed and stored as the
        // bound state; otherwise the text view keeps its layout content.
        if (!TextUtils.isEmpty(str) && PhoneUtils.judgePhoneNumber(str)) {
            tv_phone_num_binded.text =
                resources.getString(R.string.phone_num_binded2) + str
            JudgeUtils.setBindPhoneNumState(true, str.toLong())
        }
    }


    override fun onCreateContentView(savedInstanceState: Bundle?): View {
        return layoutInflater.inflate(R.layout.activity_phone_num_binded, null)
    }

    override fun onClick(v: View) {
        if (v.id == com.yinghua.acg.R.id.btn_alter_phone_num) {
            // Passes true to the bind screen, then finishes this activity.
            DIntent.showBindPhoneNumActivity(this, true)
            AppActivityManager.getAppManager().finishActivity(this)
        }
    }
}
