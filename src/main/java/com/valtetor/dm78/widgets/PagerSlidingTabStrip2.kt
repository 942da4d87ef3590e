/*
 * Shows a horizontally scrolling strip of tabs, one per ViewPager page or added by hand, styles
 * the selected tab and draws an indicator bar under it that slides between tabs as pages scroll.
 * setUpWithViewPager registers PageListener on the pager and calls notifyDataSetChanged, which
 * rebuilds the tab views from the adapter. PageListener then writes currentPosition and
 * currentPositionOffset, scrolls the strip and invalidates, and onDraw reads those two fields to
 * place the indicator. Without a pager, setSelectPos stores the position itself and recounts
 * tabCount from the container's children. Nothing is drawn or scrolled while tabCount is zero, so
 * tabs must exist and be counted before the strip has any visible effect.
 */
package com.valtetor.dm78.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager

import com.valtetor.dm78.R
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.ViewUtils

import java.util.Locale

open class PagerSlidingTabStrip2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    HorizontalScrollView(context, attrs, defStyle) {

    /**
     * When the pager's adapter implements this, notifyDataSetChanged builds ImageButton tabs from
     * the returned drawable ids instead of text tabs from page titles.
     */
    interface IconTabProvider {
        fun getPageIconResId(position: Int): Int
    }

    private val TAG = PagerSlidingTabStrip2::class.java.name
    /**
     * Null until setUpWithViewPager runs; while it is null, tab clicks and setSelectPos write
     * currentPosition directly instead of going through the pager.
     */
    private var mViewPager: ViewPager? = null
    /**
     * Gets each callback PageListener receives, after the strip has handled it, because
     * setUpWithViewPager uses the pager's single listener slot for the strip itself.
     */
    var delegatePageListener: ViewPager.OnPageChangeListener? = null

    /**
     * Index of the tab the indicator is drawn under; written by page scrolling, selection, the
     * post-layout listener and state restore, and read by onDraw.
     */
    private var currentPosition = 0
    /**
     * Fraction of the way from currentPosition towards the next page, as reported by
     * onPageScrolled; onDraw blends the indicator between the two tabs by this amount.
     */
    private var currentPositionOffset = 0f
    private val pageListener = PageListener()

    interface OnItemClickListener {
        fun onItemClick(index: Int, view: View)
    }

    private var mOnItemClickListener: OnItemClickListener? = null

    /**
     * The setter redraws; the pstsIndicatorColor attribute replaces this default in init.
     */
    var indicatorColor = -0x99999a
        set(v) {
            field = v
            invalidate()
        }

    var underlineColor = 0x1a000000
        set(v) {
            field = v
            invalidate()
        }

    protected var mDividerColor = 0x1a000000

    /**
     * Count of tabs onDraw and scrollToChild consider, taken from the adapter in
     * notifyDataSetChanged or from containerView's child count in setSelectPos when no pager is
     * set.
     */
    private var tabCount = 0
    var isTextAllCaps = true
        private set

    private var mIsDrawIndicator = true

    // change skin
    protected var mIsChangeSkin = true

    private var mIsDrawDivider: Boolean = false
    private var mIsDrawFirstTabDivider = true
    private var mIsDrawUnderline = false

    private var mIndicatorWidth = 0

    /**
     * Horizontal padding of each tab wrapper except the left side of tab 0; it is applied when a
     * tab is added, and the setter's restyle only touches text and point views, not wrapper
     * padding.
     */
    var tabPaddingLeftRight = 24
        set(value) {
            field = value
            updateAllTabStyles()
        }
    /**
     * Left padding of tab 0 only; after dp conversion in init it is replaced by
     * pstsFirstTabPaddingLeft, which falls back to the already resolved tabPaddingLeftRight.
     */
    private var mFirstTabPaddingLeft = tabPaddingLeftRight

    /**
     * Pixel text size for tabs that are not selected, and for the selected tab too when
     * mTabSelectedTextSize is 0; the default 12 is converted as sp in init.
     */
    private var mTabUnSelectedTextSize = 12
    private var tabTypefaceStyle = Typeface.BOLD
    private var mIsShowTabRightTopYellowPoint = true

    var tabBackground = R.drawable.background_tab

    var scrollOffset = 52
        set(value) {
            field = value
            invalidate()
        }
    var indicatorHeight:Int = 8
        set(value) {
            field = value
            invalidate()
        }
    var underlineHeight:Int = 2
        set(value) {
            field = value
            invalidate()
        }
    private var mDividerWidth = 1
    /**
     * When 0, onDraw replaces it with the view height so dividers span the full strip.
     */
    private var mDividerHeight = 20

    private var tabPaddingTop = 0
    private var tabPaddingBottom = 0
    /**
     * Chooses in getTabLeftRight between fitting the indicator to the tab text width and using
     * mIndicatorWidth or the whole tab.
     */
    private var mIsIndicWidthLikeTabTxtWidth = true
    /**
     * Reused by every onDraw call so no rectangle is allocated per frame.
     */
    private val mRoundRectF = RectF()
    val containerView: LinearLayout

    /**
     * Corner radius in pixels for the indicator's drawRoundRect; 0 gives square corners. The
     * attribute is read with getFloat, so an XML value is used as given.
     */
    private var mRoundRatio = 0f

    /**
     * These shared LayoutParams objects are handed to each added tab: the default wraps content,
     * while the expanded one has width 0 and weight 1 so tabs split the strip width equally.
     */
    private val defaultTabLayoutParams: LinearLayout.LayoutParams
    private val expandedTabLayoutParams: LinearLayout.LayoutParams

    private val rectPaint: Paint
    private val dividerPaint: Paint


    /**
     * Last x given to scrollTo by scrollToChild; only scrollToChild writes it, and it skips the
     * call when the target has not changed.
     */
    private var lastScrollX: Int = 0

    protected var mTabSelectedTextColor = 0
    protected var mTabUnSelectedTextColor = 0
    /**
     * 0 means the selected tab keeps the unselected text size.
     */
    private var mTabSelectedTextSize = 0
    /**
     * Drawable resource id put left of the text in text tabs; 0 means none.
     */
    private var mTabDrawableLeft = 0

    /**
     * Lifts the indicator this many pixels above the bottom edge of the strip.
     */
    private var indicatorBottomMargin = 0
    /**
     * Read when each tab is added, so changing it later only requests layout and does not swap the
     * params of tabs already in containerView.
     */
    var shouldExpand: Boolean = false
        set(value) {
            field = value
            requestLayout()
        }

    private var mShowFirstDrawableLeft = false
    private var isSelectedTabTextBold = false

    private var tabTypeface: Typeface? = null

    private var locale: Locale? = null

    /**
     * Horizontal span, in containerView coordinates, that the indicator covers for one tab;
     * produced by getTabLeftRight.
     */
    inner class CellBean {
        var lineLeft = 0
        var lineRight = 0
    }

    /**
     * containerView is created before the conversions because the tabPaddingLeftRight setter,
     * invoked below, walks its children through updateAllTabStyles.
     */
    init {
        // Stretches containerView to at least the strip width, which expanded tabs need to share
        // the full width.
        isFillViewport = true
        // ViewGroups skip onDraw by default; without this the indicator, underline and dividers
        // would never be drawn.
        setWillNotDraw(false)

        containerView = LinearLayout(context)
        containerView.orientation = LinearLayout.HORIZONTAL
        containerView.layoutParams =
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        addView(containerView)

        // Defaults are dp (text size sp) and become pixels here, so the attribute lookups below
        // fall back to pixel values; at density 2.0, indicatorHeight 8 becomes 16 px.
        val dm = resources.displayMetrics
        scrollOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scrollOffset.toFloat(), dm).toInt()
        indicatorHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorHeight.toFloat(), dm).toInt()

        underlineHeight =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, underlineHeight.toFloat(), dm).toInt()
        mDividerWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mDividerWidth.toFloat(), dm).toInt()
        mDividerHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mDividerHeight.toFloat(), dm).toInt()
        tabPaddingTop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPaddingTop.toFloat(), dm).toInt()
        tabPaddingLeftRight =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPaddingLeftRight.toFloat(), dm).toInt()
        mFirstTabPaddingLeft =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mFirstTabPaddingLeft.toFloat(), dm).toInt()
        tabPaddingBottom = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPaddingBottom.toFloat(), dm).toInt()
        mTabUnSelectedTextSize =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mTabUnSelectedTextSize.toFloat(), dm).toInt()
        mRoundRatio = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mRoundRatio, dm).toInt().toFloat()

        context.obtainStyledAttributes(attrs, ATTRS).recycle()

        // Each lookup passes the current value as its default, so a missing attribute keeps the
        // converted default.
        val a2 = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip)
        mTabSelectedTextColor =
                a2.getColor(R.styleable.PagerSlidingTabStrip_pstsTabSelectedTextColor,
                        getResources().getColor(R.color.page_slide_selected_txt_color))
        mTabUnSelectedTextColor =
                a2.getColor(R.styleable.PagerSlidingTabStrip_pstsTabTextColor,
                        getResources().getColor(R.color.font_unselect))
        mTabUnSelectedTextSize =
                a2.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabTextSize, mTabUnSelectedTextSize)
        mTabSelectedTextSize =
                a2.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabSelectedTextSize, mTabSelectedTextSize)

        indicatorColor = a2.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, indicatorColor)
        underlineColor = a2.getColor(R.styleable.PagerSlidingTabStrip_pstsUnderlineColor, underlineColor)

        mTabDrawableLeft = a2.getResourceId(R.styleable.PagerSlidingTabStrip_pstsTabDrawableLeft, mTabDrawableLeft)
        tabPaddingTop = a2.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingTop, tabPaddingTop)
        tabPaddingLeftRight =
                a2.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight, tabPaddingLeftRight)
        tabPaddingBottom =
                a2.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingBottom, tabPaddingBottom)

        mDividerColor = a2.getColor(R.styleable.PagerSlidingTabStrip_pstsDividerColor, mDividerColor)
        indicatorHeight =
                a2.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight, indicatorHeight)
        indicatorBottomMargin =
                a2.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorMarginBottom, indicatorBottomMargin)
        underlineHeight = a2.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsUnderlineHeight, underlineHeight)

        mDividerWidth = a2.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsDividerWidth, mDividerWidth)
        mDividerHeight = a2.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsDividerHeight, mDividerHeight)

        tabBackground = a2.getResourceId(R.styleable.PagerSlidingTabStrip_pstsTabBackground, tabBackground)
        // Goes through the setter, so a requestLayout is also issued.
        this.shouldExpand = a2.getBoolean(R.styleable.PagerSlidingTabStrip_pstsShouldExpand, shouldExpand)
        this.mShowFirstDrawableLeft =
                a2.getBoolean(R.styleable.PagerSlidingTabStrip_pstsShowFirstDrawableLeft, mShowFirstDrawableLeft)

        isSelectedTabTextBold =
                a2.getBoolean(R.styleable.PagerSlidingTabStrip_pstsSelectedIsBold, isSelectedTabTextBold)
        // The fallback is tabPaddingLeftRight as just resolved from its own attribute, so tab 0
        // matches the others unless set separately.
        mFirstTabPaddingLeft =
                a2.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsFirstTabPaddingLeft, tabPaddingLeftRight)

        mIsDrawDivider = a2.getBoolean(R.styleable.PagerSlidingTabStrip_pstsIsDrawDivider, false)
        mIsDrawFirstTabDivider = a2.getBoolean(R.styleable.PagerSlidingTabStrip_pstsIsDrawFirstTabDivider, true)

        mIsDrawIndicator = a2.getBoolean(R.styleable.PagerSlidingTabStrip_pstsIsDrawIndicator, mIsDrawIndicator)
        mIsChangeSkin = a2.getBoolean(R.styleable.PagerSlidingTabStrip_pstsIsChangeSkin, mIsDrawIndicator)

        scrollOffset = a2.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsScrollOffset, scrollOffset)
        isTextAllCaps = a2.getBoolean(R.styleable.PagerSlidingTabStrip_pstsTextAllCaps, isTextAllCaps)
        mRoundRatio = a2.getFloat(R.styleable.PagerSlidingTabStrip_pstsRoundRatio, mRoundRatio)

        this.mIsIndicWidthLikeTabTxtWidth =
                a2.getBoolean(R.styleable.PagerSlidingTabStrip_pstsIsIndicWidthLikeTabTxtWidth, mIsIndicWidthLikeTabTxtWidth)

        // 0 means no fixed indicator width.
        mIndicatorWidth = a2.getDimensionPixelOffset(R.styleable.PagerSlidingTabStrip_pstsIndicatorWidth, 0)

        mIsShowTabRightTopYellowPoint =
                a2.getBoolean(R.styleable.PagerSlidingTabStrip_pstsIsShowTabRightTopYellowPoint, mIsShowTabRightTopYellowPoint)

        // Must come after every read from a2, since a recycled TypedArray can no longer be used.
        a2.recycle()

        rectPaint = Paint()
        rectPaint.isAntiAlias = true
        rectPaint.style = Paint.Style.FILL

        dividerPaint = Paint()
        dividerPaint.isAntiAlias = true
        // The stroke width is fixed here from mDividerWidth as resolved above.
        dividerPaint.strokeWidth = mDividerWidth.toFloat()

        // tab布局参数
        defaultTabLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT)
        // Width 0 with weight 1 lets LinearLayout hand out the space in equal shares.
        expandedTabLayoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f)

        if (locale == null) {
            locale = resources.configuration.locale
        }
    }

    /**
     * Wraps the icon in an ImageButton and adds it like any other tab view.
     */
    private fun addIconTab(position: Int, resId: Int) {
        val imageButton = ImageButton(context)
        imageButton.setImageResource(resId)
        addTab(position, imageButton)
    }

    /**
     * Wraps tabView in a padded FrameLayout, optionally nested inside the inflated
     * page_tab_item_layout, wires clicks, and inserts the wrapper at index position in
     * containerView; the wrapper, not tabView, is the child whose bounds onDraw and scrollToChild
     * read. Any exception is printed and that tab is not added.
     */
    private fun addTab(position: Int, tabView: View) {
        tabView.isFocusable = true

        try {
            val layoutTabView = FrameLayout(context)
            // Only tab 0's left padding differs; top, right and bottom are the same for each
            // position.
            val leftPadding =
                    if (position == 0) mFirstTabPaddingLeft else tabPaddingLeftRight

            val topPadding =
                    if (position == 0) tabPaddingTop else tabPaddingTop

            val rightPadding =
                    if (position == 0) tabPaddingLeftRight else tabPaddingLeftRight

            val bottomPadding =
                    if (position == 0) tabPaddingBottom else tabPaddingBottom
            layoutTabView.setPadding(leftPadding, topPadding, rightPadding, bottomPadding)

            // The two lookup helpers below expect this inflated ConstraintLayout to be child 0 of
            // the wrapper, with the point ImageView at index 1 and, at index 2, a FrameLayout
            // whose first child is the tab view, so the layout's child order must stay that way.
            if (mIsShowTabRightTopYellowPoint) {
                val inflate = LayoutInflater.from(context).inflate(R.layout.page_tab_item_layout, null, false) as ConstraintLayout
                val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)

                val fl_content = inflate.findViewById<FrameLayout>(R.id.fl_content)
                fl_content.addView(tabView, layoutParams)

                val layoutParams1 = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
                layoutTabView.addView(inflate, layoutParams1)
            } else {
                layoutTabView.addView(tabView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER))
            }

            // The item callback runs first; with a pager the selection then arrives through
            // onPageSelected, otherwise setSelectPos styles the tab directly.
            layoutTabView.setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener?.onItemClick(position, tabView)
                    }
                    if (mViewPager != null) {
                        mViewPager?.setCurrentItem(position)
                    } else {
                        setSelectPos(position)
                    }
                }
            })

            // position is the insertion index, so tabs must be added in order 0..n-1, as
            // notifyDataSetChanged does.
            containerView.addView(layoutTabView, position, if (shouldExpand) expandedTabLayoutParams else defaultTabLayoutParams)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the point ImageView inside a wrapper built with the point layout, or null when the
     * flag is off, the structure differs or a cast throws.
     */
    private fun getRealTabImgPointView(view: View): ImageView? {
        try {
            if (view is TextView) { //如果textview 返回自己，否则说明没有包图片
                return view as ImageView
            }
            if (view is ViewGroup && view.childCount != 0) {
                val childAt = view.getChildAt(0)
                if (childAt is ViewGroup && mIsShowTabRightTopYellowPoint) {
                    val constraintLayout = childAt
                    if (constraintLayout is ConstraintLayout) {
                        return constraintLayout.getChildAt(1) as ImageView
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Finds the tab's TextView for either wrapper shape: inside the point layout it is the first
     * child of the FrameLayout at index 2, otherwise it is the wrapper's first child. Returns null
     * on any other shape or a failed cast.
     */
    private fun getRealTabTextView(view: View): TextView? {
        try {
            if (view is TextView) { //如果textview 返回自己，否则说明没有包图片
                return view
            }

            if (view is ViewGroup && view.childCount != 0) {
                if (mIsShowTabRightTopYellowPoint) {
                    val childAt = view.getChildAt(0)
                    val constraintLayout = childAt as ViewGroup
                    if (constraintLayout is ConstraintLayout) {
                        return (constraintLayout.getChildAt(2) as FrameLayout).getChildAt(0) as TextView
                    }
                } else {
                    return view.getChildAt(0) as TextView
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 0 when the tab has no TextView, which getTabLeftRight treats as no text width.
     */
    private fun getRealTabTxtWidth(view: View): Int {
        val textView = getRealTabTextView(view)
        return textView?.let { ViewUtils.getTextViewTxtWidth(it) } ?: 0
    }

    /**
     * With text-width mode, a tab from 100 to 300 with 120 px of text gives delta 40 and an
     * indicator from 140 to 260; with no text it falls back to insetting by tabPaddingLeftRight.
     * In fixed-width mode with equal paddings, width 40 on the same tab gives (200 - 40) / 2 + 100
     * = 180 to 220. With neither, the indicator spans the whole tab.
     */
    private fun getTabLeftRight(view: View): CellBean {

        val bean = CellBean()
        var lineLeft = 0
        var lineRight = 0
        val totalWidth = view.right - view.left
        if (mIsIndicWidthLikeTabTxtWidth) {
            // 下标宽度和文本宽度一样
            val measureWidth = getRealTabTxtWidth(view)
            if (measureWidth != 0) {
                val deltaWidth = (totalWidth - measureWidth) / 2
                lineLeft = view.left + deltaWidth
                lineRight = view.right - deltaWidth
            } else {
                lineLeft = view.left + tabPaddingLeftRight
                lineRight = view.right - tabPaddingLeftRight
            }
        } else {
            if (mIndicatorWidth != 0) {
                if (view.paddingLeft != view.paddingRight) {
                    val textWidth = getRealTabTxtWidth(view)
                    lineLeft = view.paddingLeft + Math.abs(textWidth - mIndicatorWidth) / 2
                } else {
                    lineLeft = (totalWidth - mIndicatorWidth) / 2 + view.left
                }
                lineRight = lineLeft + mIndicatorWidth
            } else {
                lineLeft = view.left
                lineRight = view.right
            }
        }
        bean.lineLeft = lineLeft
        bean.lineRight = lineRight

        return bean
    }

    /**
     * Scrolls so the tab at position is centred: strip width 400, tab left 500 and width 100 gives
     * 500 - (200 - 50) = 350. Negative targets, as for the first tabs, are clamped to 0, and
     * HorizontalScrollView.scrollTo clamps the far end to the content width.
     */
    private fun scrollToChild(position: Int, offset: Int) {
        if (tabCount == 0) {
            return
        }

        val tabView = containerView.getChildAt(position)
        val childPosLeft = tabView.left
        var scrollPos = childPosLeft - (width / 2 - tabView.width / 2)
        TLog.e(TAG, "childPosLeft=$childPosLeft position=$position screenCenterLeft=$scrollPos")
        if (scrollPos < 0) {
            scrollPos = 0
        }

        if (scrollPos != lastScrollX) {
            lastScrollX = scrollPos
            scrollTo(scrollPos, 0)
        }
    }

    /**
     * Builds a centred single-line TextView for title and adds it at position.
     */
    fun addTextTab(position: Int, title: String) {
        val textView = TextView(context)
        textView.text = title
        textView.gravity = Gravity.CENTER
        textView.setSingleLine()

        if (mTabDrawableLeft != 0) {
            // Amounts to position != 0 || mShowFirstDrawableLeft: every tab gets the drawable
            // except tab 0 unless that flag is set.
            if (position != 0 || (position == 0 && mShowFirstDrawableLeft)) {
                val drawable = resources.getDrawable(mTabDrawableLeft)
                // setCompoundDrawables uses the bounds already on the drawable, so they are set
                // here to its minimum size.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable
                        .minimumHeight)
                textView.compoundDrawablePadding = resources.getDimensionPixelOffset(R.dimen.dp_1)
                textView.setCompoundDrawables(drawable, null, null, null)
            }
        }
        addTab(position, textView)
    }

    // 当前的下标
    fun getCurrentPos(): Int {
        return currentPosition
    }

    fun getDividerColor(): Int {
        return mDividerColor
    }

    fun setDividerColor(dividerColor: Int) {
        this.mDividerColor = dividerColor
        invalidate()
    }

    fun setDividerColorResource(resId: Int) {
        mDividerColor = resources.getColor(resId)
        invalidate()
    }

    fun setIndicatorColorResource(resId: Int) {
        indicatorColor = resources.getColor(resId)
        invalidate()
    }

    fun setUnderlineColorResource(resId: Int) {
        underlineColor = resources.getColor(resId)
        invalidate()
    }

    /**
     * Like the other text setters, this reapplies unselected styling to every tab, the current one
     * included; selected styling is applied again by the next setSelectPos or
     * notifyDataSetChanged.
     */
    fun setTextColorResource(resId: Int) {
        mTabUnSelectedTextColor = resources.getColor(resId)
        updateAllTabStyles()
    }

    fun getTextColor(): Int {
        return mTabUnSelectedTextColor
    }

    fun setTextColor(textColor: Int) {
        this.mTabUnSelectedTextColor = textColor
        updateAllTabStyles()
    }

    // 设置字体大小
    fun setTextSize(textSizePx: Int) {
        this.mTabUnSelectedTextSize = textSizePx
        updateAllTabStyles()
    }

    // 获取字体大小
    fun getTextSize(): Int {
        return mTabUnSelectedTextSize
    }

    fun getmDividerWidth(): Int {
        return mDividerWidth
    }

    fun setmDividerWidth(dividerWidth: Int) {
        this.mDividerWidth = dividerWidth
        invalidate()
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (isInEditMode || tabCount == 0) {
            return
        }

        val height = height

        // draw indicator line
        if (mIsDrawIndicator) {
            rectPaint.color = indicatorColor
            // default: line below current tab
            val tv = containerView.getChildAt(currentPosition)
            TLog.e(TAG, "if (mIsDrawIndicator) {}   currentPosition=$currentPosition")
            val cellBean = getTabLeftRight(tv)
            var lineLeft = cellBean.lineLeft.toFloat()
            var lineRight = cellBean.lineRight.toFloat()
            Log.e(TAG, "currentPositionOffset=$currentPositionOffset cellBean.lineLeft=${cellBean.lineLeft}")
            // if there is an offset, start interpolating left and right coordinates between current and next tab
            if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
                val nextTv = containerView.getChildAt(currentPosition + 1)
                val cellBeanNext = getTabLeftRight(nextTv)
                val nextTabLeft = cellBeanNext.lineLeft.toFloat()
                val nextTabRight = cellBeanNext.lineRight.toFloat()
                lineLeft = currentPositionOffset * nextTabLeft + (1f - currentPositionOffset) * lineLeft
                lineRight = currentPositionOffset * nextTabRight + (1f - currentPositionOffset) * lineRight

                TLog.e(TAG, "if() lineLeft=$lineLeft lineRight=$lineRight")
            }
            // Widens the bar by 5 dp on each side; at density 2.0 dip2px gives 10 px per side.
            lineLeft -= dip2px(context, 5f).toFloat()
            lineRight += dip2px(context, 5f).toFloat()
            mRoundRectF.left = lineLeft
            // The bar sits indicatorHeight tall, indicatorBottomMargin above the bottom edge.
            mRoundRectF.top = (height - indicatorHeight - indicatorBottomMargin).toFloat()
            mRoundRectF.right = lineRight
            mRoundRectF.bottom = (height - indicatorBottomMargin).toFloat()
            TLog.e(
                TAG, " mRoundRectF.left=${mRoundRectF.left} mRoundRectF.top=${mRoundRectF.top} mRoundRectF.right=${mRoundRectF.right} mRoundRectF.bottom=${mRoundRectF.bottom}"
            )
            canvas.drawRoundRect(mRoundRectF, mRoundRatio, mRoundRatio, rectPaint)
        }

        // draw underline
        if (mIsDrawUnderline) {
            rectPaint.color = underlineColor
            // Spans containerView's full width so the underline runs under tabs scrolled out of
            // view.
            canvas.drawRect(0f, (height - underlineHeight).toFloat(), containerView.width.toFloat(), height.toFloat(), rectPaint)
        }

        // draw divider
        if (mIsDrawDivider) {
            dividerPaint.color = mDividerColor
            if (mDividerHeight == 0) {
                mDividerHeight = height
            }
            // Vertical inset that centres each divider: height 48 with divider height 20 gives 14,
            // so the line runs from y 14 to 34.
            val dividerHeightPx = ((height - mDividerHeight) * 1.0 / 2).toFloat()

            var i = 0
            // Stops one short so no divider is drawn after the last tab.
            val length = tabCount - 1
            while (i < length) {
                val tab = containerView.getChildAt(i)
                // Tab 0's right-hand divider is drawn only when mIsDrawFirstTabDivider is set.
                if (i != 0 || mIsDrawFirstTabDivider) {
                    canvas.drawLine(tab.right.toFloat(), dividerHeightPx, tab.right.toFloat(), (height - dividerHeightPx), dividerPaint)
                }
                i++
            }
        }
    }

    /**
     * Restores only the selected index; a still-pending layout listener from notifyDataSetChanged
     * can replace it with the pager's current item.
     */
    override fun onRestoreInstanceState(state: Parcelable) {
        val savedState = state as SavedState
        super.onRestoreInstanceState(savedState.superState)
        currentPosition = savedState.currentPosition
        Log.e(TAG, "onRestoreInstanceState currentPosition=$currentPosition")
        requestLayout()
    }

    /**
     * Only currentPosition is saved on top of the superclass state.
     */
    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        val savedState = SavedState(superState)
        savedState.currentPosition = currentPosition
        Log.e(TAG, "onSaveInstanceState currentPosition=$currentPosition")
        return savedState
    }

    fun setAllCaps(textAllCaps: Boolean) {
        this.isTextAllCaps = textAllCaps
    }

    /**
     * Replaces any earlier delegate; there is one slot.
     */
    fun setOnPageChangeListener(listener: ViewPager.OnPageChangeListener) {
        this.delegatePageListener = listener
    }

    /**
     * With a pager, the pager is asked to switch and currentPosition is written later by
     * PageListener; without one, the position and tabCount are taken here. Either way every tab is
     * reset to unselected styling and then tab pos is highlighted.
     */
    fun setSelectPos(pos: Int) {
        if (mViewPager != null) {
            mViewPager?.setCurrentItem(pos)
        } else {
            currentPosition = pos
        }
        Log.e(TAG, "setSelectPos currentPosition=$currentPosition")
        if (mViewPager == null) {
            tabCount = containerView.childCount
        }
        updateAllTabStyles()
        updateCurTabTextStyle(pos)
        invalidate()
    }

    fun setTypeface(typeface: Typeface, style: Int) {
        this.tabTypeface = typeface
        this.tabTypefaceStyle = style
        updateAllTabStyles()
    }

    /**
     * Requires an adapter; the pager's page change listener is set to this strip's PageListener,
     * replacing whatever was there, and the tabs are then rebuilt.
     */
    fun setUpWithViewPager(viewPager: ViewPager) {
        this.mViewPager = viewPager
        if (viewPager.adapter == null) {
            throw IllegalStateException("ViewPager does not have adapter instance.")
        }
        viewPager.setOnPageChangeListener(pageListener)
        notifyDataSetChanged()
    }

    fun setmOnItemClickListener(mOnItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener
    }

    // 加载viewpager的数据
    fun notifyDataSetChanged() {
        if (mViewPager != null) {
            containerView.removeAllViews()
            tabCount = mViewPager?.adapter?.count ?: 0
            // Each page gets an icon tab when the adapter implements IconTabProvider, else a text
            // tab with its title, or an empty string when the title is null.
            for (i in 0 until tabCount) {
                //  获取viewpager的适配器的icon或者获取标题
                if (mViewPager?.adapter is IconTabProvider) {
                    addIconTab(i, (mViewPager?.adapter as IconTabProvider).getPageIconResId(i))
                } else {
                    val title = mViewPager?.adapter?.getPageTitle(i) ?: ""
                    addTextTab(i, title.toString())
                }
            }
            updateAllTabStyles()
            updateCurTabTextStyle(currentPosition)
            // 布局完成后滚动到当前选中的 tab

            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                @SuppressLint("NewApi")
                override fun onGlobalLayout() {
                    // The listener removes itself first so it runs once; below API 16 only the
                    // older method name exists.
                    if (Build.VERSION.SDK_INT < 16) {
                        viewTreeObserver.removeGlobalOnLayoutListener(this)
                    } else {
                        viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                    // Resyncs the selection with the pager, falling back to 0, before centring
                    // that tab.
                    currentPosition = mViewPager?.currentItem ?: 0
                    Log.e(TAG, "getViewTreeObserver currentPosition=$currentPosition")
                    scrollToChild(currentPosition, 0)
                }
            })
        }
    }

    /**
     * Two passes over containerView: the first gives every tab TextView the unselected size and
     * colour and clears fake bold, the second hides each tab's point image.
     */
    protected fun updateAllTabStyles() {
        val childCount = containerView.childCount
        for (index in 0 until childCount) {
            val childAt = containerView.getChildAt(index)
            val tvTab = getRealTabTextView(childAt)
            if (tvTab != null) {
                tvTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTabUnSelectedTextSize.toFloat())
                tvTab.setTextColor(mTabUnSelectedTextColor)
                val paint = tvTab.paint
                paint.isFakeBoldText = false
            }
        }

        for (i in 0 until childCount) {
            val childAt = containerView.getChildAt(i)
            val pointImg = getRealTabImgPointView(childAt)
            if (pointImg != null) {
                // INVISIBLE keeps the point's space, so tab widths do not change as selection
                // moves.
                pointImg.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Applies selected colour, size and optional fake bold to the tab at currentPosition and shows
     * its point; an index with no child is a no-op.
     */
    protected fun updateCurTabTextStyle(currentPosition: Int) {
        val childAt = containerView.getChildAt(currentPosition)
        if (childAt != null) {
            val tvTab = getRealTabTextView(childAt)
            val pointImg = getRealTabImgPointView(childAt)
            if (tvTab != null) {
                tvTab.setTextColor(mTabSelectedTextColor)
                // With mTabSelectedTextSize 0 the selected tab keeps the unselected size, so only
                // colour and boldness mark it.
                tvTab.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    if (mTabSelectedTextSize == 0) mTabUnSelectedTextSize.toFloat() else mTabSelectedTextSize.toFloat()
                )

                if (isSelectedTabTextBold) {
                    val paint = tvTab.paint
                    paint.isFakeBoldText = true
                }
            }
            // The point is shown only when the point layout is enabled.
            if (pointImg != null && mIsShowTabRightTopYellowPoint) {
                pointImg.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Carries the selected index across recreation; writeToParcel and the Parcel constructor must
     * write and read currentPosition in the same order after the superclass data.
     */
    class SavedState: BaseSavedState {

        var currentPosition = 0

        constructor(superState: Parcelable): super(superState)

        /**
         * Only CREATOR uses this to rebuild the state from a parcel.
         */
        private constructor(parcel: Parcel): super(parcel){
            currentPosition = parcel.readInt()
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            dest.writeInt(currentPosition)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(parcel: Parcel): SavedState {
                    return SavedState(parcel)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }

    }

    companion object {
        private val ATTRS = intArrayOf(android.R.attr.textSize, android.R.attr.textColor)
        /**
         * Converts dp to pixels rounded to the nearest whole pixel; 5 dp at density 1.5 gives 7.5
         * + 0.5 = 8.
         */
        fun dip2px(context: Context, dpValue: Float): Int {
            val scale = context.resources.displayMetrics.density
            return (dpValue * scale + 0.5f).toInt()
        }

    }

    /**
     * Feeds pager movement into the strip's selection, scroll position and indicator, then
     * forwards each event to delegatePageListener.
     */
    private inner class PageListener : ViewPager.OnPageChangeListener {

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            try {
                // Position and offset are stored before invalidate so the next onDraw slides the
                // indicator to match.
                currentPosition = position
                Log.e(TAG, "onPageScrolled currentPosition=$currentPosition")
                currentPositionOffset = positionOffset
                if (containerView.getChildAt(position) != null) {
                    // Keeps the current tab centred on every scroll frame; only the position
                    // decides the target.
                    scrollToChild(position, (containerView.getChildAt(position).width * positionOffset).toInt())
                }

                invalidate()

                if (delegatePageListener != null) {
                    delegatePageListener?.onPageScrolled(position, positionOffset, positionOffsetPixels)
                }
            } catch (e: Exception) {
                // An exception here is printed and that frame's delegate call is skipped.
                e.printStackTrace()
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
            // Once scrolling settles, the strip is centred on the pager's current item, or on tab
            // 0 without a pager.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToChild(if (mViewPager != null) mViewPager?.currentItem ?: 0 else 0, 0)
            }
            if (delegatePageListener != null) {
                delegatePageListener?.onPageScrollStateChanged(state)
            }
        }

        override fun onPageSelected(position: Int) {
            // setSelectPos asks the pager for the page it already selected and restyles the tabs
            // so the new page's tab is highlighted.
            setSelectPos(position)
            if (delegatePageListener != null) {
                delegatePageListener?.onPageSelected(position)
            }
        }
    }
}
