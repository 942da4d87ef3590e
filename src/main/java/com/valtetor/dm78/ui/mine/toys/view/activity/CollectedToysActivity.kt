/*
 * Shows the user's collected toys in a list filled once from SessionCache, with no refresh or
 * paging. initView sets the title bar and back button, then calls setupList. setupList builds the
 * adapter, wires its row clicks, attaches it to the RecyclerView and subscribes to loadCollectToys
 * to fill it. Tapping a row's content hands the toy's id and title to DIntent.ctVocabulary, and
 * tapping its right-hand view deletes the toy from both the list and SessionCache.
 */
package com.valtetor.dm78.ui.mine.toys.view.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.CollectToysBean
import com.valtetor.dm78.data.SessionCache
import com.valtetor.dm78.ui.base2.BaseTitleActivity
import com.valtetor.dm78.ui.mine.toys.view.adapter.ToysAdapter
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.TLog
import kotlinx.android.synthetic.main.activity_collected_toys.*

/**
 * 收藏的玩具
 */
class CollectedToysActivity : BaseTitleActivity() {

    // Null until setupList runs; only this class can replace it, and the click listener reaches it
    // through the safe call.
    var adapter: ToysAdapter? = null
        private set

    /**
     * 设置列表
     */
    private fun setupList() {
        // Both gestures are off because the list is filled by a single cache load and has no
        // further pages to fetch.
        easylayout.setEnableRefresh(false)
        easylayout.setEnableLoadMore(false)
        adapter = ToysAdapter()
        adapter?.setOnItemChildClickListener { quickAdapter, v, position ->
            val bean = quickAdapter.getItem(position) as CollectToysBean
            when (v.id) {
                // This id comes from the com.yinghua.acg R class, not this app's R, so the match
                // depends on that class holding the id of the row's content view.
                com.yinghua.acg.R.id.con_content -> {
                    DIntent.ctVocabulary(this@CollectedToysActivity, bean.id, bean.title, getString(R.string.mta_event_collected_toys))
                }
                R.id.ll_right //删除
                -> {
                    // The bean was read before this removal, so it is still available to delete
                    // from SessionCache after the row is gone.
                    adapter?.remove(position)
                    val dataCenter = SessionCache.getInstance()
                    dataCenter.removeCollectToy(bean)
                }
            }
        }
        rl_index.layoutManager = LinearLayoutManager(this)
        rl_index.adapter = adapter
        // Rows appear in the iteration order of the cached map's values; on an error the failure
        // is only logged and the list stays as it was.
        SessionCache.getInstance().loadCollectToys().subscribe({ collectToysMapBean ->
            adapter?.setNewData(ArrayList(collectToysMapBean?.map?.values))
        }) { TLog.d(getTag(), "get Toys data Error") }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_collected_toys
    }

    override fun initView() {
        super.initView()
        iv_title_point.visibility = View.GONE

        tv_title.text = getString(R.string.collected_toys)
        // The screen is closed through AppActivityManager instead of a direct finish call.
        iv_return.setOnClickListener { AppActivityManager.getAppManager().finishActivity(this@CollectedToysActivity) }
        setupList()
    }

}
