/*
 * Keeps a page number and page size given to the constructor, with no accessors.
 */
package com.valtetor.dm78.bean;

public class PageEntity {
    protected int page;
    protected int pageSize;

    public PageEntity(int page, int pageSize) {
        this.page = page;
        this.pageSize = pageSize;
    }
}
