/*
 * Holds three strings, fid, oid and replyName, each written and read through plain setters and
 * getters; any field never set reads back as null.
 */
package com.valtetor.dm78.bean.jsmodel;

public class ReplyBean {

    private String fid;
    private String oid;
    private String replyName;

    public String getFid() {
        return fid;
    }

    public String getOid() {
        return oid;
    }

    public String getReplyName() {
        return replyName;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }
}
