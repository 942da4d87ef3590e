/*
 * Runs a phone registration form: it checks the phone number, code, user name and password, then
 * hands them to PhoneBindPresenter, while LoginPresenter fetches the user's profile once an
 * account exists. Requesting a code also starts a countdown on the send button. The isCounting
 * flag and the subscription field track whether a countdown is running. Presenter callbacks drive
 * the next step: verification leads to registration or binding, success leads to fetchUserInfo,
 * and showUserInfo closes the login screens. initView2 must run before any click, because it
 * creates both presenters.
 */
package com.valtetor.dm78.ui.login.view.form

import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.LoginModel
import com.valtetor.dm78.bean.PhoneLoginBean
import com.valtetor.dm78.bean.RegisterOrBindMsgBean
import com.valtetor.dm78.bean.ResultResponse
import com.valtetor.dm78.bean.UserInfo
import com.valtetor.dm78.bean.VertifyCodeBean
import com.valtetor.dm78.data.SessionCache
import com.valtetor.dm78.ui.base.fragment.BaseLazyFragment
import com.valtetor.dm78.ui.login.view.LoginView
import com.valtetor.dm78.ui.login.view.RegisterView
import com.valtetor.dm78.ui.login.presenter.LoginPresenter
import com.valtetor.dm78.ui.login.presenter.PhoneBindPresenter
import com.valtetor.dm78.ui.login.view.activity.LoginNewActivity
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.PhoneUtils
import com.valtetor.dm78.utils.StrUtils
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.widgets.MaterialDialogUtils
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.frag_register.*
import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1

class RegisterFragment : BaseLazyFragment(), View.OnClickListener, LoginView, RegisterView {

    private var subscription: Subscription? = null
    private var isCounting = false
    private var registerPresenter: PhoneBindPresenter? = null
    private var loginPresenter: LoginPresenter? = null

    /**
     * Set only when the host is a LoginNewActivity; if it stays null, the positive button of the
     * "already registered" dialog does nothing.
     */
    private var loginActivity: LoginNewActivity? = null
    /**
     * Supplied later through setFocusListener; until then, focus changes on the code and password
     * fields are dropped by the safe call.
     */
    private var focusListener: LoginNewActivity.FocusListener? = null


    override fun getLayoutId(): Int = R.layout.frag_register

    override fun initView2() {
        if (activity is LoginNewActivity) {
            this.loginActivity = activity as LoginNewActivity
        }
        registerPresenter = PhoneBindPresenter(this)
        loginPresenter = LoginPresenter(this)
        initTerms()
        bindListeners()
    }

    private fun initTerms() {
        // LinkMovementMethod makes links in the terms text tappable, and the transparent highlight
        // colour hides the tap highlight; if there is no context, the text is set to null.
        tv_terms.movementMethod = LinkMovementMethod.getInstance()
        tv_terms.setHighlightColor(resources.getColor(android.R.color.transparent))
        tv_terms.text = context?.let { SessionCache.userAgreementText(it) }
    }


    private fun bindListeners() {
        tv_get_vertify_code.setOnClickListener(this)
        tv_confirm.setOnClickListener(this)
        tv_vertify_code_input.setOnFocusChangeListener { _, hasFocus ->
            focusListener?.onSeeStateChanged(hasFocus)
        }
        tv_set_pwd.setOnFocusChangeListener { _, hasFocus ->
            focusListener?.onSeeStateChanged(hasFocus)
        }
    }

    override fun onClick(v: View) {
        // Any exception from parsing or a presenter call is only printed, so a failed click leaves
        // the form unchanged.
        try {
            val phoneNumStr = tv_phone_input.text.toString().trim()

            when (v.id) {
                com.yinghua.acg.R.id.tv_get_vertify_code -> {
                    // The isCounting check stops a second code request while a countdown runs; the
                    // countdown starts right after the request, without waiting for its response.
                    if (validatePhone(phoneNumStr) && !isCounting) {
                        registerPresenter?.requestVertifyCode(phoneNumStr.toLong(), true)
                        startCountdown(60)
                    }
                }

                com.yinghua.acg.R.id.tv_confirm -> {
                    val verificationCode = tv_vertify_code_input.text.toString().trim()
                    val userName = tv_input_user_name.text.toString().trim()
                    val pwd = tv_set_pwd.text.toString().trim()
                    // validateRegisterInput has already checked that the code parses as an Int, so
                    // verificationCode.toInt() below does not throw for input that passed.
                    if (validateRegisterInput(phoneNumStr, verificationCode, userName, pwd)) {
                        showLoading()
                        registerPresenter?.verifyCode(phoneNumStr.toLong(), verificationCode.toInt(), userName, pwd)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The empty check comes before the format check, so an empty field shows the empty-number
     * toast rather than the illegal-number one.
     */
    private fun validatePhone(phoneNumStr: String): Boolean {
        var msg: String? = null
        when {
            TextUtils.isEmpty(phoneNumStr) -> {
                msg = resources.getString(R.string.empty_phone_num)
            }
            !PhoneUtils.judgePhoneNumber(phoneNumStr) -> {
                msg = resources.getString(R.string.illegal_phone_num)
            }
        }
        return if (msg == null) {
            true
        } else {
            ToastUtil.showShortToast(msg)
            false
        }
    }

    private fun validateRegisterInput(phoneNum: String, verificationCode: String, userName: String, pwd: String): Boolean {
        // The checks run in order and only the first failure shows a toast; for example, a code of
        // "12a" passes the empty checks and then fails toIntOrNull.
        return when {
            !validatePhone(phoneNum) -> false
            TextUtils.isEmpty(verificationCode) -> {
                ToastUtil.showShortToast(resources.getString(R.string.empty_vertify_code))
                false
            }
            TextUtils.isEmpty(userName) -> {
                ToastUtil.showShortToast(resources.getString(R.string.empty_user_name))
                false
            }
            TextUtils.isEmpty(pwd) -> {
                ToastUtil.showShortToast(resources.getString(R.string.input_password))
                false
            }
            verificationCode.toIntOrNull() == null -> {
                ToastUtil.showShortToast(resources.getString(R.string.illegal_vertify_code))
                false
            }
            else -> true
        }
    }

    private fun startCountdown(second: Int) {
        resetSendButtonText()
        isCounting = true
        // Ticks start at once and are counted 0, 1, 2 and so on; with second = 60, take(61) keeps
        // ticks 0..60, which the mapper turns into 60 down to 0. onCompleted then restores the
        // plain label.
        subscription = Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(second + 1)
            .map(CountdownMapper(second))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<Long>() {
                override fun onNext(aLong: Long) {
                    Log.d("Example4Activity", "onNext:$aLong")
                    tv_get_vertify_code.text = "重新发送($aLong)"
                }

                override fun onCompleted() {
                    resetSendButtonText()
                    isCounting = false
                }

                override fun onError(e: Throwable) {
                    // isCounting is cleared so a new code can be requested, but the button keeps
                    // the last count shown.
                    isCounting = false
                    e.printStackTrace()
                }
            })
    }

    // Turns the elapsed tick count into the seconds left.
    private class CountdownMapper(private val startValue: Int) : Func1<Long, Long> {
        override fun call(aLong: Long): Long {
            return (startValue - aLong).toLong()
        }
    }

    private fun resetSendButtonText() {
        tv_get_vertify_code?.text = "重新发送"
    }

    override fun onDestroy() {
        // Stops the timer so no further ticks reach the views after the fragment is destroyed.
        cancelCountdown(true)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // The button text is reset only when the argument is false.
    private fun cancelCountdown(shouldResetBtnTxt: Boolean) {
        if (!shouldResetBtnTxt) {
            resetSendButtonText()
        }
        // After unsubscribe, onCompleted is never called, so isCounting must be cleared here
        // instead.
        subscription?.unsubscribe()
        isCounting = false
    }

    /**
     * Called when the phone number already has an account: the loading view and countdown are
     * stopped, and a confirm dialog offers to switch the host to page 1 with the number filled in.
     */
    override fun onUserBound(phoneNumber: Long, msg: String) {
        hideLoading()
        cancelCountdown(false)
        MaterialDialogUtils.get().showBasicWithCallback(context, resources.getString(R.string.phone_num_already_register),
            resources.getString(R.string.login_with_that_num), resources.getString(R.string.login),
            resources.getString(R.string.cancel),
            MaterialDialog.SingleButtonCallback { _, which ->
                if (which == DialogAction.POSITIVE) {
                    loginActivity?.switchToPage(1, LoginNewActivity.PageSwitchBean(phoneNumber))
                }
            })
    }

    private fun fetchUserInfo(uid: Int) {
        loginPresenter?.fetchUserInfo(uid)
    }

    /**
     * Last step of a successful registration: the loading shown since the confirm click is hidden
     * here, then every login activity is finished through AppActivityManager.
     */
    override fun showUserInfo(userInfo: UserInfo) {
        hideLoading()
        ToastUtil.showShortToast(resources.getString(R.string.login_success))
        AppActivityManager.getAppManager().finishAllLoginActivity(context)
    }

    override fun onLoginFailed(model: LoginModel) {
        // These overrides only pass the call to the default body of the interface named in
        // super<>.
        super<LoginView>.onLoginFailed(model)
    }

    override fun onPhoneNotRegistered() {
        super<LoginView>.onPhoneNotRegistered()
    }

    override fun showLoginModel(loginModel: LoginModel) {
        super<LoginView>.showLoginModel(loginModel)
    }

    override fun showPhoneLogin(phoneLoginBean: PhoneLoginBean) {
        super<LoginView>.showPhoneLogin(phoneLoginBean)
    }

    override fun showMessage(message: String) {
        super<RegisterView>.showMessage(message)
    }

    /**
     * The loading view stays on screen here; it is hidden only when showUserInfo receives the
     * fetched profile.
     */
    override fun onRegisterResult(registerOrBindMsgBean: RegisterOrBindMsgBean) {
        ToastUtil.showShortToast(resources.getString(R.string.register_success))
        fetchUserInfo(registerOrBindMsgBean.data.uid)
    }

    override fun onBindMsgResult(registerOrBindMsgBean: RegisterOrBindMsgBean?) {
        super<RegisterView>.onBindMsgResult(registerOrBindMsgBean)
    }

    /**
     * Passes the same phone, code, user name and password on to confirmRegisterCode; the !!
     * depends on initView2 having created the presenter.
     */
    override fun onBindResult(phoneNumber: Long, vertifyCode: Int, userName: String?, pwd: String?) {
        registerPresenter!!.confirmRegisterCode(phoneNumber, vertifyCode, userName, pwd)
    }

    /**
     * Same inputs, but routed to bindPhoneNumber instead of confirmRegisterCode.
     */
    override fun onUnbindResult(phoneNumber: Long, vertifyCode: Int, userName: String?, pwd: String?) {
        registerPresenter!!.bindPhoneNumber(phoneNumber, vertifyCode, userName, pwd)
    }

    override fun onVerifyCodeResult(vertifyCodeBean: VertifyCodeBean) {
        super<RegisterView>.onVerifyCodeResult(vertifyCodeBean)
    }

    override fun onRegisteredAndBound(registerOrBindMsgBean: RegisterOrBindMsgBean?) {
        val msg = resources.getString(R.string.phone_register_bind_msg_success)
        ToastUtil.showShortToast(msg)
        // The uid from the response data selects whose profile LoginPresenter loads next.
        fetchUserInfo(registerOrBindMsgBean!!.data.uid)
    }

    override fun onNetError(msg: String) {
        showError(msg)
        // Passing false resets the send label as well as stopping the timer, so a code can be
        // requested again after a network error.
        cancelCountdown(false)
    }

    override fun onNetFailed(resultResponse: ResultResponse) {
        showError(resultResponse.errcode)
        cancelCountdown(false)
    }

    /**
     * Called from outside the fragment; passing null stops focus reporting.
     */
    fun setFocusListener(focusListener: LoginNewActivity.FocusListener?) {
        this.focusListener = focusListener
    }

}
