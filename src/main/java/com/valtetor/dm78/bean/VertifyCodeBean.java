package com.valtetor.dm78.bean;

/**
 * Reply of v2/auth/verify-code: code "200" sent, "525" phone already in use, "526" not registered.
 */
public class VertifyCodeBean {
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
