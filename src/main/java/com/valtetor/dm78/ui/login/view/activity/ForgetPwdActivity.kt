/*
 * Reuses the register screen to reset a password, showing the password field and hiding the
 * registration extras. The button sends the number, code and trimmed password to resetPassword
 * once JudgeUtils.judgePwd8 accepts the password. The result returns in onBindMsgResult, whose uid
 * drives loginPresenter.fetchUserInfo. showUserInfo then hides loading, toasts success, finishes
 * this activity and opens the main screen.
 */
package com.valtetor.dm78.ui.login.view.activity

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.RegisterOrBindMsgBean
import com.valtetor.dm78.bean.UserInfo
import com.valtetor.dm78.ui.base2.BaseRegisterActivity
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.DensityUtil
import com.valtetor.dm78.utils.JudgeUtils
import com.valtetor.dm78.utils.ToastUtil

class ForgetPwdActivity : BaseRegisterActivity() {

    override fun initContent() {
        super.initContent()
        titleMsg?.visibility = View.GONE
        getTitleText()?.text = resources.getString(R.string.alter_pwd)
        registerMsg?.visibility = View.GONE
        findViewById<EditText>(R.id.et_password).visibility = View.VISIBLE
        mLlAccountBottomRoot?.visibility = View.GONE
        tvTerms?.visibility = View.GONE
        tvRegister?.text = resources.getString(R.string.agree)
        findViewById<EditText>(R.id.phone_number).hint = resources.getString(R.string.please_input_bind_phone_num)
        // Casting to LinearLayout.LayoutParams throws ClassCastException unless the phone field
        // sits directly in a LinearLayout.
        val phoneParams = findViewById<EditText>(R.id.phone_number).layoutParams as LinearLayout.LayoutParams
        phoneParams.topMargin = DensityUtil.dip2px(this, 12f)
        findViewById<EditText>(R.id.phone_number).layoutParams = phoneParams
    }

    override fun showUserInfo(userInfo: UserInfo) {
        hideLoading()
        ToastUtil.showShortToast(resources.getString(R.string.alter_pwd_success))
        AppActivityManager.getAppManager().finishActivity(this)
        DIntent.showMainActivity(this)
    }

    override fun onBindMsgResult(registerOrBindMsgBean: RegisterOrBindMsgBean?) {
        // Nothing happens when the bean or its data is null; otherwise the data's uid is passed to
        // fetchUserInfo.
        registerOrBindMsgBean?.data?.apply {
            loginPresenter?.fetchUserInfo(uid)
        }
    }

    override fun onRegisterBtnClicked() {
        val password = findViewById<EditText>(R.id.et_password).text.toString().trim()
        if (JudgeUtils.judgePwd8(password)) {
            showLoading()
            // A number or code that fails toLong or toInt throws before any request is made; the
            // catch only prints the stack trace.
            try {
                vertifyCodePresenter?.resetPassword(
                    getPhoneNumber().toLong(),
                    getVertifyCode().toInt(),
                    password
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            ToastUtil.showShortToast(resources.getString(R.string.input_password_8))
        }
    }

    /**
     * Requests a verification code for the entered number, passing false as the second argument.
     */
    override fun onSendVertifyCodeBtnClick() {
        vertifyCodePresenter?.requestVertifyCode(
            getPhoneNumber().toLong(),
            false
        )
    }
}
