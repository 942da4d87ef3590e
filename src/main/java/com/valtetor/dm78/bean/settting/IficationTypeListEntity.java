package com.valtetor.dm78.bean.settting;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class IficationTypeListEntity {
    /**
     * The annotation values carry the JSON keys, so the field may be renamed freely, but the
     * annotation value must stay unchanged.
     */
    @SerializedName(value = "classificationType_id")
    private int ificationType_id;
    /**
     * Same rule as above for the name key.
     */
    @SerializedName(value = "classificationType_name")
    private String ificationType_name;

    public int getIficationType_id() {
        return ificationType_id;
    }

    public String getIficationType_name() {
        return ificationType_name;
    }

    public void setIficationType_id(int ificationType_id) {
        this.ificationType_id = ificationType_id;
    }

    public void setIficationType_name(String ificationType_name) {
        this.ificationType_name = ificationType_name;
    }

    @Override
    public String toString() {
        return "IficationTypeListEntity{" +
                "ificationType_id=" + ificationType_id +
                ", ificationType_name='" + ificationType_name + '\'' +
                '}';
    }
}
