/*
 * Pairs a code and a message string with a list of InfoDetailEntity's nested SeriesBean, reusing
 * that type rather than defining its own.
 */
package com.valtetor.dm78.bean;

import java.util.List;

public class AssembleDetailSeeMoreEntity {

    private String code;
    private String message;
    /**
     * Null until setData runs, and the list is kept by reference.
     */
    private List<InfoDetailEntity.DataBean.SeriesCateBean.SeriesBean> data;

    public String getCode() {
        return code;
    }

    public List<InfoDetailEntity.DataBean.SeriesCateBean.SeriesBean> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<InfoDetailEntity.DataBean.SeriesCateBean.SeriesBean> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
