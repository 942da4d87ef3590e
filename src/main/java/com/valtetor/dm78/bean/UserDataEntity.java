package com.valtetor.dm78.bean;

/**
 * One row of the user data list: a label and its value.
 */
public class UserDataEntity {
    private String dataKey;
    private String dataValue;

    public String getDataKey() {
        return dataKey;
    }

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    public String getDataValue() {
        return dataValue;
    }

    public void setDataValue(String dataValue) {
        this.dataValue = dataValue;
    }
}
