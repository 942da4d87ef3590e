// Stand-in for textutillib, a fork of GSYRickText (com.shuyu:textUtilsLib:1.0.6), which no registry here
// serves: only the members this app calls.
package com.shuyu.textutillib.model;

/** A user that can be mentioned as "@user_name". */
public class UserModel {
    private String user_id;
    private String user_name;

    public UserModel() {
    }

    public UserModel(String user_name, String user_id) {
        this.user_name = user_name;
        this.user_id = user_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
