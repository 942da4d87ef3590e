/*
 * Runs five Lottie animations one after another in a loop, and makes five containers open fixed
 * page paths when tapped. The constructor inflates the layout, creates a handler, loads every
 * animation and links them so that the end of one posts the start of the next three seconds later.
 * Window visibility controls the loop: when the window becomes visible, the loop starts again from
 * the first animation. Any other visibility cancels all five animations and drops the starts
 * already queued. Clicks do not depend on the animations: each one passes a page path to
 * WeChatUtils and then logs an MTA event.
 */
package com.valtetor.dm78.widgets

import android.animation.Animator
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView
import com.valtetor.dm78.R
import com.valtetor.dm78.utils.MTA
import com.valtetor.dm78.utils.WeChatUtils

class RecomdHeaderMiniView : FrameLayout {

    companion object {
        /**
         * Handler subclass built with the no-argument constructor, so it posts to the Looper of
         * the thread that creates it, which for a view is normally the UI thread.
         */
        class MyHandler : Handler()
    }

    private var TAG = RecomdHeaderMiniView::class.java.name

    /**
     * Holds the delayed play-next runnables, and clearing it is how a hidden window stops the
     * loop.
     */
    private var mHander: MyHandler? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
            : super(context, attrs, defStyleAttr) {
        // Inflation has to come first, because initAnim and initListener look up the children of
        // this layout by id.
        LayoutInflater.from(context)
            .inflate(R.layout.recomd_mini_layout, this, true)

        mHander = MyHandler()

        initAnim()
        initListener()
    }

    /**
     * Each animation loads from a raw resource, reads its images from the assets folder "anim" and
     * has repeatCount 1, so it plays twice before its end callback fires and the next one is
     * scheduled.
     */
    private fun initAnim() {
        findViewById<LottieAnimationView>(R.id.iv_gaoda_model).imageAssetsFolder = "anim"
        findViewById<LottieAnimationView>(R.id.iv_gaoda_model).setAnimation(R.raw.gaodao_model)
        findViewById<LottieAnimationView>(R.id.iv_gaoda_model).repeatCount = 1

        findViewById<LottieAnimationView>(R.id.iv_zero_lottery).imageAssetsFolder = "anim"
        findViewById<LottieAnimationView>(R.id.iv_zero_lottery).setAnimation(R.raw.zero_lottery)
        findViewById<LottieAnimationView>(R.id.iv_zero_lottery).repeatCount = 1

        findViewById<LottieAnimationView>(R.id.iv_limit_time_sale).imageAssetsFolder = "anim"
        findViewById<LottieAnimationView>(R.id.iv_limit_time_sale).setAnimation(R.raw.limit_sale)
        findViewById<LottieAnimationView>(R.id.iv_limit_time_sale).repeatCount = 1

        findViewById<LottieAnimationView>(R.id.iv_week_special).imageAssetsFolder = "anim"
        findViewById<LottieAnimationView>(R.id.iv_week_special).setAnimation(R.raw.week_special_price)
        findViewById<LottieAnimationView>(R.id.iv_week_special).repeatCount = 1


        findViewById<LottieAnimationView>(R.id.iv_yifan_reward).imageAssetsFolder = "anim"
        findViewById<LottieAnimationView>(R.id.iv_yifan_reward).setAnimation(R.raw.ouqi_reward)
        findViewById<LottieAnimationView>(R.id.iv_yifan_reward).repeatCount = 1

        // The five links form a closed loop: gaoda, zero lottery, limit sale, week special, yifan
        // reward, then back to gaoda, so once started it keeps cycling until it is cancelled.
        processAnimListener(
            findViewById(R.id.iv_gaoda_model),
            findViewById(R.id.iv_zero_lottery)
        )
        processAnimListener(
            findViewById(R.id.iv_zero_lottery),
            findViewById(R.id.iv_limit_time_sale)
        )
        processAnimListener(
            findViewById(R.id.iv_limit_time_sale),
            findViewById(R.id.iv_week_special)
        )
        processAnimListener(
            findViewById(R.id.iv_week_special),
            findViewById(R.id.iv_yifan_reward)
        )
        processAnimListener(
            findViewById(R.id.iv_yifan_reward),
            findViewById(R.id.iv_gaoda_model)
        )
        // Only the first animation is started here, and the others start through the listeners.
        findViewById<LottieAnimationView>(R.id.iv_gaoda_model).playAnimation()


    }

    /**
     * Adds a listener to first that, when its run ends, posts second.playAnimation() on mHander
     * after 3000 ms, and the other callbacks do nothing. Because each animation plays twice, the
     * time from one start to the next is two run lengths plus three seconds.
     */
    private fun processAnimListener(
        first: LottieAnimationView,
        second: LottieAnimationView
    ) {
        first.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                mHander?.apply {
                    postDelayed(object : Runnable {
                        override fun run() {
                            second.playAnimation()
                        }

                    }, 3000)
                }

            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }

        })
    }

    /**
     * VISIBLE restarts the loop from the first animation; INVISIBLE or GONE cancels all five
     * animations and removes every pending delayed start, so the hidden view does not keep
     * playing.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == View.VISIBLE) {

            findViewById<LottieAnimationView>(R.id.iv_gaoda_model).playAnimation()
        } else {
            findViewById<LottieAnimationView>(R.id.iv_gaoda_model).cancelAnimation()
            findViewById<LottieAnimationView>(R.id.iv_zero_lottery).cancelAnimation()
            findViewById<LottieAnimationView>(R.id.iv_limit_time_sale).cancelAnimation()
            findViewById<LottieAnimationView>(R.id.iv_week_special).cancelAnimation()
            findViewById<LottieAnimationView>(R.id.iv_yifan_reward).cancelAnimation()
            // A null token removes every callback and message on this private handler, and the
            // only ones posted to it are the loop's runnables.
            mHander?.removeCallbacksAndMessages(null)
        }
    }

    /**
     * When tapped, each of the five containers hands a fixed page path to
     * WeChatUtils.jumpMinProgrom and then records an MTA click with its own label, so the jump is
     * requested before the event is logged.
     */
    private fun initListener() {
        findViewById<ConstraintLayout>(R.id.con_gaoda_model).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                WeChatUtils.jumpMinProgrom(
                    context,
                    "pages/list/subjectDetail/subjectDetail?id=2&sharerId=100003385"
                )
                MTA.eventMiniRecommendClick(context, "store_gaoda")
            }
        })

        findViewById<ConstraintLayout>(R.id.con_zero_lottery).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                WeChatUtils.jumpMinProgrom(
                    context,
                    "pages/share/lotteryList/lotteryList?sharerId=100003385"
                )
                MTA.eventMiniRecommendClick(context, "zero_lottery")
            }
        })

        findViewById<ConstraintLayout>(R.id.con_limit_time_sale).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                WeChatUtils.jumpMinProgrom(
                    context,
                    "pages/list/flashSale/flashSale?sharerId=100003385"
                )
                MTA.eventMiniRecommendClick(context, "limit_sale")
            }
        })

        findViewById<ConstraintLayout>(R.id.con_week_special).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                WeChatUtils.jumpMinProgrom(
                    context,
                    "pages/list/subjectDetail/subjectDetail?id=124&sharerId=100003385"
                )
                MTA.eventMiniRecommendClick(context, "week_special_price")
            }
        })

        findViewById<ConstraintLayout>(R.id.con_yifan_reward).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                WeChatUtils.jumpMinProgrom(
                    context,
                    "pages/yifan/list/list"
                )
                MTA.eventMiniRecommendClick(context, "yifan_reward")
            }
        })
    }
}
