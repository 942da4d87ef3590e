package com.valtetor.dm78.bean

/**
 * Reply of v3/search with it=2: one page of posts (bbs).
 */
class SearchPostEntity {
    var code: String? = null
    var message: String? = null
    var data: DataEntity? = null

    class DataEntity {
        var bbs: List<PostTieEntity>? = null
    }
}
