/*
 * Carries an id, a domain string and a title, all given to the only constructor; with no
 * no-argument constructor, the bean cannot be built empty.
 */
package com.valtetor.dm78.bean;

public class DataRefreshBean {
    private int id;
    private String domainStr;
    private String title;

    public DataRefreshBean(int id, String domainStr, String title) {
        this.id = id;
        this.domainStr = domainStr;
        this.title = title;
    }

    public String getDomainStr() {
        return domainStr;
    }

    public int getId() {
        return id;
    }

    public void setDomainStr(String domainStr) {
        this.domainStr = domainStr;
    }

    public void setId(int id) {
        this.id = id;
    }
}
