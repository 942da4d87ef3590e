/*
 * Lets the user pick one user from a list that AtUserPresenter loads, then returns that choice to
 * the activity that opened this screen. initContent creates the presenter and starts the first
 * load, then sets up the adapter, the refresh listener and the row click listener. Results arrive
 * in showAtUser and failures in onNetFailed; both stop the refresh indicator. Pull to refresh
 * reloads the whole list, and load more does nothing.
 */
package com.valtetor.dm78.ui.mine.message.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.Gson
import com.valtetor.dm78.R
import com.valtetor.dm78.api.ApiConstants
import com.valtetor.dm78.bean.AtUserModel
import com.valtetor.dm78.bean.FriendData
import com.valtetor.dm78.bean.ResultResponse
import com.valtetor.dm78.ui.base2.TitleBarActivity
import com.valtetor.dm78.ui.mine.message.presenter.view.AtUserView
import com.valtetor.dm78.ui.mine.message.presenter.AtUserPresenter
import com.valtetor.dm78.ui.mine.message.view.adapter.AtUserAdapter
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.widgets.refresh.RefreshEventListener

import kotlinx.android.synthetic.main.activity_user_relation.*

class AtUserListActivity : TitleBarActivity(), AtUserView, RefreshEventListener {
    // Created in initContent. Until then, every presenter?. call does nothing.
    private var presenter: AtUserPresenter? = null
    private var adapter: AtUserAdapter? = null
    private val gson = Gson()

    override fun onCreateContentView(savedInstanceState: Bundle?): View? {
        return layoutInflater.inflate(R.layout.activity_user_relation, null)
    }

    override fun initContent() {
        presenter = AtUserPresenter(this);
        presenter?.loadAtUsers()
        getTitleText()?.text = "提及好友"
        adapter = AtUserAdapter()
        this.recycler.layoutManager = LinearLayoutManager(this)
        this.recycler.adapter = adapter
        this.easylayout.setRefreshEventListener(this)
        // This is a touch listener on the RecyclerView. onSimpleItemClick gets the row's adapter
        // position.
        this.recycler.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Inside this callback, `adapter` names the callback parameter, so the activity's
                // adapter is reached through getAdapter. get throws if position is outside the
                // data list.
                val data = getAdapter()?.data?.get(position)
                data?.let {
                    val friend = FriendData()
                    friend.username = it.name
                    friend.uid = it.uid
                    // Only name and uid are copied. The caller gets the user as FriendData JSON
                    // under Constants.FRIEND_JSON with result code ApiConstants.CODE_PICK_FRIEND.
                    val json = gson.toJson(friend)
                    val intent = Intent()
                    intent.putExtra(Constants.FRIEND_JSON, json)
                    setResult(ApiConstants.CODE_PICK_FRIEND, intent)
                    // setResult runs before the activity is finished, so the caller receives the
                    // result. Closing goes through AppActivityManager rather than calling finish()
                    // directly.
                    AppActivityManager.getAppManager().finishActivity(this@AtUserListActivity)
                }

            }
        })
    }

    // Gives the click listener access to the field, because the listener's own `adapter` parameter
    // hides it.
    protected fun getAdapter() = adapter

    override fun showAtUser(model: AtUserModel?) {
        // model!! throws if the presenter passes null, before the refresh indicator is stopped.
        TLog.d(tag, "AtUserModel : ${model!!}")
        this?.let {
            easylayout?.allComplete()
            // Only rs equal to TYPE_ONE changes the rows. Any other value leaves both the list and
            // the empty label as they were.
            if (model.rs == ApiConstants.TYPE_ONE) {
                val list = model.list
                // An empty or missing list shows the empty label and clears rows already in
                // the adapter.
                if (list == null || list.size == 0) {
                    this.adapter?.setNewData(null)
                    tv_empty!!.visibility = View.VISIBLE
                } else {
                    this.adapter?.setNewData(list)
                    tv_empty!!.visibility = View.GONE
                }

            }
        }
    }

    // A refresh asks for the full list again, because this screen does no paging.
    override fun onRefreshing() {
        presenter?.loadAtUsers()
    }

    // Load more has no effect here, since every load replaces the whole list.
    override fun onLoadMore() {
    }

    // Runs after the base class handles the failure, and stops the refresh or load indicator.
    override fun onNetFailed(response: ResultResponse?) {
        super.onNetFailed(response)
        this@AtUserListActivity?.let {
            easylayout?.allComplete()
        }
    }
}
