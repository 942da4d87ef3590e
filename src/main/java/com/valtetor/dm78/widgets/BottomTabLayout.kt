/*
 * Draws a skinnable bottom bar with four selectable tabs and a publish button, each tab pairing a
 * label with a Lottie icon. Clicks land on overlay mask views. A tab click runs that tab's style
 * method and then reports index 0 to 3, while the publish button only reports 4 and leaves the
 * selection as it is. Selecting a tab deselects the stored label, cancels the stored animator and
 * rewinds the stored icon. It then drives the new icon's progress from 0 to 1 with a 250 ms
 * ValueAnimator instead of playAnimation. The stored icon, label and animator are the state these
 * steps share.
 */
package com.valtetor.dm78.widgets

import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.valtetor.dm78.R
import com.valtetor.dm78.utils.TLog

import kotlinx.android.synthetic.main.bottom_tab_layout.view.*

import skin.support.widget.SkinCompatFrameLayout

/**
 * 底部Tab控件：首页、资讯、发布、社区、我的
 */
class BottomTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : SkinCompatFrameLayout(context, attrs, defStyle) {

    var mPreSelectImageView : LottieAnimationView? = null
    var mPreSelectTextView : TextView? = null
    /**
     * Holds only the animator started most recently, so cancelPreAnimation can stop it; it is
     * assigned only when the target is a LottieAnimationView.
     */
    private var mTabScaleAnimator : ValueAnimator? = null

    init{
        LayoutInflater.from(context).inflate(R.layout.bottom_tab_layout, this, true)

        initAnim()
        initListener()
    }

    private fun initAnim() {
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
        // Publishing is not a tab, so no style method runs and the highlighted tab does not
        // change.
        iv_publish.setOnClickListener { mOnTabClickListener?.onTabClick(4)  }

        view_home_click_mask.setOnClickListener {
            setIndexTabStyle()
            mOnTabClickListener?.onTabClick(0)
        }

        view_info_click_mask.setOnClickListener {
            setInfoTabStyle()
            mOnTabClickListener?.onTabClick(1)
        }

        view_community_click_mask.setOnClickListener {
            setCommunityTabStyle()
            mOnTabClickListener?.onTabClick(2)
        }

        view_mine_click_mask.setOnClickListener {
            setMineTabStyle()
            mOnTabClickListener?.onTabClick(3)
        }

    }

    private fun setIndexTabStyle() {
        //之前选中的变为不选中
        mPreSelectTextView?.setSelected(false)
        tv_home.setSelected(true)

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
     * 开始播放选中Tab的动画，250ms内将进度从0推进到1
     */
    fun startTabScaleAnim(targetView: ImageView) {
        targetView.setSelected(false)
        if (targetView is LottieAnimationView) {
            // Each update writes the current value, between 0f and 1f, straight into the icon's
            // progress, so the animator's 250 ms timing sets the pace of the icon.
            val animator = ValueAnimator.ofFloat(0f, 1f)
            animator.duration = 250
            animator.addUpdateListener {
                if (it.animatedValue != null) {
                    // ofFloat produces Float values, which is what lets this cast succeed.
                    targetView.progress = it.animatedValue as Float
                    TLog.d("BottomTabLayout", "startTabScaleAnim progress = ${targetView.progress}")
                }
            }
            animator.start()
            mTabScaleAnimator = animator
        }
    }

    /**
     * 取消上个Tab的选中动画并重置进度
     */
    fun cancelPreAnimation(preAnimImageView : LottieAnimationView?) {
        // The animator is cancelled before the progress reset, since a frame arriving after the
        // reset could write a value back and undo the rewind to 0. Because the field keeps only
        // the latest animator, this also stops an animation still running on a tab that is being
        // reselected.
        mTabScaleAnimator?.cancel()
        preAnimImageView?.cancelAnimation()
        preAnimImageView?.progress = 0F
    }

    /**
     * 设置当前选中的底部tab
     * @param idx 0表示首页，1表示资讯，2表示社区，3表示我的
     */
    fun setCurSelectItem(idx: Int) {
        // Values outside 0 to 3, including 4, change nothing, and this path never notifies
        // mOnTabClickListener.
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
        // Toggles between VISIBLE and GONE, so when hidden the dot also takes up no layout space.
        findViewById<View>(R.id.v_mine_circle_red).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * 底部Tab切换监听器
     */
    var mOnTabClickListener: OnBottomTabCLickListener? = null

    //首页、资讯、社区、我的 tab及发布按钮
    interface OnBottomTabCLickListener {
        /**
         * @param index 0表示点击首页tab，1表示点击资讯tab，2表示点击社区tab，3表示点击我的tab，4表示点击发布按钮
         */
        fun onTabClick(index: Int)
    }


    companion object {
        class MyHandler: Handler() {

        }
    }
}
