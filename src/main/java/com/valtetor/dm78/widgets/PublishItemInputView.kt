/*
 * A labelled input row inflated from publish_item_view into this FrameLayout. The label and edit
 * field are looked up by id on every call. The setters return the view itself through apply, so
 * calls can be chained.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import com.valtetor.dm78.R

class PublishItemInputView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

        init {
            val inflater = LayoutInflater.from(context)
            inflater.inflate(R.layout.publish_item_view, this, true)
        }

    fun setLabelText(txt: String) = apply {
        val label = findViewById<TextView>(R.id.tv_classify_label)
        label.text = txt
    }

    fun setEnableEditText(b: Boolean) = apply {
        val et = findViewById<CustClickEditText>(R.id.et_select)
        et.isFocusable = b
        et.isFocusableInTouchMode = b
        et.isEnabled = b
    }

    /**
     * Reads the field's text with surrounding whitespace trimmed. The setter writes the value as
     * given, untrimmed.
     */
    var content: String?
        get() {
            val et = findViewById<CustClickEditText>(R.id.et_select)
            return et.text.toString().trim()
        }
        set(s) {
            val et = findViewById<CustClickEditText>(R.id.et_select)
            et.setText(s)
        }

    /**
     * True only when the trimmed content is non-empty, so input made only of whitespace fails.
     */
    fun validateNotEmpty(): Boolean = !(TextUtils.isEmpty(content))

    fun setInputType(inputType: Int) = apply {
        val et = findViewById<CustClickEditText>(R.id.et_select)
        et.inputType = inputType
    }

}
