/*
 * Binds each series entry to a detail row: the cover image loads through LoadImageUtils, ct is the
 * title, and factory and total follow fixed labels meaning manufacturer and total count.
 */
package com.valtetor.dm78.ui.info.view.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.InfoDetailEntity2
import com.valtetor.dm78.utils.LoadImageUtils

class InfoDetailAdapter
    : BaseQuickAdapter<InfoDetailEntity2.DataBean.SeriesListBean, BaseViewHolder>(R.layout.item_info_detail) {

    override fun convert(helper: BaseViewHolder, item: InfoDetailEntity2.DataBean.SeriesListBean) {
        LoadImageUtils.loadImageWithErrorListener(helper.getView<View>(R.id.iv_image) as ImageView, item.cover)
        helper.setText(com.yinghua.acg.R.id.tv_title, item.ct)
        helper.setText(R.id.tv_factory, "厂商：" + item.factory)
        helper.setText(R.id.tv_total, "共计：" + item.total)
    }
}
