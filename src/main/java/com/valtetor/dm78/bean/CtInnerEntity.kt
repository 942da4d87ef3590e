/*
 * A content item shown in a multi-type list adapter. Every instance reports item type 1. Two items
 * count as equal when cover, ctid, name and zqid match.
 */
package com.valtetor.dm78.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class CtInnerEntity : MultiItemEntity {
    var cover: String? = null
    var ctid: Int = 0
    var type_name: String? = null
    var release_date: String? = null
    var name: String? = null
    var zqid: Int = 0

    /**
     * The fixed value 1 selects the layout that the adapter registers for this type.
     */
    override fun getItemType(): Int {
        return 1
    }

    /**
     * type_name and release_date are left out of the comparison and of hashCode, so items
     * differing only in them are equal.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false
        val that = o as CtInnerEntity?
        if (this.cover != that!!.cover) return false
        if (this.ctid != that.ctid) return false
        if (this.name != that.name) return false
        return this.zqid == that.zqid
    }

    override fun hashCode(): Int {
        var result = if (this.cover != null) this.cover!!.hashCode() else 0
        result = 31 * result + this.ctid
        result = 31 * result + if (this.name != null) this.name!!.hashCode() else 0
        result = 31 * result + this.zqid
        return result
    }
}
