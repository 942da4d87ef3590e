package com.valtetor.dm78.ui.login.view

import com.valtetor.dm78.bean.RegisterOrBindMsgBean
import com.valtetor.dm78.bean.VertifyCodeBean
import com.valtetor.dm78.ui.base.helper.NetworkView

/**
 * onRegisterFailed and onUserBound have no default and must be implemented. The rest default to
 * doing nothing.
 */
interface RegisterView : NetworkView {
    fun onRegisterFailed(result: RegisterOrBindMsgBean?)
    fun onBindMsgResult(result: RegisterOrBindMsgBean?) {}
    fun onUserBound(userId: Long, token: String)
    fun onVerifyCodeResult(vertifyCodeBean: VertifyCodeBean) {}
    fun onRegisterResult(registerOrBindMsgBean: RegisterOrBindMsgBean) {}
    /**
     * Bind and unbind results both carry crc and operate, plus optional msg and error text.
     */
    fun onBindResult(crc: Long, operate: Int, msg: String?, error: String?) {}
    fun onUnbindResult(crc: Long, operate: Int, msg: String?, error: String?) {}
    fun showMessage(message: String) {}
}
