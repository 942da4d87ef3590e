/*
 * Wraps a response's code, message and payload; success() is true only for code "200".
 */
package com.valtetor.dm78.bean.base

data class BaseBean<T>(
    var code: String? = null,
    var message: String? = null,
    var data: T? = null
) {
    fun success(): Boolean {
        return SUCCESS == code
    }

    companion object {
        val SUCCESS: String = "200"
    }
}
