/*
 * An EditText that switches its text and hint colors with the skin: night colors under the night
 * skin, and the colors from the layout otherwise. applySkin runs once from init and again whenever
 * it is called through SkinCompatSupportable.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatEditText

import com.valtetor.dm78.R
import com.valtetor.dm78.utils.Utils

import skin.support.widget.SkinCompatSupportable

/**=========================================================
 * 描述：主题皮肤，可输入emoji的输入框（emoji由EmojiLayout/BamaExpressionLayout插入）
 * ========================================================
 */
class SkinEditTextEmoji @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr), SkinCompatSupportable {

    // 布局里设置的日间颜色，切回日间皮肤时恢复
    private val mDayTextColors: ColorStateList? = textColors
    private val mDayHintTextColors: ColorStateList? = hintTextColors

    /**
     * Both day fields are initialized before this block runs, so they hold the layout's colors
     * before applySkin can replace them with night colors.
     */
    init {
        applySkin()
    }

    /**
     * 夜间皮肤换成夜间的文字和提示颜色，其他皮肤用布局里的颜色。
     */
    override fun applySkin() {
        if (Utils.isNightSkin()) {
            setTextColor(Utils.getNightSkinColorInt(context, R.color.dm_color_normal_one_night))
            setHintTextColor(Utils.getNightSkinColorInt(context, R.color.dm_color_normal_two_night))
        } else {
            // A null saved value leaves the current color in place.
            mDayTextColors?.let { setTextColor(it) }
            mDayHintTextColors?.let { setHintTextColor(it) }
        }
    }
}
