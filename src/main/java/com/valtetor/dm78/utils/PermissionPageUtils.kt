/*
 * Asks for storage and camera permission, and shows a dialog that points to the settings screen
 * when the request is refused or needs a rationale. requestTotalPermission hands the request to
 * PermissionCenter. Success goes straight to the caller's OnPermissionSuccessListener, while a
 * denial or a rationale request opens showDialog, and closing that dialog reports failure. The
 * dialog's positive button goes through simpleSetting to this app's system settings page, or to
 * the general settings screen if that fails.
 */
package com.valtetor.dm78.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import com.valtetor.dm78.R
import com.valtetor.dm78.utils.constant.PermissionCode
import com.yanzhenjie.permission.PermissionListener
import com.yanzhenjie.permission.Rationale
import com.yanzhenjie.permission.RationaleListener

/**
 * ================================================================
 * 权限管理
 * ================================================================
 */

object PermissionPageUtils {
    /**
     * The title and the message are custom TextViews so that their colour, size and padding can be
     * set. The authorization text is placed into the message.
     */
    internal fun showDialog(
        context: Context,
        authorization: String,
        listener: OnPermissionSuccessListener?
    ) {
        val mAlertDialog = AlertDialog.Builder(context)
        val title = TextView(context)
        title.text = "提示"
        // Context.getColor exists only from API 23, so on older versions the text keeps its
        // default colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            title.setTextColor(context.getColor(R.color.black))
        }
        title.setPadding(0, context.resources.getDimensionPixelOffset(R.dimen.dp_15), 0, 0)
        title.gravity = Gravity.CENTER
        title.setTextSize(
            TypedValue.COMPLEX_UNIT_PX, context.resources
                .getDimension(R.dimen.font_large_16sp)
        )
        title.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        mAlertDialog.setCustomTitle(title)

        val message = "没有访问" + authorization + "\n请前往 设置 - 78动漫 - 相册权限 打开权限"
        val tipMessage = TextView(context)
        tipMessage.text = message
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tipMessage.setTextColor(context.getColor(R.color.black))
        }

        // These paddings are raw pixels, while the title's top padding comes from a dimension
        // resource.
        tipMessage.setPadding(0, 10, 0, 10)
        tipMessage.gravity = Gravity.CENTER
        tipMessage.setTextSize(
            TypedValue.COMPLEX_UNIT_PX, context.resources
                .getDimension(R.dimen.font_middle_14sp)
        )
        tipMessage.setLineSpacing(0f, 1.2f)
        mAlertDialog.setView(tipMessage)
        // The positive button only opens settings. Nothing watches what happens there, so a
        // permission granted later in settings is never reported to the listener.
        mAlertDialog.setPositiveButton("去开启",
            DialogInterface.OnClickListener { dialog, which -> simpleSetting(context) })
            .setNegativeButton("取消", DialogInterface.OnClickListener { di, which ->
                di?.dismiss()

            })

        val mDialog = mAlertDialog.show()
        mDialog.setCanceledOnTouchOutside(true)
        // Every dismissal reports failure once, whichever button closed the dialog, and also on an
        // outside tap.
        mDialog.setOnDismissListener { dialog -> listener?.onGetPermissionFailed() }
    }

    /**
     * First tries this package's app-details settings screen. If starting it throws, for example
     * when no activity handles that action, the general settings screen is opened instead.
     */
    internal fun simpleSetting(context: Context) {
        try {
            val localIntent = Intent()
            // NEW_TASK lets this start an activity from a context that is not an Activity.
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            localIntent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            localIntent.data = Uri.fromParts("package", context.packageName, null)
            context.startActivity(localIntent)
        } catch (e: Exception) {
            TLog.e("Sample_User", e.localizedMessage)
            val intent = Intent(Settings.ACTION_SETTINGS)
            context.startActivity(intent)
        }

    }

    /**
     * Callback pair for requestTotalPermission. Success and failure come from different paths: the
     * permission callback and the dialog's dismissal.
     */
    interface OnPermissionSuccessListener {
        fun onGetPermissionSuccess()
        fun onGetPermissionFailed()
    }


    /**
     * 请求读写与拍照权限
     */
    @SuppressLint("NewApi")
    fun requestTotalPermission(
        activity: Activity,
        listener: OnPermissionSuccessListener
    ) {
        // useDialogRationale is false, so the rationale below is used: both a
        // rationale request and a denial lead to the same settings dialog.
        PermissionCenter.manager.applyPermission(
            PermissionCode.TOTAL_NEED_PERMISSION, activity,
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA),
            object : RationaleListener {
                override fun showRequestPermissionRationale(
                    requestCode: Int,
                    request: Rationale?
                ) {
                    showDialog(
                        activity,
                        activity.getString(R.string.permission_camera),
                        listener
                    )
                }
            }, object : PermissionListener {
                // A denial shows the same dialog, with the same label, as the rationale path.
                override fun onFailed(requestCode: Int, deniedPermissions: MutableList<String>) {
                    showDialog(
                        activity,
                        activity.getString(R.string.permission_camera),
                        listener
                    )
                }

                override fun onSucceed(requestCode: Int, grantPermissions: MutableList<String>) {
                    // Success is reported only from here. Failure comes from showDialog.
                    listener.onGetPermissionSuccess()
                }
            }, false
        )
    }
}
