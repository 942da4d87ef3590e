/*
 * Shows a mixed recommendation feed of labels, image banners and news, review and post cards, and
 * handles taps on them itself. Item type numbers are mapped to layouts in init, to holder classes
 * in onCreateDefViewHolder and to bind calls in bindItem, so a new type has to be added in all
 * three places. A click looks the entity up in mData and routes it by class to a tracking event
 * plus a navigation helper.
 */
package com.valtetor.dm78.ui.home.adapter

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.LabelEntity
import com.valtetor.dm78.bean.RecomdImgEntity
import com.valtetor.dm78.bean.RecommendEntity3.DataEntity.NewsEntity
import com.valtetor.dm78.bean.RecommendEntity3.DataEntity.PostEntity
import com.valtetor.dm78.bean.RecommendEntity3.DataEntity.ReviewEntity
import com.valtetor.dm78.ui.common.holder.CoverCardViewHolder
import com.valtetor.dm78.ui.common.holder.LabelViewHolder
import com.valtetor.dm78.ui.home.recommend.RecomdImgViewHolder
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.JudgeUtils
import com.valtetor.dm78.utils.MTA
import com.valtetor.dm78.utils.WeChatUtils

class RecommendAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null),
    BaseQuickAdapter.OnItemClickListener {

    /**
     * Registers itself for item taps, then pairs each item type with its layout; types 1, 2 and 3
     * share one card layout.
     */
    init {
        setOnItemClickListener(this)
        addItemType(-1, R.layout.item_label_recomd)
        addItemType(8, R.layout.item_recomd_img_simple)
        addItemType(3, R.layout.item_common_fresco)
        addItemType(
            2, R.layout.item_common_fresco
        )
        addItemType(
            1, R.layout.item_common_fresco
        )
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        bindItem(helper, item)
    }

    /**
     * Replaces the library's default holder creation so each row gets the typed holder that
     * bindItem checks for.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holder: BaseViewHolder
        // The holder class follows the view type; any type not listed falls back to a cover card
        // on the shared card layout.
        when (viewType) {
            3, 2, 1 -> {
                val view = getItemView(R.layout.item_common_fresco, parent)
                holder = CoverCardViewHolder(view)
            }
            -1 -> {
                val view = getItemView(R.layout.item_label_recomd, parent)
                holder = LabelViewHolder(view)
            }
            8 -> {
                val view = getItemView(R.layout.item_recomd_img_simple, parent)
                holder = RecomdImgViewHolder(view)
            }
            else -> {
                val view = getItemView(R.layout.item_common_fresco, parent)
                holder = CoverCardViewHolder(view)
            }
        }
        return holder
    }

    protected fun bindItem(holder: BaseViewHolder, item: MultiItemEntity) {
        // Position excludes headers, e.g. layout position 2 under one header is item 1.
        val pos = holder.layoutPosition - headerLayoutCount
        // Each branch binds only when both the item class and the holder class match; otherwise no
        // bind call is made for the row.
        when (item.getItemType()) {

            -1 -> if (item is LabelEntity && holder is LabelViewHolder) {
                holder.bind(item)
            }

            8 -> if (item is RecomdImgEntity && holder is RecomdImgViewHolder) {
                holder.bindImage(item)
            }

            // News, reviews and posts bind the same fields: cover, dateline, title and their own
            // item type, with empty strings for avatar, author and replies.
            3, 2, 1 -> {
                if (holder is CoverCardViewHolder) {
                    if (item is NewsEntity) {
                        holder.bindData(
                            mContext,
                            pos,
                            "",
                            item.cover,
                            "",
                            item.dateline,
                            item.title,
                            item.itemType,
                            ""
                        )
                    }
                    if (item is ReviewEntity) {
                        holder.bindData(
                            mContext,
                            pos,
                            "",
                            item.cover,
                            "",
                            item.dateline,
                            item.title,
                            item.itemType,
                            ""
                        )
                    }
                    if (item is PostEntity) {
                        holder.bindData(
                            mContext,
                            pos,
                            "",
                            item.cover,
                            "",
                            item.dateline,
                            item.title,
                            item.itemType,
                            ""
                        )
                    }
                }
            }
        }
    }

    override  fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The position indexes mData directly; the matching entity class picks the event to report
        // and the string label handed to JudgeUtils.judgeJumpType together with the link type and
        // tid.
        val entity = mData[position]
        if (entity is NewsEntity) {
            //埋点
            MTA.eventHomeNewsClick(mContext)
            JudgeUtils.judgeJumpType(
                entity.link_type,
                "",
                entity.tid,
                mContext,
                mContext.resources.getString(R.string.mta_event_home_news)
            )
        }
        if (entity is ReviewEntity) {
            //埋点
            MTA.eventHomeTestClick(mContext)
            JudgeUtils.judgeJumpType(
                entity.link_type,
                "",
                entity.tid,
                mContext,
                mContext.resources.getString(R.string.mta_event_home_review_test)
            )
        }
        if (entity is PostEntity) {
            //埋点
            MTA.eventHomeTieClick(mContext)
            JudgeUtils.judgeJumpType(
                entity.link_type,
                "",
                entity.tid,
                mContext,
                mContext.resources.getString(R.string.mta_event_home_tie)
            )
        }
        if (entity is RecomdImgEntity) {
            // The literal is on the left, so a null jump type is simply unequal and takes the
            // store branch: a null type with a URL opens the store activity and reports no event.
            if ("zero_lottery" == entity.mJumpType) {
                // With a null URL no navigation happens, though a non-null jump type is still
                // reported below.
                entity.mJumpUrl?.apply {
                    WeChatUtils.jumpMinProgrom(mContext, this)
                }
            } else {
                entity.mJumpUrl?.apply {
                    DIntent.showStoreActivity(mContext, this)
                }
            }
            entity.mJumpType?.apply {
                MTA.eventMiniRecommendClick(mContext, this)
            }
        }
    }
}
