/*
 * Pages friend messages from FriendMessagePresenter into a MessageFriendAdapter, and the page
 * counter is the state that the refresh, load-more, failure and event paths all share. initContent
 * reads the relation extras and wires the adapter, the touch listener and the refresh listener. It
 * then requests page 1 and only after that subscribes to WebFinish. Results come back through
 * showFriends, which uses showFriendList to either replace or append. onNetFailed rolls the page
 * back, and onDestroy releases the subscription that initContent created.
 */
package com.valtetor.dm78.ui.mine.message.view.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.SimpleClickListener
import com.valtetor.dm78.R
import com.valtetor.dm78.api.ApiConstants
import com.valtetor.dm78.api.HttpCenter
import com.valtetor.dm78.bean.MessageFriendData
import com.valtetor.dm78.bean.MessageFriendModel
import com.valtetor.dm78.bean.ResultResponse
import com.valtetor.dm78.bean.WebFinish
import com.valtetor.dm78.common.rx.EventBus
import com.valtetor.dm78.ui.base2.TitleBarActivity
import com.valtetor.dm78.ui.mine.message.presenter.view.MessageFriendView
import com.valtetor.dm78.ui.mine.message.presenter.FriendMessagePresenter
import com.valtetor.dm78.ui.mine.message.view.adapter.MessageFriendAdapter
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.widgets.refresh.RefreshEventListener
import kotlinx.android.synthetic.main.activity_user_relation.*
import rx.Subscription

/**
 * Lists friend messages for the relation named in the intent extras. Pull to refresh restarts at
 * page 1, load-more fetches the next page, and a WebFinish event refreshes from page 1.
 */
class MessageFriendActivity : TitleBarActivity(), BaseQuickAdapter.RequestLoadMoreListener, MessageFriendView, RefreshEventListener{

    private var relation: String?=null
    private var relationTitle: String?=null
    private var friendPresenter: FriendMessagePresenter? = null
    private var friendAdapter: MessageFriendAdapter? = null
    /**
     * Starts at 1. It is incremented before each load-more request and reset to 1 on refresh. A
     * failure decrements it only while it is above 1, so it never drops below 1.
     */
    private var page: Int = 1 // 第一页
    private var subscription: Subscription? = null

    /**
     * The anonymous touch listener reaches the adapter through this accessor by way of
     * this@MessageFriendActivity.
     */
    fun getAdapter(): MessageFriendAdapter? {
        return friendAdapter
    }

    fun getPresenter(): FriendMessagePresenter? {
        return friendPresenter
    }

    fun getRelation(): String? {
        return relation
    }

    fun getPage(): Int {
        return page
    }

    override fun onCreateContentView(savedInstanceState: Bundle?): View =

        layoutInflater.inflate(R.layout.activity_user_relation, null)

    override fun initContent() {
        val intent = getIntent()
        if (intent!= null) {
            // The relation string is passed unchanged to every loadFriends call, so it decides
            // which list is paged.
            relation = intent.getStringExtra(Constants.MESSAGE_RELATION)
            relationTitle = intent.getStringExtra(Constants.MESSAGE_RELATION_TITLE)
            getTitleText()?.text = relationTitle

        }

        friendPresenter = FriendMessagePresenter(this)
        friendAdapter = MessageFriendAdapter()

        recycler.layoutManager = LinearLayoutManager(this)
        // Binds load-more to the recycler, so the adapter calls onLoadMoreRequested when the list
        // is scrolled to its end.
        friendAdapter?.setOnLoadMoreListener(this, recycler)

        recycler.adapter = (friendAdapter)

        recycler.addOnItemTouchListener(object : SimpleClickListener() {

            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val data = this@MessageFriendActivity.getAdapter()?.data
                if (data != null) {
                    // The cast assumes every adapter item is a MessageFriendData, and position
                    // indexes the adapter's data list directly.
                    val messageFriendData = data[position] as MessageFriendData
                    val uid = messageFriendData.authorId
                    DIntent.userIndex(this@MessageFriendActivity, uid)
                }

            }

            override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val data = this@MessageFriendActivity.getAdapter()?.data
                if (data != null) {
                    val messageFriendData = data[position] as MessageFriendData
                    val uid = messageFriendData.authorId
                    // Only taps on tv_apply act. They open a web page built from the author id
                    // with "add".
                    if (view.id == R.id.tv_apply) {

                        val mConfirmUrl = HttpCenter.getInstance().getUserAdminViewUrl(uid, "add")

                        DIntent.showWebActivity(this@MessageFriendActivity, mConfirmUrl)
                    }
                }
            }

            override fun onItemChildLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }

        })

        easylayout.setRefreshEventListener(this)

        // The first request always uses page 1, because page has not been changed yet.
        friendPresenter!!.loadFriends(relation, page)

        // Subscribes after the first load. Later WebFinish events reload through onRefreshing.
        subscribeWebFinish()
    }

    /**
     * A refresh replaces the list and picks the content or empty view by size. Otherwise the items
     * are appended, and load-more ends when the page is short. For example, with pageSize 20, a
     * page of 7 calls loadMoreEnd(false), while a page of 20 calls loadMoreComplete.
     */
    private fun showFriendList(isRefresh: Boolean, msg: List<MessageFriendData>?) {
        val size = msg?.size ?: 0
        if (isRefresh) {
            friendAdapter?.setNewData(msg)
            if (size > 0) {
                showContentView()
            } else {
                showEmptyView()
            }
        } else {
            if (size > 0) {
                friendAdapter?.addData(msg!!)
            }

            if (size < friendPresenter!!.pageSize) {
                friendAdapter?.loadMoreEnd(isRefresh)
            } else {
                friendAdapter?.loadMoreComplete()
            }
        }
    }

    override fun showFriends(info: MessageFriendModel?, loadMore: Boolean) {
        dismissLoading()
        // Re-enables load-more after any result, since onRefreshing switches it off while a
        // refresh is running.
        friendAdapter?.setEnableLoadMore(true)

        if (info != null) {
            // An rs equal to TYPE_ONE counts as success. Any other value toasts the head's errInfo
            // and finishes the activity, then still falls through to the empty handling below.
            if (info.rs == ApiConstants.TYPE_ONE) {
                val result = info.body
                if (result != null && result.data != null && result.data.size != 0) {

                    // A further page is passed as a non-refresh, so it is appended rather than
                    // replacing the list.
                    showFriendList(!loadMore, result.data)
                    return
                }
            }else{
                val errorMsg=info.head
                ToastUtil.showShortToast(errorMsg.errInfo)
                finish()
            }
        }
        // Reached for null info, an empty body or an error. A refresh then shows the empty view. A
        // load-more appends nothing and ends paging, since 0 is less than pageSize.
        showFriendList(!loadMore, null)
    }

    override fun showLoading2() {
        showLoading()
    }

    override fun onLoadMoreRequested() {
        // The page is advanced before the request, and onNetFailed undoes it if the request fails.
        page++
        friendPresenter!!.loadFriends(relation, page)
    }

    override fun onLoadMore() {
        // The refresh layout's load-more only stops its animation, because paging is driven by the
        // adapter.
        easylayout.allComplete()
    }

    override fun onNetFailed(info: ResultResponse?) {
        // For example, a failed load-more of page 3 sets page back to 2, so the next attempt asks
        // for 3 again. Page 1 stays at 1.
        if (page > 1) page--
        dismissLoading()
        easylayout.allComplete()
        friendAdapter?.setEnableLoadMore(true)
    }

    override fun onRefreshing() {
        // Load-more is disabled so that no append runs during a reload. showFriends and
        // onNetFailed turn it back on.
        page = 1
        friendAdapter?.setEnableLoadMore(false)
        friendPresenter!!.loadFriends(relation, page)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unsubscribing stops WebFinish events from reaching a destroyed activity.
        if (!subscription!!.isUnsubscribed)
            subscription!!.unsubscribe()
    }

    /**
     * web页面结束后，刷新数据
     */
    fun subscribeWebFinish() {
        // Each WebFinish event refreshes the current relation from page 1, as a pull to refresh does.
        subscription=EventBus.getInstance()
                .getEvent(WebFinish::class.java)
                .subscribe {
                    // onRefreshing needs the presenter, so events are ignored until initContent
                    // has created it.
                    if (getPresenter()!=null){
                        onRefreshing()
                    }
                }
    }

}
