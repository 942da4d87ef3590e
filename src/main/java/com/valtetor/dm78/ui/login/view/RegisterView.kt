package com.valtetor.dm78.ui.login.view

import com.valtetor.dm78.bean.RegisterOrBindMsgBean
import com.valtetor.dm78.bean.VertifyCodeBean
import com.valtetor.dm78.ui.base.helper.NetworkView

/**
 * onRegisteredAndBound and onUserBound have no default and must be implemented. The rest default to
 * doing nothing.
 */
interface RegisterView : NetworkView {
    fun onRegisteredAndBound(result: RegisterOrBindMsgBean?)
    fun onBindMsgResult(result: RegisterOrBindMsgBean?) {}
    fun onUserBound(phoneNumber: Long, msg: String)
    fun onVerifyCodeResult(vertifyCodeBean: VertifyCodeBean) {}
    fun onRegisterResult(registerOrBindMsgBean: RegisterOrBindMsgBean) {}
    /**
     * Bind and unbind results both hand back the phone number and code, plus the optional user
     * name and password.
     */
    fun onBindResult(phoneNumber: Long, verifyCode: Int, userName: String?, password: String?) {}
    fun onUnbindResult(phoneNumber: Long, verifyCode: Int, userName: String?, password: String?) {}
    fun showMessage(message: String) {}
}
