package com.valtetor.dm78.widgets.refresh

/**
 * Pull-to-refresh and load-more events that EasyRefreshLayout hands to the screen.
 */
interface RefreshEventListener {
    fun onRefreshing()

    fun onLoadMore()
}
