/*
 * A dialog listing eight security-question rows. Tapping a row maps its view id to a question id
 * from 0 to 7, reports the row's text and that id to the registered listener, and then dismisses
 * the dialog. Tapping the outer report frame dismisses the dialog without reporting anything.
 * BaseDialogFragment inflates the layout named by getLayout, and initView wires the clicks on
 * mContentView.
 */
package com.valtetor.dm78.widgets

import android.view.View
import android.widget.TextView

import com.valtetor.dm78.R
import com.valtetor.dm78.ui.base.fragment.BaseDialogFragment

class LoginDialogFragment : BaseDialogFragment(), View.OnClickListener {

    /**
     * Set only by the when in onClick. A view id that matches no branch leaves the previous value
     * in place.
     */
    private var mQuestionId = 0

    private var mOnSecurityItemSelectListener: OnSecurityItemSelectListener? = null

    override fun getLayout(): Int = R.layout.login_security_pop

    override fun initView() {
        mContentView.findViewById<View>(R.id.tv_login_pop_security0).setOnClickListener(this)
        mContentView.findViewById<View>(R.id.tv_login_pop_security1).setOnClickListener(this)
        mContentView.findViewById<View>(R.id.tv_login_pop_security2).setOnClickListener(this)
        mContentView.findViewById<View>(R.id.tv_login_pop_security3).setOnClickListener(this)
        mContentView.findViewById<View>(R.id.tv_login_pop_security4).setOnClickListener(this)
        mContentView.findViewById<View>(R.id.tv_login_pop_security5).setOnClickListener(this)
        mContentView.findViewById<View>(R.id.tv_login_pop_security6).setOnClickListener(this)
        mContentView.findViewById<View>(R.id.tv_login_pop_security7).setOnClickListener(this)
        // Closes the dialog without calling the selection listener.
        mContentView.findViewById<View>(R.id.fl_pop_report).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismissAllowingStateLoss()
            }
        })
    }

    override fun onClick(v: View) {
        // For example, tapping tv_login_pop_security3 sets 3 and reports that row's label together
        // with 3. tv_cancel_pop maps to 0, the same as the first question.
        when (v.id) {
            R.id.tv_login_pop_security0 -> {
                mQuestionId = 0
            }
            R.id.tv_login_pop_security1 -> {
                mQuestionId = 1
            }
            R.id.tv_login_pop_security2 -> {
                mQuestionId = 2
            }
            R.id.tv_login_pop_security3 -> {
                mQuestionId = 3
            }
            R.id.tv_login_pop_security4 -> {
                mQuestionId = 4
            }
            R.id.tv_login_pop_security5 -> {
                mQuestionId = 5
            }
            R.id.tv_login_pop_security6 -> {
                mQuestionId = 6
            }
            R.id.tv_login_pop_security7 -> {
                mQuestionId = 7
            }
            R.id.tv_cancel_pop -> {
                mQuestionId = 0
            }
        }
        if (mOnSecurityItemSelectListener != null) {
            // The name sent is the clicked view's own text, read after casting it to TextView.
            mOnSecurityItemSelectListener?.onSecurityItemSelected((v as TextView).text.toString(), mQuestionId)
        }
        // The dialog dismisses whether or not a listener is registered. The state-loss variant
        // lets the dismissal go through even after the host's state has been saved.
        dismissAllowingStateLoss()
    }

    fun setOnSecurityItemSelectListener(selectListener: OnSecurityItemSelectListener) {
        mOnSecurityItemSelectListener = selectListener
    }

    interface OnSecurityItemSelectListener {
        fun onSecurityItemSelected(name: String, questionId: Int)
    }

}
