/*
 * Holds six int plugin settings, qqconnect through activityId. Each is stored as given through its
 * setter and read back unchanged, 0 if never set. toString lists all six in field order.
 */
package com.valtetor.dm78.bean.settting;

/**
 * Silences warnings about members that have no callers.
 */
@SuppressWarnings("unused")
public class PluginEntity {
    /**
     * None of the six setters checks its argument, so any int, negatives included, is kept and
     * printed as is.
     */
    private int qqconnect;
    private int dsu_paulsign;
    private int wxconnect;
    private int isMobileRegisterValidation;
    private int isInviteActivity;
    /**
     * Read independently of isInviteActivity; nothing here ties the id to that field's value.
     */
    private int activityId;

    public int getQqconnect() {
        return qqconnect;
    }

    public int getDsu_paulsign() {
        return dsu_paulsign;
    }

    public int getWxconnect() {
        return wxconnect;
    }

    public int getIsMobileRegisterValidation() {
        return isMobileRegisterValidation;
    }

    public int getIsInviteActivity() {
        return isInviteActivity;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setQqconnect(int qqconnect) {
        this.qqconnect = qqconnect;
    }

    public void setDsu_paulsign(int dsu_paulsign) {
        this.dsu_paulsign = dsu_paulsign;
    }

    public void setWxconnect(int wxconnect) {
        this.wxconnect = wxconnect;
    }

    public void setIsMobileRegisterValidation(int isMobileRegisterValidation) {
        this.isMobileRegisterValidation = isMobileRegisterValidation;
    }

    public void setIsInviteActivity(int isInviteActivity) {
        this.isInviteActivity = isInviteActivity;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    @Override
    public String toString() {
        return "PluginEntity{" +
                "qqconnect=" + qqconnect +
                ", dsu_paulsign=" + dsu_paulsign +
                ", wxconnect=" + wxconnect +
                ", isMobileRegisterValidation=" + isMobileRegisterValidation +
                ", isInviteActivity=" + isInviteActivity +
                ", activityId=" + activityId +
                '}';
    }
}
