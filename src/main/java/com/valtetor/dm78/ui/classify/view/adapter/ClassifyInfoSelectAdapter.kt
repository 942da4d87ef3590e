/*
 * Binds each category row by showing its name as a clickable label and filling a nested two-column
 * grid with that category's series through a new ClassifySeriesAdapter. The listener stored by
 * setOnItemRecyClickListener is handed to each nested adapter when its row binds. Rows bound
 * before the listener is set keep the old value until they are bound again.
 */
package com.valtetor.dm78.ui.classify.view.adapter

import android.text.TextUtils
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.ClassifyInfoSelectBean
import com.valtetor.dm78.utils.DensityUtil
import com.valtetor.dm78.utils.Utils
import com.valtetor.dm78.utils.decoration.GridDividerItemDecoration

class ClassifyInfoSelectAdapter : BaseQuickAdapter<ClassifyInfoSelectBean.DataBean.CategoryBean, BaseViewHolder>(R.layout.item_classify_info_select) {

    companion object

    /**
     * Null until setOnItemRecyClickListener is called, and nested adapters bound while it is null
     * get no item listener.
     */
    private var itemClickListener: BaseQuickAdapter.OnItemClickListener?=null

    protected fun bindItem(helper: BaseViewHolder, item: ClassifyInfoSelectBean.DataBean.CategoryBean) {
        helper.setText(R.id.tv_go_region, item.name)
        // Clicks on the label go through the outer adapter's child-click handling, not the nested
        // grid's listener.
        helper.addOnClickListener(R.id.tv_go_region)

        val recy = helper.getView<RecyclerView>(R.id.recy_series)
        // A fresh series adapter is built on every bind and replaces the one a recycled row held
        // before.
        val adapter = ClassifySeriesAdapter()
        adapter.setNewData(item.series)

        recy.layoutManager = GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false)
        recy.adapter = adapter
        // the decoration is added only once per recycled list, marked through the tag
        if (TextUtils.isEmpty(recy.tag as String?)) {
            recy.addItemDecoration(GridDividerItemDecoration(
                    DensityUtil.dip2px(mContext, 1f),
                    DensityUtil.dip2px(mContext, 1f),
                    Utils.getNightSkinColorInt(mContext, R.color.gray_ge_bg)))
            // Any non-empty tag makes later binds skip this block, so a recycled list keeps
            // exactly one divider decoration.
            recy.tag = "DECORATION"
        }
        adapter.setOnItemClickListener(itemClickListener)
    }

    override fun convert(helper: BaseViewHolder, item: ClassifyInfoSelectBean.DataBean.CategoryBean) {
        bindItem(helper, item)
    }

    fun setOnItemRecyClickListener(itemClickListener: BaseQuickAdapter.OnItemClickListener?) {
        this.itemClickListener = itemClickListener
    }

}
