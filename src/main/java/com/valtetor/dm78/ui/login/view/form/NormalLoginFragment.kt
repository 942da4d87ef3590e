/*
 * A username-and-password login form that can also ask a security question. initView2 creates the
 * security dialog and presenter, resets the question and binds listeners. A login tap validates
 * the fields, shows loading and sends the credentials, question index and answer to the presenter.
 * The presenter replies through showLoginModel, which fetches user info by uid, and showUserInfo
 * then closes the login screens; onLoginFailed ends the request instead. securityIndex is the
 * state shared between the dialog callback, which sets it, and submission, which reads it.
 */
package com.valtetor.dm78.ui.login.view.form

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.LoginModel
import com.valtetor.dm78.bean.PhoneLoginBean
import com.valtetor.dm78.bean.UserInfo
import com.valtetor.dm78.ui.base.fragment.BaseLazyFragment
import com.valtetor.dm78.ui.login.view.LoginView
import com.valtetor.dm78.ui.login.presenter.LoginPresenter
import com.valtetor.dm78.ui.login.view.activity.LoginNewActivity
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.widgets.LoginDialogFragment

class NormalLoginFragment : BaseLazyFragment(), View.OnClickListener, LoginView,
    LoginDialogFragment.OnSecurityItemSelectListener {

    /**
     * Both fields are overwritten from the input fields on every login tap.
     */
    private var username: String? = null
    private var password: String? = null

    /**
     * 0 means no question is chosen, matching the login_pop_security_0 label set in initView2. Any
     * positive index makes the answer required: index 2 with an empty answer shows input_answer
     * and sends nothing.
     */
    private var securityIndex = 0
    private var presenter: LoginPresenter? = null
    private var securityDialog: LoginDialogFragment? = null

    /**
     * Set by the host and told when the password field gains or loses focus; while it is null,
     * focus changes go nowhere.
     */
    var activityListener: LoginNewActivity.FocusListener? = null

    /**
     * Needs securityDialog to exist already, or the !! throws, so initView2 creates it before
     * calling here.
     */
    private fun bindListeners() {
        securityDialog!!.setOnSecurityItemSelectListener(this)
        requireView().findViewById<TextView>(R.id.btn_login).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.security_input).setOnClickListener(this)
        requireView().findViewById<EditText>(R.id.et_password).onFocusChangeListener =
            object : View.OnFocusChangeListener {
                override fun onFocusChange(view: View?, hasFocus: Boolean) {
                    activityListener?.onSeeStateChanged(hasFocus)
                }
            }
    }

    override fun onPhoneNotRegistered() {
        super.onPhoneNotRegistered()
    }

    /**
     * 1.登录成功回调
     * 2.拉取用户信息
     */
    override fun showLoginModel(loginModel: LoginModel) {
        TLog.d(className, "onNormalLoginSuccess : $loginModel")
        // Loading stays visible through this second request until showUserInfo or onLoginFailed
        // hides it.
        presenter?.fetchUserInfo(loginModel.uid)
    }

    override fun showPhoneLogin(phoneLoginBean: PhoneLoginBean) {
        super.showPhoneLogin(phoneLoginBean)
    }

    override fun showUserInfo(userInfo: UserInfo) {
        ToastUtil.showShortToast(resources.getString(R.string.login_success))
        hideLoading()
        // This is the last step of a successful login: every login activity is closed.
        AppActivityManager.getAppManager().finishAllLoginActivity(context)
    }

    override fun onLoginFailed(model: LoginModel) {
        hideLoading()
        // TextUtils.isEmpty treats null as empty, so a null or blank errcode falls back to the
        // generic login_error text.
        ToastUtil.showShortToast(
            (if (!TextUtils.isEmpty(model.errcode)) model.errcode else resources.getString(
                R.string.login_error
            ))
        )
    }

    protected fun onBtnLoginClick(username: String, pwd: String) {
        showLoading()
        // The answer is read fresh from its field and sent together with the current
        // securityIndex.
        presenter?.loginWithPassword(username, password,securityIndex,requireView().findViewById<EditText>(R.id.et_answer).text.toString())
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_login -> {
                username = requireView().findViewById<EditText>(R.id.et_username).text.toString()
                password = requireView().findViewById<EditText>(R.id.et_password).text.toString()
                val answer = requireView().findViewById<EditText>(R.id.et_answer).text.toString()
                // The checks run in order and the first one that fails shows its toast and stops.
                // The answer is only checked when a question is selected.
                if (TextUtils.isEmpty(username))
                    ToastUtil.showShortToast(resources.getString(R.string.input_username))
                else if (TextUtils.isEmpty(password)) {
                    ToastUtil.showShortToast(resources.getString(R.string.input_password))
                } else if (TextUtils.isEmpty(answer)&&securityIndex>0) {
                    ToastUtil.showShortToast(resources.getString(R.string.input_answer))
                } else {
                    // Both values were just assigned from toString, so they are non-null here.
                    onBtnLoginClick(username!!, password!!)
                }
            }
            R.id.security_input -> {
                // Throws if the fragment is not attached, because fragmentManager is then null.
                securityDialog!!.show(fragmentManager!!, "fragment_bottom_dialog")
            }
        }
    }

    override fun onSecurityItemSelected(name: String, index: Int) {
        securityIndex=index
        requireView().findViewById<TextView>(R.id.security_input).text = name
        // Clears the answer so that text typed for the previous question is not sent with the new
        // index.
        requireView().findViewById<EditText>(R.id.et_answer).setText("")
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initView2() {
        securityDialog = LoginDialogFragment()
        presenter = LoginPresenter(this)
        requireView().findViewById<TextView>(R.id.security_input).setText(R.string.login_pop_security_0)
        securityIndex=0
        bindListeners()
    }

    override fun getLayoutId(): Int {
        return R.layout.normal_login_new
    }

}
