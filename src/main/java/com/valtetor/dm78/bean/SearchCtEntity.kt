package com.valtetor.dm78.bean

/**
 * Reply of v3/search with it=1: one page of items (ct).
 */
class SearchCtEntity {
    var code: String? = null
    var message: String? = null
    var data: DataEntity? = null

    class DataEntity {
        var ct: List<CtInnerEntity>? = null
    }
}
