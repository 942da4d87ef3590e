/*
 * Hosts a tab strip and ViewPager whose pages are InfoChildFragment instances, one per nav entry
 * from the presenter's response. initView sets up the adapter and presenter and requests data.
 * showInfo then either rebuilds the pages or, when the nav list is unchanged, refreshes the
 * current page. tabItems and navList are index-aligned with the pages: with 5 nav entries, page 3
 * maps to tabItems[3] and navList[3]. The click, visibility and page-change handlers all read the
 * current page through them.
 */
package com.valtetor.dm78.ui.info.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.InfoEntity2
import com.valtetor.dm78.bean.InfoEntityNew
import com.valtetor.dm78.common.debounce.CountProvider
import com.valtetor.dm78.ui.base.fragment.BaseFragment
import com.valtetor.dm78.ui.info.presenter.InfoNewPresenter
import com.valtetor.dm78.ui.info.view.adapter.InfoPagerAdapter
import com.valtetor.dm78.ui.info.view.detail.InfoContract
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.MTA
import com.valtetor.dm78.utils.ToastUtil
import kotlinx.android.synthetic.main.fragment_tab_info.*

/**
 * 新 info Tab-fragment
 *
 */
class InfoTabFragment : BaseFragment(), View.OnClickListener, CountProvider, InfoContract.InfoView {

    // Created in initView, so retry calls made before that do nothing.
    private var presenter: InfoNewPresenter? = null

    /**
     * 标签页显示内容分类
     */
    private var adapter: InfoPagerAdapter? = null
    // The last nav list applied; showInfo compares against it to skip rebuilding.
    private var navList: List<InfoEntity2.DataBean.NavBean>? = null
    private var tabItems: MutableList<InfoChildFragment>? = null

    // Returns the selected page index, not the page count.
    override fun getCount(): Int {
        return vp_content.currentItem
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_tab_info, container, false)
    }

    /**
     * 加载分类父标签和子标签并显示
     */
    override fun showInfo(ien: InfoEntityNew?) {
        try {
            // A null entity or null data returns while the loading view is still showing.
            val data = ien?.data ?: return

            hideLoading()

            val nav = data.nav
            // List equality compares entries element by element using NavBean's equals. On the
            // first load a null nav leaves tabItems null, so the bounds check below fails and
            // nothing refreshes.
            if (nav == null || nav == navList) {
                if (vp_content.currentItem >= 0 && vp_content.currentItem < (tabItems?.size ?: 0)) {
                    val current = tabItems?.get(vp_content.currentItem)
                    current?.onRefreshing()
                }
                return
            }

            val len = nav.size
            // Each rebuild creates fresh child fragments and replaces the previous list.
            tabItems = ArrayList<InfoChildFragment>()
            for (i in 0 until len) {
                val child = InfoChildFragment()
                child.setTargetParentToScrollView(iv_top_bg)
                child.setTargetParentToChangeColorView(con_container)
                child.setPager(this)
                tabItems?.add(child)
            }

            adapter?.setFragments(tabItems)
            adapter?.setNavItems(nav)
            adapter?.notifyDataSetChanged()

            // Keeps one page on each side of the current one alive.
            vp_content.offscreenPageLimit = 1
            // 绑定
            pager_sliding_tab_strip.setUpWithViewPager(vp_content)

            pager_sliding_tab_strip.setOnPageChangeListener(pageListener)
            // Recorded last, so if any step above throws, the next identical response rebuilds
            // again.
            navList = nav
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtil.showShortToast(e.message)
        }
    }

    override fun onRetryClick() {
        presenter?.loadNewInfo(0)
    }

    override fun shouldInitStatusBar(): Boolean {
        return true
    }

    override fun initView() {
        tv_classify_more.setOnClickListener(this)
        tv_search.setOnClickListener(this)

        adapter = InfoPagerAdapter(childFragmentManager)
        vp_content.adapter = adapter

        presenter = InfoNewPresenter(this)
        showLoading()
        // Loading starts as soon as the view is set up, requesting page 0.
        onRetryClick()
    }

    override fun onClick(v: View) {
        when (v.id) {
            com.yinghua.acg.R.id.tv_classify_more -> {
                // Does nothing until the tabs exist or when the index is out of range.
                val ac = tabItems?.getOrNull(vp_content.currentItem) ?: return
                val data = ac.infoEntity?.data
                if (data == null) return
                // Uses the current child's own entity rather than navList.
                val nav = ac.infoEntity?.data?.nav ?: return
                DIntent.goClassifiyInfoSelectActivity(context, vp_content.currentItem, 0, nav)
            }
            com.yinghua.acg.R.id.tv_search -> //标签中搜索展开方式
                DIntent.showSearchLabelActivity(context)
            else -> {
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The current child is only told when the fragment becomes visible, and then the data is
        // reloaded.
        tabItems?.getOrNull(vp_content.currentItem)?.let {
            if (!hidden)
                it.onHiddenChanged(hidden)
        }
        if (!hidden) onRetryClick()
    }

    private val pageListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(i: Int) {
            navList?.let {
                // Indexes navList by the selected page, which relies on the pages matching the nav
                // entries one to one.
                MTA.eventInfoChildTabClick(context, it[i].id, "切换: ACG-Home-" + it[i].name)
            }
        }
    }
}
