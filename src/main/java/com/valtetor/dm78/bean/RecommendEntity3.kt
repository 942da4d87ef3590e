/*
 * Models a response whose data payload holds news, post, review and banner lists, alongside the
 * response code, message and cached_at string. The news, post and review items implement
 * MultiItemEntity with fixed view types 3, 1 and 2, so one multi-type adapter can show them
 * together, while banner items carry no view type. Each item class compares and hashes tid, cover,
 * link_type and title, with BannerEntity adding link; dateline is never part of equality.
 * DataEntity equality follows from List.equals over these item comparisons.
 */
package com.valtetor.dm78.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class RecommendEntity3 {
    var code: String? = null
    var message: String? = null
    var data: DataEntity? = null
    var cached_at: String? = null

    inner class DataEntity {
        var news: List<NewsEntity>? = null
        var post: List<PostEntity>? = null
        var review: List<ReviewEntity>? = null
        var banner: List<BannerEntity>? = null

        inner class NewsEntity : MultiItemEntity {
            var tid: Int = 0
            var cover: String? = null
            var link_type: String? = null
            var title: String? = null
            var dateline: String? = null

            /**
             * View type 3 selects this row's layout in a multi-type adapter and differs from the 1
             * and 2 returned by the sibling classes.
             */
            override fun getItemType(): Int {
                return 3
            }


            /**
             * dateline is left out, so the same item fetched with a different date string still
             * compares equal.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                // The runtime class check keeps NewsEntity, PostEntity and ReviewEntity with
                // identical fields from equalling one another.
                if (javaClass != other?.javaClass) return false

                other as NewsEntity

                if (cover != other.cover) return false
                if (link_type != other.link_type) return false
                if (title != other.title) return false
                if (tid != other.tid) return false

                return true
            }

            /**
             * For example tid 5 with all strings null gives 0, then 0, then 0, then 31 * 0 + 5 =
             * 5.
             */
            override fun hashCode(): Int {
                var result = cover?.hashCode() ?: 0
                result = 31 * result + (link_type?.hashCode() ?: 0)
                result = 31 * result + (title?.hashCode() ?: 0)
                result = 31 * result + tid
                return result
            }


        }

        inner class PostEntity : MultiItemEntity {
            var tid: Int = 0
            var cover: String? = null
            var link_type: String? = null
            var title: String? = null
            var dateline: String? = null

            override fun getItemType(): Int {
                return 1
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false
                other as PostEntity

                if (cover != other.cover) return false
                if (link_type != other.link_type) return false
                if (title != other.title) return false
                if (tid != other.tid) return false

                return true
            }

            override fun hashCode(): Int {
                var result = cover?.hashCode() ?: 0
                result = 31 * result + (link_type?.hashCode() ?: 0)
                result = 31 * result + (title?.hashCode() ?: 0)
                result = 31 * result + tid
                return result
            }


        }

        inner class ReviewEntity : MultiItemEntity {
            var tid: Int = 0
            var cover: String? = null
            var link_type: String? = null
            var title: String? = null
            var dateline: String? = null

            /**
             * Type 2 is also what PostTieEntity returns, so an adapter given both would bind them
             * with the same layout.
             */
            override fun getItemType(): Int {
                return 2
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as ReviewEntity

                if (cover != other.cover) return false
                if (link_type != other.link_type) return false
                if (title != other.title) return false
                if (tid != other.tid) return false

                return true
            }

            override fun hashCode(): Int {
                var result = cover?.hashCode() ?: 0
                result = 31 * result + (link_type?.hashCode() ?: 0)
                result = 31 * result + (title?.hashCode() ?: 0)
                result = 31 * result + tid
                return result
            }


        }

        /**
         * Not a MultiItemEntity, so banner items have no view type of their own.
         */
        inner class BannerEntity {
            var tid: Int = 0
            var cover: String? = null
            var link_type: String? = null
            var link: String? = null
            var title: String? = null
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as BannerEntity

                // Here link also takes part in equality alongside the four fields the other item
                // classes compare.
                if (cover != other.cover) return false
                if (link_type != other.link_type) return false
                if (link != other.link) return false
                if (title != other.title) return false
                if (tid != other.tid) return false

                return true
            }

            override fun hashCode(): Int {
                var result = cover?.hashCode() ?: 0
                result = 31 * result + (link_type?.hashCode() ?: 0)
                result = 31 * result + (link?.hashCode() ?: 0)
                result = 31 * result + (title?.hashCode() ?: 0)
                result = 31 * result + tid
                return result
            }


        }

        /**
         * Two payloads are equal when each pair of lists is equal or both null; a null list never
         * equals an empty one.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as DataEntity

            if (news != other.news) return false
            if (post != other.post) return false
            if (review != other.review) return false
            if (banner != other.banner) return false

            return true
        }

        /**
         * Combines the four list hashes in declaration order with multiplier 31; a null list
         * counts as 0.
         */
        override fun hashCode(): Int {
            var result = news?.hashCode() ?: 0
            result = 31 * result + (post?.hashCode() ?: 0)
            result = 31 * result + (review?.hashCode() ?: 0)
            result = 31 * result + (banner?.hashCode() ?: 0)
            return result
        }
    }
}
