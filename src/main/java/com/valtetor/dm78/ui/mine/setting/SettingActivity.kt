/*
 * Builds the settings screen: initContent finds each row in the inflated layout and wires it
 * either to the activity's own onClick, which branches on view id, or to its own lambda or
 * listener object. Cache clearing shows reminderDialog, runs a chain of file, image, preference
 * and cache cleanups inside an RxJava Observable, and dismisses the dialog in both the success and
 * the error callback. Logging out clears credentials and the stored user info, sets the uid to -1,
 * finishes the activity stack and then opens the main and login pages. The version row counts taps
 * and opens DeviceInfoActivity on every seventh one, and in debug mode a long press opens the test
 * app screen.
 */
package com.valtetor.dm78.ui.mine.setting

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.valtetor.dm78.R
import com.valtetor.dm78.common.rx.RxSchedulers
import com.valtetor.dm78.data.SessionCache
import com.valtetor.dm78.api.ApiService
import com.valtetor.dm78.api.HttpCenter
import com.valtetor.dm78.data.cache.CacheManager
import com.valtetor.dm78.ui.base2.TitleBarActivity
import com.valtetor.dm78.ui.mine.setting.about.view.DeviceInfoActivity
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.DataCleanManager
import com.valtetor.dm78.utils.DmSpUtils
import com.valtetor.dm78.utils.MTA
import com.valtetor.dm78.utils.StrUtils
import com.valtetor.dm78.utils.SystemUtils
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.utils.Utils
import com.valtetor.dm78.widgets.ReminderDialog
import rx.Observable

class SettingActivity : TitleBarActivity(), View.OnClickListener {

    /**
     * Readable from outside but only set here; initContent creates it with the clearing-cache
     * text, and onClick reaches it through safe calls, so a click before initContent has run skips
     * show and dismiss instead of failing.
     */
    var reminderDialog: ReminderDialog? = null
        private set

    /**
     * 打开货币显示设置页面
     */
    private object CurrencyClickListener : View.OnClickListener {
        /**
         * A singleton object keeps no reference to the activity, so it starts the currency page
         * from the clicked view's context.
         */
        override fun onClick(v: View) {
            DIntent.showCurrencySettingActivity(v.context)
        }

    }


    /**
     * 连续点击次数
     */
    var clickCount = 0

    /**
     * 创建清理缓存观察对象
     */
    private fun createClearCacheObservable(): Observable<Int> {
        // This runs as soon as the observable is built, on the calling thread and before any
        // subscription; everything inside create runs only when onClick subscribes.
        Glide.get(this).clearMemory()

        // Each subscription runs the steps in order and emits exactly one value; if a step throws,
        // the later steps are skipped and onNext is not reached.
        return Observable.create<Int> {
                DataCleanManager.cleanFiles(this@SettingActivity)
                DataCleanManager.cleanInternalCache(this@SettingActivity)
                DataCleanManager.cleanImages(this@SettingActivity)
                // The avatar signature and the two avatar preference entries are reset in the same
                // pass as the image and disk caches.
                StrUtils.invalidAvatarSignature()
                Glide.get(this@SettingActivity).clearDiskCache()
                DmSpUtils.getSp().remove("AVATAR_CACHE_KEY")
                DmSpUtils.getSp().remove("AVATAR_UPDATE_TIME_KEY")
                CacheManager.getDefaultInstance().clearAll()
                // The emitted 1 is ignored by the subscriber; it only signals that every step
                // finished.
                it.onNext(1)
                it.onCompleted()
            }
            .compose(RxSchedulers.applySchedulers())
    }

    /**
     * 初始化页面内容
     */
    override fun initContent() {
        //版本号
        findViewById<TextView>(R.id.tv_cur_version).text = SystemUtils.getLocalVersionName(applicationContext).toString()


        //点击跳转账号安全页面
        findViewById<FrameLayout>(R.id.fl_account_security)
                .setOnClickListener(this)
        //清理缓存
        findViewById<FrameLayout>(R.id.fl_setting_clear_cache)
                .setOnClickListener(this)
        //意见反馈
        findViewById<FrameLayout>(R.id.fl_setting_suggesstions)
                .setOnClickListener(this)
        //推送设置
        findViewById<FrameLayout>(R.id.fl_setting_push)
                .setOnClickListener(this)
        //退出登录
        findViewById<TextView>(R.id.btn_log_out)
                .setOnClickListener(this)
        //点击跳转用户协议页面
        findViewById<FrameLayout>(R.id.fl_user_agreement)
                .setOnClickListener {
                    DIntent.showUserAgreementActivity(this)
                }
        //点击跳转隐私协议页面
        findViewById<FrameLayout>(R.id.fl_user_policy)
                .setOnClickListener {
                    DIntent.showPrivacyPolicyActivity(this)
                }
        //加入我们
        findViewById<FrameLayout>(R.id.fl_add_us).setOnClickListener {
            // The click event is recorded only when addUsQQGroup returns true; with no cached user
            // info, an empty name is sent.
            if (DIntent.addUsQQGroup(this, "QQ_GROUP_KEY_PLACEHOLDER")) {
                MTA.eventQQGroupClick(this, HttpCenter.getInstance().uid, SessionCache.getInstance().userInfo?.name ?: "")
            }
        }
        //货币显示设置
        findViewById<FrameLayout>(R.id.fl_setting_currency).setOnClickListener(CurrencyClickListener)
        //开启开发者模式
        findViewById<FrameLayout>(R.id.fl_setting_cur_version).setOnClickListener {
            // The count lives on this activity instance and has no time limit between taps: taps
            // one to six do nothing, the seventh resets it to 0 and opens DeviceInfoActivity, and
            // the fourteenth opens it again.
            clickCount++
            if (clickCount >= 7) {
                clickCount = 0
                this.startActivity(Intent(this, DeviceInfoActivity::class.java))
            }
        }
        //开启test app
        if (ApiService.isDebugMode) {
            // Installed only when the debug flag is set at the time initContent runs; returning
            // false leaves the long press unconsumed, so the same press can also arrive as a click
            // and add to clickCount.
            findViewById<FrameLayout>(R.id.fl_setting_cur_version).setOnLongClickListener {
                DIntent.showTestAppActivity(this)
                false
            }
        }

        getTitleText()?.text = resources.getString(R.string.user_setting)

        reminderDialog = ReminderDialog(this)
        reminderDialog?.setReminder(resources.getString(R.string.clearing_cache))
    }

    override fun onCreateContentView(savedInstanceState: Bundle?): View {
        return View.inflate(this, R.layout.activity_setting2, null)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.fl_account_security -> DIntent.showAccountSecurityActivity(this)
            R.id.fl_setting_clear_cache -> {
                // The dialog is shown before subscribing, and both callbacks dismiss it, so it
                // closes whether the cleanup succeeds or fails.
                reminderDialog?.show()
                createClearCacheObservable()
                    .subscribe({
                        ToastUtil.showShortToast(resources.getString(R.string.cache_clear_success))
                        reminderDialog?.dismiss()
                    },
                        {
                        ToastUtil.showShortToast(resources.getString(R.string.cache_clear_failer))
                        reminderDialog?.dismiss()
                    })
            }
            R.id.btn_log_out -> {
                HttpCenter.getInstance().clearCredentials()
                ToastUtil.showShortToast(resources.getString(R.string.already_log_out))
                // The uid is read after clearCredentials but before it is set to -1. The stored user
                // info for that id is cleared to null.
                val uid = HttpCenter.getInstance().uid
                SessionCache.getInstance().saveUserInfo(null, uid)
                HttpCenter.getInstance().setUid(-1)
                // Every activity, this one included, is finished first; the main page is then
                // started and login after it, so login ends up on top.
                AppActivityManager.getAppManager().finishAllActivity()
                DIntent.showMainActivity(this)
                DIntent.login(this)
            }
            R.id.fl_setting_push -> {
                DIntent.showPushActivity(this)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The status bar colour is picked again on each resume, so a change of night skin made on
        // another page shows when returning here.
        setStatusBarColor(Utils.getNightSkinColorRes(R.color.white_title, Utils.isNightSkin()))
    }

}
