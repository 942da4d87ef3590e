/*
 * Wraps one int, isSummaryShow, 0 until set, with a toString such as
 * PortalEntity{isSummaryShow=1}.
 */
package com.valtetor.dm78.bean.settting;

public class PortalEntity {
    private int isSummaryShow;

    public int getIsSummaryShow() {
        return isSummaryShow;
    }

    public void setIsSummaryShow(int isSummaryShow) {
        this.isSummaryShow = isSummaryShow;
    }

    @Override
    public String toString() {
        return "PortalEntity{" +
                "isSummaryShow=" + isSummaryShow +
                '}';
    }
}
