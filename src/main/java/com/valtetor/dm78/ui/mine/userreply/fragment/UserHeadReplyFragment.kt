/*
 * Adds paged loading to the reply list by listening for load-more requests from the adapter. The
 * canLoadMore flag makes sure only one page request is in flight at a time. The flag is cleared
 * when a request starts and restored when results arrive, when a refresh starts, or when a network
 * request fails.
 */
package com.valtetor.dm78.ui.mine.userreply.fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.ResultResponse
import com.valtetor.dm78.bean.UserTopicListModel
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.widgets.EasyRefreshLayout

class UserHeadReplyFragment : UserReplyFragment(), BaseQuickAdapter.RequestLoadMoreListener {

    // Blocks repeated load-more requests until the previous one has finished
    private var canLoadMore = true

    override fun isHeadInfoMode(): Boolean = true

    override fun getLayoutId(): Int = R.layout.frag_user_head_info

    /**
     * Returning null makes the base class skip its allComplete call, so this layout has no
     * pull-to-refresh widget.
     */
    override fun getEasyRefreshLayout(): EasyRefreshLayout? = null

    override fun showTopics(userTopicListModel: UserTopicListModel, isLoadMore: Boolean) {
        super.showTopics(userTopicListModel, isLoadMore)
        if (isLoadMore) {
            getAdapter()?.setEnableLoadMore(true)
            getAdapter()?.loadMoreComplete()
            // An empty page leaves the flag false, so further scrolling requests nothing until the
            // next refresh.
            canLoadMore = userTopicListModel.list.size != 0
        }
    }

    override fun initView2() {
        super.initView2()
        // The adapter is only created inside super.initView2, so the listener has to be registered
        // after that call.
        getAdapter()?.setOnLoadMoreListener(this@UserHeadReplyFragment, recyclerView)
    }

    override fun onLoadMoreRequested() {
        // Load-more is switched off right away so the adapter does not fire again while the page
        // is loading.
        getAdapter()?.setEnableLoadMore(false)
        if (canLoadMore) {
            onLoadMore()
            TLog.e("TAG", "UserReplyInnerFragment onLoadMoreRequested")
            canLoadMore = false
        }
    }

    override fun onRefreshing() {
        getAdapter()?.setEnableLoadMore(true)
        canLoadMore = true
        super.onRefreshing()
    }

    override fun onNetFailed(result: ResultResponse) {
        super.onNetFailed(result)
        canLoadMore = true
    }

}
