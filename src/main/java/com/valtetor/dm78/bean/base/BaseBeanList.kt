/*
 * Same as BaseBean but with a list payload; success() reuses BaseBean.SUCCESS.
 */
package com.valtetor.dm78.bean.base

data class BaseBeanList<T>(
    var code: String? = null,
    var message: String? = null,
    var data: List<T>? = null
) {
    fun success(): Boolean {
        return BaseBean.SUCCESS == code
    }
}
