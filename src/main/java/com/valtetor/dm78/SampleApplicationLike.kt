/*
 * Runs app-wide startup for an application that Tinker loads through this delegate. MultiDex is
 * installed when the base context is attached. onCreate then stores the Application in the
 * companion, initializes utilities with it and installs leak tracking. The companion holds
 * process-wide state, so staticApplication can only be read after onCreate has run.
 */
package com.valtetor.dm78

import android.annotation.TargetApi
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.multidex.MultiDex
import com.valtetor.dm78.utils.InitUtils
import com.valtetor.dm78.utils.SystemUtils
import com.squareup.leakcanary.LeakCanary
import com.squareup.leakcanary.RefWatcher
import com.tencent.bugly.beta.Beta
import com.tencent.tinker.loader.app.DefaultApplicationLike

/**
 * [Application]的代理类。
 */
class SampleApplicationLike(application: Application, tinkerFlags: Int, tinkerLoadVerifyFlag: Boolean, applicationStartElapsedTime: Long, applicationStartMillisTime: Long, tinkerResultIntent: Intent) : DefaultApplicationLike(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent) {

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    override fun onBaseContextAttached(base: Context?) {
        super.onBaseContextAttached(base)
        // Runs after super so the secondary dex files are loadable before onCreate uses classes
        // from them.
        MultiDex.install(base)
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned before InitUtils.init because reading this lateinit field earlier throws
        // UninitializedPropertyAccessException.
        staticApplication = getApplication()
        InitUtils.init(staticApplication)
        refWatcher = LeakCanary.install(getApplication())
        //关闭android9.0禁止反射
        SystemUtils.closeAndroidPDialog()
    }

    override fun onTerminate() {
        super.onTerminate()
        Beta.unInit()
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    fun registerActivityLifecycleCallback(callbacks: Application.ActivityLifecycleCallbacks) {
        getApplication().registerActivityLifecycleCallbacks(callbacks)
    }

    companion object {
        var TAG = "Tinker.SampleApplicationLike"
            private set
        /**
         * Application的context
         */
        lateinit var staticApplication: Application
        /**
         * 内存泄露检测工具
         */
        private var refWatcher: RefWatcher? = null
        /**
         * 是否首次启动
         */
        var isFirst: Boolean = true

        /**
         * Returns the watcher stored by onCreate; it stays null until onCreate has run.
         */
        fun getRefWatcher(context: Context): RefWatcher? {
            return refWatcher
        }
    }
}
