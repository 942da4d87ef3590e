/*
 * Renders a mixed list of label rows and square info cards. Type -1 uses a label layout, and types
 * 6 and 7 share one square layout. onCreateDefViewHolder creates a LabelViewHolder for -1 and an
 * ImageHolder for any other type. convert binds only when the item and holder classes match, so a
 * mismatched pair leaves the row unbound.
 */
package com.valtetor.dm78.ui.info.view.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.InfoEntityNew
import com.valtetor.dm78.bean.LabelEntity
import com.valtetor.dm78.ui.common.holder.LabelViewHolder
import com.valtetor.dm78.ui.info.view.banner.ImageHolder

class InfoMultiAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {

    init {
        addItemType(-1, R.layout.item_label_info)
        addItemType(6, R.layout.item_common_square_info)
        addItemType(7, R.layout.item_common_square_info)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        // Data position without headers, passed to ImageHolder.bindData.
        val position = helper.layoutPosition - headerLayoutCount
        when (item?.itemType) {
            -1 -> {
                if (item is LabelEntity && helper is LabelViewHolder) {
                    helper.bind(item)
                }
            }
            // Hot and new entries are bound with the same arguments and differ only in the item
            // type they pass.
            7, 6 -> {
                if (helper is ImageHolder) {
                    if (item is InfoEntityNew.DataEntity.HotEntity){
                        helper.bindData(mContext, position, "", item.cover,"",
                                item.release_date, item.name,item.getItemType(),"")
                    }
                    if (item is InfoEntityNew.DataEntity.NewXEntity){
                        helper.bindData(mContext, position, "", item.cover,"",
                                item.release_date, item.name,item.getItemType(),"")
                    }

                }
            }
        }
    }

    /**
     * Any type other than -1, including types never registered, gets an ImageHolder.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            -1 -> {
                LabelViewHolder(getItemView(R.layout.item_label_info, parent))
            }
            else -> {
                ImageHolder(getItemView(R.layout.item_common_square_info, parent))
            }
        }
    }
}
