package com.valtetor.dm78.bean;

/**
 * The user a profile screen shows, passed as JSON; isMine may be null.
 */
public class UserHeadLocalBean {
    private int uid;
    private Boolean isMine;

    public UserHeadLocalBean(int uid, Boolean isMine) {
        this.uid = uid;
        this.isMine = isMine;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public Boolean getIsMine() {
        return isMine;
    }

    public void setIsMine(Boolean isMine) {
        this.isMine = isMine;
    }
}
