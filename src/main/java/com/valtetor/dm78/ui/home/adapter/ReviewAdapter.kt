/*
 * Binds post-style items to cover cards in the shared card layout, using a type value set from
 * outside instead of one per item; createBaseViewHolder makes every holder a CoverCardViewHolder,
 * which the cast in convert relies on.
 */
package com.valtetor.dm78.ui.home.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.NoteReviewEntity2
import com.valtetor.dm78.ui.common.holder.CoverCardViewHolder
import com.valtetor.dm78.utils.TLog

class ReviewAdapter : BaseQuickAdapter<NoteReviewEntity2.DataBean.TieziBean, BaseViewHolder>(
    R.layout.item_common_fresco
) {

    /**
     * Defaults to 0 and is read on every bind, so a new value only shows on rows bound after the
     * change.
     */
    private var viewType: Int = 0

    fun setViewType(viewType: Int) {
        this.viewType = viewType
    }

    override fun convert(helper: BaseViewHolder, item: NoteReviewEntity2.DataBean.TieziBean) {
        val pos = helper.layoutPosition - headerLayoutCount
        TLog.d(TAG, "ReviewListAdapter convert url = ${item.image}")
        (helper as CoverCardViewHolder).bindData(
            mContext,
            pos,
            item.avatar,
            item.image,
            item.username,
            item.dateline,
            item.title,
            viewType,
            item.replies
        )
    }

    override fun createBaseViewHolder(view: View): CoverCardViewHolder {
        return CoverCardViewHolder(view)
    }

}
