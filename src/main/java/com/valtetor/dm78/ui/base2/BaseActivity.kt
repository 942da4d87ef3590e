/*
 * Provides a base activity that wraps each screen's own layout inside the shared act_frag_base
 * frame, then sets up the status bar, the loading dialog, page statistics and activity tracking in
 * onCreate before handing over to the subclass's initView. Subclasses supply getLayoutId or
 * onCreateContentView, the status bar choices and initView. showLoading, dismissLoading,
 * showEmptyView and showContentView switch between the content, empty and error views of that
 * shared frame. onStop and onResume share isInBackground and the companion's lastBackgroundTime,
 * so returning from the background within an hour calls onReloadData. Activity results are pushed
 * down to each non-null fragment and, recursively, to its child fragments.
 */
package com.valtetor.dm78.ui.base2

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.SkinAppCompatDelegateImpl
import androidx.fragment.app.Fragment
import com.baidu.mobstat.StatService
import com.gyf.barlibrary.ImmersionBar
import com.valtetor.dm78.R
import com.valtetor.dm78.SampleApplicationLike
import com.valtetor.dm78.bean.ResultResponse
import com.valtetor.dm78.bean.settting.SettingModel
import com.valtetor.dm78.data.SessionCache
import com.valtetor.dm78.api.HttpCallback
import com.valtetor.dm78.api.HttpCallbackWrapper
import com.valtetor.dm78.api.HttpCenter
import com.valtetor.dm78.ui.base.helper.BaseView
import com.valtetor.dm78.ui.main.view.activity.MainV2Activity
import com.valtetor.dm78.ui.mine.setting.about.view.CrashInfoActivity
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.JudgeUtils
import com.valtetor.dm78.utils.MTA
import com.valtetor.dm78.utils.SystemBarUtils
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.utils.Utils
import com.valtetor.dm78.utils.flyn.Eyes
import com.valtetor.dm78.widgets.EasyRefreshLayout
import com.valtetor.dm78.widgets.ReminderDialog
import com.valtetor.dm78.widgets.ReportCrashPopupWindow
import com.valtetor.dm78.widgets.refresh.RefreshEventListener

/**
 * A base activity.
 */
abstract class BaseActivity : RxActivity(), BaseView, RefreshEventListener {

    /**
     * Holds lastBackgroundTime once for all instances, so the activity that resumes compares
     * against the time recorded by whichever activity was stopped when the app went to the
     * background.
     */
    companion object {
        /**
         * 上次进入后台的时间
         */
        private var lastBackgroundTime: Long = 0
    }

    // Subclasses read it as tag; the JVM getter is renamed so getTag() below can stay.
    @get:JvmName("tagValue")
    protected val tag: String = this.javaClass.simpleName

    /**
     * Inflates without a parent because onCreate adds the result to fl_content_base itself. A
     * layout id of 0 yields null, which leaves the content container empty; a subclass that builds
     * its view in code overrides this method.
     */
    open fun onCreateContentView(savedInstanceState: Bundle?): View? {
        if (getLayoutId() == 0) {
            return null
        }
        return LayoutInflater.from(this).inflate(getLayoutId(), null, false)
    }

    /** BA整体根view */
    private var rootView: ViewGroup? = null
    /**
     * Set by setStatusBarColor or initStatusBar and destroyed in onDestroy; it stays null when
     * neither of them ran.
     */
    private var mImmersionBar: ImmersionBar? = null
    /**
     * Created in onCreate, so showLoading and dismissLoading do nothing with a dialog before then.
     */
    private var mDialog: ReminderDialog? = null

    /**
     * 刷新数据用:表示应用是否进入了后台
     */
    private var isInBackground: Boolean = false

    /**
     * 崩溃记录弹窗
     */
    private var crashPopup: ReportCrashPopupWindow? = null

    /**
     * Returns this so that several visibility changes can be chained in one expression.
     */
    fun setVisible(view: View, visible: Boolean): BaseActivity {
        view.visibility = if (visible) View.VISIBLE else View.GONE
        return this
    }


    // region //////////////////////////////////////////////////状态栏设置
    /**
     * status bar background resourceId.<br></br>
     * the default is null,don't use custom status bar.
     *
     * @return color resourceId
     */
    @ColorRes
    open fun getStatusBarColorRes(): Int? {
        return null
    }

    /**
     * Returning true makes onCreate call initStatusBar and ignore getStatusBarColorRes.
     */
    open fun usesCustomStatusBar(): Boolean {
        return false
    }

    /**
     * Applies the given status bar color resource.
     */
    protected fun setStatusBarColor(color: Int?) {
        // A null color leaves the status bar and mImmersionBar unchanged.
        if (color != null) {
            mImmersionBar = ImmersionBar.with(this).statusBarDarkFont(true).fitsSystemWindows(true).statusBarColor(color)
            mImmersionBar?.init()
        }
    }

    fun getTag(): String {
        return this.tag
    }

    // endregion

    protected fun getRootView(): ViewGroup? {
        return rootView
    }

    protected fun getImmersionBar(): ImmersionBar? {
        return mImmersionBar
    }

    /**
     * Only true switches to the content view; false or null just closes the dialog. Exceptions
     * thrown while dismissing are printed, not rethrown.
     */
    override fun dismissLoading(success: Boolean?) {
        try {
            if (success == true) {
                showContentView()
            }

            mDialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * @return The resource ID for the layout file to be used as content view.
     */
    @LayoutRes
    open fun getLayoutId(): Int {
        return 0
    }

    fun getContext(): Context {
        return this
    }

    /**
     * Replaces the default AppCompat delegate with the one that SkinAppCompatDelegateImpl.get
     * returns for this activity.
     */
    override fun getDelegate(): AppCompatDelegate {
        return SkinAppCompatDelegateImpl.get(this, this)
    }

    /**
     * Called once near the end of onCreate, after the content view, dialog and status bar are in
     * place, so subclasses can look up their views here.
     */
    abstract fun initView()

    /**
     * Unlike dismissLoading, this does not check isShowing and does not touch the content view.
     */
    fun forceDismissLoading() {
        mDialog?.forceDismiss()
    }

    /**
     * The view_net_error click listener set in onCreate lands here, so a retry does whatever the
     * subclass's onRefreshing does; the base onRefreshing is empty.
     */
    protected fun onRetry() {
        onRefreshing()
    }

    /**
     * Each view is looked up by id in the whole window, and a missing id is skipped through the
     * safe call. The content container's visibility is left as it was.
     */
    protected fun showEmptyView() {
        try {
            findViewById<LinearLayout>(R.id.fl_empty)?.visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.fl_error)?.visibility = View.GONE
        } catch (throwable: Throwable) {
            TLog.e(tag, throwable.message)
        }

    }

    /**
     * Example: after showEmptyView, fl_empty is VISIBLE, so the condition holds, the empty and
     * error views are hidden and fl_content_base is shown.
     */
    protected fun showContentView() {
        try {
            val flContentBase = findViewById<FrameLayout>(R.id.fl_content_base)
            // Toggles the views only when the content container is missing or hidden, or the empty
            // or error view is showing, so repeated calls on visible content change nothing.
            if (flContentBase == null || flContentBase.visibility != View.VISIBLE
                    || findViewById<LinearLayout>(R.id.fl_empty)?.visibility == View.VISIBLE
                    || findViewById<FrameLayout>(R.id.fl_error)?.visibility == View.VISIBLE) {
                findViewById<LinearLayout>(R.id.fl_empty)?.visibility = View.GONE
                findViewById<FrameLayout>(R.id.fl_error)?.visibility = View.GONE
                findViewById<FrameLayout>(R.id.fl_content_base)?.visibility = View.VISIBLE
            }
        } catch (throwable: Throwable) {
            TLog.e(tag, throwable.message)
        }

    }

    protected fun checkIsMainActivity() {
        val isMain = this is MainV2Activity
    }

    /**
     * Creates a default ImmersionBar and passes it to SystemBarUtils.initStatusBar; onCreate calls
     * this only when usesCustomStatusBar returns true.
     */
    open fun initStatusBar() {
        mImmersionBar = ImmersionBar.with(this).let { mImmersionBar = it; it }
        SystemBarUtils.initStatusBar(mImmersionBar)
    }

    /**
     * The screen's pull-to-refresh layout, for screens that have one.
     */
    open fun getRefreshLayout(): EasyRefreshLayout? {
        return null
    }

    /**
     * Used as the page name for MTA page tracking in both onPause and onResume, so overriding it
     * changes both the begin and the end calls.
     */
    protected open fun getPageName(): String {
        return this.javaClass.simpleName
    }

    /**
     * 重写 [androidx.fragment.app.FragmentActivity.onActivityResult]
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Null entries in the fragment list are only logged, with the request code shown in hex;
        // every other fragment receives the result along with its nested children.
        val fragmentManager = supportFragmentManager
        val fragments = fragmentManager.fragments ?: return
        val size = fragments.size
        for (i in 0 until size) {
            val frag = fragments[i]
            if (frag == null) {
                Log.w(tag, "Activity result no fragment exists for index: 0x" + Integer.toHexString(requestCode))
            } else {
                this.dispatchResultToFragment(frag, requestCode, resultCode, data)
            }
        }
    }

    /**
     * Recursively dispatch the result to child fragment.
     */
    private fun dispatchResultToFragment(fragment: Fragment, requestCode: Int, resultCode: Int, data: Intent?) {
        // Depth-first: a parent gets the result before its children. For example, with fragment A
        // holding child B, A is called and then B.
        fragment.onActivityResult(requestCode, resultCode, data)
        Log.e(tag, "MyBaseFragmentActivity")

        val childFragmentManager = fragment.childFragmentManager
        val childFragments = childFragmentManager.fragments
        if (null != childFragments) {
            for (childFragment in childFragments) {
                if (null != childFragment) {
                    this.dispatchResultToFragment(childFragment, requestCode, resultCode, data)
                }
            }
        }

        if (null == childFragments) {
            Log.e(tag, "MyBaseFragmentActivity1111")
        }
    }

    @TargetApi(21)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Statistics start only after the user has agreed, as recorded in SessionCache. onPause,
        // onResume and onDestroy make the same check, so start and end calls stay paired.
        if (SessionCache.getInstance().isUserAgree) {
            StatService.start(this)
            StatService.onPageStart(this, this.javaClass.simpleName)
        }

        // rootView is inflated without a parent and becomes the content view, with the subclass's
        // view placed inside its content container.
        rootView = LayoutInflater.from(this).inflate(R.layout.act_frag_base, null, false) as ViewGroup
        rootView?.findViewById<FrameLayout>(com.yinghua.acg.R.id.fl_content_base)?.addView(onCreateContentView(savedInstanceState))
        // Created before initView runs, so subclasses may call showLoading from initView.
        mDialog = ReminderDialog(this)
        if (rootView != null) {
            setContentView(rootView!!)
        }
        rootView?.findViewById<View>(R.id.view_net_error)?.setOnClickListener {
            onRetry()
        }
        // Precedence: a custom status bar first, then the subclass color resource, then the
        // default chosen by ImmersionBar.isSupportStatusBarDarkFont().
        if (usesCustomStatusBar()) {
            initStatusBar()
        } else {
            val colorRes = getStatusBarColorRes()
            if (colorRes != null) {
                setStatusBarColor(Utils.getNightSkinColorRes(colorRes))
            } else {
                if (!ImmersionBar.isSupportStatusBarDarkFont()) {
                    Eyes.setStatusBarLightMode(this, Color.parseColor("#7f000000"))
                } else {
                    setStatusBarColor(Utils.getNightSkinColorRes(R.color.white_title))
                }
            }

        }
        // Hides the action bar, so screens rely on their own layouts for any title area.
        supportActionBar?.hide()

        initView()
        TLog.d(tag, "isFirst : " + SampleApplicationLike.isFirst)
        // The flag is cleared before the request is sent, so later BaseActivity instances skip the
        // settings load while it stays false.
        if (SampleApplicationLike.isFirst) {
            SampleApplicationLike.isFirst = false
            HttpCenter.getInstance().loadSettings(HttpCallbackWrapper<SettingModel>(getContext(), object : HttpCallback<SettingModel>() {
                override fun onNetSuccessed(model: SettingModel) {
                    TLog.d(getTag(), "getSetting onNetSuccessed")
                }

                override fun onNetFailed(response: ResultResponse) {
                    TLog.e(getTag(), "response = " + response.errcode)
                }
            }))
        }
        // When the crash record flag is set, the popup is shown over rootView on every screen
        // except CrashInfoActivity. onResume dismisses it once the flag is cleared.
        if (Constants.isShowCrashRecordPopWindow && (this !is CrashInfoActivity)) {
            crashPopup = ReportCrashPopupWindow(this).let { crashPopup = it;it }
                    .show(rootView)
        }
        AppActivityManager.getAppManager().addActivity(this)
    }

    override fun onDestroy() {
        // Closes the loading dialog and the crash record popup before the window goes away,
        // without switching to the content view.
        dismissLoading(false)
        crashPopup?.dismiss()
        if (SessionCache.getInstance().isUserAgree) {
            StatService.onPageEnd(this, this.javaClass.simpleName)
        }
        // If Constants.CALLBACK is set, it runs whenever any BaseActivity is destroyed.
        Constants.CALLBACK?.postExec()
        if (mImmersionBar != null)
            mImmersionBar?.destroy()
        super.onDestroy()
        // The activity is removed from AppActivityManager only after super.onDestroy, pairing with
        // the addActivity call in onCreate.
        AppActivityManager.getAppManager().removeActivity(this)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back on MainV2Activity moves the task to the background instead of finishing the
        // activity; other screens keep the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            if (this is MainV2Activity) {
                moveTaskToBack(true)
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }


    override fun onLoadMore() {

    }

    /**
     * The error handlers close the dialog with false, so the empty or error view stays as it is,
     * and then show a toast.
     */
    override fun onNetError(msg: String) {
        dismissLoading(false)
        ToastUtil.showShortToast(msg)
        checkIsMainActivity()
    }

    open fun onNetFailed(response: ResultResponse?) {
        dismissLoading(false)
        ToastUtil.showShortToast(response?.errcode)
        checkIsMainActivity()
    }

    override fun onPause() {
        super.onPause()
        if (SessionCache.getInstance().isUserAgree) {
            StatService.onPause(this)
            // Pairs with trackBeginPage in onResume, using the same getPageName value.
            MTA.trackEndPage(applicationContext, getPageName())
        }

    }

    override fun onRefreshing() {

    }

    override fun onResume() {
        super.onResume()
        if (SessionCache.getInstance().isUserAgree) {
            StatService.onResume(this)
            MTA.trackBeginPage(applicationContext, getPageName())
        }
        if (isInBackground) {
            TLog.i(tag, "从后台切换到前台了,刷新可见界面的数据")
            // Example: stopped at time t and resumed at t plus 30 minutes gives 1,800,000 ms,
            // which is below 3,600,000, so onReloadData runs. After more than an hour nothing
            // reloads. In both cases isInBackground is reset below.
            if (System.currentTimeMillis() - lastBackgroundTime < 3600 * 1000) {
                onReloadData()
            }
        }
        isInBackground = false
        if (!Constants.isShowCrashRecordPopWindow) {
            crashPopup?.dismiss()
        }
    }

    override fun onStop() {
        super.onStop()
        // Only a real move of the app to the background marks this activity. A stop caused by
        // another screen covering it clears the flag, so onResume does not reload.
        if (JudgeUtils.isApplicationBroughtToBackground(this)) {
            TLog.i(tag, "后台了...")
            isInBackground = true
            lastBackgroundTime = System.currentTimeMillis()
        } else {
            TLog.i(tag, "木有后台")
            isInBackground = false
        }

    }

    /**
     * 在基类中做统一的判定。
     * 1.每次从后台切换到前台，设定的时间之内执行这个操作<br></br>
     * 2. 在这里不做刷新操作，留给子类去灵活的实现
     */
    protected open fun onReloadData() {}


    /**
     * Shows the toast before closing the dialog; the content view is not switched.
     */
    override fun showError(errorMsg: String?) {
        ToastUtil.showShortToast(errorMsg)
        dismissLoading(false)
        checkIsMainActivity()
    }

    /**
     * The dialog is shown only if it is not already showing. showContentView then hides any empty
     * or error view while the load runs.
     */
    override fun showLoading() {
        try {
            mDialog?.let {
                if (!it.isShowing) {
                    it.show()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        showContentView()
    }


}
