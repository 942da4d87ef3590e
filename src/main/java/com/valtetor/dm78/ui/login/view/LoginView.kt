/*
 * Receives login results on top of NetworkView. Every callback has an empty default body, so an
 * implementer overrides only the results it handles.
 */
package com.valtetor.dm78.ui.login.view

import com.valtetor.dm78.bean.LoginModel
import com.valtetor.dm78.bean.PhoneLoginBean
import com.valtetor.dm78.bean.UserInfo
import com.valtetor.dm78.ui.base.helper.NetworkView

interface LoginView : NetworkView {
    /**
     * 手机号未注册
     */
    fun onPhoneNotRegistered() {}

    /**
     * 登录失败
     */
    fun onLoginFailed(model: LoginModel) {}

    /**
     * 更新用户信息
     */
    fun showUserInfo(userInfo: UserInfo) {}

    fun showLoginModel(loginModel: LoginModel) {}

    /**
     * 手机登录
     */
    fun showPhoneLogin(phoneLoginBean: PhoneLoginBean) {}
}
