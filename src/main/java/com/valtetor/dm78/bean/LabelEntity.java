/*
 * Holds two label strings and an optional real type for a multi-type list adapter. getItemType
 * always reports -1, whatever mRealType holds, and setRealType stores the type and returns this so
 * calls can be chained.
 */
package com.valtetor.dm78.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public final class LabelEntity implements MultiItemEntity {

    private String mLabelEnStr;
    private String mLabelStr;
    /**
     * Stays null until setRealType or setMRealType is called.
     */
    private Integer mRealType;

    public LabelEntity(String labelStr, String labelEnStr) {
        mLabelStr = labelStr;
        mLabelEnStr = labelEnStr;
    }

    /**
     * Constant -1 for every instance; mRealType has no effect on the reported item type.
     */
    @Override
    public int getItemType() {
        return -1;
    }

    public final String getMLabelEnStr() {
        return mLabelEnStr;
    }

    public final String getMLabelStr() {
        return mLabelStr;
    }

    public final Integer getMRealType() {
        return mRealType;
    }

    public final void setMLabelEnStr(String str) {
        mLabelEnStr = str;
    }

    public final void setMLabelStr(String str) {
        mLabelStr = str;
    }

    public final void setMRealType(Integer num) {
        mRealType = num;
    }


    /**
     * Autoboxes the int into mRealType and returns this, so it can be chained right after the
     * constructor.
     */
    public final LabelEntity setRealType(int iType) {
        this.mRealType = iType;
        return this;

    }
}
