/*
 * Shows note reviews as a row of category tabs. Becoming visible or a retry asks the presenter for
 * the first page, filtered by categoryType. showNoteReviews then turns the returned zqlist into
 * one ReviewNotesFragment and one title for each named entry. lastZqList holds the list last
 * applied, so an equal list does not rebuild the tabs. findCachedView remembers findViewById
 * results until onDestroyView clears them.
 */
package com.valtetor.dm78.ui.home.fragment

import android.text.TextUtils
import android.view.View
import com.valtetor.dm78.bean.CategoryEntity
import com.valtetor.dm78.bean.NoteReviewEntity2
import com.valtetor.dm78.ui.list.fragment.NewsReviewListFragment
import com.valtetor.dm78.utils.MTA
import java.util.ArrayList
import java.util.HashMap

/**
 * 首页-帖子点评
 */
class NoteReviewTabFragment : NewsReviewListFragment() {


    private var lastZqList: List<NoteReviewEntity2.DataBean.ZqlistBean>? = null
    private var categoryType: Int = 0
    private var dataLoaded: Boolean = false

    /**
     * Returns this so the call can be chained after construction. It must run before loading
     * starts, because onRetryClick and the child fragments read categoryType.
     */
    fun setCategoryType(categoryType: Int): NoteReviewTabFragment {
        this.categoryType = categoryType
        return this
    }

    override fun onVisibleLazyLoad() {
        super.onVisibleLazyLoad()
        // Only the first load shows the loading view. Once data has arrived, later visits refresh
        // silently.
        if (!dataLoaded) {
            showLoading()
        }
        onRetryClick()
    }

    override fun onRetryClick() {
        getPresenter()!!.loadNoteReviews(0, categoryType, false, true)
    }

    override fun onSlideTabClick(tabText: String) {
        // categoryType 2 gives 2, 1 gives 3, and any other value keeps the default 2.
        var from = 2
        if (this.categoryType == 2) {
            from = 2
        } else if (this.categoryType == 1) {
            from = 3
        }
        MTA.eventZqNavTabClick(context, from, tabText)
    }

    override fun showNoteReviews(loadMore: Boolean, data: NoteReviewEntity2) {
        if (data.data == null) {
            return
        }
        dataLoaded = true
        hideLoading()
        data.data?.zqlist?.let {
            // The lists are compared with equals, element by element, so a reload with identical
            // categories leaves the existing tabs and fragments in place.
            if (lastZqList != null && lastZqList == it) {
                return//分类有变化才需要重新添加，没有变化，则不需添加！
            }
            val size = it.size
            // Fragments and titles skip the same entries (null or blank name), so their indices
            // stay aligned. For example, entries [A, "", B] yield two fragments and the titles [A,
            // B].
            tabFragments!!.clear()
            var fragment: ReviewNotesFragment
            var category: CategoryEntity
            for (i in 0 until size) {
                if (it[i] == null || TextUtils.isEmpty(it[i].name)) {
                    continue
                }
                fragment = ReviewNotesFragment()
                category = CategoryEntity()
                category.bid = it[i].bid
                fragment.setType(categoryType)
                fragment.setCategory(category)
                // Only the entry named "全部" receives the tiezi data from the response.
                if ("全部" == it[i].name) {
                    fragment.setTiezi(data.data.tiezi)
                }
                tabFragments!!.add(fragment)
            }

            //刷新标签页 与内容页
            val titleList = ArrayList<String>()
            it.filter { bean -> bean != null && !TextUtils.isEmpty(bean.name) }
                    .mapTo(titleList) { bean -> bean.name }
            setupTabs(titleList)
            lastZqList = it
        }
    }

    private var viewCache: HashMap<Int, View?>? = null

    override fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache?.get(id)
        // A cached null is looked up again on the next call. Before the view exists, null is
        // returned and nothing is stored.
        if (view == null) {
            val fragmentView = getView() ?: return null
            view = fragmentView.findViewById(id)
            viewCache?.put(id, view)
        }
        return view
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
