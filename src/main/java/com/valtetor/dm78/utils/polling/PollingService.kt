/*
 * Runs a foreground IntentService that sends a heartbeat request once a minute from the main
 * looper and also requests settings on every third tick. onCreate registers the notification
 * channel and calls startForeground on O and above, then builds the presenter and handler and
 * posts the first tick. onHandleIntent reposts the tick and then blocks its worker thread on
 * stopLatch until onDestroy releases it. A successful heartbeat is stored as JSON in shared
 * preferences, and when JudgeUtils returns a positive value a notification is posted on the same
 * channel.
 */
package com.valtetor.dm78.utils.polling

import android.app.IntentService
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.valtetor.dm78.SampleApplicationLike
import com.valtetor.dm78.api.HttpCallback
import com.valtetor.dm78.api.HttpCallbackWrapper
import com.valtetor.dm78.api.HttpCenter
import com.valtetor.dm78.bean.Heart
import com.valtetor.dm78.bean.ResultResponse
import com.valtetor.dm78.bean.settting.SettingModel
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DmSpUtils
import com.valtetor.dm78.utils.JudgeUtils
import com.valtetor.dm78.utils.NotificationUtils
import com.valtetor.dm78.utils.TLog
import java.util.concurrent.CountDownLatch

class PollingService : IntentService("PollingService") {

    private var TAG = this.javaClass.name

    private var CHANNEL_ID_STRING = "channel_second"
    private var pollingPresenter: PollingPresenter? = null
    private var mNotificationManager: NotificationManager? = null


    private var handler: Handler? = null
    private var mRunable: MyRunable? = null
    /**
     * Counted down only in onDestroy, which lets the blocked onHandleIntent call return.
     */
    private val stopLatch = CountDownLatch(1)

    /**
     * 1 minute
     */
    private val time = 60000

    override fun onCreate() {
        super.onCreate()
        //判断版本是否在O以上
        mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The channel must exist before a notification that uses CHANNEL_ID_STRING is built, and
        // startForeground is needed here because startPollingService uses startForegroundService
        // on these versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelSecond = NotificationChannel(CHANNEL_ID_STRING, "78动漫", NotificationManager.IMPORTANCE_HIGH)
            mNotificationManager?.createNotificationChannel(channelSecond)
            var notification = Notification.Builder(SampleApplicationLike.staticApplication, CHANNEL_ID_STRING).build()
            startForeground(1, notification)
        }
        pollingPresenter = PollingPresenter()
        handler = Handler(Looper.getMainLooper())
        mRunable = MyRunable()
        // The first tick runs on the main thread as soon as the service is created.
        handler?.post(mRunable)
    }

    /**
     * Counts ticks. It is incremented on every run and is never reset.
     */
    internal var count: Int = 0

    inner class MyRunable : Runnable {

        override fun run() {
            TLog.d(TAG, "PollingService  发送心跳...")
            count++
            pollingPresenter?.heart()
            // True on ticks 3, 6, 9 and so on, which is about every three minutes at the 60000 ms
            // interval. The settings result is only logged.
            if (count % 3 == 0) {
                HttpCenter.getInstance().loadSettings(HttpCallbackWrapper(this@PollingService, object : HttpCallback<SettingModel>() {
                    override fun onNetFailed(response: ResultResponse) {
                        TLog.e(TAG, "response = ${response.getErrcode()}")
                    }

                    override fun onNetSuccessed(model: SettingModel) {
                        TLog.d(TAG, "getSetting onNetSuccessed")
                    }
                }))
            }
            // Clearing every pending message first leaves exactly one scheduled tick, even if
            // onHandleIntent has posted another.
            handler?.removeCallbacksAndMessages(null)
            handler?.postDelayed(mRunable, time.toLong())
        }
    }

    override fun onDestroy() {
        // Released before super so that a worker thread still waiting in onHandleIntent can
        // finish.
        stopLatch.countDown()
        super.onDestroy()
        // Without this, the main-looper handler would keep rescheduling ticks after the service is
        // gone.
        handler?.removeCallbacksAndMessages(null)
    }

    override fun onHandleIntent(intent: Intent?) {
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }
        if (mRunable == null) {
            mRunable = MyRunable()
        }
        // Dropping any pending tick before posting a new one means repeated starts restart the
        // cycle rather than stacking parallel loops.
        handler?.removeCallbacksAndMessages(null)
        handler?.post(mRunable)
        // Holds this start open until the service is destroyed, so IntentService does not stop itself
        // once the first tick is posted.
        stopLatch.await()
    }

    inner class PollingPresenter {

        /**
         * 心跳操作
         */
        fun heart() {
            // Failures are ignored, so the stored heartbeat keeps its last successful value.
            val httpCallbackWrapper = HttpCallbackWrapper(this@PollingService, object : HttpCallback<Heart>() {
                override fun onNetFailed(response: ResultResponse) {

                }

                override fun onNetSuccessed(heart: Heart?) {
                    if (heart != null) {
                        var heartStr = Gson().toJson(heart)
                        DmSpUtils.getSp().putString(Constants.HEART, heartStr)
                        val judgeHeart = JudgeUtils.judgeHeart(heart)
                        // A result of zero or below posts nothing. A positive result is passed
                        // unchanged to NotificationUtils.
                        if (judgeHeart > 0) {
                            NotificationUtils.postNotification(this@PollingService, mNotificationManager, judgeHeart, CHANNEL_ID_STRING)
                        }
                    }
                }
            })
            HttpCenter.getInstance().loadHeart(httpCallbackWrapper)
        }
    }
    companion object {
        val ACTION = "com.pollingdemo.service.PollingService"

        /**
         * On O and above the service must be started with startForegroundService, which onCreate
         * matches with startForeground.
         */
        fun startPollingService(context: Context) {
            var intent = Intent(context, PollingService::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        }
    }
}
