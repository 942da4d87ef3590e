/*
 * Bundles two positions with the two lists they select from, so one JSON string carries the whole
 * starting state of the screen. The lists reuse InfoEntity2's NavBean and SeriesCateBean types.
 */
package com.valtetor.dm78.bean;

import java.util.List;

/**
 * The zone and series category an info detail screen opens on, passed as JSON with the lists to
 * choose from.
 */
public class InfoDetailLocalBean {
    /**
     * Meant as a position in navList, as subNavPos is in seriesCateList; nothing here checks that
     * either lies within its list's size, so the sender must keep them in range.
     */
    private int navPos;
    private int subNavPos;
    private List<InfoEntity2.DataBean.NavBean> navList;
    private List<InfoEntity2.DataBean.SeriesCateBean> seriesCateList;

    /**
     * The only constructor. It stores the given lists themselves, not copies, so later changes to
     * them show through this bean.
     */
    public InfoDetailLocalBean(int navPos, int subNavPos, List<InfoEntity2.DataBean.NavBean> navList, List<InfoEntity2.DataBean.SeriesCateBean> seriesCateList) {
        this.navPos = navPos;
        this.subNavPos = subNavPos;
        this.navList = navList;
        this.seriesCateList = seriesCateList;
    }

    public int getNavPos() {
        return navPos;
    }

    public void setNavPos(int navPos) {
        this.navPos = navPos;
    }

    public int getSubNavPos() {
        return subNavPos;
    }

    public void setSubNavPos(int subNavPos) {
        this.subNavPos = subNavPos;
    }

    public List<InfoEntity2.DataBean.NavBean> getNavList() {
        return navList;
    }

    public void setNavList(List<InfoEntity2.DataBean.NavBean> navList) {
        this.navList = navList;
    }

    public List<InfoEntity2.DataBean.SeriesCateBean> getSeriesCateList() {
        return seriesCateList;
    }

    public void setSeriesCateList(List<InfoEntity2.DataBean.SeriesCateBean> seriesCateList) {
        this.seriesCateList = seriesCateList;
    }
}
