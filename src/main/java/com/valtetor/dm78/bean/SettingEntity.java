package com.valtetor.dm78.bean;

/**
 * One row of the push settings list: its text and whether it has a switch.
 */
public class SettingEntity {
    private String info;
    private boolean hasSwitch;

    public SettingEntity(String info, boolean hasSwitch) {
        this.info = info;
        this.hasSwitch = hasSwitch;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public boolean isHasSwitch() {
        return hasSwitch;
    }

    public void setHasSwitch(boolean hasSwitch) {
        this.hasSwitch = hasSwitch;
    }
}
