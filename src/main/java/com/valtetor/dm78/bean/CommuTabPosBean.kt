/*
 * Records a tab's board id, position and type string, with type starting as "all".
 */
package com.valtetor.dm78.bean

class CommuTabPosBean(boardId: Int, pos: Int, type: String) {
    var type = "all"
    var boardId: Int = 0
    var pos: Int = 0


    init {
        this.boardId = boardId
        this.pos = pos
        this.type = type

    }
}
