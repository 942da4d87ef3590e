/*
 * Binds each assembly item to a series row. The cover URL is first rewritten by
 * HttpUtils.replaceDomainImgUrl and then loaded through LoadImageUtils with error handling, and
 * the ct text fills the description.
 */
package com.valtetor.dm78.ui.info.view.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.AssembleDetailEntity
import com.valtetor.dm78.utils.HttpUtils
import com.valtetor.dm78.utils.LoadImageUtils

class AssembleDetailAdapter
    : BaseQuickAdapter<AssembleDetailEntity.DataBean.ItemsBean, BaseViewHolder>(R.layout.item_assemble_detail_series) {

    override fun convert(helper: BaseViewHolder, item: AssembleDetailEntity.DataBean.ItemsBean) {
        LoadImageUtils.loadImageWithErrorListener(helper.getView<View>(R.id.iv_image) as ImageView, HttpUtils.replaceDomainImgUrl(item.cover))
        helper.setText(R.id.tv_desc, item.ct)
    }
}
