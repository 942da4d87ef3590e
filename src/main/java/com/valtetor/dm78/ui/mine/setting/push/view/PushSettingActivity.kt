/*
 * Push notification settings screen. initContent fills a list of three entries (reply, @ mentions,
 * friend), each starting as on, and binds it through SettingAdapter to the recycler, with this
 * activity as the adapter's switch listener. onSwitchChanged maps a row position to the matching
 * SessionCache setter; for the fourth position, switching off shows a dialog whose positive button
 * opens the system app-details screen. onResume rebinds the rows and onNetFailed dismisses the
 * reminder dialog.
 */
package com.valtetor.dm78.ui.mine.setting.push.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.CompoundButton
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.DialogAction
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.ResultResponse
import com.valtetor.dm78.bean.SettingEntity
import com.valtetor.dm78.common.debounce.CheckChangeListener
import com.valtetor.dm78.data.SessionCache
import com.valtetor.dm78.ui.base2.TitleBarActivity
import com.valtetor.dm78.ui.mine.setting.push.adapter.SettingAdapter
import com.valtetor.dm78.widgets.MaterialDialogUtils
import com.valtetor.dm78.widgets.ReminderDialog
import kotlinx.android.synthetic.main.activity_setting.*

/**
 * 推送设置
 */
class PushSettingActivity : TitleBarActivity(), CheckChangeListener {

    // Set in initContent; calls on it are null-safe, so switch changes are dropped while it is
    // null.
    private var settingStore: SessionCache? = null
    // lateinit: assigned in initContent, and reading it before then throws.
    private lateinit var settingList: List<SettingEntity>
    private var adapter: SettingAdapter? = null
    private var reminderDialog: ReminderDialog? = null

    override fun onCreateContentView(savedInstanceState: Bundle?): View {
        val inflater = layoutInflater
        // Inflated with a null parent, so the root's layout_ attributes are not applied at this
        // point.
        return inflater.inflate(R.layout.activity_setting, null)
    }


    override fun initContent() {
        settingStore = SessionCache.getInstance()
        // Anonymous ArrayList subclass filled in its init block; order is reply, @ (passed as the
        // format argument of reminder_at), friend, each with true.
        settingList = object : ArrayList<SettingEntity>() {
            init {
                add(SettingEntity(resources.getString(R.string.reminder_reply), true))
                add(SettingEntity(resources.getString(R.string.reminder_at, "@"), true))
                add(SettingEntity(resources.getString(R.string.reminder_friend), true))
            }
        }
        val context: Context = this
        reminderDialog = ReminderDialog(context)

        // The title view may be null, so the text is set only when it exists.
        if (getTitleText() != null) {
            getTitleText()!!.text = resources.getString(R.string.push_setting)
        }
        adapter = SettingAdapter()
        adapter!!.setListener(this)
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.adapter = adapter
        // The adapter is attached to the recycler before its data is supplied.
        adapter!!.setNewData(settingList)
    }

    override fun onSwitchChanged(buttonView: CompoundButton, isChecked: Boolean, position: Int) {
        // position is compared with SettingAdapter's TYPE_ constants, so each persisted setting
        // depends on those constants matching the row order in settingList.
        if (position == SettingAdapter.TYPE_FIRST) {
            settingStore?.setReply(isChecked)
        } else if (position == SettingAdapter.TYPE_SECOND) {
            settingStore?.setAt(isChecked)
        } else if (position == SettingAdapter.TYPE_THIRD) {
            settingStore?.setFriend(isChecked)
        } else if (position == SettingAdapter.TYPE_FOURTH) {
            // Switching this row on does nothing; only switching it off prompts the user.
            if (!isChecked) {
                //取消权限
                val dialog = MaterialDialogUtils.get().showBasic(this, "取消权限", "请在权限管理中关闭相应权限",
                        resources.getString(R.string.agree),null)
                // This handler replaces the positive button's own click handling, so the dialog is
                // dismissed here before the settings screen is launched.
                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener {
                    dialog.dismiss()
                    startActivity(createAppSettingsIntent())
                }
            }
        }
    }

    override fun onNetFailed(response: ResultResponse?) {
        // reminderDialog is created in initContent; the null check covers a failure reported
        // before then.
        if (reminderDialog != null) {
            reminderDialog!!.dismiss()
        }
    }

    // Builds the intent that opens this app's system details page. NEW_TASK is added up front for
    // both branches. From GINGERBREAD on it uses ACTION_APPLICATION_DETAILS_SETTINGS with a
    // package: URI; FROYO and earlier address the Settings app's InstalledAppDetails class
    // directly with the package name as an extra. The two ranges are adjacent, so every SDK level
    // takes one branch.
    private fun createAppSettingsIntent(): Intent {
        val intent = Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.data = Uri.fromParts("package", packageName, null)
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.action = Intent.ACTION_VIEW
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails")
            intent.putExtra("com.android.settings.ApplicationPkgName", packageName)
        }
        return intent
    }

    override fun onResume() {
        super.onResume()
        // Rebinds every row each time the screen returns to the foreground, for example after
        // coming back from the app-details screen.
        if (adapter != null) {
            adapter!!.notifyDataSetChanged()
        }
    }

}
