/*
 * Binds series categories to circular image cells. The title text gets smaller as names get
 * longer, and the cells cycle through four colored background images by position.
 */
package com.valtetor.dm78.ui.info.view.adapter

import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.InfoEntity2
import com.valtetor.dm78.utils.LoadImageUtils

class CircleAdapter : BaseQuickAdapter<InfoEntity2.DataBean.SeriesCateBean, BaseViewHolder>(R.layout.item_info_circle_img) {

    /**
     * Backgrounds in cycle order; the index is position % 4, so this list needs at least four
     * entries.
     */
    private val bgResIds = ArrayList<Int>()

    init {
        bgResIds.add(R.mipmap.icon_info_region_green)
        bgResIds.add(R.mipmap.icon_info_region_pink)
        bgResIds.add(R.mipmap.icon_info_region_blue)
        bgResIds.add(R.mipmap.icon_info_region_purple)
    }

    override fun convert(helper: BaseViewHolder, item: InfoEntity2.DataBean.SeriesCateBean) {
        // Subtracts header views so the first data item gets index 0, and with it the green
        // background, whatever the number of headers.
        val position = helper.layoutPosition - headerLayoutCount
        //根据名称长度调整字号
        when{
            item.name.length<4->helper.getView<TextView>(com.yinghua.acg.R.id.tv_title).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    mContext.resources.getDimension(R.dimen.dm_normal_13sp))
            item.name.length<5->helper.getView<TextView>(com.yinghua.acg.R.id.tv_title).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    mContext.resources.getDimension(R.dimen.dm_normal_12sp))
            item.name.length<6->helper.getView<TextView>(com.yinghua.acg.R.id.tv_title).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    mContext.resources.getDimension(R.dimen.dm_normal_11sp))
            else->helper.getView<TextView>(com.yinghua.acg.R.id.tv_title).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    mContext.resources.getDimension(R.dimen.dm_unimport_10sp))
        }

        helper.setText(com.yinghua.acg.R.id.tv_title, item.name)
        LoadImageUtils.loadImageWithErrorListener(helper.getView<View>(R.id.iv_circleView) as ImageView, item.cover,R.drawable.img_error)
        // Example: data position 5 gives index 1, the pink background, and position 8 wraps back
        // to green.
        val bgResIdsIndex = position % 4
        helper.getView<ImageView>(com.yinghua.acg.R.id.iv_bg).setImageResource(bgResIds[bgResIdsIndex])
    }
}
