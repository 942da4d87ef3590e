/*
 * Shows a bottom bar of four tabs, each a text label with a Lottie icon, and keeps one tab
 * selected. A click on a tab's container, or a call to setCurSelectItem, runs that tab's style
 * method. That method deselects the stored previous label and selects the new one. It then rewinds
 * the stored previous icon to progress 0, plays the new icon's animation and stores the new icon
 * and label. Clicks also report the tab index, 0 to 3, to mOnTabClickListener, which uses the
 * listener interface declared in BottomTabLayout.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.valtetor.dm78.R

import kotlinx.android.synthetic.main.bottom_tab_layout_four.view.*

/**
 * 包含4个Tab的BottomTab
 */
class BottomFourTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle){

    // Icon and label of the tab selected last; both stay null until the first selection, so the
    // first selection has nothing to deselect or rewind.
    var mPreSelectImageView : LottieAnimationView? = null
    var mPreSelectTextView : TextView? = null

    init{
        LayoutInflater.from(context).inflate(R.layout.bottom_tab_layout_four, this, true)

        initAnim()
        initListener()
    }

    private fun initAnim() {
        // Each icon reads its images from the "anim" assets folder and its animation from a raw
        // resource.
        iv_home.imageAssetsFolder = "anim"
        iv_home.setAnimation(R.raw.home)

        iv_info.imageAssetsFolder = "anim"
        iv_info.setAnimation(R.raw.info)

        iv_community.imageAssetsFolder = "anim"
        iv_community.setAnimation(R.raw.community)

        iv_mine.imageAssetsFolder = "anim"
        iv_mine.setAnimation(R.raw.mine)
    }

    private fun initListener() {
        // The style is applied before the listener is told, so the listener runs with the new tab
        // already highlighted.
        ll_home.setOnClickListener {
            setIndexTabStyle()
            mOnTabClickListener?.onTabClick(0)
        }

        ll_info.setOnClickListener {
            setInfoTabStyle()
            mOnTabClickListener?.onTabClick(1)
        }

        ll_community.setOnClickListener {
            setCommunityTabStyle()
            mOnTabClickListener?.onTabClick(2)
        }

        ll_mine.setOnClickListener {
            setMineTabStyle()
            mOnTabClickListener?.onTabClick(3)
        }

    }

    private fun setIndexTabStyle() {
        //之前选中的变为不选中
        mPreSelectTextView?.setSelected(false)
        tv_home.setSelected(true)

        // The previous icon is reset before the new one starts. If the same tab is chosen twice,
        // the stored icon is that same view, so it is rewound to 0 and played again from the
        // start.
        cancelPreAnimation(mPreSelectImageView)
        startTabScaleAnim(iv_home)

        mPreSelectImageView = iv_home
        mPreSelectTextView = tv_home

    }

    private fun setInfoTabStyle() {
        //之前选中的变为不选中
        mPreSelectTextView?.setSelected(false)
        tv_info.setSelected(true)

        cancelPreAnimation(mPreSelectImageView)
        startTabScaleAnim(iv_info)
        mPreSelectImageView = iv_info
        mPreSelectTextView = tv_info
    }

    private fun setCommunityTabStyle() {
        //之前选中的变为不选中
        mPreSelectTextView?.setSelected(false)
        tv_community.setSelected(true)

        cancelPreAnimation(mPreSelectImageView)
        startTabScaleAnim(iv_community)
        mPreSelectImageView = iv_community
        mPreSelectTextView = tv_community
    }

    /**
     * 设置Mine相关的tab选中效果
     */
    private fun setMineTabStyle() {
        //之前选中的变为不选中
        mPreSelectTextView?.setSelected(false)
        tv_mine.setSelected(true)

        cancelPreAnimation(mPreSelectImageView)
        startTabScaleAnim(iv_mine)
        mPreSelectImageView = iv_mine
        mPreSelectTextView = tv_mine
    }

    /**
     * 开始播放选中Tab的动画
     */
    fun startTabScaleAnim(targetView: ImageView) {
        targetView.setSelected(false)
        if (targetView is LottieAnimationView) {
            targetView.playAnimation()
        }
    }

    /**
     * 取消上个Tab的选中动画并重置进度
     */
    fun cancelPreAnimation(preAnimImageView : LottieAnimationView?) {
        preAnimImageView?.cancelAnimation()
        preAnimImageView?.progress = 0F
    }

    /**
     * 设置当前选中的底部tab
     * @param idx 0表示首页，1表示资讯，2表示社区，3表示我的
     */
    fun setCurSelectItem(idx: Int) {
        // Any index outside 0 to 3 falls through with no change. Unlike a click, this path never
        // calls mOnTabClickListener.
        when (idx) {
            0 -> setIndexTabStyle()
            1 -> setInfoTabStyle()
            2 -> setCommunityTabStyle()
            3 -> setMineTabStyle()
        }
    }

    /**
     * 设置"我的"Tab右上角小圆点是否显示
     */
    fun setRemindRedPointVisible(visible: Boolean) {
        findViewById<View>(R.id.v_mine_circle_red).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * 底部Tab切换监听器
     */
    var mOnTabClickListener: BottomTabLayout.OnBottomTabCLickListener? = null

    companion object {
        class MyHandler: Handler() {

        }
    }
}
