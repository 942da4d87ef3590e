/*
 * Holds one forum post as a mutable data class: author and reply details, an optional quoted post,
 * and a reply body split into nested ReplyContent pieces, with nullable lists.
 */
package com.valtetor.dm78.bean

data class ForumPostListInnerEntity(
    var location: String,
    var mobileSign: String,
    var position: Int,
    var status: Int,
    var title: String,
    var icon: String,
    var reply_status: Int,
    var reply_type: String,
    var reply_name: String,
    var reply_posts_id: Int,
    var role_num: Int,
    /**
     * 这个用户的等级
     */
    var level: Int,
    var reply_id: Int,
    var is_quote: Int,
    var userTitle: String,
    var quote_pid: Int,
    /**
     * 回复时间
     */
    var posts_date: String,
    /**
     * 引用的内容
     */
    var quote_content: String,
    /**
     * 引用内容的用户名
     */
    var quote_user_name: String,
    var reply_content: MutableList<ReplyContent>?,
    var managePanel: List<Any>?,
    var extraPanel: List<Any>?

) {
    /**
     * One piece of a reply body; its three string fields are nullable, so callers must check them
     * before use.
     */
    data class ReplyContent(
        var infor: String?,
        var type: Int,
        var originalInfo: String?,
        var aid: Int,
        var url: String?
    )
}
