/*
 * Maps the favourite call's reply: a caller checks rs first and, on failure, takes the error text
 * from errcode or head.
 */
package com.valtetor.dm78.bean;

/**
 * Reply of user/userfavorite: rs 1 is success, head.errInfo the message otherwise.
 */
public class CollectBean {
    private int rs;
    private String errcode;
    /**
     * Null when the reply carries no head block, so check getHead() before calling getErrInfo().
     */
    private HeadEntity head;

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
}
