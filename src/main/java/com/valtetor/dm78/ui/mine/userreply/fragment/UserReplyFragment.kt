/*
 * Shows the topics a user has replied to in a RecyclerView backed by UserReplyAdapter. It builds
 * and configures the adapter in initView2 and then starts the first refresh. Results come back
 * through showTopics: a load-more page is appended to the list, while a fresh load replaces it and
 * then either dismisses the reminder (if empty) or hides the state views. Tapping a row opens the
 * article for that row's topic and board.
 */
package com.valtetor.dm78.ui.mine.userreply.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.valtetor.dm78.R
import com.valtetor.dm78.data.SessionCache
import com.valtetor.dm78.bean.UserTopicListEntity
import com.valtetor.dm78.bean.UserTopicListModel
import com.valtetor.dm78.ui.mine.detail.view.UserHeadDataActivity
import com.valtetor.dm78.ui.mine.relation.view.base.BaseRelationFragment
import com.valtetor.dm78.ui.mine.holder.UserReplyAdapter
import com.valtetor.dm78.utils.DIntent

open class UserReplyFragment : BaseRelationFragment() {

    private var adapter: UserReplyAdapter? = null

    protected fun getAdapter(): UserReplyAdapter? = adapter

    open fun isHeadInfoMode(): Boolean = false

    override fun showTopics(userTopicListModel: UserTopicListModel, isLoadMore: Boolean) {
        // The refresh layout is optional, and subclasses that return null skip this step.
        getEasyRefreshLayout()?.allComplete()
        hideLoading()
        val list = userTopicListModel.list
        if (isLoadMore) {
            adapter?.addData(list)
            return
        }

        adapter?.setNewData(list)
        // A null list counts as empty here, after setNewData has already been given it.
        if (list == null || list.size == 0) {
            forceDismissReminder()
        } else {
            hideStateViews()
        }
    }

    override fun loadData(isLoadMore: Boolean) {
        presenter?.loadTopics(userId, relationType, isLoadMore)
    }

    override fun initView2() {
        super.initView2()
        adapter = UserReplyAdapter()
        // Position-based padding is applied only when the host activity is UserHeadDataActivity.
        adapter?.setUseTopPadding(activity is UserHeadDataActivity)
        adapter?.setUserInfo(SessionCache.getInstance().getUserInfo())
        adapter?.setOwnProfile(isHeadInfoMode())

        recyclerView?.apply {
            layoutManager = LinearLayoutManager(cachedContext)
            // Inside apply, a bare adapter would mean the RecyclerView's own property, so the
            // fragment's field is named explicitly.
            adapter = this@UserReplyFragment.adapter
            addOnItemTouchListener(object : OnItemClickListener() {
                override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    val item = adapter.data[position] as UserTopicListEntity
                    DIntent.article(
                        this@UserReplyFragment.activity,
                        item.topic_id,
                        item.board_id,
                        this@UserReplyFragment.resources.getString(R.string.mta_event_user_relateion)
                    )
                }
            })
        }
        // loadData passes relationType to the presenter, so it is set before the first refresh is
        // triggered.
        relationType = "reply"
        showLoading()
        onRefreshing()
    }
}
