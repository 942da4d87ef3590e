/*
 * Renders board names as text chips whose look depends on three values held by the adapter: edit
 * mode, the selected-item list and a keyword string. The setters only store values, so rows that
 * are already bound change only after the adapter rebinds them.
 */
package com.valtetor.dm78.ui.community.view.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R

class BoardEditAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_board_edit) {
    private var editMode = false
    private var selectedItems:ArrayList<String>? = null
    private var keyword:String? = ""

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(com.yinghua.acg.R.id.tv_content,item)


        // The close icon shows only in edit mode, and only for items that are not in
        // selectedItems. A null list counts as containing nothing.
        val visible = if (editMode) selectedItems?.contains(item) != true else false
        helper.setVisible(R.id.iv_item_close, visible)

        (helper.getView(com.yinghua.acg.R.id.tv_content) as TextView).isSelected = (selectedItems?.contains(item) != true)

        // An item is highlighted when it occurs as a substring of keyword. With the default empty
        // keyword, no non-empty item is highlighted.
        val paint = (helper.getView(com.yinghua.acg.R.id.tv_content) as TextView).paint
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

    fun setSelectedItems(selectedItems: ArrayList<String>?) {
        this.selectedItems = selectedItems
    }

    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
    }

}
