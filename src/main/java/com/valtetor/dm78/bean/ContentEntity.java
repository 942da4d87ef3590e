/*
 * Holds one content item: an infor text, an int type, an originalInfo text, an aid number and a
 * url. Accessors only store and return values, and toString wraps each String in single quotes, so
 * a null infor prints as infor='null'.
 */
package com.valtetor.dm78.bean;

public class ContentEntity {
    private String infor;
    /**
     * type is an int that defaults to 0 when never set, so 0 cannot be told from an unset value.
     */
    private int type;
    private String originalInfo; //留底的内容，一般用于记录引用
    /**
     * aid defaults to 0 and url to null when unset; neither is checked against the other.
     */
    private int aid;
    private String url;

    public int getAid() {
        return aid;
    }

    public String getInfor() {

        return infor;
    }

    public String getOriginalInfo() {
        return originalInfo;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public void setInfor(String infor) {
        this.infor = infor;
    }

    public void setOriginalInfo(String originalInfo) {
        this.originalInfo = originalInfo;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    @Override
    public String toString() {
        return "ContentEntity{" + "infor='" + infor + '\'' + ", type=" + type + ", originalInfo='" + originalInfo + '\'' + ", aid=" + aid + ", url='" + url + '\'' + '}';
    }
}
