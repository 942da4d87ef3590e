/*
 * Holds two int settings, allowUsage and allowCityQuery, both 0 until set, with plain accessors.
 * At defaults, toString prints WeatherEntity{allowUsage=0, allowCityQuery=0}.
 */
package com.valtetor.dm78.bean.settting;

public class WeatherEntity {
    private int allowUsage;
    private int allowCityQuery;

    public int getAllowUsage() {
        return allowUsage;
    }

    public int getAllowCityQuery() {
        return allowCityQuery;
    }

    public void setAllowUsage(int allowUsage) {
        this.allowUsage = allowUsage;
    }

    public void setAllowCityQuery(int allowCityQuery) {
        this.allowCityQuery = allowCityQuery;
    }

    @Override
    public String toString() {
        return "WeatherEntity{" +
                "allowUsage=" + allowUsage +
                ", allowCityQuery=" + allowCityQuery +
                '}';
    }
}
