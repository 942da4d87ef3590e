package com.valtetor.dm78.widgets.refresh

import com.scwang.smartrefresh.layout.api.RefreshLayout

/**
 * The calls a screen makes on its refresh layout (EasyRefreshLayout).
 */
interface RefreshLayoutListener {
    fun allComplete()

    fun allComplete(delayed: Int)

    fun refreshFinish()

    fun refreshShow()

    fun setEnableLoadMore(enableLoadMore: Boolean): RefreshLayout

    fun setRefreshEventListener(refreshEvent: RefreshEventListener?)
}
