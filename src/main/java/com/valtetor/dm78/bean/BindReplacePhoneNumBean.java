package com.valtetor.dm78.bean;

/**
 * Reply of v2/auth/bind: code "200" is success, message the server's text.
 */
public class BindReplacePhoneNumBean {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
