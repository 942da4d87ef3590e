/*
 * Models a search response whose data payload pairs a ct list with a bbs list of PostTieEntity
 * rows.
 */
package com.valtetor.dm78.bean

class SearchAllResponseNewEntity {

    var code: String? = null
    var message: String? = null
    var data: DataEntity? = null

    inner class DataEntity {
        var ct: List<CtInnerEntity>? = null
        var bbs: List<PostTieEntity>? = null

        /**
         * The bbs comparison relies on PostTieEntity.equals, so posts differing only in dateline
         * or created_at still match.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as DataEntity

            if (ct != other.ct) return false
            if (bbs != other.bbs) return false

            return true
        }

        override fun hashCode(): Int {
            var result = ct?.hashCode() ?: 0
            result = 31 * result + (bbs?.hashCode() ?: 0)
            return result
        }
    }
}
