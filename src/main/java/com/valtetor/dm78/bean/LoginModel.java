/*
 * Plain holder for login result fields: an rs int and an errcode string, head and body objects, an
 * isValidation int, and session values such as token, secret, uid, avatar and userName. Setters
 * fill the fields and getters return them unchanged. No method checks, converts or derives
 * anything.
 */
package com.valtetor.dm78.bean;

public class LoginModel {
    private int rs;
    private String errcode;
    private HeadEntity head;
    private BodyEntity body;
    /**
     * An int whose values this class neither checks nor interprets.
     */
    private int isValidation;
    private String token;
    private String secret;
    private int uid;
    private String avatar;
    private String userName;

    public String getAvatar() {
        return avatar;
    }

    public BodyEntity getBody() {
        return body;
    }

    public String getErrcode() {
        return errcode;
    }

    public HeadEntity getHead() {
        return head;
    }

    public int getIsValidation() {
        return isValidation;
    }

    public int getRs() {
        return rs;
    }

    public String getSecret() {
        return secret;
    }

    public String getToken() {
        return token;
    }

    public int getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBody(BodyEntity body) {
        this.body = body;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public void setHead(HeadEntity head) {
        this.head = head;
    }

    public void setIsValidation(int isValidation) {
        this.isValidation = isValidation;
    }

    public void setRs(int rs) {
        this.rs = rs;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Joins every field in declaration order, puts string values in single quotes, and prints head
     * and body through their own toString; token and secret appear in full like every other field.
     */
    @Override
    public String toString() {
        return "LoginModel{" +
                "rs=" + rs +
                ", errcode='" + errcode + '\'' +
                ", head=" + head +
                ", body=" + body +
                ", isValidation=" + isValidation +
                ", token='" + token + '\'' +
                ", secret='" + secret + '\'' +
                ", uid=" + uid +
                ", avatar='" + avatar + '\'' +
                ", userName='" + userName + '\'' +
                '}';
    }
}
