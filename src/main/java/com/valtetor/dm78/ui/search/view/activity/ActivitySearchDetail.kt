/*
 * Shows search results for a keyword passed in the intent, as three SearchDetailFragment pages in
 * a ViewPager linked to a tab layout that also holds the search box. The pages do not store the
 * keyword themselves. They read it through a shared LabelClickListener, which returns whatever the
 * tab layout's box currently holds, so an edited query reaches a page once it refreshes. A search
 * action from the box refreshes only the current page. A label click inside a page switches the
 * pager to the matching tab.
 */
package com.valtetor.dm78.ui.search.view.activity

import android.view.View
import com.valtetor.dm78.R
import com.valtetor.dm78.ui.base2.BaseActivity
import com.valtetor.dm78.ui.adapter.FragmentDataAdapter
import com.valtetor.dm78.ui.base.fragment.BaseFragment
import com.valtetor.dm78.ui.search.view.fragment.SearchDetailFragment
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.MTA
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.widgets.CoordinatorTabLayoutForSearchDetail
import kotlinx.android.synthetic.main.activity_search_detail.*

/**
 * Des： 搜索详情
 */
class ActivitySearchDetail : BaseActivity(), View.OnClickListener {

    private val pages: MutableList<BaseFragment> = ArrayList()
    private var pagerAdapter: FragmentDataAdapter? = null

    override fun initView() {
        val searchKeyWord = intent.getStringExtra(Constants.JUMP_SEARCH_KEY_WORD)
        coor_tablayout.setSearchKeyWords(searchKeyWord)
        setupPages(searchKeyWord)
        initListeners()
        // Logs the keyword that opened the screen; triggerSearch logs the later ones.
        MTA.eventSearch(this, searchKeyWord)
    }

    override fun getStatusBarColorRes(): Int? {
        return R.color.dm_color_yellow_title
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search_detail
    }


    /**
     * 设置页面
     */
    private fun setupPages(keyword: String) {
        pagerAdapter = FragmentDataAdapter(supportFragmentManager)
        var pageTitles = ArrayList<String>()
        pageTitles.add(resources.getString(R.string.comprehensive))
        pageTitles.add(resources.getString(R.string.ct))
        pageTitles.add(resources.getString(R.string.post_tie))
        // One listener instance is shared by all three pages.
        val labelClickListener = object : SearchDetailFragment.LabelClickListener {
            override fun getKeyword(): String {
                return coor_tablayout.getSearchKeyword()
            }

            override fun onLabelItemClick(isCtLabel: Boolean) {
                // Index 1 is the page added second (type 1) and index 2 the page added third (type
                // 2), so these indices depend on the order in which pages are added below.
                if (isCtLabel) {
                    viewpager.currentItem = 1
                } else {
                    viewpager.currentItem = 2
                }
            }
        }
        // Pages are matched to pageTitles by position: index 0 gets type 3, index 1 gets type 1
        // and index 2 gets type 2. Reordering either list breaks both the titles and
        // onLabelItemClick.
        pages.add(SearchDetailFragment().setSearchType(3).setLabelClickListener(labelClickListener))
        pages.add(SearchDetailFragment().setSearchType(1).setLabelClickListener(labelClickListener))
        pages.add(SearchDetailFragment().setSearchType(2).setLabelClickListener(labelClickListener))
        pagerAdapter?.setDataList(pages)
        pagerAdapter?.setTitles(pageTitles)
        viewpager.adapter = pagerAdapter
        viewpager.currentItem = 0
        // A limit of 3 with three pages keeps every page alive, so switching tabs does not
        // recreate fragments or lose their results.
        viewpager.offscreenPageLimit = pageTitles.size
        coor_tablayout.setupWithViewPager(viewpager)

    }


    private fun initListeners() {
        coor_tablayout.setChildViewClickListener(this)
        coor_tablayout.mOnViewListener = object : CoordinatorTabLayoutForSearchDetail.OnCoorTabLayoutViewListener {
            override fun onTextChanged(text: String) {
                TLog.e("TAG", "onTextChanged text=" + text)
            }

            override fun onGoSearch() {
                triggerSearch()
            }
        }
    }

    override fun getPageName(): String {
        return resources.getString(R.string.search_page_name)
    }

    override fun onClick(view: View) {
        when (view.id) {
            com.yinghua.acg.R.id.iv_clear -> {
                TLog.e("TAG", "onClick clear searchText=空")
                coor_tablayout.setSearchKeyWords("")
            }
            // Finishes both this screen and the category screen, so cancelling here goes back past
            // the search entry screen too.
            com.yinghua.acg.R.id.tv_cancel -> {
                AppActivityManager.getAppManager()
                        .finishActivitys(ActivitySearchDetail::class.java, ActivitySearchCategory::class.java)
            }
        }
    }
    /**
     * 触发搜索
     */
    private fun triggerSearch() {
        // Only the visible page is refreshed, so the other pages keep results for the old keyword.
        // The event is logged only when the page's searchText is non-null.
        val curPosition = viewpager.currentItem
        // Every page added in setupPages is a SearchDetailFragment, so the cast holds. A null
        // adapter gives null, and then no refresh happens.
        val searchFragment = pagerAdapter?.getDataItem(curPosition) as SearchDetailFragment?
        searchFragment?.onRefreshing()
        searchFragment?.searchText?.let {
            MTA.eventSearch(this, it)
        }
    }

}
