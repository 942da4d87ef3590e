/*
 * Pairs a horizontal tab strip with a 4-column grid of the same page titles that the arrow expands
 * over the parent's full height. setUpWithViewPager stores the pager, binds the strip to it and
 * posts addClassifyViews to fill the grid with titles. mPreSelectPos is the one selection index
 * shared by strip clicks, grid clicks, open() and the adapter, so each path clears the old grid
 * child, selects the new one and pushes the index into the adapter. open() stretches the height to
 * the parent and close() restores the height recorded on the first layout, so close() relies on
 * onLayout having run.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager.widget.ViewPager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.valtetor.dm78.R
import com.valtetor.dm78.utils.DensityUtil
import com.valtetor.dm78.utils.Utils
import com.valtetor.dm78.utils.decoration.GridDividerItemDecoration
import kotlinx.android.synthetic.main.category_switch_tab.view.*

/**
 * 带有切换分类列表的TabLayout组合
 */
class CategorySwitchTabLayout : FrameLayout, View.OnClickListener {

    private val TAG = CategorySwitchTabLayout::class.java.name

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        initView(context)
    }

    // Set only by setUpWithViewPager; while null, addClassifyViews does nothing and grid clicks do
    // not move any pager.
    private var mViewPager: ViewPager? = null

    // Skin seen at init or at the last visible-window check; onWindowVisibilityChanged restyles
    // only when the current skin differs.
    private var mPreNightSkin: Boolean? = null

    private var mAdapter: CategorySwitchTabAdapter? = null

    private lateinit var mContext: Context

    // Kept so setSkinChangeStyle can remove the old divider before adding one in the new color;
    // without the removal, dividers would stack.
    private var mPreDecoration: GridDividerItemDecoration? = null

    /** 当前高亮的位置 */
    private var mPreSelectPos = 0

    /** 用来标示箭头是否处于打开样式 */
    private var mIsArrowOpen = false

    // Height from the first layout; close() writes it back, so a close() before any layout sets
    // the height to 0.
    private var mWrapHeight = 0

    // Makes only the first layout record mWrapHeight, so a later layout at full parent height does
    // not replace the collapsed height.
    private var misFirstLayout = false

    private fun initView(context: Context) {
        mContext = context
        // Inflation must come before initRecy and initListener, because both reach the inflated
        // child views.
        inflate(context, R.layout.category_switch_tab, this)
        mPreNightSkin = Utils.isNightSkin()
        initRecy()
        initListener()
    }

    /**
     * 添加分类View
     */
    private fun addClassifyViews() {
        if (mViewPager?.adapter == null) return
        mViewPager?.let { viewPager ->
            val cnt = viewPager.adapter?.count ?: 0
            // One title is read for each adapter page, and a null title becomes an empty
            // string.
            val titles: List<String> = mutableListOf<String>().also { list ->
                (0 until cnt).forEach {
                    list.add(viewPager.adapter?.getPageTitle(it)?.toString() ?: "")
                }
            }
            // The index is set before setNewData so that convert already highlights the right row
            // when the new titles are bound.
            mAdapter?.setPreSelectedPos(mPreSelectPos)
            mAdapter?.setNewData(titles)
        }
    }

    private fun initListener() {
        this.iv_switch_arrow.setOnClickListener(this)
        this.setOnClickListener(this)
        // The childCount checks skip rows that have no attached child; the index stored in the
        // adapter covers rows that bind later.
        this.pager_sliding_tab_strip.setmOnItemClickListener(object : PagerSlidingTabStrip2.OnItemClickListener {
            override fun onItemClick(position: Int, child: View) {
                // 取消上一个选中项
                if (mPreSelectPos >= 0 && mPreSelectPos < recy_category.childCount) recy_category.getChildAt(
                    mPreSelectPos
                ).isSelected = false

                // 高亮选中当前项
                if (position in 0 until recy_category.childCount) {
                    recy_category.getChildAt(position).isSelected = true
                }

                /* 处理外部Tab点击事件 */
                mOuterTabClickListener?.onItemClick(position, child)

                mPreSelectPos = position
                mAdapter?.setPreSelectedPos(mPreSelectPos)
            }
        })
    }

    // Notified only for strip clicks; grid clicks update the strip, pager and selection without
    // calling it.
    var mOuterTabClickListener: PagerSlidingTabStrip2.OnItemClickListener? = null

    private fun initRecy() {
        mAdapter = CategorySwitchTabAdapter()
        // 30 dp converted to pixels, with the color taken from the current skin.
        mPreDecoration = GridDividerItemDecoration(
            DensityUtil.dip2px(mContext, 30f), 0,
            Utils.getNightSkinColorInt(context, R.color.white)
        )
        recy_category.run {
            addItemDecoration(mPreDecoration!!)
            // Four columns, so for example 10 titles take 3 rows.
            layoutManager = GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false)
            adapter = mAdapter
            // A grid click moves both the strip and the pager to the tapped index, moves the
            // highlight and then collapses the grid.
            addOnItemTouchListener(object : OnItemClickListener() {
                override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    this@CategorySwitchTabLayout.pager_sliding_tab_strip.setSelectPos(position)
                    val recyCategory = this@CategorySwitchTabLayout.recy_category
                    if (mPreSelectPos >= 0 && mPreSelectPos < recyCategory.childCount) recyCategory.getChildAt(
                        mPreSelectPos
                    ).isSelected = false
                    (view as TextView).isSelected = true
                    mViewPager?.currentItem = position
                    mPreSelectPos = position
                    mAdapter?.setPreSelectedPos(mPreSelectPos)
                    // After the arrow opened the grid, this flips the flag back to false so it
                    // matches the close() that follows.
                    mIsArrowOpen = !mIsArrowOpen
                    close()
                }
            })
        }
    }

    /**
     * 点击事件
     */
    override fun onClick(v: View) {
        // The arrow toggles between open and closed, while the other id always closes and clears
        // the flag.
        when (v.id) {
            com.yinghua.acg.R.id.iv_switch_arrow -> {
                mIsArrowOpen = !mIsArrowOpen
                if (mIsArrowOpen) open() else close()
            }
            com.yinghua.acg.R.id.view_cate_switch -> {
                mIsArrowOpen = false
                close()
            }
        }
    }

    private fun open() {
        recy_category.visibility = View.VISIBLE
        // INVISIBLE rather than GONE, so the strip keeps its space under the title text.
        pager_sliding_tab_strip.visibility = View.INVISIBLE
        tv_classify.visibility = View.VISIBLE
        setArrowSkinStyle(true)

        // Highlight is applied again because rows may have been rebound while the grid was hidden.
        if (mPreSelectPos >= 0 && mPreSelectPos < recy_category.childCount) recy_category.getChildAt(
            mPreSelectPos
        ).isSelected = true

        val params = layoutParams
        // Uses the parent's height at this moment; the parent is cast to ViewGroup.
        params.height = parent.run {
            (this as ViewGroup).height
        }
        layoutParams = params
    }

    private fun close() {
        recy_category.visibility = View.GONE
        pager_sliding_tab_strip.visibility = View.VISIBLE
        tv_classify.visibility = View.GONE
        setArrowSkinStyle(false)
        val params = layoutParams
        params.height = mWrapHeight
        layoutParams = params
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (!misFirstLayout) {
            mWrapHeight = bottom - top
            misFirstLayout = true
        }
    }

    private fun setArrowSkinStyle(isOpen: Boolean) {
        // Picks one of four icons from the current skin and the open state.
        iv_switch_arrow.setImageResource(
            if (Utils.isNightSkin()) {
                if (isOpen) R.mipmap.cate_icon_up_night else R.mipmap.cate_icon_down_night
            } else {
                if (isOpen) R.mipmap.cate_icon_up else R.mipmap.cate_icon_down
            }
        )

    }

    private fun setSkinChangeStyle(isNight: Boolean) {
        // Rebinding every row lets the items take their colors from the new skin.
        mAdapter?.notifyDataSetChanged()
        mPreDecoration?.run { recy_category.removeItemDecoration(this) }
        mPreDecoration = GridDividerItemDecoration(
            DensityUtil.dip2px(mContext, 30f), 0,
            Utils.getNightSkinColorInt(context, R.color.white)
        )
        recy_category.addItemDecoration(mPreDecoration!!)
        setArrowSkinStyle(mIsArrowOpen)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Skin is checked only when the window becomes visible again, not on every change while it
        // is visible.
        if (visibility == VISIBLE) {
            val isNight = Utils.isNightSkin()
            if (isNight != mPreNightSkin) {
                setSkinChangeStyle(isNight)
                mPreNightSkin = isNight
            }
        }
    }

    fun setUpWithViewPager(viewPager: ViewPager?) {
        // A null pager or one without an adapter is ignored entirely, including by the strip.
        if (viewPager == null || viewPager.adapter == null) return
        mViewPager = viewPager
        // Posted, so the titles are read after this call returns rather than during it.
        mViewPager?.post {
            addClassifyViews()
        }

        pager_sliding_tab_strip.setUpWithViewPager(viewPager)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Every touch event asks the parent not to intercept, which keeps scrolling parents from
        // taking gestures that start inside this view.
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }


    // Binds page titles to rows and highlights the row whose index matches the stored selection.
    class CategorySwitchTabAdapter :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_category_switch) {

        /** 当前点击高亮的位置 */
        private var mPreSelectPos = 0

        override fun convert(helper: BaseViewHolder, item: String) {
            // Header rows are subtracted so the index counts data rows only; with 1 header,
            // layoutPosition 3 is title index 2.
            helper.getView<View>(R.id.tv_root).isSelected =
                helper.layoutPosition - headerLayoutCount == mPreSelectPos
            helper.setText(R.id.tv_root, item)
        }

        fun setPreSelectedPos(preSelectPos: Int) {
            mPreSelectPos = preSelectPos
        }
    }
}
