/*
 * Floating white panel that lets the crash logger be started, stopped, viewed and cleared at
 * runtime. show() sets the global Constants.isShowCrashRecordPopWindow flag and then posts the
 * placement onto the parent view's message queue. The start button installs a MyCrashHandler only
 * when that flag is set and this panel holds no handler yet. The stop button hands the held
 * handler's default system handler back to MyCrashHandler.stopRecord. The other buttons open the
 * log screen, delete the crash file at Constants.CRASH_FILE_ABS_PATH, or dismiss the panel.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import com.valtetor.dm78.R
import com.valtetor.dm78.SampleApplicationLike
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.FileUtils
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.utils.handler.MyCrashHandler

class ReportCrashPopupWindow(context: Context) : PopupWindow(context) {

    /**
     * Stays null until the start button succeeds, and stop never clears it, so a later start press
     * shows the already-started message.
     */
    private var mCrashHandler: MyCrashHandler? = null
    var mContext: Context? = context

    init {
        isOutsideTouchable = false
        isFocusable = false
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_window_report, null)

        contentView.findViewById<View>(R.id.btn_start_record).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val toastStr: String
                // Both conditions must hold. If the flag is still false, or a handler is already
                // held, no handler is created and the second message is shown instead.
                toastStr = if (mCrashHandler == null && Constants.isShowCrashRecordPopWindow) {
                    mCrashHandler = MyCrashHandler.instance()
                    mCrashHandler?.init(SampleApplicationLike.staticApplication)
                    "开始记录日志"
                } else {
                    "已经开始记录日志了"
                }
                ToastUtil.showShortToast(toastStr)
            }
        })

        contentView.findViewById<View>(R.id.btn_stop_record).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                ToastUtil.showShortToast("停止记录日志")
                // Before start has succeeded, mCrashHandler is null, so stop only shows the toast.
                mCrashHandler?.let {
                    MyCrashHandler.stopRecord(it.getDefaultSystemHandler())
                }
            }
        })

        contentView.findViewById<View>(R.id.btn_close_popup_window).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dismiss()
            }
        })

        contentView.findViewById<View>(R.id.btn_show_log).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (mContext != null) {
                    DIntent.showCrashInfoActivity(mContext!!)
                }
            }
        })

        contentView.findViewById<View>(R.id.btn_delete_log_file).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                FileUtils.deleteFile(Constants.CRASH_FILE_ABS_PATH)
                ToastUtil.showShortToast("日志删除成功")
            }
        })
    }


    fun show(parentView: View?): ReportCrashPopupWindow {
        // Set before the null check and the post, so the start button's flag test passes as soon
        // as show() has been called, even when nothing is displayed.
        Constants.isShowCrashRecordPopWindow = true
        if (parentView != null) {
            // Posting defers showAtLocation until the parent has been attached and laid out, which
            // PopupWindow needs in order to get a window token.
            parentView.post(object : Runnable {
                override fun run() {
                    // With the dp_100 dimension read as 100 px, the panel appears 100 px down;
                    // without a context or resources the offset falls back to 0.
                    val dp100: Int = if (mContext == null || mContext?.resources == null) {
                        0
                    } else {
                        mContext?.resources!!.getDimension(R.dimen.dp_100).toInt()
                    }
                    showAtLocation(parentView, Gravity.LEFT, 0, dp100)
                }
            })
        }
        // Returns this so the call can be chained onto the constructor.
        return this
    }

}
