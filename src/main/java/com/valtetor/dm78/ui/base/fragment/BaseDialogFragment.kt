/*
 * Shows subclass layouts as bottom-anchored, full-window dialogs. onCreateDialog builds the
 * Dialog, inflates getLayout() into mContentView, applies the window style and only then calls
 * initView, so initView can use mContentView. show(manager, tag) removes the fragment and then
 * re-adds it, using commits that allow state loss. Loading, error and failure calls dismiss the
 * host BaseActivity's loading indicator, when the host is one, and show a short toast.
 */
package com.valtetor.dm78.ui.base.fragment

import android.app.Activity
import android.app.Dialog
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.ResultResponse
import com.valtetor.dm78.ui.base2.BaseActivity
import com.valtetor.dm78.utils.ToastUtil

abstract class BaseDialogFragment : DialogFragment() {

    private val TAG = BaseDialogFragment::class.java.name

    /**
     * Assigned in onCreateDialog before initView runs; reading it before the dialog is created
     * throws UninitializedPropertyAccessException.
     */
    protected lateinit var mContentView: View

    abstract fun getLayout(): Int

    /**
     * Returns a drawable or color resource id for the window background; null leaves the window
     * transparent.
     */
    open fun getWindowBgColor(): Int? {
        return null
    }

    /**
     * 状态栏颜色，默认透明
     */
    open fun statusBarColor(): Int {
        return R.color.transparent
    }

    protected abstract fun initView()

    protected open fun getCanceledOnTouchOutside(): Boolean {
        return true
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(activity!!, R.style.BottomDialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mContentView = View.inflate(context, getLayout(), null)
        dialog.setContentView(mContentView)
        dialog.setCanceledOnTouchOutside(getCanceledOnTouchOutside())
        setWindowStyle(dialog)
        // Runs last, so the content view is attached and the window is styled before the subclass
        // touches its views.
        initView()
        return dialog
    }

    fun onNetError(msg: String) {
        dismissLoading()
        ToastUtil.showShortToast(msg)
    }

    open fun onNetFailed(result: ResultResponse?) {
        dismissLoading()
        ToastUtil.showShortToast(result?.errcode)
    }

    protected fun setWindowStyle(dialog: Dialog) {
        val window = dialog.window
        val lp = window!!.attributes
        lp.gravity = Gravity.BOTTOM

        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        // With both sizes set to MATCH_PARENT the window fills the screen, and BOTTOM gravity
        // places the content at the bottom edge.
        lp.height = WindowManager.LayoutParams.MATCH_PARENT

        //dialog在底部显示
        window.attributes = lp
        if (getWindowBgColor() != null) {
            // getWindowBgColor is called twice here, so an override must return the same value on
            // each call.
            window.setBackgroundDrawableResource(getWindowBgColor()!!)
        } else {
            // A ColorDrawable with alpha 0 keeps the window background fully transparent.
            window.setBackgroundDrawable(ColorDrawable(0x00000000))
        }

        // Reading resources needs an attached context, and Window.statusBarColor exists only from
        // Lollipop onward.
        if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val statusBarColor = resources.getColor(statusBarColor())
            window.statusBarColor = statusBarColor
        }
    }

    fun show(manager: FragmentManager?) {
        // A null manager returns early, so nothing is shown.
        show(manager ?: return, TAG)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val fTransaction = manager?.beginTransaction()
            // Removing first and then adding keeps a single instance. commitAllowingStateLoss
            // avoids the IllegalStateException that commit throws after the host has saved its
            // state.
            fTransaction?.remove(this)?.commitAllowingStateLoss()
            val transaction = manager?.beginTransaction()
            transaction?.add(this, tag)
            transaction?.commitAllowingStateLoss()
        } catch (e: Exception) {
            // Any failure is only printed, so the dialog may silently fail to appear.
            e.printStackTrace()
        }
    }

    private fun getContextRect(context: Activity): Int {
        val r = Rect()
        val dectorView = context.window.decorView
        dectorView.getWindowVisibleDisplayFrame(r)
        return r.height()
    }


    open fun showLoading() {
        // When the host is not a BaseActivity, no loading indicator is shown.
        if (activity != null && activity is BaseActivity) {
            (activity as BaseActivity).showLoading()
        }
    }

    open fun dismissLoading(showContent: Boolean? = true) {
        if (activity != null && activity is BaseActivity) {
            (activity as BaseActivity).dismissLoading()
        }
    }

    fun showError(s: String?) {
        dismissLoading()
        ToastUtil.showShortToast(s)
    }

}
