/*
 * Holds boards keyed by string, plus a flag for when the local data is empty.
 */
package com.valtetor.dm78.bean

import java.util.HashMap

class BoardMapEntity() {
    var isLocalEmpty = false
    var map: HashMap<String, BoardEntity>? = null

    constructor(map: HashMap<String, BoardEntity>) : this() {
        this.map = map
    }
}
