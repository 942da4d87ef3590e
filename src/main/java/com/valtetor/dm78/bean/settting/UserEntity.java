/*
 * Holds two int settings, allowAt and allowRegister, plus a register URL string; the ints read 0
 * and the URL null until set.
 */
package com.valtetor.dm78.bean.settting;

public class UserEntity {
    private int allowAt;
    private int allowRegister;
    private String wapRegisterUrl;

    public int getAllowAt() {
        return allowAt;
    }

    public int getAllowRegister() {
        return allowRegister;
    }

    public String getWapRegisterUrl() {
        return wapRegisterUrl;
    }

    public void setAllowAt(int allowAt) {
        this.allowAt = allowAt;
    }

    public void setAllowRegister(int allowRegister) {
        this.allowRegister = allowRegister;
    }

    public void setWapRegisterUrl(String wapRegisterUrl) {
        this.wapRegisterUrl = wapRegisterUrl;
    }

    /**
     * Only the URL is quoted, so a never-set URL prints as wapRegisterUrl='null', e.g.
     * UserEntity{allowAt=1, allowRegister=0, wapRegisterUrl='null'}.
     */
    @Override
    public String toString() {
        return "UserEntity{" +
                "allowAt=" + allowAt +
                ", allowRegister=" + allowRegister +
                ", wapRegisterUrl='" + wapRegisterUrl + '\'' +
                '}';
    }
}
