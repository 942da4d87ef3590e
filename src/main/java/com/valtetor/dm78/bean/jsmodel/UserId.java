/*
 * Wraps one int user id, 0 until set; the accessors spell it Userid.
 */
package com.valtetor.dm78.bean.jsmodel;

public class UserId {
    int userID;

    public int getUserid() {
        return userID;
    }

    public void setUserid(int userid) {
        this.userID = userid;
    }
}
