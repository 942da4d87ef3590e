/*
 * Describes one user as listed: uid, name, icon text, signature, gender, a date text, a friend
 * flag and a title text. toString prints only uid, name and dateline.
 */
package com.valtetor.dm78.bean;

/**
 * One user of user/userlist.
 */
public class RelationEntity {
    private int uid;
    private String name;
    private String icon;
    private String signature;
    /**
     * An int code with no values named here; 0 when absent.
     */
    private int gender;
    private String dateline;
    /**
     * An int, not a boolean; a reply without the key leaves 0.
     */
    private int isFriend;
    private String userTitle;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public int getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    public String getUserTitle() {
        return userTitle;
    }

    public void setUserTitle(String userTitle) {
        this.userTitle = userTitle;
    }

    @Override
    public String toString() {
        // Example: uid 5, name "a" and dateline "d" give RelationEntity{uid=5, name='a',
        // dateline='d'}; a null name prints as 'null'.
        return "RelationEntity{" + "uid=" + uid + ", name='" + name + '\'' + ", dateline='" + dateline + '\'' + '}';
    }
}
