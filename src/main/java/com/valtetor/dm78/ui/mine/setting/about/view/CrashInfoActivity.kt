/*
 * Shows the crash log stored at Constants.CRASH_FILE_ABS_PATH: initView reads the file once, puts
 * the text in a text view and lets the copy button put that same text on the clipboard. The share
 * icon is hidden and the return icon closes the page through AppActivityManager.
 */
package com.valtetor.dm78.ui.mine.setting.about.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.valtetor.dm78.R
import com.valtetor.dm78.ui.base2.BaseActivity
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.FileUtils
import com.valtetor.dm78.utils.SystemUtils
import com.valtetor.dm78.utils.ToastUtil

class CrashInfoActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_crash_info
    }

    override fun initView() {
        val contentTxt = FileUtils.readTextFromFile(Constants.CRASH_FILE_ABS_PATH)
        findViewById<TextView>(R.id.tv_content).text = contentTxt

        findViewById<TextView>(R.id.tv_title).text = resources.getString(R.string.crash_log)
        findViewById<ImageView>(R.id.iv_share).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_return).setOnClickListener(ReturnClickListener)

        findViewById<TextView>(R.id.tv_copy).setOnClickListener {
            // Copies the text read when initView ran; the file is not read again, so later writes
            // to it are not included.
            SystemUtils.copyToClipboard(this, contentTxt)
            ToastUtil.showShortToast("成功复制")
        }
    }

    /**
     * A singleton object holds no reference to this activity and closes the page through the
     * app-wide activity manager.
     */
    private object ReturnClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            AppActivityManager.getAppManager().finishActivity()
        }
    }
}
