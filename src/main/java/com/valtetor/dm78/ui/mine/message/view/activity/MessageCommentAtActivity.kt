/*
 * Shows a paged list of message entries for the relation passed in the intent, using the title
 * passed with it. initContent reads the extras, sets up the list and its listeners, shows loading
 * and asks FriendMessagePresenter for page 1. Results come back in showFriends, and applyModel
 * either replaces the rows (refresh) or appends them (load more). The page counter is shared by
 * refresh, load more and onNetFailed, which moves it back after a failed load. Tapping a row opens
 * the forum post list for that row's topic.
 */
package com.valtetor.dm78.ui.mine.message.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.SimpleClickListener
import com.valtetor.dm78.R
import com.valtetor.dm78.api.ApiConstants
import com.valtetor.dm78.bean.MessageFriendModel
import com.valtetor.dm78.bean.ResultResponse
import com.valtetor.dm78.ui.base2.TitleBarActivity
import com.valtetor.dm78.ui.mine.message.presenter.view.MessageFriendView
import com.valtetor.dm78.ui.mine.message.presenter.FriendMessagePresenter
import com.valtetor.dm78.ui.mine.message.view.adapter.MessageCommentAtAdapter
import com.valtetor.dm78.ui.post.view.activity.ForumPostListActivity
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.widgets.refresh.RefreshEventListener

import kotlinx.android.synthetic.main.activity_user_relation.*

class MessageCommentAtActivity : TitleBarActivity(), MessageFriendView, RefreshEventListener {
    private var adapter : MessageCommentAtAdapter? = null
    private var relation: String? = null
    private var title: String? = null
    private var presenter: FriendMessagePresenter? = null
    // The current page, starting at 1. Load more raises it before sending the request, and a
    // failure lowers it again, so a retry asks for the same page. Example: page 3 fails, page goes
    // back to 2, and the next load more asks for 3 again.
    private var page: Int = 1
    // Set only when a refresh brings a non-empty body.data. Load-more pages do not replace it.
    private var model: MessageFriendModel? = null

    override fun onCreateContentView(savedInstanceState: Bundle?): View? {
        return layoutInflater.inflate(R.layout.activity_user_relation, null)
    }

    override fun initContent() {
        adapter = MessageCommentAtAdapter()
        presenter = FriendMessagePresenter(this)
        // If an extra is missing, relation or title stays null, and a null relation is passed to
        // the presenter unchanged.
        intent?.let {
            relation = it.getStringExtra(Constants.MESSAGE_RELATION)
            title = it.getStringExtra(Constants.MESSAGE_RELATION_TITLE)
            getTitleText()?.text = title
        }
        this.recycler.layoutManager = LinearLayoutManager(this)
        this.recycler.adapter = adapter
        this.easylayout?.setRefreshEventListener(this)
        this.recycler.addOnItemTouchListener(object : SimpleClickListener() {
            override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }

            override fun onItemChildLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val data = getAdapter()?.getItem(position)
                // This reads body.data of the last refreshed model, not the adapter's list.
                if (this@MessageCommentAtActivity.model != null) {
                    val model = this@MessageCommentAtActivity.model!!
                    model.body?.let {
                        val list = it.data[position]
                        val type = list.fromIdType
                    }
                    when (view.id) {

                    }
                }

            }

            // Opens ForumPostListActivity and passes the row's topic_id under Constants.TOPIC_ID.
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val data = getAdapter()?.getItem(position)
                data?.let {
                    val topicId = data?.topic_id
                    var intent = Intent(this@MessageCommentAtActivity, ForumPostListActivity::class.java)
                    intent?.let {
                        it.putExtra(Constants.TOPIC_ID,topicId)
                        startActivity(it)
                    }
                }
            }
        })
        // showFriends hides this loading indicator when the first response arrives.
        showLoading()
        presenter?.loadFriends(relation,page)
    }

    fun getAdapter() = adapter

    override fun showLoading2() {
    }

    // The isLoadMore flag comes from the presenter. If rs is not TYPE_ONE, a toast shows
    // head.errInfo and the screen closes. A null model only stops the indicators.
    override fun showFriends(model: MessageFriendModel?, isLoadMore: Boolean) {
        hideLoading()
        easylayout?.allComplete()


        model?.let {
            if (it.rs == ApiConstants.TYPE_ONE) {
                applyModel(!isLoadMore, it)

            } else {
                ToastUtil.showShortToast(it.head.errInfo)
                AppActivityManager.getAppManager().finishActivity()
            }
        }



    }

    // Whether a refresh counts as empty is decided by body.data, but the rows shown come from
    // model.list. An empty refresh shows the empty view and leaves the earlier rows and this.model
    // as they were. On load more, rows are appended only when model.list has items. Example: if
    // page 2 returns 0 items, nothing is added and page stays at 2.
    private fun applyModel(isRefresh: Boolean, model: MessageFriendModel?) {
        var size = 0
        model?.let {
            size = it.list?.size ?: 0
        }
        if (isRefresh) {
            if (model?.body== null||model.body?.data==null ||model.body?.data?.size == 0) {
                showEmptyView()
            } else {
                this.model = model
                // The adapter's message type comes from the type of the first body.data entry.
                // The !! throws if that entry is null.
                adapter?.messageType = model.body?.data?.get(0)!!.type
                adapter?.setNewData(model.list)
                showContentView()
            }
        } else {
            if (size > 0) {
                adapter?.addData(model!!.list)
            }
        }
    }

    // Page resets to 1 before the request, so the next load more asks for page 2.
    override fun onRefreshing() {
        page = 1
        presenter?.loadFriends(relation,page)
    }

    override fun onLoadMore() {
        page++
        presenter?.loadFriends(relation,page)
    }

    override fun onNetFailed(response: ResultResponse?) {
        super.onNetFailed(response)
        // Only pages above 1 are moved back, so page never goes below 1.
        if (page > 1) {
            page--
        }
        easylayout?.allComplete()
    }
}
