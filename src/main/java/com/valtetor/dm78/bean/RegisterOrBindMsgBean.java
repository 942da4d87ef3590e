package com.valtetor.dm78.bean;

/**
 * Reply of v2/auth/singup (check code, bind, register, reset password). It has exactly the shape of
 * the phone login reply (code, message, data.accessToken/accessSecret/uid), so it reuses that bean.
 */
public class RegisterOrBindMsgBean extends PhoneLoginBean {
}
