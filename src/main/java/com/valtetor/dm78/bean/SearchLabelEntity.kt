/*
 * A list row whose view type and title are set by the caller, plus the mIsGeViewVisible flag.
 */
package com.valtetor.dm78.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class SearchLabelEntity : MultiItemEntity {
    /**
     * These defaults are always overwritten by the only constructor.
     */
    var mType = -1
    var mTitle = ""
    var mIsGeViewVisible = true

    constructor(mType: Int, mTitle: String, mIsGeViewVisible: Boolean) {
        this.mType = mType
        this.mTitle = mTitle
        this.mIsGeViewVisible = mIsGeViewVisible
    }

    override fun getItemType(): Int {
        return mType
    }
}
