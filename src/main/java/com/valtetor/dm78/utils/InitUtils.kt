/*
 * Starts the app's third-party SDKs and UI helpers from the Application. init first sets up the
 * pieces that do not depend on consent: cache, utilities, location, toasts, the face table,
 * refresh defaults, Fresco and skinning. It then calls initByPolicy with the agreement flag stored
 * in SessionCache. initByPolicy starts push, crash and upgrade handling, analytics and MobSDK only
 * when the user has agreed, and it submits the consent result to MobUtils either way. One
 * runCatching covers the whole sequence in init, so an exception in an early step skips every
 * later step, including initByPolicy, and only the message is logged.
 */
package com.valtetor.dm78.utils

import android.app.Application
import android.content.Context
import android.os.Environment
import android.widget.Toast

import androidx.appcompat.app.AppCompatDelegate

import cn.jpush.android.api.JPushInterface

import com.baidu.mobstat.StatService
import com.facebook.drawee.backends.pipeline.Fresco
import com.hjq.toast.ToastUtils
import com.hjq.toast.style.ToastAliPayStyle
import com.valtetor.dm78.R
import com.valtetor.dm78.SampleApplicationLike
import com.valtetor.dm78.data.SessionCache
import com.valtetor.dm78.cache.CacheManager
import com.valtetor.dm78.api.HttpCenter
import com.valtetor.dm78.ui.main.view.activity.MainV2Activity
import com.valtetor.dm78.utils.emojiutils.DZFaceUtil
import com.valtetor.dm78.widgets.ClassicsHeader2
import com.mob.MobSDK
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.tencent.android.tpush.XGIOperateCallback
import com.tencent.android.tpush.XGPushConfig
import com.tencent.android.tpush.XGPushManager
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta
import com.tencent.bugly.beta.interfaces.BetaPatchListener

import skin.support.SkinCompatManager
import skin.support.app.SkinAppCompatViewInflater
import skin.support.constraint.app.SkinConstraintViewInflater
import skin.support.utils.Slog

import java.util.Locale

object InitUtils {

    /**
     * The fully qualified class name, used as the log tag by init and initJPush.
     */
    val TAG: String = InitUtils::class.java.name
    private val BUGLY_APP_ID = "YOUR_BUGLY_APP_ID"

    val mobAppkey = "YOUR_MOB_APP_KEY"
    val mobAppSecret = "YOUR_MOB_APP_SECRET"

    val WX_APPID: String = "YOUR_WX_APP_ID"
    val WX_APP_USERNAME = "YOUR_WX_APP_USERNAME"

    private fun initBaiduStatistics(application: Application) {
        StatService.setAppChannel(application, Utils.getChannel(application), true)
    }


    /**
     * Configures Bugly's upgrade and hotfix options and then calls Bugly.init, with every Beta
     * field assigned beforehand. Upgrade checks start after a 1000 ms delay and repeat every 30 *
     * 1000 = 30000 ms, and the upgrade dialog may appear only in MainV2Activity.
     */
    private fun initBugly(context: Context) {

        Beta.autoInit = true

        Beta.autoCheckUpgrade = true

        Beta.initDelay = 1000

        Beta.upgradeCheckPeriod = 30 * 1000.toLong()

        Beta.largeIconId = R.mipmap.ic_launcher
        Beta.smallIconId = R.mipmap.ic_launcher
        Beta.defaultBannerId = R.mipmap.ic_launcher
        Beta.storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)

        Beta.showInterruptedStrategy = false

        Beta.canShowUpgradeActs.add(MainV2Activity::class.java)

        Beta.upgradeDialogLayoutId = R.layout.upgrade_dialog

        // Patches are downloaded and applied automatically, and the user is not prompted to
        // restart; the listener below only logs and shows toasts.
        Beta.enableHotfix = true

        Beta.canAutoDownloadPatch = true

        Beta.canAutoPatch = true

        Beta.canNotifyUserRestart = false
        Beta.betaPatchListener = object : BetaPatchListener {
            override fun onPatchReceived(s: String) {
                TLog.e(SampleApplicationLike.TAG, "补丁下载地址$s")
            }

            override fun onDownloadReceived(savedLength: Long, totalLength: Long) {
                // Progress is a whole percent: 512 of 2048 bytes gives 512 * 100 / 2048 = 25, and
                // a total of zero reports 0 rather than dividing by zero.
                TLog.e(SampleApplicationLike.TAG, "补丁下载进度" + String.format(Locale.getDefault(),
                        "%s %d%%",
                        Beta.strNotificationDownloading,
                        (if (totalLength == 0.toLong()) 0 else savedLength * 100 / totalLength).toInt()))
            }

            override fun onDownloadSuccess(s: String) {
                // The toasts use the context passed to initBugly, which is the Application when
                // init is the caller.
                Toast.makeText(context, "补丁下载成功", Toast.LENGTH_SHORT).show()

            }

            override fun onDownloadFailure(s: String) {
                Toast.makeText(context, "补丁下载失败", Toast.LENGTH_SHORT).show()
            }

            override fun onApplySuccess(s: String) {
                Toast.makeText(context, "补丁应用成功", Toast.LENGTH_SHORT).show()
            }

            override fun onApplyFailure(s: String) {
                Toast.makeText(context, "补丁应用失败", Toast.LENGTH_SHORT).show()
            }

            override fun onPatchRollback() {

            }
        }

        Bugly.setAppChannel(context, Utils.getChannel(context))
        Bugly.init(context, BUGLY_APP_ID, false)

    }

    private fun initJPush(application: Application) {
        JPushInterface.setDebugMode(false)    // 关闭日志
        JPushInterface.init(application)            // 初始化 JPush
        JPushInterface.setChannel(application, Utils.getChannel(application))

        val apiRepository = HttpCenter.getInstance()
        val userId = apiRepository.uid
        // The alias is bound only when uid is not -1; it is the uid as a string, sent with
        // sequence 0.
        if (userId != -1) {
            TLog.d(TAG, "InitUtils JPushInterface.setAlias userId = " + userId)
            JPushInterface.setAlias(SampleApplicationLike.staticApplication, 0, userId.toString())
        }
    }

    private fun initRefresh() {
        // These creators apply globally to SmartRefreshLayout instances built afterwards, so this
        // has to run before any such layout is inflated.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
            layout.setPrimaryColorsId(R.color.colorPrimary, android.R.color.white)//全局设置主题颜色
            ClassicsHeader2(context) //指定为 ClassicsHeader2
        }

        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout ->
            //指定为经典Footer
            ClassicsFooter(context).setDrawableSize(20f)
        }
    }

    private fun initSkinChange(application: Application) {
        Slog.DEBUG = false
        SkinCompatManager.withoutActivity(application)
                .addInflater(SkinAppCompatViewInflater())           // 基础控件换肤初始化
                .addInflater(SkinConstraintViewInflater())          // ConstraintLayout 控件换肤初始化[可选]
                .setSkinStatusBarColorEnable(true)                     // 开启状态栏换肤
                .loadSkin()
        // Lets AppCompat load vector drawables from resources on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    fun init(applicationContext: Application) {
        runCatching {
            CacheManager.init(applicationContext)
            Utils.init(applicationContext)
            LocationUtils.init(applicationContext)
            LocationUtils.get()
            ToastUtils.init(applicationContext)
            ToastUtils.initStyle(ToastAliPayStyle(applicationContext))
            DZFaceUtil.getFaceConstant(applicationContext)
            initRefresh()
            // 初始化 Fresco
            Fresco.initialize(applicationContext)
            // 换肤初始化
            initSkinChange(applicationContext)
            val dataCenter = SessionCache.getInstance()
            // The stored agreement flag decides whether the consent-gated SDKs start during this
            // call.
            initByPolicy(applicationContext, dataCenter.isUserAgree())
        }.onSuccess { value ->
            TLog.d(TAG, "InitUtils init Success value = " + value)
        }.onFailure { throwable ->
            TLog.e(TAG, "InitUtils init failed throwable message = " + throwable.message)
        }
    }

    /**
     * When userAgree is false, none of the gated SDKs are started, but the false result is still
     * submitted through MobUtils.
     */
    fun initByPolicy(applicationContext: Application, userAgree:Boolean) {
        if (userAgree){
            initJPush(applicationContext)
            initBugly(applicationContext)
            MTA.init(SampleApplicationLike.staticApplication)
            initXGPush(applicationContext, Utils.getChannel(applicationContext))
            initBaiduStatistics(applicationContext)
            //mobsdk
            MobSDK.init(applicationContext, mobAppkey, mobAppSecret)
        }
        MobUtils.submitPrivacyGrantResult(userAgree)
    }

    /**
     * Registers the device with Tencent push and logs the token on success, or the error code and
     * message on failure. It then turns off third-party vendor push through XGPushConfig.
     */
    fun initXGPush(applicationContext: Application, channel: String) {
        //注册TPush
        XGPushManager.registerPush(applicationContext, object : XGIOperateCallback {
            override fun onSuccess(data: Any, code: Int) {
                val result: String = "TPush 注册成功，设备token为：" + data
                TLog.d("TPush", result)
            }

            override fun onFail(data: Any, code: Int, msg: String) {
                val result: String = "TPush 注册失败，错误码：" + code + ",错误信息：" + msg
                TLog.d("TPush", result)
            }
        })
        //关闭第三方厂商推送
        XGPushConfig.enableOtherPush(applicationContext, false);
    }




}
