/*
 * Shows banner cover images, sizing each loaded image to a width computed once per holder from the
 * screen width, and handing off to the shared image loader.
 */
package com.valtetor.dm78.ui.info.view.banner

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.valtetor.dm78.R
import com.valtetor.dm78.ui.common.holder.CoverCardViewHolder
import com.valtetor.dm78.utils.HttpUtils
import com.valtetor.dm78.utils.LoadImageUtils
import com.valtetor.dm78.utils.SystemUtils

class ImageHolder(view: View) : CoverCardViewHolder(view) {
    /**
     * Width of one of three columns after taking away four dp_13 gaps; for example, a 1080 px
     * screen with dp_13 at 39 px gives (1080 - 156) / 3 = 308.
     */
    private var itemWidth: Float = (SystemUtils.getScreenWidth(view.context) - view.context.resources?.getDimension(R.dimen.dp_13)!!.toInt() * 4) / 3

    override fun loadImage(imageView: ImageView?, url: String?) {
        // An empty or null URL is loaded as is, with centre crop. A non-empty URL with a null view
        // loads nothing.
        if (TextUtils.isEmpty(url)) {
            imageView?.scaleType = ImageView.ScaleType.CENTER_CROP
            imageView?.let { LoadImageUtils.loadImage(it, url) }
        } else if (imageView != null) {
            val realUrl = HttpUtils.replaceDomainImgUrl(url)
            LoadImageUtils.loadImageByMatrix(imageView.context, imageView, realUrl, itemWidth)
        }
    }
}
