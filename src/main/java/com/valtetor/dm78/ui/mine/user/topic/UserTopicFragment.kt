/*
 * Shows a user's topics in a RecyclerView using the presenter from BaseRelationFragment. initView2
 * builds the adapter, sets relationType to "topic", shows the loading view and starts a refresh.
 * loadData sends userId, relationType and isLoadMore to the presenter, and the results come back
 * through showTopics. Tapping a row's root view opens that topic's article.
 */
package com.valtetor.dm78.ui.mine.user.topic

import androidx.recyclerview.widget.LinearLayoutManager
import com.valtetor.dm78.bean.UserTopicListEntity
import com.valtetor.dm78.bean.UserTopicListModel
import com.valtetor.dm78.ui.mine.detail.view.UserHeadDataActivity
import com.valtetor.dm78.ui.mine.relation.view.base.BaseRelationFragment
import com.valtetor.dm78.ui.mine.adapter.topic.UserTopicAdapter2
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.TLog
import com.yinghua.acg.R

open class UserTopicFragment : BaseRelationFragment()
{

    /**
     * Subclasses can read this, but only initView2 assigns it.
     */
    protected var adapter: UserTopicAdapter2? = null
        private set

    /**
     * Rows are appended when isLoadMore is true and the list is replaced otherwise. The empty state
     * is only checked on replace.
     */
    override fun showTopics(model: UserTopicListModel, isLoadMore: Boolean)
    {
        // Refresh and loading indicators stop before the data is applied, whether or not the page
        // has rows.
        getEasyRefreshLayout()?.allComplete()
        hideLoading()
        val ts = model.list

        if (isLoadMore)
        {
            adapter?.addData(ts)
        }
        else
        {
            adapter?.setNewData(ts)
            if (ts == null || ts.size == 0)
            {
                onEmptyHook()
            }
            else
            {
                hideStateViews()
            }
        }
    }

    override fun loadData(isLoadMore: Boolean)
    {
        presenter?.loadTopics(userId, relationType, isLoadMore)
    }

    override fun initView2()
    {
        super.initView2()
        TLog.i("TAG", "UserTopicFragment init")
        adapter = UserTopicAdapter2()
        // Top padding is used only when the fragment sits inside UserHeadDataActivity.
        adapter?.setUseTopPadding(activity is UserHeadDataActivity)
        recyclerView?.layoutManager = LinearLayoutManager(cachedContext)
        recyclerView?.adapter = adapter

        adapter?.setOnItemChildClickListener { baseAdapter, view, position ->
            val entity = (baseAdapter as UserTopicAdapter2).data[position] as UserTopicListEntity
            if (view.id == R.id.con_root)
            {
                val topicResponse = entity.topic_id
                DIntent.article(activity, topicResponse, entity.board_id, resources.getString(com.valtetor.dm78.R.string.mta_event_user_relateion))
            }

        }
        // This must be set before onRefreshing so the first load asks for topics.
        relationType = "topic"
        showLoading()
        onRefreshing()
    }
}
