package com.valtetor.dm78.bean.jsmodel;

/**
 * An advert the page asks to open: type is the link type, id its target.
 */
public class AdvertismentBean {
    private String id;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
