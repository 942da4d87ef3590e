/*
 * Shows a gender picker dialog built from gender_popview, with all four wired views sent to one
 * onClick. Tapping man or woman records a position, reads the tapped TextView's trimmed text,
 * passes both to the listener and closes the dialog. The background and cancel views only close
 * it. Set the listener before the user taps, or the choice is dropped.
 */
package com.valtetor.dm78.widgets

import android.view.View
import android.widget.TextView

import com.valtetor.dm78.R
import com.valtetor.dm78.ui.base.fragment.BaseDialogFragment

/**
 * 选择性别弹窗
 */
class SelectGenderDialogFragment : BaseDialogFragment(), View.OnClickListener {


    override fun getLayout() = R.layout.gender_popview

    override fun initView() {
        mContentView.findViewById<View>(R.id.tv_man).setOnClickListener(this)
        mContentView.findViewById<View>(R.id.tv_woman).setOnClickListener(this)
        mContentView.findViewById<View>(R.id.fl_pop_report).setOnClickListener(this)
        mContentView.findViewById<View>(R.id.tv_cancel_pop).setOnClickListener(this)
    }

    /**
     * Stays 0 until a choice is made; it is 1 for tv_man and 2 for tv_woman, and it is sent as
     * pos.
     */
    private var mGenderPos = 0
    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_man -> {
                mGenderPos = 1
            }
            R.id.tv_woman -> {
                mGenderPos = 2
            }
            // Returning here keeps these views away from the TextView cast below, so of the wired
            // views only the two gender ones reach it.
            R.id.fl_pop_report, R.id.tv_login_pop_security0, R.id.tv_cancel_pop -> {
                dismiss()
                return
            }
        }

        // The trim predicate strips leading and trailing spaces and control characters, so " 男 "
        // is sent as "男".
        val gender = (view as TextView).text.toString().trim { it <= ' ' }
        mOnGenderItemSelectListener?.onGenderItemSelected(gender, mGenderPos)
        dismiss()


    }

    private var mOnGenderItemSelectListener: OnGenderItemSelectListener? = null
    /**
     * Returns this so the call can be chained after construction.
     */
    fun setOnGenderItemSelectListener(onGenderItemSelectListener: OnGenderItemSelectListener): SelectGenderDialogFragment {
        mOnGenderItemSelectListener = onGenderItemSelectListener
        return this
    }

    interface OnGenderItemSelectListener {
        fun onGenderItemSelected(gender: String, pos: Int)
    }
}
