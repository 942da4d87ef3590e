/*
 * Shows the launch advert screen: a cached splash image, or a bundled default, under a skip button
 * that counts down from three seconds before the main screen opens. The cached image comes from a
 * Splash object deserialized from disk, and its link fields are copied into banner so a tap on the
 * image can follow them. The timer, both click paths and onDestroy share the countdown
 * subscription. Each path that leaves early unsubscribes it, so the main screen is opened only
 * once. First-time users are sent to the guide before any of this runs.
 */
package com.valtetor.dm78.ui.splash.view.activity

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.AdverEntity
import com.valtetor.dm78.bean.Splash
import com.valtetor.dm78.common.service.SplashDownLoadService
import com.valtetor.dm78.ui.base2.BaseActivity
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.DmSpUtils
import com.valtetor.dm78.utils.JudgeUtils
import com.valtetor.dm78.utils.PFitUtils
import com.valtetor.dm78.utils.SerializableUtils
import com.valtetor.dm78.widgets.AdverImgView
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1

class AdverActivity : BaseActivity(), View.OnClickListener {
    /**
     * Set in onCreateContentView and cleared in onDestroy.
     */
    private var weakRootView: WeakReference<View>? = null
    private var countdownSubscription: Subscription? = null
    private var mSplash: Splash? = null
    /**
     * Stays null unless a cached splash with a save path was loaded, and while null the image
     * click does nothing.
     */
    private var banner: AdverEntity.DataBean.BannerBean? = null
    /**
     * Set once the advert link is followed, after which onResume sends the user on to the main
     * screen.
     */
    private var jumpTag: String? = null


    /**
     * Returns null when the file is missing, when the read gives null, or when an IOException
     * occurs.
     */
    private fun loadSplash(): Splash? {
        return try {
            var splash: Splash? = null
            Log.d("存储路径", Constants.SPLASH_PATH)
            val file = SerializableUtils.getSerializableFile(Constants.SPLASH_PATH, "splash.srr")
            if (file != null && file.exists()) {
                val object1 = SerializableUtils.readObject(file)
                if (object1 != null) {
                    splash = object1 as Splash
                }
            }
            splash
        }catch (e: IOException) {
            Log.d("SplashDemo", "SplashActivity 获取本地序列化闪屏失败" + e.message)
            null
        }
    }

    private fun startCountdown(seconds: Int) {
        // Ticks 0, 1, …, seconds once per second, starting at once. With seconds = 3 the label
        // reads 3, 2, 1, 0, and onCompleted fires about three seconds in.
        countdownSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(seconds + 1)
                .map(CountdownMapper(seconds))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<Long>() {
                    override fun onNext(t: Long?) {
                        Log.d("Example4Activity", "onNext:" + t!!)
                        val ivJump = findViewById<TextView>(R.id.iv_jump)
                        ivJump.text = "跳过 " + t + " 秒"
                    }

                    override fun onCompleted() {
                        Log.d("Example4Activity", "onCompleted")
                        // Completion opens the main screen and finishes this activity, so any path
                        // that leaves earlier must unsubscribe first.
                        DIntent.showMainActivity(this@AdverActivity)
                        AppActivityManager.getAppManager().finishActivity()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }
                })
    }

    // Turns the elapsed tick count into the remaining seconds
    private class CountdownMapper(private val startSeconds: Int) : Func1<Long, Long> {

        override fun call(t: Long?): Long? {
            return computeRemaining(t)
        }

        fun computeRemaining(t: Long?): Long? {
            // For startSeconds = 3 and tick 1 this gives 2, and the last tick, 3, gives 0.
            return startSeconds - t!!
        }
    }

    private fun loadAdvert() {
        // The cache is read before the download is started, so the image shown comes from what was
        // already on disk.
        showWelcomeImage()
        startSplashDownload()
    }

    private fun showWelcomeImage() {
        mSplash = loadSplash()
        if (mSplash != null) {
            // Only a non-empty save path counts as a usable cached image; otherwise the bundled
            // drawable is shown and banner stays null.
            if (!TextUtils.isEmpty(mSplash!!.savePath)) {
                Log.d("SplashDemo", "SplashActivity 获取本地序列化成功" + mSplash!!)
                banner = AdverEntity.DataBean.BannerBean()
                banner!!.link = mSplash!!.link
                banner!!.link_type = mSplash!!.link_type
                findViewById<AdverImgView>(R.id.iv_welcome).loadImg(mSplash!!.savePath)
            } else {
                findViewById<AdverImgView>(R.id.iv_welcome).loadImg(R.drawable.adver)
            }
        } else {
            findViewById<AdverImgView>(R.id.iv_welcome).loadImg(R.drawable.adver)
        }

        // The countdown starts whichever image was chosen.
        startCountdown(3)
    }

    private fun startSplashDownload() {
        SplashDownLoadService.startDownload(this, "download_splash")
    }
    override fun onCreateContentView(savedInstanceState: Bundle?): View {
        val view = View.inflate(this, R.layout.activity_adver, null)
        weakRootView = PFitUtils.setGrooveHeight(view)
        return   view
    }
    override fun usesCustomStatusBar(): Boolean {
        return true
    }

    override fun initView() {
        //如果第一次进入为显示过导航图
        if (DmSpUtils.getSp().getString(Constants.IS_SHOW_GUIDE, null) == null) {
            DIntent.showGuideActivity(this)
            AppActivityManager.getAppManager().finishActivity(this)
            finish()
            return
        }
        findViewById<TextView>(R.id.iv_jump).setOnClickListener(this)
        findViewById<AdverImgView>(R.id.iv_welcome).setOnClickListener(this)
        loadAdvert()
        val bg = findViewById<TextView>(R.id.iv_jump).background
        // Sets about 75% opacity, since 75 * 255 / 100 is 191 in integer math.
        bg.alpha = 75 * 255 / 100

    }

    override fun getPageName(): String {
        return resources.getString(R.string.adver_page_name)
    }

    override fun onClick(v: View) {
        try {
            when (v.id) {
                R.id.iv_jump -> {
                    // Stopping the countdown keeps onCompleted from opening the main screen a
                    // second time.
                    countdownSubscription?.unsubscribe()
                    DIntent.showMainActivity(this)
                    AppActivityManager.getAppManager().finishActivity(this)
                }
                R.id.iv_welcome -> {
                    // Without a cached splash there is no link to follow, so the tap is ignored
                    // and the countdown keeps running.
                    if (banner == null) return
                    countdownSubscription?.unsubscribe()
                    JudgeUtils.judgeJumpType(banner!!.link_type, banner!!.link, this,
                            resources.getString(R.string.mta_event_adver))
                    // The main screen is not opened here; onResume opens it when the user comes
                    // back from wherever the link led.
                    jumpTag = "GUIDE_JUMP"
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Keeps a pending completion from opening the main screen after this activity is gone.
            countdownSubscription?.unsubscribe()

            weakRootView?.clear()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // jumpTag is null on the first resume, so this fires only after the advert link has been
        // followed.
        if (!TextUtils.isEmpty(jumpTag)){
            DIntent.showMainActivity(this)
            AppActivityManager.getAppManager().finishActivity(this)
        }
    }
}
