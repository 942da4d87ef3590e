/*
 * Records, for one uid, whether a phone number is bound and which number, all given at
 * construction and replaceable later through setters. The only constructor takes every value, so
 * no empty instance exists. A bean built with ("7", false, 0) prints
 * BindPhoneNumStateBean{uid='7', mIsBindPhoneNum=false, mPhoneNum=0}.
 */
package com.valtetor.dm78.bean.settting;

public class BindPhoneNumStateBean {

    private String uid;
    private boolean mIsBindPhoneNum;
    private long mPhoneNum;

    public BindPhoneNumStateBean(String uid, boolean isBindPhoneNum, long phoneNum) {
        this.uid = uid;
        mIsBindPhoneNum = isBindPhoneNum;
        mPhoneNum = phoneNum;
    }


    public long getPhoneNum() {
        return mPhoneNum;
    }

    public String getUid() {
        return uid;
    }


    public boolean isBindPhoneNum() {
        return mIsBindPhoneNum;
    }


    public void setBindPhoneNum(boolean mIsBindPhoneNum) {
        this.mIsBindPhoneNum = mIsBindPhoneNum;
    }

    public void setPhoneNum(long mPhoneNum) {
        this.mPhoneNum = mPhoneNum;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }


    @Override
    public String toString() {
        return "BindPhoneNumStateBean{" +
                "uid='" + uid + '\'' +
                ", mIsBindPhoneNum=" + mIsBindPhoneNum +
                ", mPhoneNum=" + mPhoneNum +
                '}';
    }
}
