package com.valtetor.dm78.bean;

/**
 * What the user list screen shows, passed as JSON: the relation, the title, the user, the kind of
 * list (topic, reply, favorite, friend, hot_comment), the kind of row, and whether to exit on pick.
 */
public class UserLocalBean {
    private String userRelation;
    private String title;
    private int uid;
    private String userItemType;
    private String itemType;
    private boolean exit;

    public UserLocalBean(String userRelation, String title, int uid, String userItemType, String itemType, boolean exit) {
        this.userRelation = userRelation;
        this.title = title;
        this.uid = uid;
        this.userItemType = userItemType;
        this.itemType = itemType;
        this.exit = exit;
    }

    public String getUserRelation() {
        return userRelation;
    }

    public void setUserRelation(String userRelation) {
        this.userRelation = userRelation;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUserItemType() {
        return userItemType;
    }

    public void setUserItemType(String userItemType) {
        this.userItemType = userItemType;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public boolean isExit() {
        return exit;
    }

    public void setExit(boolean exit) {
        this.exit = exit;
    }
}
