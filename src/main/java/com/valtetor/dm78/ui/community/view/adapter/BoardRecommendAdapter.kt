/*
 * Renders recommended board names as chips whose container is always selected. Names found inside
 * the keyword string get black fake-bold text, and all others get gray.
 */
package com.valtetor.dm78.ui.community.view.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R

class BoardRecommendAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_board_recommend) {
    private var keyword:String? = ""
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(com.yinghua.acg.R.id.tv_content,item)

        helper.getView<View>(com.yinghua.acg.R.id.con_container).isSelected = true
        val paint = (helper.getView(com.yinghua.acg.R.id.tv_content) as TextView).paint
        // This is a substring test: the keyword "Anime,Games" highlights the item "Games". A null
        // keyword falls into the else branch and highlights nothing.
        if(keyword?.contains(item) == true){
            (helper.getView(com.yinghua.acg.R.id.tv_content) as TextView).setTextColor(mContext.resources.getColor(R.color.font_black))
            paint.setFakeBoldText(true)
        }else{
            (helper.getView(com.yinghua.acg.R.id.tv_content) as TextView).setTextColor(mContext.resources.getColor(R.color.font_gray))
            paint.setFakeBoldText(false)
        }
    }

    fun setKeyword(keyword: String?){
        this.keyword = keyword
    }


}
