package com.valtetor.dm78.ui.mine.setting.security.view

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.valtetor.dm78.R
import com.valtetor.dm78.data.SessionCache
import com.valtetor.dm78.ui.base2.TitleBarActivity
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.DensityUtil
import com.valtetor.dm78.utils.JudgeUtils

/**
 * 账号与安全: opened from the settings row fl_account_security. Its rows lead to the password
 * change, the phone binding and the account log-off screens. res/layout holds no layout for this
 * screen, so the rows are built here below the shared title bar.
 */
class AccountSecurityActivity : TitleBarActivity() {

    override fun onCreateContentView(savedInstanceState: Bundle?): View? {
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        root.addView(layoutInflater.inflate(R.layout.include_title_bar, root, false))
        root.addView(createRow(resources.getString(R.string.alter_pwd), View.OnClickListener {
            // Changing the password needs a signed-in user; otherwise login opens instead.
            if (SessionCache.getInstance().checkLogin(this)) {
                DIntent.showAlterPwdActivity(this)
            }
        }))
        root.addView(createRow(resources.getString(R.string.bind_phone_num), View.OnClickListener {
            if (SessionCache.getInstance().checkLogin(this)) {
                // A bound user sees the bound number, anyone else the binding screen.
                JudgeUtils.judgeIsBindPhoneNum()
                        .compose(bindToLifecycle())
                        .subscribe {
                            if (it) {
                                DIntent.showPhoneNumBindedActivity(this, JudgeUtils.getBindPhoneNum())
                            } else {
                                DIntent.showBindPhoneNumActivity(this, false)
                            }
                        }
            }
        }))
        root.addView(createRow(resources.getString(R.string.log_off_account), View.OnClickListener {
            DIntent.showLogOffAccountActivity(this)
        }))
        return root
    }

    /**
     * One 50dp white row with its label, in the style of the settings rows.
     */
    private fun createRow(label: String, listener: View.OnClickListener): TextView {
        val row = TextView(this)
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 50f))
        params.topMargin = 1
        row.layoutParams = params
        row.setBackgroundColor(Color.WHITE)
        row.gravity = Gravity.CENTER_VERTICAL
        row.setPadding(DensityUtil.dip2px(this, 15f), 0, DensityUtil.dip2px(this, 15f), 0)
        row.setTextColor(Color.parseColor("#333333"))
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        row.text = label
        row.setOnClickListener(listener)
        return row
    }

    override fun initContent() {
        getTitleText()?.text = "账号与安全"
    }
}
