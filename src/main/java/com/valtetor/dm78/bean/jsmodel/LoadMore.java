/*
 * Carries the page number and page size the page asks for, each behind its own getter and setter;
 * both read 0 until set.
 */
package com.valtetor.dm78.bean.jsmodel;

/**
 * The page's request for another page of replies.
 */
public class LoadMore {
    private int page;
    private int pageSize;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
