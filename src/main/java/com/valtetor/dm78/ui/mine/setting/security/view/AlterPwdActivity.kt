/*
 * Builds a password change form in code. onCreateContentView adds the title bar, three password
 * fields and a submit button, and initContent sets the title and creates the presenter. On a tap,
 * submitPwd checks the fields locally and then the login. Only then does it show loading and call
 * changePassword. showResult, the PwdChangeView callback, hides loading and either finishes the
 * screen or toasts the error code.
 */
package com.valtetor.dm78.ui.mine.setting.security.view

import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.valtetor.dm78.R
import com.valtetor.dm78.api.ApiConstants
import com.valtetor.dm78.bean.ResultResponse
import com.valtetor.dm78.data.SessionCache
import com.valtetor.dm78.ui.base2.TitleBarActivity
import com.valtetor.dm78.ui.mine.setting.security.presenter.PwdChangePresenter
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.DensityUtil
import com.valtetor.dm78.utils.JudgeUtils
import com.valtetor.dm78.utils.ToastUtil

/**
 * 修改密码: the signed-in user enters the current password and the new one twice, and
 * PwdChangePresenter sends them to user/updateuserinfo. res/layout holds no layout for this screen,
 * so the fields are built here below the shared title bar.
 */
class AlterPwdActivity : TitleBarActivity(), PwdChangeView {

    /**
     * Null until initContent runs, so the call in submitPwd uses a safe call.
     */
    private var presenter: PwdChangePresenter? = null
    private var currentPwdView: EditText? = null
    private var newPwdView: EditText? = null
    private var confirmPwdView: EditText? = null

    override fun onCreateContentView(savedInstanceState: Bundle?): View? {
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        root.addView(layoutInflater.inflate(R.layout.include_title_bar, root, false))
        // The new and confirm fields share one hint; only their order tells them apart.
        currentPwdView = createPwdInput(resources.getString(R.string.input_password))
        newPwdView = createPwdInput(resources.getString(R.string.input_password_8))
        confirmPwdView = createPwdInput(resources.getString(R.string.input_password_8))
        root.addView(currentPwdView)
        root.addView(newPwdView)
        root.addView(confirmPwdView)

        val submit = TextView(this)
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 44f))
        params.topMargin = DensityUtil.dip2px(this, 30f)
        params.leftMargin = DensityUtil.dip2px(this, 15f)
        params.rightMargin = DensityUtil.dip2px(this, 15f)
        submit.layoutParams = params
        submit.gravity = Gravity.CENTER
        submit.setBackgroundColor(resources.getColor(R.color.dm_color_yellow_title))
        submit.setTextColor(Color.parseColor("#333333"))
        submit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        submit.text = resources.getString(R.string.agree)
        // Every check and the request start from this tap.
        submit.setOnClickListener { submitPwd() }
        root.addView(submit)
        return root
    }

    private fun createPwdInput(hint: String): EditText {
        val input = EditText(this)
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 50f))
        params.topMargin = 1
        input.layoutParams = params
        input.setBackgroundColor(Color.WHITE)
        input.setPadding(DensityUtil.dip2px(this, 15f), 0, DensityUtil.dip2px(this, 15f), 0)
        // The password variation masks the typed characters.
        input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        input.maxLines = 1
        input.hint = hint
        input.setTextColor(Color.parseColor("#333333"))
        input.setHintTextColor(Color.parseColor("#999999"))
        input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        return input
    }

    override fun initContent() {
        getTitleText()?.text = resources.getString(R.string.alter_pwd)
        presenter = PwdChangePresenter(this)
    }

    /**
     * The fields are checked before loading is shown; a rejected entry only shows a toast.
     */
    private fun submitPwd() {
        // All three values are trimmed, so input of only spaces counts as empty.
        val current = currentPwdView?.text.toString().trim()
        val newPwd = newPwdView?.text.toString().trim()
        val confirmPwd = confirmPwdView?.text.toString().trim()
        // The checks run in order (current, new, match), and only the first failure is shown as a
        // toast.
        if (TextUtils.isEmpty(current)) {
            ToastUtil.showShortToast(resources.getString(R.string.input_password))
            return
        }
        if (!JudgeUtils.judgePwd8(newPwd)) {
            ToastUtil.showShortToast(resources.getString(R.string.input_password_8))
            return
        }
        // Compares the trimmed new password with the trimmed confirmation.
        if (!JudgeUtils.judgeEquals(newPwd, confirmPwd)) {
            ToastUtil.showShortToast("两次输入的新密码不一致")
            return
        }
        // Without a signed-in user, login opens and nothing is sent.
        if (SessionCache.getInstance().checkLogin(this)) {
            // Loading appears only after every check and the login check pass, so a rejected entry
            // never leaves it showing.
            showLoading()
            // The first value fills the endpoint's gender field (as in MinePresenter.updateProfile),
            // so the user's own gender is resent unchanged.
            presenter?.changePassword(SessionCache.getInstance().userInfo.gender, current, newPwd, confirmPwd)
        }
    }

    /**
     * Every reply arrives here; only rs equal to TYPE_ONE is a changed password.
     */
    override fun showResult(resultResponse: ResultResponse?) {
        // Hidden first, so any reply, success or not, clears the loading view.
        hideLoading()
        // A null reply takes the else branch, where the toast text becomes "null".
        if (resultResponse != null && resultResponse.rs == ApiConstants.TYPE_ONE) {
            ToastUtil.showShortToast(resources.getString(R.string.alter_pwd_success))
            // The success toast is shown before the screen is passed to
            // AppActivityManager.finishActivity.
            AppActivityManager.getAppManager().finishActivity(this)
        } else {
            // The empty string prefix turns errcode into text even when it is null.
            ToastUtil.showShortToast("" + resultResponse?.errcode)
        }
    }
}
