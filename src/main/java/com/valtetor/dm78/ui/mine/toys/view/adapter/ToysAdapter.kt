package com.valtetor.dm78.ui.mine.toys.view.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.CollectToysBean
import com.valtetor.dm78.utils.LoadImageUtils

/**
 * Rows of the collected toys: picture and title in con_content (opens the toy), and a delete
 * action in ll_right. Both are item-child clicks handled by CollectedToysActivity.
 */
class ToysAdapter : BaseQuickAdapter<CollectToysBean, BaseViewHolder>(R.layout.item_collect_toy) {

    override fun convert(helper: BaseViewHolder, item: CollectToysBean?) {
        item?.let {
            helper.setText(com.yinghua.acg.R.id.tv_title, it.title)
            LoadImageUtils.loadRoundImage(helper.getView<ImageView>(com.yinghua.acg.R.id.iv_avatar), it.src)
            helper.addOnClickListener(com.yinghua.acg.R.id.con_content, R.id.ll_right)
        }
    }
}
