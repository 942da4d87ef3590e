package com.valtetor.dm78.ui.info.view.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.valtetor.dm78.bean.InfoDetailLocalBean
import com.valtetor.dm78.ui.adapter.FragmentDataAdapter
import com.valtetor.dm78.ui.base.fragment.BaseFragment
import com.valtetor.dm78.ui.base2.BaseActivity
import com.valtetor.dm78.ui.info.view.fragment.InfoDetailFragment
import com.valtetor.dm78.widgets.PagerSlidingTabStrip2

/**
 * Series list of one region (nav). One InfoDetailFragment page per series category of the region,
 * with a tab strip above the pager; it opens on the category that was tapped.
 * Started by DIntent.goInfoDetail with the InfoDetailLocalBean as JSON under "INFO_DETAIL".
 */
class ActivityInfoDetail : BaseActivity() {

    private var tabStrip: PagerSlidingTabStrip2? = null
    private var viewPager: ViewPager? = null

    // res/layout holds no layout for this screen, so the tab strip and pager are built here.
    override fun onCreateContentView(savedInstanceState: Bundle?): View? {
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        tabStrip = PagerSlidingTabStrip2(this)
        root.addView(tabStrip, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        viewPager = ViewPager(this)
        viewPager?.id = View.generateViewId()
        root.addView(viewPager, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        return root
    }

    override fun initView() {
        // Gson returns null when the extra is missing; then nothing is shown.
        val bean = Gson().fromJson(intent.getStringExtra("INFO_DETAIL"), InfoDetailLocalBean::class.java) ?: return
        val navList = bean.navList ?: return
        val seriesCateList = bean.seriesCateList ?: return
        if (bean.navPos < 0 || bean.navPos >= navList.size) return
        val navBean = navList[bean.navPos]

        val fragments = ArrayList<BaseFragment>()
        val titles = ArrayList<String>()
        for (i in seriesCateList.indices) {
            val fragment = InfoDetailFragment()
            fragment.setNavInfo(navBean, navList)
            fragment.setSeriesCate(seriesCateList[i])
            // The positions travel on to the series detail: the nav position and the category
            // position.
            fragment.setIds(bean.navPos, i)
            fragments.add(fragment)
            titles.add(seriesCateList[i].name ?: "")
        }

        val adapter = FragmentDataAdapter(supportFragmentManager)
        adapter.setTitles(titles)
        adapter.setDataList(fragments)
        viewPager?.adapter = adapter
        viewPager?.offscreenPageLimit = 1
        viewPager?.let { tabStrip?.setUpWithViewPager(it) }
        if (bean.subNavPos >= 0 && bean.subNavPos < fragments.size) {
            viewPager?.currentItem = bean.subNavPos
        }
    }
}
