/*
 * Holds one recommended image item and sets its image only when the entity carries a resource id,
 * otherwise leaving the view unchanged.
 */
package com.valtetor.dm78.ui.home.recommend

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.RecomdImgEntity

class RecomdImgViewHolder(view: View): BaseViewHolder(view) {


    fun bindImage(item: RecomdImgEntity) {
        item.mImgResId?.let { setImageResource(R.id.iv_recomd_simple, it) }
    }
}
