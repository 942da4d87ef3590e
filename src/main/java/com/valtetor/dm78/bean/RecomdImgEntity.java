/*
 * Describes one image item for a multi-item list adapter: an image resource ID, a jump link and
 * the link's type. The constructor sets all three, and final setters can change them later.
 * getItemType reports the item's view type to the adapter.
 */
package com.valtetor.dm78.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public final class RecomdImgEntity implements MultiItemEntity {
    /**
     * 图片资源id
     **/
    private Integer mImgResId;
    private String mJumpUrl;
    /**
     * 跳转连接的类型
     */
    private String mJumpType;

    /**
     * The image ID is a boxed Integer, so null can be passed here and returned by getMImgResId,
     * unlike with an int.
     */
    public RecomdImgEntity(Integer imgResId, String jumpUrl, String jumpType) {
        this.mImgResId = imgResId;
        this.mJumpUrl = jumpUrl;
        this.mJumpType = jumpType;
    }

    public final Integer getMImgResId() {
        return mImgResId;
    }

    public final void setMImgResId(Integer imgResId) {
        this.mImgResId = imgResId;
    }

    public final String getMJumpUrl() {
        return mJumpUrl;
    }

    public final void setMJumpUrl(String jumpUrl) {
        this.mJumpUrl = jumpUrl;
    }

    public final String getMJumpType() {
        return mJumpType;
    }

    public final void setMJumpType(String jumpType) {
        this.mJumpType = jumpType;
    }

    /**
     * Every instance returns the fixed value 8, so an adapter keyed on MultiItemEntity types maps
     * all of these items to the same view type.
     */
    @Override
    public int getItemType() {
        return 8;
    }
}
