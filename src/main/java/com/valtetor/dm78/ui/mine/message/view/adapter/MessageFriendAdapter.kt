/*
 * Fills item_message_friend rows from MessageFriendData: the avatar image, the author, the note,
 * and an apply button that shows only for friend requests. The apply button is registered for
 * child clicks, so taps on it go to the adapter's child-click listener.
 */
package com.valtetor.dm78.ui.mine.message.view.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.MessageFriendData
import com.valtetor.dm78.utils.LoadImageUtils

class MessageFriendAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_message_friend) {
    override fun convert(helper: BaseViewHolder, item: Any?) {
        // Items are stored as Any and cast here. A non-null item of another type throws
        // ClassCastException, and a null item binds nothing.
        val itm = item as MessageFriendData?
        bindFriend(helper, itm)
    }

    protected fun bindFriend(helper: BaseViewHolder, friend: MessageFriendData?) {
        friend?.let {
            LoadImageUtils.loadImage(helper.getView<ImageView>(R.id.iv_icon), it.authorAvatar)
            // The title view id comes from com.yinghua.acg.R, not from this module's R.
            helper.setText(com.yinghua.acg.R.id.tv_title, it.author)
            helper.setText(R.id.tv_introduce, it.note)
            // The click listener is registered on every row. When the button is GONE it cannot be
            // tapped.
            helper.addOnClickListener(R.id.tv_apply)
            // only friend requests show the apply button
            if (TextUtils.equals(it.fromIdType, "friendrequest")) {
                helper.getView<View>(R.id.tv_apply).visibility = View.VISIBLE

            } else {
                helper.getView<View>(R.id.tv_apply).visibility = View.GONE
            }
        }
    }
}
