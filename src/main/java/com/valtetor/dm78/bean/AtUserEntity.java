/*
 * Stores an int uid, a name string and an int role_num, and toString renders all three.
 */
package com.valtetor.dm78.bean;

public class AtUserEntity {

    private int uid;
    private String name;
    private int role_num;

    public String getName() {
        return name;
    }

    public int getRole_num() {
        return role_num;
    }

    public int getUid() {
        return uid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRole_num(int role_num) {
        this.role_num = role_num;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // A null name prints as 'null' inside the quotes; for example, uid=5 with nothing else set
        // gives AtUserEntity{uid=5, name='null', role_num=0}.
        return "AtUserEntity{" +
                "uid=" + uid +
                ", name='" + name + '\'' +
                ", role_num=" + role_num +
                '}';
    }
}
