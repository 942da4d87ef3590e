/*
 * Shows the message home list, where the first three rows open the at, comment and friend message
 * screens and clear that row's flag. initView wires the refresh listener, the adapter and the
 * click listener, then creates MessagePresenter and requests messages. onResume asks for heart
 * data each time the fragment resumes, and showHeart stores that data as JSON in shared
 * preferences and passes successful results to the adapter. A refresh reruns loadMessages, and
 * both showMessage and onNetFailed end the refresh animation.
 */
package com.valtetor.dm78.ui.mine.message.view.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.Gson
import com.valtetor.dm78.R
import com.valtetor.dm78.api.ApiConstants
import com.valtetor.dm78.bean.Heart
import com.valtetor.dm78.bean.MessageModel
import com.valtetor.dm78.bean.ResultResponse
import com.valtetor.dm78.ui.base.fragment.BaseFragment
import com.valtetor.dm78.ui.mine.message.presenter.view.MessageView
import com.valtetor.dm78.ui.mine.message.presenter.MessagePresenter
import com.valtetor.dm78.ui.mine.message.view.activity.MessageCommentAtActivity
import com.valtetor.dm78.ui.mine.message.view.activity.MessageFriendActivity
import com.valtetor.dm78.ui.mine.message.view.adapter.MessageAdapter
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DmSpUtils
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.widgets.refresh.RefreshEventListener
import kotlinx.android.synthetic.main.fragment_recyclerview.*

class MessageHomeFragment : BaseFragment(), MessageView, RefreshEventListener {

    private var presenter: MessagePresenter? = null
    // Readable from outside but assigned only here, in initView.
    var adapter: MessageAdapter? = null
        private set
    private val gson = Gson()

    // Keys and values are paired by index, so values must be at least as long as keys.
    private fun startWithExtras(clz: Class<*>, keys: Array<String>, values: Array<String>) {
        val intent = Intent(cachedContext, clz)
        for (i in keys.indices) {
            intent.putExtra(keys[i], values[i])
        }
        startActivity(intent)
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_recyclerview, null)
    }

    override fun showHeart(heart: Heart?) {
        // The heart is stored whatever its rs is, and a null heart is serialised by Gson as the
        // text "null".
        DmSpUtils.getSp().putString(Constants.HEART, Gson().toJson(heart))

        // Only a successful heart (rs equal to TYPE_ONE) reaches the adapter.
        if (heart != null && heart.rs == ApiConstants.TYPE_ONE && adapter != null) {
            adapter?.setHeart(heart)
        }
    }

    override fun initView() {
        rl_index.setBackgroundColor(0x00000000)
        easylayout.setRefreshEventListener(this)

        adapter = MessageAdapter()
        rl_index.layoutManager = LinearLayoutManager(cachedContext)
        rl_index.adapter = (adapter)
        // Seeds the list from the adapter's own items, so rows show before any network result
        // arrives.
        adapter?.setNewData(adapter?.items)
        rl_index.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*,*>, view: View, position: Int) {
                // Rows 0, 1 and 2 open the at, comment and friend screens with a relation and a
                // title. Other positions start nothing.
                when (position) {
                    0 -> {

                        val keys = arrayOf(Constants.MESSAGE_RELATION, Constants.MESSAGE_RELATION_TITLE)
                        val values = arrayOf(ApiConstants.ACTION_AT, "提到我的")

                        startWithExtras(MessageCommentAtActivity::class.java, keys, values)

                        // Sets the row's reset flag, which the notifyItemChanged call below
                        // redraws.
                        this@MessageHomeFragment.adapter?.setAtReset(true)
                    }
                    1 -> {

                        val keys = arrayOf(Constants.MESSAGE_RELATION, Constants.MESSAGE_RELATION_TITLE)
                        val values = arrayOf(ApiConstants.ACTION_POST, "评论")
                        startWithExtras(MessageCommentAtActivity::class.java, keys, values)

                        this@MessageHomeFragment.adapter?.setReplyReset(true)
                    }
                    2 -> {

                        val keys = arrayOf(Constants.MESSAGE_RELATION, Constants.MESSAGE_RELATION_TITLE)
                        // "friend" becomes the relation that MessageFriendActivity passes to
                        // loadFriends.
                        val values = arrayOf("friend", "好友")
                        startWithExtras(MessageFriendActivity::class.java, keys, values)
                        this@MessageHomeFragment.adapter?.setFriendReset(true)
                    }
                }
                // Redraws the clicked row for every position, including rows that started nothing.
                this@MessageHomeFragment.adapter?.notifyItemChanged(position)
            }
        })


        presenter = MessagePresenter(this)
        presenter?.loadMessages()
    }

    override fun onResume() {
        super.onResume()
        // Heart data is requested only once initView has created the presenter.
        if (presenter != null) {
            presenter?.loadHeart()

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onLoadMore() {

    }

    override fun onNetFailed(resultResponse: ResultResponse) {
        // Any exception thrown while ending the refresh is printed rather than propagated.
        try {
            easylayout?.allComplete()

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun showMessage(info: MessageModel?) {
        TLog.e(className, "onGetMessageUserListSuccess : " + info)
        // The refresh animation ends before the result is checked, so it stops on both success and
        // error.
        easylayout.allComplete()

        if (info != null) {
            if (info.rs == ApiConstants.TYPE_ONE) {
                info.body
            } else {
                // A non-success response shows the head's errInfo as a short toast.
                val errorMsg = info.head
                ToastUtil.showShortToast(errorMsg.errInfo)
            }
        }
    }

    override fun onRefreshing() {
        // A refresh reloads only the messages; heart data is reloaded in onResume.
        presenter?.loadMessages()
    }
}
