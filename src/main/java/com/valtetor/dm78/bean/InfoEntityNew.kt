/*
 * Models a response of code, message and a data payload whose nav, series, new and hot lists are
 * parsed with Gson and shown as rows of a multi-type list from the BaseRecyclerViewAdapterHelper
 * library. NewXEntity and HotEntity report fixed view types, 6 and 7, which the adapter uses to
 * choose a row layout. Equality is value-based: DataEntity compares its lists, and List.equals in
 * turn calls each item's equals, so two payloads match when their items match on the fields each
 * item class selects.
 */
package com.valtetor.dm78.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

class InfoEntityNew {
    var code: String? = null
    var message: String? = null
    var data: DataEntity? = null

    inner class DataEntity {
        var nav: List<InfoEntity2.DataBean.NavBean>? = null
        var series: List<InfoEntity2.DataBean.SeriesCateBean>? = null
        /**
         * The JSON key "new" is read into newX through this annotation.
         */
        @SerializedName("new")
        var newX: List<NewXEntity>? = null
        var hot: List<HotEntity>? = null

        inner class NewXEntity : MultiItemEntity {
            var cover: String? = null
            var ctid: Int = 0
            var name: String? = null
            var zqid: Int = 0
            var type: Int = 0
            var type_name: String? = null
            var release_date :String? = null

            override fun getItemType(): Int {
                return 6
            }

            /**
             * Compares cover, ctid, name, zqid and type only; type_name and release_date are
             * ignored, so items differing only in those are equal.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                // Comparing runtime classes keeps a HotEntity with the same field values from ever
                // equalling a NewXEntity.
                if (javaClass != other?.javaClass) return false

                other as NewXEntity

                if (cover != other.cover) return false
                if (ctid != other.ctid) return false
                if (name != other.name) return false
                if (zqid != other.zqid) return false
                if (type != other.type) return false

                return true
            }

            /**
             * Hashes the same five fields as equals so equal items hash alike; a null string adds
             * 0, so an item left at all defaults hashes to 0.
             */
            override fun hashCode(): Int {
                var result = cover?.hashCode() ?: 0
                result = 31 * result + ctid
                result = 31 * result + (name?.hashCode() ?: 0)
                result = 31 * result + zqid
                result = 31 * result + type
                return result
            }
        }

        inner class HotEntity : MultiItemEntity {
            var cover: String? = null
            var ctid: Int = 0
            var type_name: String? = null
            var name: String? = null
            var zqid: Int = 0
            var type: Int = 0
            var release_date :String? = null

            override fun getItemType(): Int {
                return 7
            }

            /**
             * Unlike NewXEntity, type_name takes part in equality here; only release_date is
             * ignored.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as HotEntity

                if (cover != other.cover) return false
                if (ctid != other.ctid) return false
                if (type_name != other.type_name) return false
                if (name != other.name) return false
                if (zqid != other.zqid) return false
                if (type != other.type) return false

                return true
            }

            override fun hashCode(): Int {
                var result = cover?.hashCode() ?: 0
                result = 31 * result + ctid
                result = 31 * result + (type_name?.hashCode() ?: 0)
                result = 31 * result + (name?.hashCode() ?: 0)
                result = 31 * result + zqid
                result = 31 * result + type
                return result
            }
        }
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as DataEntity

            if (nav != other.nav) return false
            if (series != other.series) return false
            if (newX != other.newX) return false
            if (hot != other.hot) return false

            return true
        }

        /**
         * Null lists contribute 0, so a payload with all four lists null hashes to 0.
         */
        override fun hashCode(): Int {
            var result = nav?.hashCode() ?: 0
            result = 31 * result + (series?.hashCode() ?: 0)
            result = 31 * result + (newX?.hashCode() ?: 0)
            result = 31 * result + (hot?.hashCode() ?: 0)
            return result
        }
    }
}
