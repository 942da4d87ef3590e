/*
 * Hosts the home screen's five-page pager and keeps the header bar's colour in step with the
 * selected page. initView first builds the pages, wiring the first page to the header views, and
 * attaches the tab strip. It then subscribes to three event types that move the pager to pages 1,
 * 2 and 3 while the fragment is visible. Tab clicks and page changes both go through
 * onTabSelected. All subscriptions sit in one CompositeSubscription that onDestroyView clears.
 * Showing the fragment again while page 0 is current posts a refresh event.
 */
package com.valtetor.dm78.ui.home.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import com.valtetor.dm78.R
import com.valtetor.dm78.bean.RecommendFragRefreshBean
import com.valtetor.dm78.bean.SwitchNewFragBean
import com.valtetor.dm78.bean.SwitchTestFragBean
import com.valtetor.dm78.bean.SwitchTieFragBean
import com.valtetor.dm78.common.rx.EventBus
import com.valtetor.dm78.ui.adapter.FragmentDataAdapter
import com.valtetor.dm78.ui.base.fragment.BaseFragment
import com.valtetor.dm78.utils.DensityUtil
import com.valtetor.dm78.utils.PFitUtils
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.widgets.OuterViewPager
import com.valtetor.dm78.widgets.PagerSlidingTabStrip2

import rx.functions.Action1
import rx.subscriptions.CompositeSubscription

class HomeTabFragment : BaseFragment() {


    /**
     * Assigned only in createFragments, so onTabSelected(0) needs initViewPager to have run first
     * or it throws.
     */
    private lateinit var mFragmentRecommend: RecommendFragment
    /**
     * 180 dp converted to pixels, for example 540 px at a density of 3.
     */
    private var mTitleHeight: Int = 0
    /**
     * clear() unsubscribes every member but keeps the composite usable, so a later initView can
     * add to it again.
     */
    private val subscriptions = CompositeSubscription()


    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = View.inflate(container?.context, R.layout.fragment_tab_main, null)
        return view
    }

    override fun shouldInitStatusBar(): Boolean {
        return true
    }

    override fun initView() {

        // Must come before the subscriptions, since the pages and the mFragmentRecommend field
        // they rely on are created here.
        initViewPager()
        val subscription = EventBus.getInstance().getEvent(SwitchNewFragBean::class.java).subscribe(object : Action1<SwitchNewFragBean> {
            override fun call(switchNewFragBean: SwitchNewFragBean) {
                // Events that arrive while the fragment is hidden or detached are dropped rather
                // than switching pages off screen.
                if (isVisible) {
                    // Index 1 is the CategoryFragment page in the order createFragments builds.
                    view?.findViewById<OuterViewPager>(R.id.vp_content)!!.currentItem = 1
                }
            }
        })
        val subscription2 = EventBus.getInstance().getEvent(SwitchTestFragBean::class.java).subscribe(object : Action1<SwitchTestFragBean> {
            override fun call(switchTestFragBean: SwitchTestFragBean) {
                if (isVisible) {
                    // Index 2 is the NoteReviewTabFragment created with category type 2.
                    view?.findViewById<OuterViewPager>(R.id.vp_content)!!.currentItem = 2
                }
            }
        })
        val subscription3 = EventBus.getInstance().getEvent(SwitchTieFragBean::class.java).subscribe(object : Action1<SwitchTieFragBean> {
            override fun call(switchTieFragBean: SwitchTieFragBean) {
                if (isVisible) {
                    // Index 3 is the NoteReviewTabFragment created with category type 1.
                    view?.findViewById<OuterViewPager>(R.id.vp_content)!!.currentItem = 3
                }
            }
        })
        subscriptions.add(subscription)
        subscriptions.add(subscription2)
        subscriptions.add(subscription3)
        PFitUtils.fitViewWithMarginPadding(view?.findViewById<LinearLayout>(R.id.ll_top_wrap_title), false)
        mTitleHeight = DensityUtil.dip2px(context, 180f)
    }

    private fun createFragments(): List<BaseFragment> {

        val fragments = ArrayList<BaseFragment>()


        mFragmentRecommend = RecommendFragment()
        // Each !! throws if the content view is not yet attached, so this runs only from initView.
        val wrap= view?.findViewById<LinearLayout>(R.id.ll_top_wrap_title)!!
        mFragmentRecommend.setTargetParentToChangeColorView(wrap)
        val ivBg=view?.findViewById<ImageView>(R.id.iv_top_bg)!!
        mFragmentRecommend.setTargetParentToScrollView(ivBg)

        // Insertion order fixes the page indices used by the event handlers and onTabSelected: 0
        // recommend, 1 category, 2 and 3 note reviews, 4 exercise.
        fragments.add(mFragmentRecommend)

        fragments.add(CategoryFragment())

        fragments.add(NoteReviewTabFragment()
                .setCategoryType(2))

        fragments.add(NoteReviewTabFragment()
                .setCategoryType(1))

        fragments.add(ExerciseFragment())
        return fragments
    }

    private fun initViewPager() {
        val data = createFragments()
        // Titles map one-to-one onto the five fragments by position.
        val titles = arrayListOf("推荐", "新闻", "测评", "好帖", "活动")

        val adapter = FragmentDataAdapter(childFragmentManager)
        adapter.setDataList(data)
        adapter.setTitles(titles)

        view?.findViewById<OuterViewPager>(R.id.vp_content)!!.adapter = adapter
        // A limit equal to the page count (5) keeps every page alive once created, so switching
        // tabs never rebuilds a page.
        view?.findViewById<OuterViewPager>(R.id.vp_content)!!.offscreenPageLimit = data.size
        view?.findViewById<PagerSlidingTabStrip2>(R.id.pager_sliding_tab_strip)!!.setUpWithViewPager(view?.findViewById<OuterViewPager>(R.id.vp_content)!!)
        // Tab clicks recolour the header directly, alongside the page-change path below.
        view?.findViewById<PagerSlidingTabStrip2>(R.id.pager_sliding_tab_strip)!!.setmOnItemClickListener(object : PagerSlidingTabStrip2.OnItemClickListener {
            override fun onItemClick(position: Int, view: View) {
                onTabSelected(position)
            }
        })
        // Page changes are observed through the tab strip's listener, and only onPageSelected
        // acts.
        view?.findViewById<PagerSlidingTabStrip2>(R.id.pager_sliding_tab_strip)!!.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                onTabSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    /**
     * Position 0 re-applies the recommend page's header colour, position 4 gets a white header, all
     * other tabs get yellow.
     */
    private fun onTabSelected(position: Int) {
        if (position == 0) {//主页
            mFragmentRecommend.resetHeaderBgColor()
        } else if (position==4) {
            //tab栏背景色
            view?.findViewById<LinearLayout>(R.id.ll_top_wrap_title)!!.setBackgroundColor(this.resources.getColor(R.color.white))
        } else {
            //tab栏背景色
            view?.findViewById<LinearLayout>(R.id.ll_top_wrap_title)!!.setBackgroundColor(this.resources.getColor(R.color.dm_color_yellow))
        }
    }


    override fun onDestroyView() {
        // Cleared before super so no event handler runs against a view being torn down.
        subscriptions.clear()
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        TLog.e(className, "onHideenChanged")

        // Guards the case where hidden state changes while no content view exists.
        if (view?.findViewById<OuterViewPager>(R.id.vp_content) != null) {
            // The refresh is sent only when the fragment becomes visible again with the recommend
            // page current.
            if (view?.findViewById<OuterViewPager>(R.id.vp_content)!!.currentItem == 0 &&
                    !hidden) {
                EventBus.getInstance().sendEvent(RecommendFragRefreshBean())
            }
        }

    }


}
