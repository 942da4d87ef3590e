/*
 * Shows a diagnostics page reached from the settings version row: initView builds one text block
 * from channel, device, screen, app and session values, displays it and lets the copy button copy
 * it. A button switches the app-wide crash-record flag in Constants and shows or dismisses a
 * ReportCrashPopupWindow to match. The popup reference is kept in a field so both switching off
 * and onDestroy can dismiss it.
 */
package com.valtetor.dm78.ui.mine.setting.about.view

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.valtetor.dm78.R
import com.valtetor.dm78.data.SessionCache
import com.valtetor.dm78.api.ApiRepository
import com.valtetor.dm78.api.HttpCenter
import com.valtetor.dm78.ui.base2.BaseActivity
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DeviceUtils
import com.valtetor.dm78.utils.SystemUtils
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.utils.Utils
import com.valtetor.dm78.widgets.ReportCrashPopupWindow

class DeviceInfoActivity : BaseActivity() {

    /**
     * Set only when the flag is switched on here and no popup is already held; cleared both when
     * switching off and in onDestroy.
     */
    private var reportPopup: ReportCrashPopupWindow? = null

    /**
     * The label follows the shared flag rather than reportPopup, so after a flag set on an earlier
     * visit the button already reads on when this page opens.
     */
    private fun updateTestCrashButton() {
        if (Constants.isShowCrashRecordPopWindow) {
            findViewById<Button>(R.id.btn_test_crash).text = "崩溃日志收集(开)"
        } else {
            findViewById<Button>(R.id.btn_test_crash).text = "崩溃日志收集(关)"
        }
    }

    override fun onCreateContentView(savedInstanceState: Bundle?): View {
        return View.inflate(this, R.layout.activity_device_info, null)
    }

    /**
     * Used by the copy button; the text is copied as passed in, without reading the views again.
     */
    fun copyContent(content: String) {
        SystemUtils.copyToClipboard(this, content)
        ToastUtil.showShortToast("成功复制")
    }

    override fun initView() {
        findViewById<ImageView>(R.id.iv_share).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_return).setOnClickListener(ReturnClickListener)
        findViewById<TextView>(R.id.tv_title).text = "设备信息"

        // The text is built once in initView, so values that change later, such as the uid after
        // logout, are not shown until the page is opened again.
        val infoBuilder = StringBuilder()
        infoBuilder.append("\n")
        infoBuilder.append("该页面信息较为敏感，请勿告诉其他人")
        infoBuilder.append("\n")
        infoBuilder.append("渠道信息 walle:" + Utils.getChannel(this) + "\n")
        infoBuilder.append("手机厂商：" + DeviceUtils.getDeviceManufacturer() + "\n")
        infoBuilder.append("手机产品：" + DeviceUtils.getDeviceProduct() + "\n")
        infoBuilder.append("手机品牌：" + DeviceUtils.getDeviceBrand() + "\n")
        infoBuilder.append("手机型号：" + DeviceUtils.getDeviceModel() + "\n")
        infoBuilder.append("手机主板：" + DeviceUtils.getDeviceBoard() + "\n")
        infoBuilder.append("手机设备名：" + DeviceUtils.getDeviceDevice() + "\n")
        infoBuilder.append("手机SDK版本：" + DeviceUtils.getDeviceSDk() + "\n")
        infoBuilder.append("手机版本：" + DeviceUtils.getDeviceAndroidVersion() + "\n")
        infoBuilder.append("手机系统语言：" + DeviceUtils.getDeviceDefaultLanguage() + "\n")
        // Width and height in pixels, for example 1080*2340; the next line turns the width alone
        // into dp through px2dip.
        infoBuilder.append("手机分辨率：" + SystemUtils.getScreenWidth(this) + "*" + SystemUtils.getScreenHeight(this) + "\n")
        infoBuilder.append("手机宽度：" + SystemUtils.px2dip(SystemUtils.getScreenWidth(this)) + " dp\n")
        infoBuilder.append("APP Name：" + SystemUtils.getApplicationName(applicationContext) + "\n")
        infoBuilder.append("APP Version：" + SystemUtils.getLocalVersionName(applicationContext) + "\n")
        infoBuilder.append("\n")

        val info = SessionCache.getInstance().userInfo
        // With no cached user info, string concatenation of null gives the text "null" here.
        infoBuilder.append("UserName：" + info?.name + "\n")
        // After a logout from the settings page this reads -1, the value set there.
        infoBuilder.append("UserId: " + HttpCenter.getInstance().uid + "\n")
        infoBuilder.append("UserToken：" + ApiRepository.getToken() + "\n")
        infoBuilder.append("UserSecret: " + ApiRepository.getSecret() + "\n")

        findViewById<TextView>(R.id.tv_info).text = infoBuilder.toString()
        findViewById<TextView>(R.id.tv_copy).setOnClickListener {
            copyContent(infoBuilder.toString())
        }


        updateTestCrashButton()
        // The flag in Constants outlives this page, but reportPopup belongs to this page. A
        // popup shown on an earlier visit is not tracked here, so switching off dismisses only one
        // created by this page.
        findViewById<Button>(R.id.btn_test_crash).setOnClickListener {
            // The flag is flipped first and the branch follows the new value: going from off to on
            // creates the popup if none is held and shows the open toast.
            Constants.isShowCrashRecordPopWindow = !Constants.isShowCrashRecordPopWindow
            if (Constants.isShowCrashRecordPopWindow) {
                if (reportPopup == null) {
                    // The value returned by show is what is kept in reportPopup, and that is what
                    // later dismiss calls act on.
                    reportPopup = ReportCrashPopupWindow(this).show(getRootView())
                }
                ToastUtil.showShortToast(resources.getString(R.string.test_crash_open))
            } else {
                ToastUtil.showShortToast(resources.getString(R.string.test_crash_close))
                reportPopup?.dismiss()
                reportPopup = null

            }
            updateTestCrashButton()
        }
    }

    /**
     * The popup is dismissed before the activity goes away, while the shared flag is left
     * unchanged.
     */
    override fun onDestroy() {
        reportPopup?.dismiss()
        reportPopup = null
        super.onDestroy()
    }

    /**
     * Same pattern as the return listener on the crash log page: no activity reference, closing
     * through the app-wide manager.
     */
    private object ReturnClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            AppActivityManager.getAppManager().finishActivity()
        }
    }
}
