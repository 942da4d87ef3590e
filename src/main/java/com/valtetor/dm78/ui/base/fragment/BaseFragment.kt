/*
 * Gives every subclass the same outer layout: onCreateView inflates act_frag_base, puts the
 * subclass view inside fl_content_base, wires the net-error view to onRetryClick, and creates a
 * fresh ReminderDialog. After the activity is created, the status bar is optionally set up and
 * then initView and loadData run. The ReminderDialog serves as the loading indicator.
 * dismissLoading(true) also hides the empty and error views and shows the content frame. Views are
 * looked up through an id cache that is cleared in onDestroyView, and onDestroy releases the
 * dialog and the ImmersionBar delegate and hands the fragment to the application's ref watcher.
 */
package com.valtetor.dm78.ui.base.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.gyf.barlibrary.ImmersionBar
import com.valtetor.dm78.R
import com.valtetor.dm78.SampleApplicationLike
import com.valtetor.dm78.bean.ResultResponse
import com.valtetor.dm78.ui.base2.BaseActivity
import com.valtetor.dm78.ui.base.helper.BaseView
import com.valtetor.dm78.ui.login.view.activity.LoginNewActivity
import com.valtetor.dm78.ui.mine.home.MineFragment
import com.valtetor.dm78.utils.SystemBarUtils
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.widgets.ReminderDialog
import com.valtetor.dm78.widgets.refresh.RefreshEventListener
import java.util.HashMap

/**
 * 普通fragment，布局规范，方便加载loading和缺省页
 */
abstract class BaseFragment : LayoutFragment(), BaseView, RefreshEventListener {

    private var viewCache: HashMap<Int, View?> = HashMap()
    open fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Looks up the id once and caches the view. A null result is looked up again on the next call.
     */
    open fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            // Before onCreateView, or after the view is destroyed, getView() is null, so the
            // method returns null and caches nothing.
            val root = getView() ?: return null
            view = root.findViewById(id)
            viewCache[id] = view
        }
        return view
    }

    protected var rootView: ViewGroup? = null
        private set
    protected var barDelegate: ImmersionBar? = null
        private set

    protected var cachedContext: Context? = null
        private set

    protected var reminderDialog: ReminderDialog? = null
    open fun shouldInitStatusBar(): Boolean {
        return false
    }
    /**
     * Returning true skips the second SystemBarUtils.initStatusBar call in the fallback path of
     * initStatusBar.
     */
    protected open fun shouldFallbackStatusBar(delegate: ImmersionBar?): Boolean {
        return false
    }
    /**
     * Used as the log tag when hideStateViews fails.
     */
    val className: String = this.javaClass.simpleName

    fun forceDismissReminder() {
        reminderDialog?.forceDismiss()
    }

    abstract fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View

    abstract fun initView()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The status bar is set up before initView, so subclasses see a configured ImmersionBar.
        if (shouldInitStatusBar()) {
            initStatusBar()
        }
        initView()
        loadData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        cachedContext = inflater.context
        rootView = LayoutInflater.from(context).inflate(R.layout.act_frag_base, null, false) as ViewGroup
        // With a safe call, onCreateContentView is not even invoked when the content frame is
        // missing from the root layout.
        rootView?.findViewById<FrameLayout>(com.yinghua.acg.R.id.fl_content_base)?.addView(onCreateContentView(inflater, container, savedInstanceState))
        rootView?.findViewById<View>(R.id.view_net_error)?.setOnClickListener {
            onRetryClick()
        }
        // A dialog left over from an earlier view creation is dismissed before it is replaced, so
        // it does not stay on screen without a reference.
        reminderDialog?.takeIf { it.isShowing }?.dismiss()
        reminderDialog = ReminderDialog(context)
        return rootView
    }

    /**
     * 點擊重試按鈕
     */
    protected open fun onRetryClick() {
        onRefreshing()
    }

    protected fun onEmptyHook() {

    }

    fun loadData() {

    }

    /**
     * The message is updated even when the dialog is already showing; with no dialog this does
     * nothing.
     */
    protected fun showReminder(msg: String) {
        reminderDialog?.run {
            setReminder(msg)
            if (!reminderDialog!!.isShowing) {
                reminderDialog!!.show()
            }
        }
    }



    protected fun checkLoginRedirect() {
        if (this !is MineFragment) {
            val isLoginPage = activity is LoginNewActivity
        }
    }

    protected open fun initStatusBar() {
        try {
            // The delegate is created once and reused on later calls. onDestroy calls destroy() on it.
            if (barDelegate == null) {
                barDelegate = ImmersionBar.with(this)
            }
            SystemBarUtils.initStatusBar(barDelegate)

        } catch (e: Exception) {
            e.printStackTrace()
            // Fallback: asks the host BaseActivity to set up its status bar and then creates a
            // fresh delegate. A host of another type makes the cast throw, which the inner catch
            // swallows.
            try {
                (activity as BaseActivity?)?.initStatusBar()
                barDelegate = ImmersionBar.with(this)
                if (!shouldFallbackStatusBar(barDelegate)) {
                    SystemBarUtils.initStatusBar(barDelegate)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * 隱藏空頁面和錯誤頁，顯示內容
     */
    protected fun hideStateViews() {
        try {
            // A view of another type makes the cast throw; the Throwable is caught and logged, so
            // the remaining views keep their visibility.
            val empty = findCachedView(R.id.fl_empty) as LinearLayout?
            empty?.visibility = View.GONE
            val errorLayout = findCachedView(R.id.fl_error) as FrameLayout?
            errorLayout?.visibility = View.GONE
            val content = findCachedView(R.id.fl_content_base) as FrameLayout?
            content?.visibility = View.VISIBLE
        } catch (e: Throwable) {
            TLog.e(className, e.message)
        }

    }

    override fun onRefreshing() {

    }

    override fun onLoadMore() {

    }

    override fun showLoading() {
        // Showing is skipped when the dialog is already visible, so repeated calls do not stack.
        if (reminderDialog != null && !reminderDialog!!.isShowing) {
            reminderDialog!!.show()
        }
    }


    override fun showError(s: String?) {
        dismissLoading(false)
        ToastUtil.showShortToast(s)
        checkLoginRedirect()
    }

    override fun dismissLoading(showContent: Boolean?) {
        // Only an explicit true hides the state views. The error paths pass false, so any state
        // view they show stays in place.
        if (showContent == true)
            hideStateViews()
        if (reminderDialog != null && reminderDialog!!.isShowing) {
            reminderDialog!!.dismiss()
        }

    }

    override fun onNetError(msg: String) {
        dismissLoading(false)
        ToastUtil.showShortToast(msg)
        checkLoginRedirect()
    }


    open fun onNetFailed(resultResponse: ResultResponse) {
        ToastUtil.showShortToast(resources.getString(R.string.request_error))
        dismissLoading(false)
        checkLoginRedirect()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The dialog is dismissed before its reference is dropped, so it is not left showing after
        // the fragment is gone.
        dismissLoading(false)
        reminderDialog = null
        if (barDelegate != null) {
            barDelegate!!.destroy()
        }
        if (activity != null) {
            // The watcher is given this fragment so it can report it if it is not collected after
            // destruction.
            val refWatcher = SampleApplicationLike.getRefWatcher(activity!!.baseContext)
            if (null != refWatcher) {
                refWatcher.watch(this)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the cache stops views from the destroyed hierarchy being returned after the
        // view is recreated.
        clearViewCache()
    }
}
