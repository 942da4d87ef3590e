/*
 * Holds the common head of a response: an error code String, error text, a version String and an
 * int alert flag choosing how errors are shown.
 */
package com.valtetor.dm78.bean;

/**
 * 公用的head内容Entity
 */
public class HeadEntity {
    /**
     * errCode is a String, so test it with equals("0"), not ==, and expect null when unset.
     */
    private String errCode; //0请求成功 ； -1请求失败 ； -2未登录
    private String errInfo; //请求错误信息
    private String version;
    /**
     * An unset alert reads as 0, which by its comment means a dialog rather than a Toast.
     */
    private int alert; // 0.提示框提示错误信息,1.Toast提示错误信息

    public int getAlert() {
        return alert;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrInfo() {
        return errInfo;
    }

    public String getVersion() {
        return version;
    }

    public void setAlert(int alert) {
        this.alert = alert;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public void setErrInfo(String errInfo) {
        this.errInfo = errInfo;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "HeadEntity{" + "errCode='" + errCode + '\'' + ", errInfo='" + errInfo + '\'' + ", version='" + version + '\'' + ", alert=" + alert + '}';
    }
}
