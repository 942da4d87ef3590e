/*
 * Turns a ViewPager into a looping banner. The adapter reports many more pages than there are
 * images and maps each page to an image by remainder, and the pager starts in the middle so
 * swiping either way keeps going. A main-thread Runnable advances one page every
 * AUTO_PLAY_INTERVAL ms and reposts itself. startAutoPlay, stopAutoPlay, touch handling and
 * releaseBanner each remove the task before any repost, so posted copies do not stack up.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.valtetor.dm78.bean.BizerBannerBean

/**
 * 轮播图控件：ViewPager 循环滑动，可自动播放。
 * 图片由外部设置的 ImageLoader 加载，点击回调 OnBannerItemClickListener。
 */
open class VpBannerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    interface OnBannerItemClickListener {
        fun onBannerItemClick(position: Int)
    }

    interface ImageLoader {
        fun displayImage(context: Context?, imgBean: BizerBannerBean?, imageView: ImageView?, position: Int)
    }

    private val mViewPager: ViewPager = ViewPager(context)
    private val mBannerBeans = ArrayList<BizerBannerBean>()
    private var mImageLoader: ImageLoader? = null
    private var mOnBannerItemClickListener: OnBannerItemClickListener? = null

    /** startAutoPlay 置为 true，stopAutoPlay 置为 false；手指抬起时据此恢复播放 */
    private var mIsAutoPlay = false
    private val mHandler = Handler(Looper.getMainLooper())
    private val mAutoPlayTask = object : Runnable {
        override fun run() {
            val count = mAdapter.count
            // With one image or none, the task stops rescheduling itself, and startAutoPlay must
            // be called again after more images are set.
            if (mBannerBeans.size > 1 && count > 0) {
                val next = mViewPager.currentItem + 1
                if (next >= count) {
                    // From the last page it jumps, without animation, back to the start page,
                    // which shows the first image, so the loop continues in order.
                    mViewPager.setCurrentItem(getStartItem(), false)
                } else {
                    mViewPager.currentItem = next
                }
                mHandler.postDelayed(this, AUTO_PLAY_INTERVAL)
            }
        }
    }

    private val mAdapter = object : PagerAdapter() {
        // 多于一张时放大页数以便循环滑动，页码对图片数取余得到真实位置
        override fun getCount(): Int = if (mBannerBeans.size > 1) mBannerBeans.size * LOOP_FACTOR else mBannerBeans.size

        override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // getCount is 0 for an empty list, so no page is requested then and the remainder
            // always has a nonzero divisor.
            val realPosition = position % mBannerBeans.size
            val imageView = ImageView(container.context)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            // The click reports the real index captured for this page, not the pager position.
            imageView.setOnClickListener {
                mOnBannerItemClickListener?.onBannerItemClick(realPosition)
            }
            container.addView(imageView)
            mImageLoader?.displayImage(container.context, mBannerBeans[realPosition], imageView, realPosition)
            return imageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        // 数据更换后让所有页面重新创建
        override fun getItemPosition(obj: Any): Int = POSITION_NONE
    }

    init {
        addView(mViewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        mViewPager.adapter = mAdapter
    }

    /** 当前显示图片在 setBannerBeans 列表中的位置，没有图片时为 -1 */
    val curRealPosition: Int
        get() = if (mBannerBeans.isEmpty()) -1 else mViewPager.currentItem % mBannerBeans.size

    fun setImageLoader(imageLoader: ImageLoader?) {
        mImageLoader = imageLoader
    }

    fun setOnBannerItemClickListener(listener: OnBannerItemClickListener?) {
        mOnBannerItemClickListener = listener
    }

    /**
     * 替换全部轮播图并回到第一张。
     */
    fun setBannerBeans(bannerBeans: List<BizerBannerBean>?) {
        mBannerBeans.clear()
        bannerBeans?.let { mBannerBeans.addAll(it) }
        // Because getItemPosition returns POSITION_NONE, every live page is rebuilt from the new
        // list before the jump to the start page.
        mAdapter.notifyDataSetChanged()
        mViewPager.setCurrentItem(getStartItem(), false)
    }

    fun startAutoPlay() {
        mIsAutoPlay = true
        mHandler.removeCallbacks(mAutoPlayTask)
        mHandler.postDelayed(mAutoPlayTask, AUTO_PLAY_INTERVAL)
    }

    fun stopAutoPlay() {
        mIsAutoPlay = false
        mHandler.removeCallbacks(mAutoPlayTask)
    }

    /**
     * 页面销毁时调用：停止播放并释放加载器和点击回调。
     */
    fun releaseBanner() {
        stopAutoPlay()
        // Clears every pending message on this view's handler, not just the auto-play task.
        mHandler.removeCallbacksAndMessages(null)
        mImageLoader = null
        mOnBannerItemClickListener = null
    }

    /** 手指按下时暂停播放，抬起后若仍处于播放状态则重新计时 */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> mHandler.removeCallbacks(mAutoPlayTask)
            // ACTION_CANCEL is handled like ACTION_UP, so a drag taken over by a parent still
            // resumes playback. The full interval starts again after release.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (mIsAutoPlay) {
                mHandler.removeCallbacks(mAutoPlayTask)
                mHandler.postDelayed(mAutoPlayTask, AUTO_PLAY_INTERVAL)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    // 起始页放在循环区间中间、且对应第一张图，两个方向都能滑动
    private fun getStartItem(): Int = if (mBannerBeans.size > 1) mBannerBeans.size * (LOOP_FACTOR / 2) else 0

    companion object {
        /**
         * With 3 images, getCount is 3 * 200 = 600 pages and getStartItem is 300. Page 300 maps to
         * image 0 and has about 300 pages on each side.
         */
        private const val LOOP_FACTOR = 200
        private const val AUTO_PLAY_INTERVAL = 3000L
    }
}
