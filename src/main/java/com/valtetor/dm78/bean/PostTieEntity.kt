/*
 * Row for a multi-type list with fixed view type 2, whose equality and hash use tid, fid, cover,
 * title and content.
 */
package com.valtetor.dm78.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class PostTieEntity : MultiItemEntity {
    var tid: Int = 0
    var fid: Int = 0
    var cover: String? = null
    var title: String? = null
    var content: String? = null
    var dateline : String? = null
    var created_at :Int = 0
    /**
     * Type 2 is shared with RecommendEntity3.ReviewEntity, so a multi-type adapter mixing both
     * binds them with the same layout.
     */
    override fun getItemType(): Int {
        return 2
    }

    /**
     * dateline and created_at are left out, so the same post with different timestamps compares
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PostTieEntity

        if (cover != other.cover) return false
        if (fid != other.fid) return false
        if (title != other.title) return false
        if (tid != other.tid) return false
        if (content != other.content) return false

        return true
    }

    override fun hashCode(): Int {
        var result = cover?.hashCode() ?: 0
        result = 31 * result + fid
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + tid
        result = 31 * result + (content?.hashCode() ?: 0)
        return result
    }
}
