/*
 * Paints the emoji panel background once, at construction, with white4 as resolved by
 * Utils.getNightSkinColorInt.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet

import com.valtetor.dm78.R
import com.valtetor.dm78.utils.Utils
import com.shuyu.textutillib.widget.EmojiBamaLayout

/**=========================================================
 * 描述：主题皮肤，底部emoji父布局
 * ========================================================
 */
class SkinEmojiBamaLayout @JvmOverloads constructor(
        context: Context?, attrs: AttributeSet? = null, defStyle: Int = 0
) : EmojiBamaLayout(context, attrs, defStyle) {


    init {
        // Runs only in init, so a skin switch after construction does not repaint this instance.
        setBackgroundColor(Utils.getNightSkinColorInt(context, R.color.white4))
    }
}
