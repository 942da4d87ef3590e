/*
 * Bundles an id, two integer positions and a list of InfoEntity2 NavBean entries, set through the
 * constructor and changeable later through setters.
 */
package com.valtetor.dm78.bean;

import java.util.List;

public class AssembleDetailLocalBean {

    private int id;
    private int dataRegionNavPos;
    private int zhuanquPos;
    private List<InfoEntity2.DataBean.NavBean> navBeans;

    /**
     * The list is stored as the passed reference, not copied, so later changes by the caller show
     * through getNavBeans, and null is accepted as is.
     */
    public AssembleDetailLocalBean(int id, int dataRegionNavPos, int zhuanquPos, List<InfoEntity2.DataBean.NavBean> navBeans) {
        this.id = id;
        this.dataRegionNavPos = dataRegionNavPos;
        this.zhuanquPos = zhuanquPos;
        this.navBeans = navBeans;
    }

    public int getDataRegionNavPos() {
        return dataRegionNavPos;
    }

    public void setDataRegionNavPos(int dataRegionNavPos) {
        this.dataRegionNavPos = dataRegionNavPos;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getZhuanquPos() {
        return zhuanquPos;
    }

    public void setZhuanquPos(int zhuanquPos) {
        this.zhuanquPos = zhuanquPos;
    }

    public List<InfoEntity2.DataBean.NavBean> getNavBeans() {
        return navBeans;
    }

    public void setNavBeans(List<InfoEntity2.DataBean.NavBean> navBeans) {
        this.navBeans = navBeans;
    }
}
