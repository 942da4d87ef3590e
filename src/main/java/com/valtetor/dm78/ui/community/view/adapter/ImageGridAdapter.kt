/*
 * Shows at most nine image URLs as grid cells. Each URL passes through two HttpUtils rewrites
 * before it is loaded into the cell's ImageView. Empty strings are bound as blank cells, which
 * lets callers pad out a row. A grid holding exactly one item gets its single cell enlarged to a
 * fixed square.
 */
package com.valtetor.dm78.ui.community.view.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.utils.HttpUtils
import com.valtetor.dm78.utils.LoadImageUtils
import com.valtetor.dm78.utils.TLog

class ImageGridAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_img_recy_9) {

    private val tag = ImageGridAdapter::class.java.name

    /**
     * getItemCount clamps to this value, so entries after the ninth are never bound.
     */
    private val maxCount = 9

    override fun convert(helper: BaseViewHolder, imgUrl: String) {
        try {
            val position: Int = helper.layoutPosition - headerLayoutCount
            val icon: ImageView = helper.getView(R.id.iv_img_recy_9) as ImageView
            //只有一张图片时,特殊处理图片大小
            if (position == 0 && itemCount == 1) {
                // The ImageView's params object is resized and then assigned to the root cell
                // view, so the whole cell becomes a dp_230 square.
                val params: ViewGroup.LayoutParams = icon.layoutParams
                params.width = mContext.resources.getDimensionPixelOffset(R.dimen.dp_230)
                params.height = mContext.resources.getDimensionPixelOffset(R.dimen.dp_230)
                val root: View = helper.convertView
                root.layoutParams = params
            }
            if (!TextUtils.isEmpty(imgUrl)) {
                TLog.d(tag, "Index2Item9Adapter convert replace pre tmpUrl=$imgUrl")
                val tmpUrl: String = HttpUtils.replaceBBsImgUrl(imgUrl)
                val tmpUrl2: String = HttpUtils.replaceDomainImgUrl(tmpUrl)
                TLog.d(tag, "Index2Item9Adapter convert replace back tmpUrl=$tmpUrl2")
                LoadImageUtils.loadImageWithErrorListener(icon, tmpUrl2)
            }
        } catch (e: Exception) {
            // If binding fails, the error is printed and the cell keeps whatever it showed before.
            e.printStackTrace()
        }
    }

    /**
     * Example: twelve entries report 9, and four entries report 4.
     */
    override fun getItemCount(): Int {
        val count: Int = super.getItemCount()
        if (count > maxCount) {
            return maxCount
        }
        return count
    }

}
