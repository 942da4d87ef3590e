/*
 * Moves one target view upward in step with a RecyclerView's scroll, and switches another view's
 * background once the list has scrolled a set distance. setRecy adds a scroll listener that adds
 * each dy to a running total, and that total drives both the translation and the color. The views
 * come from setTargetScrollView and setTargetChangeBgColorViewColor; until those are called, the
 * null-safe calls change nothing.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.valtetor.dm78.R
import com.valtetor.dm78.utils.DensityUtil
import com.valtetor.dm78.utils.TLog

class RecyTargetScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private var TAG = javaClass.name

    // 目标view
    private var mTargetToScrollView: View? = null
    private var mRecy: RecyclerView? = null
    private var mTargetViewHeight = 0

    /**
     * mTargetChangedColor holds a color resource id, not a color value; while it equals the
     * transparent default, setBgColorViewColor does nothing.
     */
    private var mTargetChangeColorView: View? = null
    private var mDefaultChangeColor = R.color.transparent
    private var mTargetChangedColor: Int = mDefaultChangeColor
    /**
     * Sum of every dy seen since setRecy was called; nothing in this class resets it.
     */
    private var mTotalDistance = 0

    fun setRecy(recy: RecyclerView) {
        this.mRecy = recy

        mRecy!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                mTotalDistance += dy
                TLog.e(TAG, "onScrolled mTotalDistance=$mTotalDistance")
                // Example: with a target 120 px tall, a total of 50 sets translationY to -50. Once
                // the total goes above 120 or below 0, the translation keeps its last in-range
                // value.
                if (mTotalDistance in 0..mTargetViewHeight) {
                    // 改变布局的Y坐标
                    mTargetToScrollView?.let {
                        mTargetToScrollView?.translationY = -(mTotalDistance.toFloat())
                    }
                    TLog.e(
                        TAG,
                        "onScrolled  mTargetToScrollView?.translationY=${mTargetToScrollView?.translationY}"
                    )
                }

                setBgColorViewColor()
            }
        })
    }

    private fun setBgColorViewColor() {
        if (mTargetChangedColor != mDefaultChangeColor) {
            if (mTotalDistance >= (DensityUtil.dip2px(context, 20F))) {
                mTargetChangeColorView?.setBackgroundColor(resources.getColor(mTargetChangedColor))
            } else {
                mTargetChangeColorView?.setBackgroundColor(resources.getColor(mDefaultChangeColor))
            }
        }
    }

    /**
     * Reapplies the background for the current total without waiting for a scroll, for example
     * after the color view or color has been set.
     */
    fun reInitRecommendViewBgColor() {
        setBgColorViewColor()
    }

    fun setTargetChangeBgColorViewColor(targetChangeColorView: View?, targetChangedColor: Int) {
        mTargetChangeColorView = targetChangeColorView
        mTargetChangedColor = targetChangedColor
    }

    fun setTargetScrollView(targetView: View?) {
        this.mTargetToScrollView = targetView

        // Before layout the height reads 0, so the read is repeated in a post on the target view
        // that runs later on the UI thread. Until that post runs, the range check is 0..0.
        mTargetViewHeight = mTargetToScrollView?.height ?: 0
        if (mTargetViewHeight == 0) {
            targetView?.post {
                mTargetViewHeight = targetView?.height ?: 0
                TLog.e(TAG, "view?.post mTargetViewHeight=$mTargetViewHeight")
            }
        }

        TLog.e(TAG, "mTargetViewHeight=$mTargetViewHeight")
    }
}
