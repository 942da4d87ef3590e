/*
 * Shows the news list for one category inside a tab. A caller can set a category, and can
 * optionally give a ready list through setNews before the page is first shown. notifyLazyLoad then
 * attaches a new NewsAdapter and either shows that list or requests the first page. Requests use
 * the category's cid and zq_id, and showNews replaces the adapter's data or appends to it.
 */
package com.valtetor.dm78.ui.home.fragment

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.NewsEntity2
import com.valtetor.dm78.ui.home.contract.FeedView
import com.valtetor.dm78.ui.home.adapter.NewsAdapter
import com.valtetor.dm78.ui.list.fragment.ChildNewsFragment
import com.valtetor.dm78.utils.JudgeUtils
import com.valtetor.dm78.widgets.EasyRefreshLayout
import com.valtetor.dm78.widgets.PullableRecyclerView

class NewsFragment : ChildNewsFragment(), FeedView {
    private var adapter: NewsAdapter? = null

    /**
     * After showNews runs, this holds only the most recent page received, not the whole list the
     * adapter shows.
     */
    private var news: List<NewsEntity2.DataBean.NewsBean>? = null

    /**
     * This takes effect only if called before notifyLazyLoad, because that is the only place where
     * this field seeds the adapter.
     */
    fun setNews(news: List<NewsEntity2.DataBean.NewsBean>) {
        this.news = news
    }

    override fun loadData(loadMore: Boolean) {
        // No request is sent while getCategory() returns null. It is called again for each field
        // it supplies.
        if (getCategory() != null) {
            presenter!!.loadNews(getCategory()!!.cid, getCategory()!!.zq_id, loadMore,
                    false)
        }
    }

    override fun showNews(loadMore: Boolean, newsEntity: NewsEntity2) {
        hideLoading()
        if (newsEntity.data != null) {
            // On load-more, only this new page is appended, and the field is overwritten with it.
            news = newsEntity.data!!.news
            if (loadMore) {
                adapter!!.addData(news!!)
            } else {
                adapter!!.setNewData(news)
            }
        }
        // The refresh layout is looked up from the view on every call, and it is completed even
        // when the response has no data.
        view!!.findViewById<EasyRefreshLayout>(R.id.easylayout).allComplete()
    }

    override fun getOnItemClickListener(): OnItemClickListener {
        return object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val bean = adapter.data[position] as NewsEntity2.DataBean.NewsBean
                JudgeUtils.judgeJumpType(bean.link_type, bean.link, bean.tid, cachedContext,resources.getString(R.string.mta_event_recom_news))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun notifyLazyLoad() {
        super.notifyLazyLoad()

        adapter = NewsAdapter()
        view!!.findViewById<PullableRecyclerView>(R.id.rView).adapter = adapter
        // A list set in advance is shown without a network request. Later refreshes still go
        // through loadData.
        if (news != null) {
            adapter!!.setNewData(news)
        } else {
            loadData(false)
        }
    }
}
