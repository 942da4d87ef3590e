/*
 * Reuses the register screen to bind a phone number. initContent hides the registration extras,
 * relabels the button and title, and adjusts dividers and margins. The button sends the number and
 * code to vertifyCodePresenter as a replace request. Success arrives in showMessage, which stores
 * the bind state, shows a toast, may open the bound-number screen and closes this activity.
 */
package com.valtetor.dm78.ui.login.view.activity

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.valtetor.dm78.R
import com.valtetor.dm78.ui.base2.BaseRegisterActivity
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.DensityUtil
import com.valtetor.dm78.utils.JudgeUtils
import com.valtetor.dm78.utils.PhoneUtils
import com.valtetor.dm78.utils.ToastUtil

class BindPhoneNumActivity : BaseRegisterActivity() {

    /**
     * Read from the IS_BINDED_JUMP_PAGE extra in initContent, and false when the extra is absent;
     * showMessage checks it to decide whether to open the bound-number screen.
     */
    private var jumpAfterBind = false

    /**
     * Returning false asks the base activity not to show a back icon on this page.
     */
    override val isBackIconEnabled: Boolean
        get() = false

    override fun initContent() {
        super.initContent()
        mLlAccountBottomRoot?.visibility = View.GONE
        tvTerms?.visibility = View.GONE
        titleMsg?.visibility = View.GONE
        tvRegister?.text = resources.getString(R.string.agree)
        getTitleText()?.text = resources.getString(R.string.bind_phone_num)
        registerMsg?.text = resources.getString(R.string.bind_phone_num_msg)
        jumpAfterBind = intent.getBooleanExtra(Constants.IS_BINDED_JUMP_PAGE, false)
        val params1    = mGeView1?.layoutParams
        // Both divider views get 0.5 dp converted to pixels for the screen density.
        params1?.height = DensityUtil.dip2px(this, 0.5f)
        mGeView1?.layoutParams = params1
        val params2    = mGeView2?.layoutParams
        params2?.height = DensityUtil.dip2px(this, 0.5f)
        mGeView2?.layoutParams = params2
        // Casting with "as" throws if registerMsg or its layout params are null, so the layout
        // must supply this view.
        val msgParams = registerMsg?.layoutParams as ViewGroup.MarginLayoutParams
        msgParams.topMargin = 0
        registerMsg?.layoutParams = msgParams
        val phoneParams = findViewById<EditText>(R.id.phone_number).layoutParams as ViewGroup.MarginLayoutParams
        phoneParams.topMargin = DensityUtil.dip2px(this, 21f)
        findViewById<EditText>(R.id.phone_number).layoutParams = phoneParams
    }

    override fun showMessage(msg: String) {
        val str = getPhoneNumber()
        // The bind state is stored only when the entered number is non-empty and passes
        // PhoneUtils.judgePhoneNumber, so toLong only sees a checked string; the toast and the
        // finish happen either way.
        if (!TextUtils.isEmpty(str) && PhoneUtils.judgePhoneNumber(str)) {
            JudgeUtils.setBindPhoneNumState(true, str.toLong())
        }
        ToastUtil.showShortToast(resources.getString(R.string.bind_phone_num_success))
        if (jumpAfterBind) {
            DIntent.showPhoneNumBindedActivity(this, getPhoneNumber())
        }
        AppActivityManager.getAppManager().finishActivity(this)
    }

    override fun getPageName(): String =
        resources.getString(R.string.bind_phone_page_name)

    override fun onRegisterBtnClicked() {
        val mode = Constants.IS_REPLACE_CUR_PHONE_REPLACE
        // toLong and toInt throw NumberFormatException on empty or non-numeric input; the catch
        // prints it and no request is sent.
        try {
            vertifyCodePresenter?.replacePhoneNumber(
                Constants.BIND_TYPE_PHONE_NUM,
                getPhoneNumber().toLong(),
                getVertifyCode().toInt(),
                mode,
                ""
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
