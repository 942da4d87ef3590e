/*
 * Night-mode setting screen. initView first prepares the views (share icon hidden, title set,
 * switch pre-checked from Utils.isNightSkin()) and only then attaches listeners. Toggling the
 * switch loads the built-in "night" skin or restores the default theme through the skin-support
 * library, then recolours the status bar with the colour Utils picks for white_title and the new
 * state.
 */
package com.valtetor.dm78.ui.mine.setting.currency.view

import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.kyleduo.switchbutton.SwitchButton
import com.valtetor.dm78.R
import com.valtetor.dm78.ui.base2.BaseActivity
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.Utils
import skin.support.SkinCompatManager

class CurrencySettingActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_currency_setting
    }

    override fun initView() {
        // Must stay before setupListeners: setting the switch's checked state here happens while
        // no change listener is attached, so opening the screen never reloads a skin.
        setupViews()

        setupListeners()

    }

    private fun setupViews() {
        val ivShare = findViewById<ImageView>(R.id.iv_share)
        // INVISIBLE keeps the icon's space in the layout, unlike GONE.
        ivShare.visibility = View.INVISIBLE

        val sb = findViewById<SwitchButton>(R.id.sb_switch_night_mode)
        sb.setChecked(Utils.isNightSkin())

        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = getString(R.string.currency_setting)
    }

    private fun setupListeners() {

        //返回按钮
        val ivReturn = findViewById<ImageView>(R.id.iv_return)
        ivReturn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AppActivityManager.getAppManager().finishActivity(this@CurrencySettingActivity)
            }
        })

        // Same switch view as in setupViews, looked up again.
        val switchButton = findViewById<SwitchButton>(R.id.sb_switch_night_mode)
        switchButton.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    // The null second argument means no skin-load callback is registered.
                    SkinCompatManager.getInstance().loadSkin("night", null, SkinCompatManager.SKIN_LOADER_STRATEGY_BUILD_IN); // 后缀加载
                } else {
                    SkinCompatManager.getInstance().restoreDefaultTheme();
                }
                // The status bar colour follows the new checked state, so it is recomputed on both
                // branches.
                val colorResId = Utils.getNightSkinColorRes(R.color.white_title, isChecked)
                setStatusBarColor(colorResId)
            }
        })

        //屏蔽该栏的点击事件
        val conSettingAssembleColumns = findViewById<ConstraintLayout>(R.id.con_setting_assemble_columns)
        // Any non-null listener makes the layout clickable, so taps on it are consumed here rather
        // than passing to views behind it.
        conSettingAssembleColumns.setOnClickListener(NoOpClickListener)

    }


}
