/*
 * Shows the topic list without a pull-to-refresh layout and pages it through the adapter's
 * load-more callback. The canLoadMore flag stops duplicate requests. It is cleared when a page is
 * requested, set again when a non-empty page arrives or a request fails, and reset on refresh.
 */
package com.valtetor.dm78.ui.mine.user.topic

import com.chad.library.adapter.base.BaseQuickAdapter
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.ResultResponse
import com.valtetor.dm78.bean.UserTopicListModel
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.widgets.EasyRefreshLayout

class UserReplyInnerFragment : UserTopicFragment(), BaseQuickAdapter.RequestLoadMoreListener
{

    // This is true while another page may be requested. A request clears it so repeated scroll
    // callbacks do not fire more loads.
    private var canLoadMore = true

    override fun getEasyRefreshLayout(): EasyRefreshLayout?
    {
        return null
    }

    override fun getLayoutId(): Int
    {
        return R.layout.frag_user_head_info
    }

    override fun showTopics(userTopicListModel: UserTopicListModel, isLoadMore: Boolean)
    {
        super.showTopics(userTopicListModel, isLoadMore)
        if (isLoadMore)
        {
            adapter?.setEnableLoadMore(true)
            adapter?.loadMoreComplete()
            // An empty page ends paging. For example, a page of 10 rows leaves paging on, and a
            // following page of 0 rows turns it off for good until the next refresh.
            canLoadMore = if (userTopicListModel.list.size == 0) false else true
        }
    }

    override fun onLoadMoreRequested()
    {
        // Load-more is switched off in the adapter while the request runs. showTopics or
        // onRefreshing switches it back on.
        adapter?.setEnableLoadMore(false)
        if (canLoadMore)
        {
            onLoadMore()
            TLog.e("TAG", "UserReplyInnerFragment onLoadMoreRequested")
            canLoadMore = false
        }
    }

    override fun onNetFailed(response: ResultResponse)
    {
        super.onNetFailed(response)
        canLoadMore = true
    }

    // Both the gate and the adapter are reset before the base refresh, so the reloaded list can
    // page again.
    override fun onRefreshing()
    {
        adapter?.setEnableLoadMore(true)
        canLoadMore = true
        super.onRefreshing()
    }

    override fun initView2()
    {
        super.initView2()
        // This needs the adapter that super.initView2 creates, so it must come after that call.
        adapter?.setOnLoadMoreListener(this, recyclerView)
    }
}
