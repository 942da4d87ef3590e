/*
 * A SmartRefreshLayout subclass with a 500 ms rebound and a 0.8 drag rate that passes the
 * library's refresh and load-more callbacks to a single RefreshEventListener. Each callback sets
 * its flag, notifies the listener and schedules both finishes 4000 ms out. allComplete() then
 * closes only the operations whose flags are set.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet

import com.valtetor.dm78.widgets.refresh.RefreshEventListener
import com.valtetor.dm78.widgets.refresh.RefreshLayoutListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class EasyRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SmartRefreshLayout(context, attrs), RefreshLayoutListener {
    private var mEasyEvent: RefreshEventListener? = null
    private var mIsRefreshing: Boolean = false
    private var mIsLoadingMore: Boolean = false

    init {
        setReboundDuration(500)
        setDragRate(0.8f)
        setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                mIsRefreshing = true
                mEasyEvent?.onRefreshing()
                // Both finishes are scheduled 4000 ms out, so the indicator closes even if the
                // listener never reports completion. The flag stays set until allComplete() runs.
                allComplete(4000)
            }
        })

        setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                mIsLoadingMore = true
                mEasyEvent?.onLoadMore()
                allComplete(4000)
            }
        })
    }

    /**
     * Finishes only the operations flagged by the callbacks above, each after 500 ms, and clears
     * the flags so a repeat call does nothing.
     */
    override fun allComplete() {
        if (mIsRefreshing) {
            finishRefresh(500)
            mIsRefreshing = false
        }

        if (mIsLoadingMore) {
            finishLoadMore(500)
            mIsLoadingMore = false
        }

    }

    /**
     * Ignores the flags and asks the library to finish both refresh and load-more after the given
     * number of milliseconds.
     */
    override fun allComplete(delayed: Int) {
        finishRefresh(delayed)
        finishLoadMore(delayed)
    }

    override fun refreshFinish() {
        finishRefresh()
    }

    override fun refreshShow() {
        // mIsRefreshing is set only inside the onRefresh callback, never here.
        autoRefreshAnimationOnly()
    }

    override fun setEnableLoadMore(enableLoadMore: Boolean): RefreshLayout {
        return super.setEnableLoadMore(enableLoadMore)
    }

    override fun setRefreshEventListener(refreshEvent: RefreshEventListener?) {
        mEasyEvent = refreshEvent
    }

}
