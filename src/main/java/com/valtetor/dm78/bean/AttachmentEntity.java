/*
 * Pairs an int id with a urlName string, both plain mutable fields with no validation.
 */
package com.valtetor.dm78.bean;

public class AttachmentEntity {

    private int id;
    private String urlName;

    public int getId() {
        return id;
    }

    public String getUrlName() {
        return urlName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUrlName(String urlName) {
        this.urlName = urlName;
    }
}
