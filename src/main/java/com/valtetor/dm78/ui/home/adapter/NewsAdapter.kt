/*
 * Binds news items to cover cards in the shared item_common_fresco layout; createBaseViewHolder
 * makes every row a CoverCardViewHolder, so convert can cast its holder and pass avatar, image,
 * author, publish time, title, a fixed type of 3 and the reply count.
 */
package com.valtetor.dm78.ui.home.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.NewsEntity2
import com.valtetor.dm78.ui.common.holder.CoverCardViewHolder
import com.valtetor.dm78.utils.TLog

class NewsAdapter : BaseQuickAdapter<NewsEntity2.DataBean.NewsBean, BaseViewHolder>(R.layout.item_common_fresco) {

    override fun convert(helper: BaseViewHolder, item: NewsEntity2.DataBean.NewsBean) {
        // Index within the data, not counting headers: with one header, layout position 4 gives 3.
        val pos = helper.layoutPosition - headerLayoutCount
        TLog.d(TAG, "NewsAdapter convert url = ${item.image}")
        (helper as CoverCardViewHolder).bindData(
            mContext,
            pos,
            item.avatar,
            item.image,
            item.username,
            item.publishtime,
            item.title,
            3,
            item.replies
        )
    }

    override fun createBaseViewHolder(view: View): CoverCardViewHolder {
        return CoverCardViewHolder(view)
    }

}
