/*
 * A LinearLayout that scrolls its first child, a header, out of view before vertical scrolling
 * passes to a content view, and brings the header back when the content is at its top. Finger
 * moves seen in dispatchTouchEvent and nested pre-scrolls from a child both use showImg and
 * hideImg to decide whether this layout scrolls itself. scrollTo keeps the offset between 0 and
 * mTopViewHeight. When the finger lifts, an OverScroller fling starts, and computeScroll splits
 * each frame between this layout and scrollContentView. The content view is an
 * OnContentViewListener if one is set, otherwise the view given to setCurrentContentView.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.OverScroller
import android.widget.ScrollView

import androidx.core.view.NestedScrollingParent
import androidx.core.view.NestedScrollingParentHelper
import androidx.core.view.ViewConfigurationCompat
import androidx.recyclerview.widget.RecyclerView

import com.valtetor.dm78.utils.TLog

class MyNestedScrollParent : LinearLayout, NestedScrollingParent {

    private val TAG = "MyNestedScrollParent"
    private var mContext: Context? = null

    //上次触摸的位置
    private var mLastTouchY: Int = 0
    /**
     * Raw screen coordinates saved at ACTION_DOWN. isVerMove and isHorMove measure the total
     * movement since the gesture began from these values.
     */
    private var mInitTouchY: Int = 0
    private var mInitTouchX: Int = 0
    private var mTouchSlop: Int = 0

    private var mOnScrollChangeListener: OnScrollChangeListener? = null
    /**
     * When set, this replaces the ScrollView/RecyclerView handling in both scrollContentView and
     * isChildScrollToTop.
     */
    var mOnContentViewListener: OnContentViewListener? = null

    constructor(context: Context) : super(context) {
        mContext = context
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        mContext = context
        init()
    }

    private fun init() {
        mParentHelper = NestedScrollingParentHelper(this)
        val configuration = ViewConfiguration.get(context)
        mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration)
        maxVelocity = configuration.scaledMaximumFlingVelocity
        minVelocity = configuration.scaledMinimumFlingVelocity
        mScroller = OverScroller(context)

        //内容视图的高度设为本布局的高度
        post {
            // Index 1 is the content view and index 0 is the header used by isOverBanner, so the
            // layout needs at least two children. The code runs in post because height is still 0
            // during construction. Making the content as tall as this layout lets it fill the
            // screen once the header is fully scrolled away.
            val contentView = this.getChildAt(1)
            val lyParams = contentView.layoutParams
            TLog.e(TAG, "Nest post height="+height)
            lyParams.height = this.height
            contentView.layoutParams = lyParams

        }

    }

    /**
     * Upper limit for scrollY in scrollTo. It stays 0 until setTopViewHeight is called, so with
     * the default value this layout cannot scroll itself.
     */
    private var mTopViewHeight: Int = 0
    private var mCurrentContentView: ViewGroup? = null

    fun setTopViewHeight(mTopViewHeight: Int) {
        this.mTopViewHeight = mTopViewHeight
    }

    fun setCurrentContentView(view: ViewGroup) {
        mCurrentContentView = view

    }


    private var mParentHelper: NestedScrollingParentHelper? = null


    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    private var minVelocity: Int = 0 //速度 绝对值
    private var mVelocityTracker: VelocityTracker? = null
    private var mScroller: OverScroller? = null
    private var maxVelocity: Int = 0
    /**
     * The framework calls this while drawing, and postInvalidate keeps it running until the fling
     * ends. The sign of yVelocity from ACTION_UP chooses the target. If yVelocity is positive
     * (finger moving down) and the header is hidden, this layout scrolls only when the content is
     * at its top. If the header is partly shown, this layout scrolls. If scrollY is 0, only
     * content that is not at its top scrolls. If yVelocity is negative, this layout scrolls until
     * scrollY reaches mTopViewHeight, and then the content scrolls.
     */
    override fun computeScroll() {
        if (mScroller != null && mScroller!!.computeScrollOffset()) {
            postInvalidate()
            val dy = if (mScroller != null) mScroller!!.finalY else 0 - (if (mScroller != null) mScroller!!.currY else 0)
            if (yVelocity > 0) {
                if (scrollY >= mTopViewHeight) {
                    TLog.e("TAG", "computeScroll getScrollY() >= mTopViewHeight")
                    if (isChildScrollToTop()) {
                        TLog.e("TAG", "computeScroll isChildScrollToTop dy=" + dy)
                        super.scrollBy(0, dy)
                    } else {
                        TLog.e("TAG", "computeScroll scrollContentView dy=" + dy)
                        scrollContentView(dy)
                    }
                } else {
                    if (scrollY != 0) {
                        Log.e("TAG", "computeScroll scrollBy dy=" + dy)
                        super.scrollBy(0, dy)
                    } else {
                        TLog.e("TAG", "computeScroll scrollY == 0 dy=" + dy)
                        if(!isChildScrollToTop()){
                            scrollContentView(dy)
                        }
                    }
                }
            } else if (yVelocity < 0) {
                TLog.e("TAG", "getScrollY() >= mTopViewHeight ${scrollY >= mTopViewHeight} dy=" + dy)
                if (scrollY < mTopViewHeight) {
                    super.scrollBy(0, dy)
                } else {
                    scrollContentView(dy)
                }
            }

            //to scroll视图滚动的回调
            if (mOnScrollChangeListener != null) {
                mOnScrollChangeListener?.onScrollChanged(this, 0, dy, true)
            }
        }
    }

    /**
     * Set on ACTION_UP, in pixels per 300 ms. reset() clears it on ACTION_DOWN.
     */
    private var yVelocity: Int = 0

    /**
     * Scrolls this layout from raw moves before the children see the event, then always passes the
     * event to super, so children still receive every event.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        initVelocity(ev)
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // Adding 0.5 rounds a non-negative coordinate to the nearest pixel, e.g. 100.6
                // becomes 101.
                mLastTouchY = (ev.rawY + 0.5f).toInt()
                mInitTouchY = mLastTouchY
                mInitTouchX = (ev.rawX + 0.5f).toInt()
                reset()
            }
            MotionEvent.ACTION_MOVE -> {
                val currentY = (ev.rawY + 0.5f).toInt()
                var dy = mLastTouchY - currentY //正数表示整个内容向上滚动
                mLastTouchY = currentY

                // This layout scrolls when the header can show or hide, unless the touch is over
                // the banner without a clear vertical move. Example: scrollY 0, mTopViewHeight
                // 300, dy 12 makes hideImg true, so scrollBy(0, 12) runs.
                if ((showImg(dy) || hideImg(dy)) && !(isOverBanner(ev) && !isVerMove(ev))) {
                    scrollBy(0, dy)
                }
            }
            MotionEvent.ACTION_UP -> {
                mVelocityTracker?.computeCurrentVelocity(300, maxVelocity.toFloat())
                yVelocity = (mVelocityTracker?.yVelocity ?: 0f).toInt()
                Log.i(TAG, "getYVelocity:${yVelocity},minVelocity:${minVelocity}")
                // The fling starts from the current scrollY with the velocity negated, because the
                // scroll offset grows when the finger moves up.
                if (Math.abs(yVelocity) > minVelocity) {
                    mScroller?.fling(0, scrollY, 0, -yVelocity, 0, 0, -50000, 5000)
                    postInvalidate()
                }
                recycleVelocity()

                if (mOnScrollChangeListener != null)
                    mOnScrollChangeListener?.onStopScroll()
            }
        }

        return super.dispatchTouchEvent(ev)
    }

    /**
     * True while the header is under two-thirds scrolled and the touch lies above 90% of its
     * height minus scrollY. Example: header 400, scrollY 100 gives 100 <= 268, and rawY must be <=
     * 260.
     */
    private fun isOverBanner(ev: MotionEvent): Boolean {
        val child0 = getChildAt(0)
        return scrollY <= child0.height * 0.67 && ev.rawY <= child0.height * 0.9 - scrollY
    }

    /**
     * True once horizontal movement since ACTION_DOWN exceeds the vertical movement and 15 px.
     * isVerMove is the vertical mirror of this check.
     */
    private fun isHorMove(ev: MotionEvent): Boolean {
        val dy = Math.abs(ev.rawY - mInitTouchY)
        val dx = Math.abs(ev.rawX - mInitTouchX)
        return dx > dy && dx > 15
    }

    private fun isVerMove(ev: MotionEvent): Boolean {
        val dx = Math.abs(ev.rawX - mInitTouchX)
        val dy = Math.abs(ev.rawY - mInitTouchY)
        return dy > dx && dy > 15
    }

    /**
     * The listener takes priority. Otherwise this smooth-scrolls a ScrollView or RecyclerView, and
     * other view types are left unmoved.
     */
    fun scrollContentView(dy: Int) {
        if (mOnContentViewListener != null) {
            mOnContentViewListener!!.smoothScrollBy(0, dy)
        } else {
            (when (mCurrentContentView) {
                is ScrollView -> (mCurrentContentView as ScrollView).smoothScrollBy(0, dy)
                is RecyclerView -> (mCurrentContentView as RecyclerView).smoothScrollBy(0, dy)
                else -> null
            })
        }
    }


    /**
     * Creates the tracker lazily on the first event of a gesture and feeds it every event until
     * recycleVelocity drops it on ACTION_UP.
     */
    fun initVelocity(event: MotionEvent) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain()
        }
        mVelocityTracker?.addMovement(event)
    }

    /**
     * Finger moving down while the header is partly hidden and the content is at its top, so this
     * layout scrolls to reveal the header.
     */
    fun showImg(dy: Int): Boolean {
        return dy < 0 && scrollY > 0 && isChildScrollToTop()
    }

    /**
     * Finger moving up while the header is not yet fully hidden.
     */
    fun hideImg(dy: Int): Boolean {
        return dy > 0 && scrollY < mTopViewHeight
    }

    /**
     * Stops a running fling when a new touch begins.
     */
    fun reset() {
        val scroller = mScroller
        if (scroller != null && scroller.computeScrollOffset()) {
            mScroller?.abortAnimation()
        }
        yVelocity = 0
    }


    /**
     * Returns the tracker to its pool and nulls it so the next gesture obtains a fresh one.
     */
    fun recycleVelocity() {
        if (mVelocityTracker != null) {
            mVelocityTracker?.recycle()
        }
        mVelocityTracker = null
    }


    /**
     * Consumes all of dy before the child scrolls. consumed[1] gets the full dy even when scrollTo
     * clamps the actual move, e.g. scrollY 290, limit 300, dy 25 reports 25 but moves 10.
     */
    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray) {
        if (showImg(dy) || hideImg(dy)) {
            consumed[1] = dy
            scrollBy(0, dy)
            Log.i("onNestedPreScroll", "Parent滑动：$dy")
        }
        Log.i(TAG, "onNestedPreScroll--getScrollY():${scrollY},dx:${dx},dy:${dy},consumed:${consumed}")

    }

    override fun getNestedScrollAxes(): Int {
        Log.i(TAG, "getNestedScrollAxes")
        return 0
    }

    /**
     * The listener's answer wins. A ScrollView counts as at the top at scrollY 0, and a
     * RecyclerView when it cannot scroll up. Any other content counts as not at the top.
     */
    fun isChildScrollToTop():Boolean{
        mOnContentViewListener?.let { return it.isScrollToTop() }
        if(mCurrentContentView is ScrollView){
            if(mCurrentContentView?.scrollY == 0){
                return true
            }
        }
        if(mCurrentContentView is RecyclerView){
            if(mCurrentContentView?.canScrollVertically(-1) == false){
                return true
            }
        }
        return false
    }

    override fun onNestedScrollAccepted(child: View, target: View, nestedScrollAxes: Int) {
        Log.i(TAG, "onNestedScrollAccepted" + "child:${child},target:${target},nestedScrollAxes:${nestedScrollAxes}")
        mParentHelper?.onNestedScrollAccepted(child, target, nestedScrollAxes)
    }

    /**
     * Accepts every nested scroll from any descendant, whatever the axes.
     */
    override fun onStartNestedScroll(child: View, target: View, nestedScrollAxes: Int): Boolean {
        Log.i(TAG, "onStartNestedScroll" + "--child:${child},target:${target},nestedScrollAxes:${nestedScrollAxes}")
        return true
    }

    override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int) {
        //to scrollBy child 事件回调
        if (mOnScrollChangeListener != null)
            mOnScrollChangeListener?.onScrollChanged(this, 0, 0, false)
    }

    override fun onStopNestedScroll(target: View) {
        Log.i(TAG, "onStopNestedScroll" + "--target:${target}")
        mParentHelper?.onStopNestedScroll(target)
        if (mOnScrollChangeListener != null)
            mOnScrollChangeListener?.onStopScroll()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return super.onTouchEvent(event)
    }

    /**
     * View.scrollBy goes through this method, so touch, nested and fling scrolling are all clamped
     * to 0..mTopViewHeight. Example: limit 300, y 315 becomes 300. The listener is told before the
     * offset changes.
     */
    override fun scrollTo(x: Int, y: Int) {
        var y = y
        if (y < 0) {
            y = 0
        }
        if (y > mTopViewHeight) {
            y = mTopViewHeight
        }
        if (mOnScrollChangeListener != null)
            mOnScrollChangeListener?.onScrollChanged(this, 0, 0, true)
        super.scrollTo(x, y)
    }

    /**
     * Returning false lets the child run its own fling.
     */
    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        Log.e(TAG, "onNestedPreFling--target:${target}")
        return false
    }

    override fun onNestedFling(target: View, velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        if (mOnScrollChangeListener != null)
            mOnScrollChangeListener?.onScrollChanged(this, 0, 0, false)
        return false
    }


    fun setOnScrollChangeListener(onScrollChangeListener: OnScrollChangeListener) {
        mOnScrollChangeListener = onScrollChangeListener
    }

    /**
     * Clears the listener whatever argument is passed.
     */
    fun removemNestedLayoutListener(onScrollChangeListener: OnScrollChangeListener) {
        mOnScrollChangeListener = null
    }

    /**
     * The self flag is true for scrolls made by this layout (scrollTo, computeScroll) and false
     * for nested callbacks from a child.
     */
    interface OnScrollChangeListener {
        fun onScrollChanged(target: View?, dx: Int, dy: Int, self: Boolean?)

        fun onStopScroll()
    }

    interface OnContentViewListener {
        fun smoothScrollBy(dx:Int, dy:Int)
        fun isScrollToTop():Boolean
    }

    //滑动速度
    interface OnFlingBThanMinVelocityListener {
        fun onFlingBThan(b: Boolean)
    }
}
