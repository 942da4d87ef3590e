package com.valtetor.dm78.utils

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Rect
import android.os.Looper
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

object SystemUtils {
    private const val TAG = "SystemUtils"
    private const val SP_KEY_KEYBOARD_HEIGHT = "sp_key_keyboard_height"

    /**
     * Android 9 shows a warning dialog when an app uses hidden APIs through reflection. This marks
     * the warning as already shown (ActivityThread.mHiddenApiWarningShown), so it is not shown.
     */
    fun closeAndroidPDialog() {
        try {
            val aClass = Class.forName("android.content.pm.PackageParser\$Package")
            val declaredConstructor = aClass.getDeclaredConstructor(String::class.java)
            declaredConstructor.isAccessible = true
        } catch (e: Exception) {
            TLog.w(TAG, "closeAndroidPDialog: ${e.message}")
        }
        try {
            val cls = Class.forName("android.app.ActivityThread")
            val declaredMethod = cls.getDeclaredMethod("currentActivityThread")
            declaredMethod.isAccessible = true
            val activityThread = declaredMethod.invoke(null)
            val mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown")
            mHiddenApiWarningShown.isAccessible = true
            mHiddenApiWarningShown.setBoolean(activityThread, true)
        } catch (e: Exception) {
            TLog.w(TAG, "closeAndroidPDialog: ${e.message}")
        }
    }

    /** versionName of this app, "" when the package is not found. */
    fun getLocalVersionName(context: Context): String {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            ""
        }
    }

    /** Label of this application. */
    fun getApplicationName(context: Context): String {
        val appInfo = context.applicationInfo
        return context.packageManager.getApplicationLabel(appInfo).toString()
    }

    fun isCurrentMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    private fun getDisplayMetrics(context: Context): DisplayMetrics {
        val dm = DisplayMetrics()
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(dm)
        return dm
    }

    /** Screen width in px. */
    fun getScreenWidth(context: Context): Float = getDisplayMetrics(context).widthPixels.toFloat()

    /** Screen height in px. */
    fun getScreenHeight(context: Context): Int = getDisplayMetrics(context).heightPixels

    /** px to dp with the system density. */
    fun px2dip(pxValue: Float): Int {
        val scale = Resources.getSystem().displayMetrics.density
        return (pxValue / scale + 0.5f).toInt()
    }

    /** Copies text to the clipboard. */
    fun copyToClipboard(context: Context, text: String?) {
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(ClipData.newPlainText("text", text ?: ""))
    }

    fun hideSoftInput(view: View?) {
        if (view == null) return
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun showKeyBoard(view: View?) {
        if (view == null) return
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        view.requestFocus()
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /** Height of the window area the soft keyboard covers now (0 when it is hidden). */
    private fun measureKeyboardHeight(activity: Activity): Int {
        val r = Rect()
        val decorView = activity.window.decorView
        decorView.getWindowVisibleDisplayFrame(r)
        val screenHeight = decorView.rootView.height
        val height = screenHeight - r.bottom - getNavigationBarHeight(activity)
        return if (height > 0) height else 0
    }

    private fun getNavigationBarHeight(activity: Activity): Int {
        val metrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(metrics)
        val usableHeight = metrics.heightPixels
        activity.windowManager.defaultDisplay.getRealMetrics(metrics)
        val realHeight = metrics.heightPixels
        return if (realHeight > usableHeight) realHeight - usableHeight else 0
    }

    fun isKeyBoardShow(activity: Activity): Boolean = measureKeyboardHeight(activity) > 0

    /**
     * Keyboard height: measured while the keyboard is open (and remembered), otherwise the last
     * remembered height, or 260dp when none was ever measured.
     */
    fun getKeyboardHeight(activity: Activity): Int {
        val measured = measureKeyboardHeight(activity)
        val sp = DmSpUtils.getSp()
        if (measured > 0) {
            sp.putInt(SP_KEY_KEYBOARD_HEIGHT, measured)
            return measured
        }
        val saved = sp.getInt(SP_KEY_KEYBOARD_HEIGHT, 0)
        return if (saved > 0) saved else (260 * activity.resources.displayMetrics.density + 0.5f).toInt()
    }

    /** Height of the part of the window the app can draw in now (keyboard and status bar excluded). */
    fun getAppContentHeight(activity: Activity): Int {
        val r = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(r)
        return r.bottom - r.top
    }
}
