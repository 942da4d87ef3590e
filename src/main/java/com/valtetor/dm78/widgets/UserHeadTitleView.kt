/*
 * Inflates the user-centre title bar into itself and reaches its views through Kotlin synthetic
 * properties. Construction wires the return icon and sets a background that follows the night
 * skin. setData fills in the avatar, the nickname and whether add-friend is shown. Both icons
 * report to mOnViewClickListener, which is read at tap time, so it can be set before or after
 * setData.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.valtetor.dm78.R
import com.valtetor.dm78.utils.LoadImageUtils
import com.valtetor.dm78.utils.StrUtils
import com.valtetor.dm78.utils.Utils

import kotlinx.android.synthetic.main.user_head_title_layout.view.*

/**=========================================================
 * 描述：用户中心头部导航栏
 * ========================================================
 */
class UserHeadTitleView @JvmOverloads constructor(context: Context, set: AttributeSet? = null, i: Int = 0) : FrameLayout(context, set, i) {
    init {
        LayoutInflater.from(context).inflate(R.layout.user_head_title_layout, this, true)
        // Must follow the inflate, because the synthetic properties find their views inside this
        // view's inflated children.
        init()
    }

    private fun init() {
        iv_return.setOnClickListener { mOnViewClickListener?.onReturnViewClick() }
        // The background colour is resolved once here and is not updated on later skin changes.
        this.setBackgroundColor(Utils.getNightSkinColorInt(context, R.color.white_title))
    }


    // With useSignature, the avatar loads with StrUtils.getAvatarSignature() and add-friend is hidden.
    // Otherwise the avatar loads plainly and add-friend is shown. The click listener is set again
    // on each call.
    fun setData(avatarUrl: String, nickname: String, useSignature: Boolean) {
        if (useSignature) {
            LoadImageUtils.loadImageSignature(iv_user_head_title_avatar, avatarUrl, StrUtils.getAvatarSignature())
            iv_add_friend.visibility = View.GONE
        } else {
            LoadImageUtils.loadImage(iv_user_head_title_avatar, avatarUrl)
            iv_add_friend.visibility = View.VISIBLE
        }
        tv_user_head_title_nickname.text = nickname
        iv_add_friend.setOnClickListener { mOnViewClickListener?.onAddFriendBtnClick() }
    }

    // While this is null, taps on either icon do nothing.
    var mOnViewClickListener: OnViewClickListener? = null

    interface OnViewClickListener {
        //返回按钮点击处理
        fun onReturnViewClick()

        /**
         * Fired by iv_add_friend, which is visible only after setData is called with useSignature
         * false.
         */
        fun onAddFriendBtnClick()
    }
}
