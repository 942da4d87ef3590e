package com.valtetor.dm78.bean;

/**
 * Forum ("mobcent") result: rs 1 is success, errcode carries the message, head the error code
 * and text. Also the body of an HTTP 401 and the holder the callbacks fill with a local error text.
 */
public class ResultResponse {
    private int rs;
    private String errcode;
    private HeadEntity head;
    private String token;
    private String secret;

    public int getRs() {
        return rs;
    }

    public void setRs(int rs) {
        this.rs = rs;
    }

    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public HeadEntity getHead() {
        return head;
    }

    public void setHead(HeadEntity head) {
        this.head = head;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    @Override
    public String toString() {
        return "ResultResponse{" + "rs=" + rs + ", errcode='" + errcode + '\'' + ", head=" + head + ", token='" + token + '\'' + ", secret='" + secret + '\'' + '}';
    }
}
