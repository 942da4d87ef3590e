package com.valtetor.dm78.bean;

/**
 * A user picked for an @-mention, passed back as JSON.
 */
public class FriendData {
    private int uid;
    private String username;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
