/*
 * Binds a recommendation row by setting the tv_recommend title and showing or hiding the view_ge
 * view according to btnVisiable. A hidden view is set to GONE, so it takes no space, and nothing
 * is toggled when the view is missing.
 */
package com.valtetor.dm78.ui.search.view.holder

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R

class SearchRecommendHolder(view: View) : BaseViewHolder(view) {
    fun bindRecommend(titleTxt: String, btnVisiable: Boolean) {
        getView<TextView>(R.id.tv_recommend).text = titleTxt

        val view1 = getView<View>(R.id.view_ge)
        if (btnVisiable) {
            view1 ?: return
            view1.visibility = View.VISIBLE
        } else {
            view1 ?: return
            view1.visibility = View.GONE
        }
    }
}
