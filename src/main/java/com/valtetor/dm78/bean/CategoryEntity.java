package com.valtetor.dm78.bean;

/**
 * The category a news (cid, zq_id) or post (bid) list tab shows.
 */
public class CategoryEntity {
    private int cid;
    private int zq_id;
    private int bid;

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getZq_id() {
        return zq_id;
    }

    public void setZq_id(int zq_id) {
        this.zq_id = zq_id;
    }

    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }
}
