package com.valtetor.dm78.bean;

import java.util.List;

/**
 * The search history as one cached JSON record, newest first.
 */
public class SearchHistoryWrapBean {
    private List<SearchHistory> searchList;

    public List<SearchHistory> getSearchList() {
        return searchList;
    }

    public void setSearchList(List<SearchHistory> searchList) {
        this.searchList = searchList;
    }
}
