/*
 * Refresh header for SmartRefreshLayout that shows a frame image and a message image whose opacity
 * follows the pull distance. On PullDownToRefresh the frame gets an animation drawable that starts
 * at once, and onFinish or a canceled pull puts back the static pull drawable from DrawableUtils.
 * The layout is inflated in init, before any callback touches iv_frame.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.View

import com.valtetor.dm78.R
import com.valtetor.dm78.utils.DrawableUtils
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.internal.InternalAbstract
import kotlinx.android.synthetic.main.srl_classics_header2.view.*

/**
 * 自定义刷新Header
 */
class ClassicsHeader2(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : InternalAbstract(context, attrs, defStyleAttr), RefreshHeader {

    private var TAG = ClassicsHeader2::class.java.name

    init { View.inflate(context, R.layout.srl_classics_header2, this) }


    // Opacity equals the pull fraction, capped at 1: percent 0.4 gives alpha 0.4, and percent 1.3
    // gives 1.
    private fun changeHeaderRatio(percent: Float, headerHeight: Int) {
        // 进度变化时
        var alpha = percent
        // 进度超过1时透明度置1
        if (percent > 1f) alpha = 1f
        this.iv_frame.alpha = alpha
        this.iv_msg.alpha = alpha
    }


    /** 重置头部View */
    private fun resetHeaderView() {
        this.iv_frame.setImageDrawable(DrawableUtils.getInstance().pullRefreshDrawable)
    }

    /** 开始刷新帧动画 */
    private fun startRefreshAnim() {
        with(this.iv_frame) {
            val refreshingAnimDrawable = DrawableUtils.getInstance().refreshingAnimDrawable
            setImageDrawable(refreshingAnimDrawable)
            (drawable as AnimationDrawable).start()
        }
    }

    override fun onFinish(layout: RefreshLayout, success: Boolean): Int {
        // The static image goes back before the library's finish handling, and the library's
        // return value is passed through unchanged.
        resetHeaderView()
        return super.onFinish(layout, success)
    }

    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int
    ) {
        super.onMoving(isDragging, percent, offset, height, maxDragHeight)
        // Runs on every movement callback, so the fade tracks the drag continuously.
        changeHeaderRatio(percent, height)
    }

    /**
     * 刷新状态
     */
    override fun onStateChanged(
        refreshLayout: RefreshLayout,
        oldState: RefreshState,
        newState: RefreshState
    ) {
        // Only PullDownToRefresh starts the animation; it keeps running until onFinish or a
        // canceled pull resets the image.
        when (newState) {
            // 下拉刷新时开始刷新帧动画
            RefreshState.PullDownToRefresh -> startRefreshAnim()
            RefreshState.PullDownCanceled -> resetHeaderView()
            else -> {
            }
        }
    }
}
