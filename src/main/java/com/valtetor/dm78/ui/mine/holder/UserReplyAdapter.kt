/*
 * Binds a user's topic replies by creating UserTopicReplyHolder for every row and passing each
 * row's data to it. The adapter first applies the same first, middle and last padding rule as the
 * topic adapter. The hosting fragment sets the user info and the own-profile flag, and these are
 * read again on every bind.
 */
package com.valtetor.dm78.ui.mine.holder

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.UserInfo
import com.valtetor.dm78.bean.UserTopicListEntity

class UserReplyAdapter : BaseQuickAdapter<UserTopicListEntity, BaseViewHolder>(R.layout.item_user_reply) {

    private var userInfo: UserInfo? = null
    private var isOwnProfile = false
    private var useTopPadding = false

    /**
     * Every holder is created here as a UserTopicReplyHolder, and the unchecked cast in convert
     * depends on that.
     */
    override fun createBaseViewHolder(view: View): BaseViewHolder {
        return UserTopicReplyHolder(view, mContext)
    }

    override fun convert(holder: BaseViewHolder, item: UserTopicListEntity?) {
        item?.let {
            val position = holder.layoutPosition - headerLayoutCount
            // First, last and middle items get different vertical spacing
            if (useTopPadding) {
                if (position == 0) {
                    val dp10 = mContext.resources.getDimension(R.dimen.dp_10)
                    holder.itemView.setPadding(0, dp10.toInt(), 0, 0)
                } else if (position == data.size - 1) {
                    val dp23 = mContext.resources.getDimension(R.dimen.dp_23).toInt()
                    holder.itemView.setPadding(0, dp23, 0, mContext.resources.getDimension(R.dimen.dp_10).toInt())
                } else {
                    val dp23 = mContext.resources.getDimension(R.dimen.dp_23)
                    holder.itemView.setPadding(0, dp23.toInt(), 0, 0)
                }
            }
            val userTopicReplyHolder = holder as UserTopicReplyHolder
            // Later changes to userInfo or isOwnProfile only show on rows that are bound after the
            // change.
            userTopicReplyHolder.bind(it, userInfo, isOwnProfile)
        }
    }

    fun setUserInfo(userInfo: UserInfo?) {
        this.userInfo = userInfo
    }

    fun setOwnProfile(ownProfile: Boolean) {
        isOwnProfile = ownProfile
    }

    fun setUseTopPadding(enabled: Boolean) {
        useTopPadding = enabled
    }
}
