/*
 * Two adapters in this package bind UserTopicListEntity rows into the item_image_text_topic
 * layout. Each row shows relative reply time, avatar, nickname, title, emoji-converted subject and
 * reply and hit counts, followed by an image grid rebuilt on every bind. Rows can optionally get
 * position-dependent vertical padding.
 */
package com.valtetor.dm78.ui.mine.adapter.topic

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.UserTopicListEntity
import com.valtetor.dm78.ui.community.view.adapter.ImageTextAdapter
import com.valtetor.dm78.utils.EmojiUtils
import com.valtetor.dm78.utils.LoadImageUtils
import com.valtetor.dm78.utils.TimeUtils
import android.widget.ImageView
import android.widget.LinearLayout
import java.util.ArrayList
import java.util.Date

class UserTopicAdapter2 : BaseQuickAdapter<UserTopicListEntity, BaseViewHolder>(R.layout.item_image_text_topic) {

    private var useTopPadding = false

    fun setUseTopPadding(enabled: Boolean) {
        useTopPadding = enabled
    }

    override fun convert(holder: BaseViewHolder, item: UserTopicListEntity?) {
        item?.let {

            // Subtracting header views turns the layout position into an index into data, so the
            // first real item is 0 even when headers exist.
            val position = holder.layoutPosition - headerLayoutCount
            // First, last and middle items get different vertical spacing
            if (useTopPadding) {
                // With a single item the position 0 branch wins, so that row gets only the top
                // padding of dp_10 and no bottom padding.
                if (position == 0) {
                    holder.itemView.setPadding(0, mContext.resources.getDimension(R.dimen.dp_10).toInt(), 0, 0)
                } else if (position == data.size - 1) {
                    val dp23 = mContext.resources.getDimension(R.dimen.dp_23).toInt()
                    holder.itemView.setPadding(0, dp23, 0, mContext.resources.getDimension(R.dimen.dp_10).toInt())
                } else {
                    holder.itemView.setPadding(0, mContext.resources.getDimension(R.dimen.dp_23).toInt(), 0, 0)
                }
            }

            val pointLayout = holder.getView<View>(R.id.point_group)
            pointLayout.visibility = View.GONE

            // The trimmed value is parsed as epoch milliseconds, and toLong throws
            // NumberFormatException if it is not numeric.
            holder.setText(R.id.tv_time, TimeUtils.friendlyTime(Date(it.last_reply_date.trim().toLong())))
            val image = holder.getView<ImageView>(com.yinghua.acg.R.id.iv_avatar)
            LoadImageUtils.loadCircleImage(image, it.userAvatar)
            holder.setText(R.id.tv_name, it.user_nick_name)
            holder.setText(com.yinghua.acg.R.id.tv_title, it.title)
            holder.setText(R.id.tv_desc, EmojiUtils.transStr2Emoji(mContext, it.getSubject()))
            holder.setText(R.id.tv_comment_num, "${it.replies}")
            holder.setText(R.id.tv_read_num, "${it.hits}")
            // This routes taps on con_root to the adapter's child click listener rather than to an
            // item click listener.
            holder.addOnClickListener(com.yinghua.acg.R.id.con_root)

            val includeLayout = holder.getView<LinearLayout>(R.id.ll_includ)
            // Holders are recycled, so the previous row's images must be cleared before the grid
            // is rebuilt.
            includeLayout.removeAllViews()
            ImageTextAdapter.ImageGridBuilder.buildImageGrid(mContext, includeLayout, ArrayList(item.imageList), item.topic_id, position)

        }
    }
}
