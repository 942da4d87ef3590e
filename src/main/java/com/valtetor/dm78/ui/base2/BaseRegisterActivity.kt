/*
 * Base screen for phone-number registration. initContent inflates nothing itself but looks up the
 * views of a fixed layout, wires clicks and creates the verification-code and login presenters.
 * Tapping send-code validates the phone field, asks the presenter for a code and starts a
 * 60-second on-screen countdown held in a CompositeSubscription. A bind success, a network error
 * or failure, or onDestroy stops that countdown, and the counting flag blocks a second one while
 * it runs. Tapping register validates phone and code, then hands off to the subclass through
 * onRegisterBtnClicked.
 */
package com.valtetor.dm78.ui.base2

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.LoginModel
import com.valtetor.dm78.bean.PhoneLoginBean
import com.valtetor.dm78.bean.RegisterOrBindMsgBean
import com.valtetor.dm78.bean.ResultResponse
import com.valtetor.dm78.bean.UserInfo
import com.valtetor.dm78.bean.VertifyCodeBean
import com.valtetor.dm78.ui.login.presenter.LoginPresenter
import com.valtetor.dm78.ui.login.presenter.PhoneBindPresenter
import com.valtetor.dm78.ui.login.view.LoginView
import com.valtetor.dm78.ui.login.view.RegisterView
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.PhoneUtils
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.ToastUtil
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1
import rx.subscriptions.CompositeSubscription
import java.util.concurrent.TimeUnit

/**
 * Subclasses supply the register action; presenter callbacks left empty here are theirs to
 * override.
 */
abstract class BaseRegisterActivity : TitleBarActivity(), View.OnClickListener,
    LoginView, RegisterView {

    var tvTerms: TextView? = null
        private set
    private var tvAccountBottomMsg: TextView? = null
    var tvRegister: TextView? = null
        private set
    var titleMsg: TextView? = null
        private set
    var registerMsg: TextView? = null
        private set
    private var tvAccountBottomMsgRed: TextView? = null
    protected var mGeView1: View? = null
    protected var mGeView2: View? = null
    var mLlAccountBottomRoot: View? = null
    protected var vertifyCodePresenter: PhoneBindPresenter? = null
        private set
    protected var loginPresenter: LoginPresenter? = null
        private set

    /**
     * Holds the running countdown so stopCountDown and onDestroy can cancel it; clear()
     * unsubscribes it but leaves the container usable for the next countdown.
     */
    private var subscriptions: CompositeSubscription? = null

    /**
     * True from startCountDown until the countdown completes, errors or is stopped; while true,
     * send-code taps do nothing.
     */
    private var counting: Boolean = false

    /**
     * Only used to prefill the phone field; getPhoneNumber always reads the field, so later edits
     * win.
     */
    private var phoneNumber: String? = null

    /**
     * Subclasses override with false to keep the layout's own return icon.
     */
    open val isBackIconEnabled: Boolean
        get() = true

    /**
     * Must run before any click or presenter callback, since the views, presenters and
     * subscriptions are only assigned here.
     */
    override fun initContent() {
        tvTerms = findViewById<View>(R.id.tv_terms) as TextView
        tvAccountBottomMsg = findViewById<View>(R.id.tv_account_bottom_msg) as TextView
        tvRegister = findViewById<View>(R.id.tv_register) as TextView
        titleMsg = findViewById<View>(R.id.title_msg) as TextView
        registerMsg = findViewById<View>(R.id.register_msg) as TextView
        tvAccountBottomMsgRed = findViewById<View>(R.id.tv_account_bottom_msg_red) as TextView
        mGeView1 = findViewById(R.id.ge_view_1)
        mGeView2 = findViewById(R.id.ge_view_2)
        findViewById<LinearLayout>(R.id.ll_register).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_terms).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_return).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_send_vertify_code).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_register).setOnClickListener(this)
        vertifyCodePresenter = PhoneBindPresenter(this)
        loginPresenter = LoginPresenter(this)
        subscriptions = CompositeSubscription()
        mLlAccountBottomRoot = findViewById(R.id.layout_account_bottom)
        if (isBackIconEnabled) {
            (findViewById<ImageView>(R.id.iv_return)).setImageResource(R.drawable.back_gray_vector)
        }
        phoneNumber = intent.getStringExtra(Constants.PHONE_NUM)
        // Prefills only when the launching intent carried a non-null, non-empty number.
        if (!TextUtils.isEmpty(phoneNumber)) {
            (findViewById<EditText>(R.id.phone_number)).setText(phoneNumber)
        }
    }

    fun initData() {
    }

    override fun onCreateContentView(bundle: Bundle?): View? {
        return layoutInflater.inflate(R.layout.activity_register_send_vertify_code, null)
    }

    /**
     * Stopping the countdown here lets the user request a new code at once.
     */
    override fun onUserBound(phoneNumber: Long, msg: String) {
        ToastUtil.showShortToast(msg)
        stopCountDown()
    }

    override fun onRegisterResult(registerOrBindMsgBean: RegisterOrBindMsgBean) {

    }

    override fun onRegisteredAndBound(registerOrBindMsgBean: RegisterOrBindMsgBean?) {

    }

    override fun showMessage(message: String) {

    }

    override fun showUserInfo(userInfo: UserInfo) {

    }

    override fun showLoginModel(model: LoginModel) {

    }

    override fun onLoginFailed(loginModel: LoginModel) {

    }

    override fun onBindMsgResult(registerOrBindMsgBean: RegisterOrBindMsgBean?) {

    }

    override fun onVerifyCodeResult(vertifyCodeBean: VertifyCodeBean) {
        TLog.e("RegisterPresenter", "vertifyCode received")
        ToastUtil.showShortToast(resources.getString(R.string.vertify_code_sended))
    }

    override fun showPhoneLogin(phoneLoginBean: PhoneLoginBean) {

    }

    /**
     * trim with it <= ' ' drops spaces and control characters at both ends, so whitespace-only
     * input counts as empty.
     */
    protected fun getVertifyCode(): String {
        return (findViewById<EditText>(R.id.et_vertify_code)).text.toString().trim { it <= ' ' }
    }

    /**
     * Maps a tick index to seconds left: with start 60, tick 0 gives 60 and tick 60 gives 0.
     */
    private class CountDownMapper internal constructor(private val start: Int) : Func1<Long,
            Long> {
        override fun call(aLong: Long): Long {
            return mapRemaining(aLong)
        }

        private fun mapRemaining(aLong: Long): Long {
            return start - aLong
        }
    }

    /**
     * clear() unsubscribes before onCompleted can run, so the label and flag are reset here
     * instead.
     */
    private fun stopCountDown() {
        subscriptions?.clear()
        findViewById<TextView>(R.id.tv_count_down)?.visibility = View.GONE
        counting = false
    }

    private fun startCountDown(time: Int) {
        findViewById<TextView>(R.id.btn_send_vertify_code)?.text = "重新发送"
        // interval starts with no delay, so the first tick immediately overwrites this text with
        // the real remaining time.
        findViewById<TextView>(R.id.tv_count_down)?.text = "(60)"
        findViewById<TextView>(R.id.tv_count_down)?.visibility = View.VISIBLE
        counting = true
        // take(time + 1) keeps ticks 0 to time, so for 60 the label runs (60) down to (0) over
        // about 60 seconds; observeOn moves each tick to the main thread because interval emits on
        // a background scheduler.
        val d = Observable.interval(0, 1, TimeUnit.SECONDS).take(time + 1)
            .map(CountDownMapper(time)).observeOn(AndroidSchedulers
                .mainThread()).subscribe(object : Subscriber<Long>() {
                // Natural end of the countdown re-enables send-code and hides the label.
                override fun onCompleted() {
                    counting = false
                    findViewById<TextView>(R.id.tv_count_down)?.visibility = View.GONE
                }

                override fun onError(e: Throwable) {
                    counting = false
                    e.printStackTrace()
                }

                override fun onNext(aLong: Long?) {
                    Log.d("Example4Activity", "onNext:$aLong")
                    findViewById<TextView>(R.id.tv_count_down)?.text = "($aLong)"
                }
            })
        // Registering the subscription is what allows stopCountDown to cancel it early.
        subscriptions?.add(d)
    }

    override fun onClick(v: View) {

        when (v.id) {
            R.id.ll_register, R.id.ll_account_bottom_root -> onLLRegisterBtnClicked()

            // Checks run in order: empty phone, empty code, then phone format; the first failure
            // shows its toast and stops.
            R.id.tv_register -> {
                val vertifyCode = getVertifyCode()
                if (TextUtils.isEmpty(getPhoneNumber())) {
                    ToastUtil.showShortToast(resources.getString(R.string.empty_phone_num))
                    return
                }
                if (TextUtils.isEmpty(vertifyCode)) {
                    ToastUtil.showShortToast(resources.getString(R.string.empty_vertify_code))
                    return
                }
                if (!PhoneUtils.judgePhoneNumber(getPhoneNumber())) {
                    ToastUtil.showShortToast(resources.getString(R.string.illegal_phone_num))
                    return
                }

                onRegisterBtnClicked()
            }
            R.id.tv_terms -> //各种注抄协议
            {
                DIntent.showUserAgreementActivity(this)
            }
            R.id.iv_return -> AppActivityManager.getAppManager().finishActivity(this)

            // Repeats the phone checks so no code request or countdown starts with an invalid
            // number.
            R.id.btn_send_vertify_code -> {

                if (TextUtils.isEmpty(getPhoneNumber())) {
                    ToastUtil.showShortToast(resources.getString(R.string.empty_phone_num))
                    return
                }
                if (!PhoneUtils.judgePhoneNumber(getPhoneNumber())) {
                    ToastUtil.showShortToast(resources.getString(R.string.illegal_phone_num))
                    return
                }

                // The countdown starts as soon as the request is issued, not when it succeeds;
                // failures reach onNetError or onNetFailed, which stop it.
                if (!counting) {
                    if (!PhoneUtils.judgePhoneNumber(getPhoneNumber())) {
                        ToastUtil.showShortToast(resources.getString(R.string.illegal_phone_num))
                    } else {
                        onSendVertifyCodeBtnClick()
                    }
                    startCountDown(60)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Cancels the countdown so no tick touches views of a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopCountDown()
    }

    /**
     * Called only after phone and code have passed the checks in onClick.
     */
    protected abstract fun onRegisterBtnClicked()

    /**
     * Default does nothing; subclasses override it to act on the register row.
     */
    protected open fun onLLRegisterBtnClicked() {

    }

    override fun onBindResult(phoneNumber: Long, verifyCode: Int, userName: String?, password: String?) {
        super.onBindResult(phoneNumber, verifyCode, userName, password)
    }

    override fun onUnbindResult(phoneNumber: Long, verifyCode: Int, userName: String?, password: String?) {
        super.onUnbindResult(phoneNumber, verifyCode, userName, password)
    }


    /**
     * Stopping the countdown lets the user retry right after a network error.
     */
    override fun onNetError(msg: String) {
        super.onNetError(msg)
        stopCountDown()
    }


    override fun onNetFailed(response: ResultResponse?) {
        super.onNetFailed(response)
        // Shows the server's error code; a null response passes null to the toast helper.
        ToastUtil.showShortToast(response?.errcode)
        stopCountDown()
    }

    /**
     * toLong throws NumberFormatException on text that is not a plain integer; the click path
     * calls this only after judgePhoneNumber accepts the field.
     */
    protected open fun onSendVertifyCodeBtnClick() {
        vertifyCodePresenter?.requestVertifyCode(getPhoneNumber().toLong(), true)
    }

    protected fun getPhoneNumber(): String {
        return (findViewById<EditText>(R.id.phone_number)).text.toString().trim { it <= ' ' }
    }
}
