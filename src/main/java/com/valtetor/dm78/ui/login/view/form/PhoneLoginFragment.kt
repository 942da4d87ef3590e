/*
 * A phone-number login form. initView2 underlines the forgot-password link, creates the presenter
 * and binds listeners. A login tap validates the number and password, then calls loginByPhone with
 * the number parsed to Long. The presenter replies through showPhoneLogin, which fetches user info
 * by uid; showUserInfo then closes the login screens. onPhoneNotRegistered instead opens a dialog,
 * and its positive button is passed to the host through callback. The host can prefill the number
 * with setPhoneNumber.
 */
package com.valtetor.dm78.ui.login.view.form

import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.LoginModel
import com.valtetor.dm78.bean.PhoneLoginBean
import com.valtetor.dm78.bean.UserInfo
import com.valtetor.dm78.ui.base.fragment.BaseLazyFragment
import com.valtetor.dm78.ui.login.view.LoginView
import com.valtetor.dm78.ui.login.presenter.LoginPresenter
import com.valtetor.dm78.ui.login.view.activity.LoginNewActivity
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.PhoneUtils
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.widgets.MaterialDialogUtils

class PhoneLoginFragment : BaseLazyFragment(), View.OnClickListener,
    MaterialDialog.SingleButtonCallback, LoginView {

    /**
     * Both fields are overwritten from the input fields on every login tap.
     */
    private var phoneNumber: String? = null
    private var password: String? = null

    private var presenter: LoginPresenter? = null
    /**
     * Lets the host act when the user confirms the not-registered dialog; the fragment itself only
     * forwards the choice.
     */
    interface PhoneLoginCallback{
        fun onConfirm()
    }
    var callback: PhoneLoginCallback? = null

    var activityListener: LoginNewActivity.FocusListener? = null

    private fun bindListeners() {
        requireView().findViewById<TextView>(R.id.tv_forget_password).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_login).setOnClickListener(this)
        requireView().findViewById<EditText>(R.id.et_password).onFocusChangeListener = object : View.OnFocusChangeListener{
            override fun onFocusChange(view: View?, hasFocus: Boolean) {
                activityListener?.onSeeStateChanged(hasFocus)
            }
        }
    }

    /**
     * The request has ended, so loading is hidden. Passing this routes the dialog buttons to
     * onClick(dialog, which).
     */
    override fun onPhoneNotRegistered() {
        hideLoading()
        MaterialDialogUtils.get().showBasicWithCallback(
            context,
            resources.getString(R.string.phone_num_not_register),
            resources.getString(R.string.phone_num_not_register_whether),
            resources.getString(R.string.register), resources.getString(R.string.cancel),this
        )
    }

    override fun showLoginModel(loginModel: LoginModel) {
        super.showLoginModel(loginModel)
    }

    override fun showPhoneLogin(phoneLoginBean: PhoneLoginBean) {
        // The uid comes from phoneLoginBean.data. Loading stays visible until showUserInfo hides
        // it.
        presenter?.fetchUserInfo(phoneLoginBean.data.uid)
    }

    override fun showUserInfo(userInfo: UserInfo) {
        hideLoading()
        ToastUtil.showShortToast(resources.getString(R.string.login_success))
        AppActivityManager.getAppManager().finishAllLoginActivity(context)
    }

    fun setPhoneNumber(bean: LoginNewActivity.PageSwitchBean){
        // A null number leaves the field untouched. Before the view exists, the call does nothing.
        val phoneNumber = bean.phoneNumber ?: return
        view?.findViewById<EditText>(R.id.phone_number)?.setText(phoneNumber.toString())
    }

    override fun onLoginFailed(model: LoginModel) {
        super.onLoginFailed(model)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_forget_password -> //忘记密码
                DIntent.showForgetActivity(context)
            // The try covers the whole branch: any exception, such as toLong throwing
            // NumberFormatException for digits too large for Long, shows phone_num_illegal and
            // hides loading.
            R.id.tv_login -> try {
                phoneNumber = requireView().findViewById<EditText>(R.id.phone_number).text.toString()
                password = requireView().findViewById<EditText>(R.id.et_password).text.toString()
                // ret holds the toast text, and null means the request was sent. For example, an
                // empty number gives empty_phone_num, and a valid number with an empty password
                // gives input_password.
                val ret: String? = if (TextUtils.isEmpty(phoneNumber))
                    resources.getString(R.string.empty_phone_num)
                else if (!PhoneUtils.judgePhoneNumber(phoneNumber))
                    resources.getString(R.string.illegal_phone_num)
                else if (!TextUtils.isEmpty(password)) {
                    showLoading()
                    // Parsing to Long drops leading zeros, so "0123" is sent as 123.
                    presenter?.loginByPhone(phoneNumber!!.toLong(), password!!)
                    null
                } else {
                    resources.getString(R.string.input_password)
                }
                ret?.let {
                    ToastUtil.showShortToast(it)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtil.showShortToast(resources.getString(R.string.phone_num_illegal))
                hideLoading()
            }

        }
    }

    /**
     * This overload, told apart from the View click handler by its parameters, receives the dialog
     * buttons. Only POSITIVE does anything.
     */
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        if (which == DialogAction.POSITIVE){
            callback?.onConfirm()
        }else if (which == DialogAction.NEGATIVE){

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initView2() {

        // OR adds underlining while keeping the paint's existing flags.
        requireView().findViewById<TextView>(R.id.tv_forget_password).paint.flags = requireView().findViewById<TextView>(R.id.tv_forget_password).paint.flags or Paint.UNDERLINE_TEXT_FLAG
        presenter = LoginPresenter(this)
        bindListeners()
    }

    override fun getLayoutId(): Int {
        return R.layout.phone_login_new
    }

}
