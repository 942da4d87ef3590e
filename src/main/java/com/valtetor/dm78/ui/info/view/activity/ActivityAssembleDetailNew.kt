package com.valtetor.dm78.ui.info.view.activity

import android.os.Bundle
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.valtetor.dm78.bean.AssembleDetailEntity
import com.valtetor.dm78.bean.AssembleDetailLocalBean
import com.valtetor.dm78.ui.base2.BaseActivity
import com.valtetor.dm78.ui.info.presenter.AssembleDetailPresenter
import com.valtetor.dm78.ui.info.view.adapter.AssembleDetailAdapter
import com.valtetor.dm78.ui.info.view.detail.AssembleDetailContract
import com.valtetor.dm78.utils.DIntent

/**
 * 资料片详情: the series (name and description), its tags and the items of the selected tag, paged
 * on scroll. Started by DIntent.showAssembleDetailActivity with the AssembleDetailLocalBean as JSON
 * under "ASSEMBLE_DETAIL".
 */
class ActivityAssembleDetailNew : BaseActivity(), AssembleDetailContract.AssembleDetailView {

    private var presenter: AssembleDetailPresenter? = null
    private var adapter: AssembleDetailAdapter? = null
    private var recyclerView: RecyclerView? = null
    private var titleView: TextView? = null
    private var descView: TextView? = null
    private var tagContainer: LinearLayout? = null

    private var seriesId = 0
    /**
     * Tag (season) whose items are listed; 0 until the user picks one.
     */
    private var tagId = 0

    // res/layout holds no layout for this screen, so the list is built here; the series header
    // and the tag row go in as the adapter's header view.
    override fun onCreateContentView(savedInstanceState: Bundle?): View? {
        recyclerView = RecyclerView(this)
        recyclerView?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        return recyclerView
    }

    override fun initView() {
        // Gson returns null when the extra is missing; then nothing is loaded.
        val bean = Gson().fromJson(intent.getStringExtra("ASSEMBLE_DETAIL"), AssembleDetailLocalBean::class.java) ?: return
        seriesId = bean.id

        val header = LinearLayout(this)
        header.orientation = LinearLayout.VERTICAL
        titleView = TextView(this)
        descView = TextView(this)
        tagContainer = LinearLayout(this)
        tagContainer?.orientation = LinearLayout.HORIZONTAL
        val tagScroll = HorizontalScrollView(this)
        tagScroll.addView(tagContainer)
        header.addView(titleView)
        header.addView(descView)
        header.addView(tagScroll)

        adapter = AssembleDetailAdapter()
        adapter?.addHeaderView(header)
        recyclerView?.adapter = adapter
        adapter?.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            presenter?.loadDetail(seriesId, tagId, true)
        }, recyclerView)
        adapter?.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as AssembleDetailEntity.DataBean.ItemsBean
            DIntent.ctVocabulary(this, item.id, item.ct, null)
        }

        presenter = AssembleDetailPresenter(this)
        showLoading()
        presenter?.loadDetail(seriesId, tagId, false)
    }

    /**
     * loadMore false replaces the header and list (first page of a tag); true appends a page, and
     * an empty page ends loading more.
     */
    override fun showAssembleDetail(detail: AssembleDetailEntity?, tagId: Int, loadMore: Boolean) {
        val data = detail?.data ?: return
        val items = data.items
        if (!loadMore) {
            showSeries(data.ct)
            showTags(data.tags)
            adapter?.setNewData(items)
            adapter?.loadMoreComplete()
        } else if (items == null || items.isEmpty()) {
            adapter?.loadMoreEnd(false)
        } else {
            adapter?.addData(items)
            adapter?.loadMoreComplete()
        }
    }

    private fun showSeries(ct: AssembleDetailEntity.DataBean.CtBean?) {
        if (ct == null) return
        titleView?.text = ct.ct ?: ""
        descView?.text = ct.des ?: ""
    }

    /**
     * One entry per tag; a tap lists that tag's items from the first page.
     */
    private fun showTags(tags: List<AssembleDetailEntity.DataBean.TagsBean>?) {
        val container = tagContainer ?: return
        if (tags == null || tags.isEmpty()) return
        container.removeAllViews()
        for (tag in tags) {
            val tagView = TextView(this)
            tagView.text = tag.ct ?: ""
            tagView.setPadding(24, 12, 24, 12)
            tagView.isSelected = tag.id == tagId
            tagView.setOnClickListener {
                tagId = tag.id
                showLoading()
                presenter?.loadDetail(seriesId, tagId, false)
            }
            container.addView(tagView)
        }
    }

    override fun showError(errorMsg: String?) {
        super.showError(errorMsg)
        // Ends the load-more footer so the next scroll can ask again.
        adapter?.loadMoreComplete()
    }
}
