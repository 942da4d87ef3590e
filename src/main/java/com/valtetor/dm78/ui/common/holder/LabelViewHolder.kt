/*
 * Binds a section label row: the two label texts, a child click on ll_more, and an icon picked
 * from mRealType.
 */
package com.valtetor.dm78.ui.common.holder

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.LabelEntity

class LabelViewHolder(view: View) : BaseViewHolder(view) {

    fun bind(item: LabelEntity) {
        setText(R.id.tv_label, item.mLabelStr)
        setText(R.id.tv_label_en, item.mLabelEnStr)
        // Registers ll_more with the adapter's item-child click listener rather than a listener of
        // its own.
        addOnClickListener(R.id.ll_more)
        val resId: Int
        // 按标签类型选择图标，未知类型不设置图标
        when (item.mRealType) {
            6 -> {
                resId = R.mipmap.new_info
            }
            7 ->{
                resId = R.mipmap.hot_comment_product
            }
            2 -> {
                resId = R.mipmap.icon_good_test
            }
            1 -> {
                resId = R.mipmap.icon_zan_hand
            }
            3 -> {
                resId = R.mipmap.icon_new_product
            }
            4 -> {
                resId = R.mipmap.icon_recom_shop
            }
            5 -> {
                resId = R.mipmap.icon_hot_list
            }
            else -> {
                // Leaving here skips setImageResource, so iv_label_icon keeps its layout or
                // recycled image while the texts and click are already bound.
                return
            }
        }
        setImageResource(R.id.iv_label_icon, resId)
    }
}
