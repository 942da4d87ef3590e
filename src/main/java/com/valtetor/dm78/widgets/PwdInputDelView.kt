/*
 * A password field with a clear button, built by inflating item_pwd_del into this layout. The
 * constructor reads the hint, text colour and text size from the PwdInput styleable and applies
 * them to et_password in initView. The view listens to its own text changes and shows the iv_pwd_r
 * icon only while the field holds text. Tapping fl_del empties the field, and the text property
 * returns the current contents.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.valtetor.dm78.R

/*******************************
 * desc  : 带删除按钮的密码输入框
 *         支持删除按钮的点击方法
 *******************************
 */
class PwdInputDelView : LinearLayout, TextWatcher, View.OnClickListener {

    /**
     * Fallback text colour used when pTextColor is not set.
     */
    private val DEFAULT_UNREACHED_COLOR = Color.rgb(0xcc, 0xcc, 0xcc)

    private val hint: String?
    private val textColor: Int
    private val textSize: Float

    protected var TAG = "PwdInputDelView"

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.PwdInput, defStyleAttr, 0)
        hint = a.getString(R.styleable.PwdInput_pHint)
        textColor = a.getColor(R.styleable.PwdInput_pTextColor, DEFAULT_UNREACHED_COLOR)
        // Defaults to 14 when the attribute is missing; getDimension returns the value in pixels.
        textSize = a.getDimension(R.styleable.PwdInput_pTextSize, 14f)
        a.recycle()
        initView(context)
    }

    private fun initView(context: Context) {
        // In the layout editor nothing is inflated, so the view has no children in previews.
        if (isInEditMode) {
            return
        }

        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.item_pwd_del, this, true)
        findViewById<View>(R.id.fl_del).setOnClickListener(this)
        if (!TextUtils.isEmpty(hint)) {
            findViewById<EditText>(R.id.et_password).hint = hint
        }
        //textColor
        if (textColor != 0) {
            findViewById<EditText>(R.id.et_password).setTextColor(textColor)
        }
        if (textSize != 0f) {
            findViewById<EditText>(R.id.et_password).textSize = textSize
        }

        findViewById<EditText>(R.id.et_password).addTextChangedListener(this)
    }
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Typing the first character shows the icon and deleting the last one hides it. The
        // setText("") in onClick also passes through here, so clearing the field hides the icon.
        if (TextUtils.isEmpty(s)) {
            findViewById<ImageView>(R.id.iv_pwd_r)?.visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.iv_pwd_r)?.visibility = View.VISIBLE
        }
    }

    override fun afterTextChanged(s: Editable) {

    }

    val text: String
        get() {
            return findViewById<EditText>(R.id.et_password).text.toString()
        }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.fl_del -> {
                // The field is reset only when it holds text, so tapping the button on an empty
                // field fires no text-change callbacks.
                if (!TextUtils.isEmpty(findViewById<EditText>(R.id.et_password).text.toString())) {
                    findViewById<EditText>(R.id.et_password).setText("")
                }
            }
        }
    }
}
