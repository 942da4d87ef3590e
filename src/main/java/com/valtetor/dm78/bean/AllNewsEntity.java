/*
 * Holds a code string, a message string and a list of news entries, reusing RecommendEntity's
 * nested NewsBean as the element type.
 */
package com.valtetor.dm78.bean;

import java.util.List;

public class AllNewsEntity {
    private String code;
    private String message;
    /**
     * Stays null until setData is called, and the list is stored and returned as the same
     * reference, so callers share it.
     */
    private List<RecommendEntity.DataBean.NewsBean> data;

    public String getCode() {
        return code;
    }

    public List<RecommendEntity.DataBean.NewsBean> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<RecommendEntity.DataBean.NewsBean> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
