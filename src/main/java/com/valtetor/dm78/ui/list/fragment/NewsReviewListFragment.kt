/*
 * Base for a page of swipeable tabs, each tab a child fragment in a ViewPager under a sliding tab
 * strip. notifyLazyLoad creates the FeedPresenter and the pager adapter, so subclasses fill
 * tabFragments and call setupTabs after it; before that the adapter calls are skipped. Tab taps
 * reach the subclass as the tab's title text, and the status bar font color is set with true on
 * every visible lazy load and on fallback.
 */
package com.valtetor.dm78.ui.list.fragment

import android.view.View
import android.widget.TextView
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.NewsEntity2
import com.valtetor.dm78.bean.NoteReviewEntity2
import com.valtetor.dm78.ui.adapter.FragmentDataAdapter
import com.valtetor.dm78.ui.base.fragment.BaseFragment
import com.valtetor.dm78.ui.base.fragment.BaseLazyFragment
import com.valtetor.dm78.ui.home.contract.FeedView
import com.valtetor.dm78.ui.home.FeedPresenter
import com.valtetor.dm78.utils.PFitUtils
import com.valtetor.dm78.utils.SystemBarUtils
import com.valtetor.dm78.widgets.PagerSlidingTabStrip2
import kotlinx.android.synthetic.main.fragment_list_news_review.*

abstract class NewsReviewListFragment : BaseLazyFragment(),
    FeedView {

    // Subclasses read it as presenter; the JVM getter is renamed so getPresenter() below can stay.
    @get:JvmName("presenterValue")
    protected var presenter: FeedPresenter? = null
        private set

    private var pagerAdapter: FragmentDataAdapter? = null

    // Starts empty. Subclasses fill it through getTabFragments before calling setupTabs. After
    // onDestroy it is null.
    // Read as tabFragments by subclasses; getTabFragments() below stays as well.
    @get:JvmName("tabFragmentsValue")
    protected var tabFragments: MutableList<BaseFragment>? = ArrayList()
        private set

    override fun getLayoutId(): Int = R.layout.fragment_list_news_review

    // The status bar is set again each time the page becomes visible.
    override fun onVisibleLazyLoad() {
        super.onVisibleLazyLoad()
        initStatusBar()
    }

    override fun initStatusBar() {
        super.initStatusBar()
        SystemBarUtils.setStatusBarFontColor(
            barDelegate,
            true
        )
    }

    override fun notifyLazyLoad() {
        super.notifyLazyLoad()
        presenter = FeedPresenter(this)
        // childFragmentManager ties the tab fragments to this fragment's lifecycle.
        pagerAdapter = FragmentDataAdapter(childFragmentManager)
        vp_content.adapter = pagerAdapter
        PFitUtils.fitViewWithMarginPadding(
            vp_content,
            false
        )
        PFitUtils.fitViewWithMarginPadding(
            view_cate_switch,
            true
        )
    }

    override fun showNews(refresh: Boolean, newsEntity: NewsEntity2) {
    }

    override fun showNoteReviews(refresh: Boolean, noteReviewEntity: NoteReviewEntity2) {
    }

    protected fun getPresenter(): FeedPresenter? = presenter

    protected fun setupTabs(menuTitles: List<String?>) {
        pagerAdapter?.setDataList(tabFragments)
        pagerAdapter?.setTitles(menuTitles)
        view_cate_switch.setUpWithViewPager(vp_content)
        view_cate_switch.mOuterTabClickListener = object : PagerSlidingTabStrip2.OnItemClickListener {
            override fun onItemClick(position: Int, view: View) {
                // A tab view that is not a TextView reports an empty title.
                var tabTitle: String = ""
                if (view is TextView) {
                    tabTitle = view.text.toString()
                }
                onSlideTabClick(tabTitle)
            }
        }
        // The limit equals the title count, e.g. 4 titles give 4, which keeps every tab page alive
        // instead of recreating it on swipes.
        vp_content.offscreenPageLimit = menuTitles.size
    }

    protected fun getTabFragments(): MutableList<BaseFragment>? = tabFragments

    protected abstract fun onSlideTabClick(tabTitle: String)

    // Sets the font color on this fragment's own barDelegate, not the one passed in, and always
    // returns true.
    override fun shouldFallbackStatusBar(barDelegate: com.gyf.barlibrary.ImmersionBar?): Boolean {
        SystemBarUtils.setStatusBarFontColor(
            this.barDelegate,
            true
        )
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // The list is emptied before being dropped, so anything else holding the same list object
        // also sees it empty.
        tabFragments?.let {
            it.clear()
            tabFragments = null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
