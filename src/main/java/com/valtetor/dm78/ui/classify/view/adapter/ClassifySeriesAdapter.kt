package com.valtetor.dm78.ui.classify.view.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.ClassifyInfoSelectBean

class ClassifySeriesAdapter: BaseQuickAdapter<ClassifyInfoSelectBean.DataBean.CategoryBean.SeriesBean, BaseViewHolder>(R.layout.item_classify_info_select_series) {


    protected fun bindSeries(helper: BaseViewHolder, item: ClassifyInfoSelectBean.DataBean.CategoryBean.SeriesBean?) {
        // The item layout's root view must be a TextView, or this cast throws.
        val textView=helper.itemView as TextView
        // A null item or null ct clears the text, so recycled rows show no stale value.
        textView.text=item?.ct ?: ""
    }

    /**
     * Implement this method and use the helper to adapt the view to the given item.
     *
     * @param helper A fully initialized helper.
     * @param item   The item that needs to be displayed.
     */
    override fun convert(helper: BaseViewHolder, item: ClassifyInfoSelectBean.DataBean.CategoryBean.SeriesBean?) {
        bindSeries(helper, item)
    }
}
