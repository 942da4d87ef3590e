/*
 * An edit text that styles itself for the current skin when it is constructed and reports touches
 * as unhandled while it is disabled.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatEditText

import com.valtetor.dm78.R
import com.valtetor.dm78.utils.Utils

class CustClickEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatEditText(context, attrs, defStyleAttr) {
    init {
        // The skin is read once, at construction. In the day branch the text colour stays whatever
        // the theme or attributes set.
        if(Utils.isNightSkin()){
            super.setTextColor(Utils.getNightSkinColorInt(context,R.color.dm_color_normal_one_night))
            super.setBackgroundDrawable(context.resources.getDrawable(R.drawable.bg_publish_input_night))
        }else{
            super.setBackgroundDrawable(context.resources.getDrawable(R.drawable.bg_publish_input))
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // super runs first, so the touch is still processed while disabled; only the returned
        // result becomes false.
        return super.onTouchEvent(event) && isEnabled
    }
}
