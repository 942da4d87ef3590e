/*
 * Turns one news response into a set of category tabs, with one NewsFragment page per category.
 * The first request goes out when the fragment becomes visible, and its result comes back through
 * showNews. The tabs are rebuilt only when the category list differs from the one stored last
 * time. The "全部" page is handed the response's news list up front. The loaded flag makes sure the
 * loading view is shown only before the first successful response.
 */
package com.valtetor.dm78.ui.home.fragment

import android.text.TextUtils
import com.valtetor.dm78.bean.CategoryEntity
import com.valtetor.dm78.bean.NewsEntity2
import com.valtetor.dm78.ui.list.fragment.NewsReviewListFragment
import com.valtetor.dm78.utils.MTA

class CategoryFragment : NewsReviewListFragment() {
    private var categories: List<NewsEntity2.DataBean.ZqlistBean>? = null
    private var loaded = false   // 是否完成了列表数据的首次加载

    /**
     * Runs each time the fragment becomes visible. The spinner appears only until the first
     * response with data arrives, but a new request is sent on every visit.
     */
    override fun onVisibleLazyLoad() {
        super.onVisibleLazyLoad()
        if (!loaded) {
            showLoading()
        }
        onRetryClick()
    }

    override fun showNews(loadMore: Boolean, newsEntity: NewsEntity2) {
        if (newsEntity.data != null) {
            loaded = true
            hideLoading()
            val data = newsEntity.data!!
            val zqlist = data.zqlist
            // != calls equals on the lists. A null zqlist, or one equal to the stored list, leaves
            // the current tabs and pages as they are.
            if (zqlist != null && zqlist != categories) {  // 只加载有变化的分类列表
                // Clearing first means pages from an earlier category list do not stay mixed in
                // with the new ones.
                tabFragments!!.clear()
                val length = zqlist.size
                for (i in 0 until length) {
                    if (zqlist[i] == null || TextUtils.isEmpty(zqlist[i].name)) {
                        continue
                    }
                    val fragment = NewsFragment()
                    val entity = CategoryEntity()
                    entity.cid = zqlist[i].cid
                    entity.zq_id = zqlist[i].zq_id
                    fragment.setCategory(entity)
                    if ("全部" == zqlist[i].name) {
                        val news = newsEntity.data!!.news   // 把列表数据设置给“全部”分类
                        fragment.setNews(news)
                    }
                    tabFragments!!.add(fragment)
                }
                // The titles are built in a separate pass using the same filter as the page loop
                // above, so title i lines up with page i in tabFragments.
                val categories: MutableList<String?> = ArrayList()
                for (category in zqlist) {
                    // Categories with null or empty names get neither a title nor a page.
                    if (category != null && !TextUtils.isEmpty(category.name)) {
                        categories.add(category.name)
                    }
                }
                setupTabs(categories)
                this.categories = zqlist   // 更新分类列表
            }
        }
    }

    override fun onRetryClick() {
        // Unlike NewsFragment.loadData, this request passes 0 for both ids instead of a category's
        // cid and zq_id.
        presenter!!.loadNews(0, 0, false, true)
    }

    override fun onSlideTabClick(tabText: String) {
        MTA.eventZqNavTabClick(context, 1, tabText)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
