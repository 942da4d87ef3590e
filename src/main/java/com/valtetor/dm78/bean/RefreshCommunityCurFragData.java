package com.valtetor.dm78.bean;

/**
 * Event: refresh the community page shown; true refreshes the "all" page as well.
 */
public class RefreshCommunityCurFragData {
    private boolean isRefreshFirstAllFragData;

    public RefreshCommunityCurFragData(boolean isRefreshFirstAllFragData) {
        this.isRefreshFirstAllFragData = isRefreshFirstAllFragData;
    }

    public boolean isRefreshFirstAllFragData() {
        return isRefreshFirstAllFragData;
    }

    public void setRefreshFirstAllFragData(boolean isRefreshFirstAllFragData) {
        this.isRefreshFirstAllFragData = isRefreshFirstAllFragData;
    }
}
