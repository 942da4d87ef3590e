/*
 * Shows the user agreement dialog, which cannot be closed by tapping outside and has a
 * half-transparent window and status bar. initView fills the text from
 * SessionCache.agreementTextWithReminder and makes its links clickable. Each button dismisses the
 * dialog, allowing state loss, and then calls the matching callback on mListener, which is set
 * through setOnUserAgreeSpanClickListener.
 */
package com.valtetor.dm78.widgets

import android.text.method.LinkMovementMethod
import android.widget.TextView

import com.valtetor.dm78.R
import com.valtetor.dm78.data.SessionCache
import com.valtetor.dm78.ui.base.fragment.BaseDialogFragment

class UserAgreeDlgFragment : BaseDialogFragment() {
    override fun getLayout() = R.layout.user_agree_dlg_layout

    override fun getCanceledOnTouchOutside() = false

    override fun getWindowBgColor(): Int? = R.color.half_transparent

    override fun initView() {
        mContentView.findViewById<TextView>(com.yinghua.acg.R.id.tv_content).apply {
            // LinkMovementMethod makes clickable spans in the text respond to taps, and the
            // transparent highlight hides the tint shown on a tapped span.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = this@UserAgreeDlgFragment.resources.getColor(android.R.color.transparent)
            // If the fragment has no context yet, the text is set to null.
            text = this@UserAgreeDlgFragment.context?.let { SessionCache.agreementTextWithReminder(it) }
        }

        mContentView.findViewById<TextView>(R.id.tv_dont_agree).setOnClickListener {
            // Dismissing with state loss allowed avoids an IllegalStateException if the host has
            // already saved its state; the callback still fires afterwards.
            dismissAllowingStateLoss()
            mListener?.onDontAgreeSpanClick()
        }

        mContentView.findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            dismissAllowingStateLoss()
            mListener?.onAgreeSpanClick()
        }
    }


    /**
     *状态栏半透明
     */
    override fun statusBarColor(): Int {
        return R.color.half_transparent
    }


    var mListener: OnUserAgreeSpanClickListener? = null

    interface OnUserAgreeSpanClickListener {
        /**
         * 同意按钮的点击处理
         */
        fun onAgreeSpanClick()

        /**
         * 不同意按钮的点击处理
         */
        fun onDontAgreeSpanClick()
    }

    /**
     * 设置监听
     */
    fun setOnUserAgreeSpanClickListener(listener: OnUserAgreeSpanClickListener): UserAgreeDlgFragment {
        mListener = listener
        // Returns this so the listener can be set while the dialog is being built.
        return this
    }
}
