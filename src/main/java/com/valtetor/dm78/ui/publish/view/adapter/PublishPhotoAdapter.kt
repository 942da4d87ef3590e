/*
 * Binds each photo path to an image cell: the final cell shows the upload icon with a small
 * padding, and every other cell loads the path's image.
 */
package com.valtetor.dm78.ui.publish.view.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.utils.LoadImageUtils

class PublishPhotoAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_publish_photo) {
    override fun convert(helper: BaseViewHolder, item: String) {
        // Subtracts the header rows so the position counts from the first data item.
        val layoutPosition = helper.layoutPosition - headerLayoutCount
        val imageView = helper.getView<ImageView>(R.id.iv_content)
        // The only item, or the last one, is the add-photo button
        if (itemCount == 1 || layoutPosition == itemCount - 1) {
            val dp_2 = mContext.resources.getDimensionPixelOffset(R.dimen.dp_2)
            imageView.setPadding(dp_2, dp_2, dp_2, dp_2)
            imageView.setImageResource(R.mipmap.icon_upload_img)
        } else {
            imageView.setPadding(0, 0, 0, 0)
            LoadImageUtils.loadImage(imageView, item)
        }
        // Hides the bottom view in all but the last five positions; with itemCount 7, positions 0
        // and 1 hide it and positions 2 to 6 show it.
        helper.setGone(R.id.view_bottom_ge, layoutPosition < itemCount - 5)
    }
}
