/*
 * Keeps the current selection on a classification screen as two positions plus the list of chosen
 * NavBean objects. The constructor sets all three at once, and the setters then replace single
 * values.
 */
package com.valtetor.dm78.bean;

import java.util.List;

public class ClassifyInfoSelectLocalBean {
    /**
     * The three fields are package-private, so classes in the same package can change them without
     * going through the setters.
     */
    int dataRegionPos;//0为分区1为专区,及记录当前点击的是第几个分区或专区
    int zhuanquPosition;//点击了第几个zhuanquinfo的列表内容,记录当前选择的的具体内容的position
    List<InfoEntity2.DataBean.NavBean> navBeans;//记录选中的对象

    /**
     * The list is stored by reference, not copied, so later edits to the caller's list show up
     * here as well.
     */
    public ClassifyInfoSelectLocalBean(int dataRegionPos, int zhuanquPosition, List<InfoEntity2.DataBean.NavBean> navBeans) {
        this.dataRegionPos = dataRegionPos;
        this.zhuanquPosition = zhuanquPosition;
        this.navBeans = navBeans;
    }

    public int getDataRegionPos() {
        return dataRegionPos;
    }

    public List<InfoEntity2.DataBean.NavBean> getNavBeans() {
        return navBeans;
    }

    public int getZhuanquPosition() {
        return zhuanquPosition;
    }

    public void setDataRegionPos(int dataRegionPos) {
        this.dataRegionPos = dataRegionPos;
    }

    public void setNavBeans(List<InfoEntity2.DataBean.NavBean> navBeans) {
        this.navBeans = navBeans;
    }

    public void setZhuanquPosition(int zhuanquPosition) {
        this.zhuanquPosition = zhuanquPosition;
    }
}
