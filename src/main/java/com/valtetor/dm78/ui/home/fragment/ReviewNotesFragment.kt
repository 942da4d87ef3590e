/*
 * Shows one list of posts for a category, where type selects the adapter's view type, the request
 * parameter and the click event name. Callers set type, and optionally a ready list through
 * setTiezi, before notifyLazyLoad runs. That method attaches a new ReviewAdapter and either shows
 * the preset list or requests the first page. Responses go to showNoteReviews, which replaces or
 * appends the adapter's data.
 */
package com.valtetor.dm78.ui.home.fragment

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.NoteReviewEntity2
import com.valtetor.dm78.ui.home.contract.FeedView
import com.valtetor.dm78.ui.home.adapter.ReviewAdapter
import com.valtetor.dm78.ui.list.fragment.ChildNewsFragment
import com.valtetor.dm78.utils.JudgeUtils
import com.valtetor.dm78.widgets.EasyRefreshLayout
import com.valtetor.dm78.widgets.PullableRecyclerView

class ReviewNotesFragment : ChildNewsFragment(), FeedView {
    private var adapter: ReviewAdapter? = null
    /**
     * Read by notifyLazyLoad, loadData and the click listener. It must be set before
     * notifyLazyLoad for the adapter's view type to match it.
     */
    private var type: Int = 0
    /**
     * showNoteReviews keeps each response in a local variable, so this field changes only through
     * setTiezi.
     */
    private var tiezi: List<NoteReviewEntity2.DataBean.TieziBean>? = null

    fun setTiezi(tiezi: List<NoteReviewEntity2.DataBean.TieziBean>) {
        this.tiezi = tiezi
    }

    fun setType(type: Int) {
        this.type = type
    }


    /**
     * Unlike NewsFragment, this sends the category's bid along with type, and skips the request
     * while getCategory() returns null.
     */
    override fun loadData(loadMore: Boolean) {
        if (getCategory() != null) {
            presenter!!.loadNoteReviews(getCategory()!!.bid, type,
                    loadMore, false)
        }
    }

    override fun showNoteReviews(loadMore: Boolean, noteReviewEntity: NoteReviewEntity2) {
        hideLoading()
        if (noteReviewEntity.data != null) {
            val tiezi = noteReviewEntity.data!!.tiezi
            if (loadMore) {
                adapter!!.addData(tiezi)
            } else {
                adapter!!.setNewData(tiezi)
            }
        }
        view!!.findViewById<EasyRefreshLayout>(R.id.easylayout).allComplete()
    }

    override fun getOnItemClickListener(): OnItemClickListener {
        return object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Reads from this fragment's typed adapter rather than the listener's adapter
                // parameter, so no cast is needed.
                val tieziBean = this@ReviewNotesFragment.adapter!!.data[position]
                var eventName = ""
                // A type of 2 or 1 picks a specific event name. Any other value leaves eventName
                // at its initial value.
                if (2 == type) {
                    eventName = resources.getString(R.string.mta_event_recom_test)
                } else if (1 == type) {
                    eventName = resources.getString(R.string.mta_event_recom_tie)
                }
                JudgeUtils.judgeJumpType(tieziBean.link_type, tieziBean.link, tieziBean.tid, cachedContext,eventName)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun notifyLazyLoad() {
        super.notifyLazyLoad()

        adapter = ReviewAdapter()
        // The view type is set before the adapter is attached, so the first items are drawn with
        // it.
        adapter!!.setViewType(type)
        view!!.findViewById<PullableRecyclerView>(R.id.rView).adapter = adapter
        if (tiezi != null) {
            adapter!!.setNewData(tiezi)
        } else {
            loadData(false)
        }
    }
}
