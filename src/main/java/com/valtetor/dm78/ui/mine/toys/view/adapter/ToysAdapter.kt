package com.valtetor.dm78.ui.mine.toys.view.adapter

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.CollectToysBean
import com.valtetor.dm78.utils.LoadImageUtils

/**
 * Rows of the collected toys: picture and title in con_content (opens the toy), and a delete
 * action in ll_right. Both are item-child clicks handled by CollectedToysActivity.
 * res/layout has no item layout for this list, so the row is built here with those ids.
 */
class ToysAdapter : BaseQuickAdapter<CollectToysBean, BaseViewHolder>(null) {

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val context = parent.context
        val res = context.resources
        val dp10 = res.getDimensionPixelSize(R.dimen.dp_10)
        val dp15 = res.getDimensionPixelSize(R.dimen.dp_15)

        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        row.setBackgroundColor(Color.WHITE)
        row.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .apply { bottomMargin = res.getDimensionPixelSize(R.dimen.dp_1) }

        val content = LinearLayout(context)
        content.id = com.yinghua.acg.R.id.con_content
        content.orientation = LinearLayout.HORIZONTAL
        content.gravity = Gravity.CENTER_VERTICAL
        content.setPadding(dp15, dp10, dp10, dp10)
        row.addView(content, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))

        val image = ImageView(context)
        image.id = com.yinghua.acg.R.id.iv_avatar
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        val imageSize = res.getDimensionPixelSize(R.dimen.dp_44)
        content.addView(image, LinearLayout.LayoutParams(imageSize, imageSize))

        val title = TextView(context)
        title.id = com.yinghua.acg.R.id.tv_title
        title.maxLines = 2
        title.setTextColor(Color.parseColor("#333333"))
        title.textSize = 15f
        content.addView(title, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
            .apply { leftMargin = dp10 })

        val right = LinearLayout(context)
        right.id = R.id.ll_right
        right.gravity = Gravity.CENTER
        right.setPadding(dp15, 0, dp15, 0)
        val delete = TextView(context)
        delete.text = "删除"
        delete.setTextColor(Color.parseColor("#999999"))
        delete.textSize = 13f
        right.addView(delete)
        row.addView(right, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))

        return createBaseViewHolder(row)
    }

    override fun convert(helper: BaseViewHolder, item: CollectToysBean?) {
        item?.let {
            helper.setText(com.yinghua.acg.R.id.tv_title, it.title)
            LoadImageUtils.loadRoundImage(helper.getView<View>(com.yinghua.acg.R.id.iv_avatar) as ImageView, it.src)
            helper.addOnClickListener(com.yinghua.acg.R.id.con_content, R.id.ll_right)
        }
    }
}
