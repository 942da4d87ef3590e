/*
 * Fills a search result row with a cover image, a title and a message. Title and message are
 * passed through Html.fromHtml, so markup inside them is shown as styled text rather than as raw
 * tags.
 */
package com.valtetor.dm78.ui.search.view.holder

import android.text.Html
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.utils.LoadImageUtils
import com.valtetor.dm78.utils.TLog
import com.yinghua.acg.R

class SearchResultHolder(view: View) : BaseViewHolder(view) {

    //更新搜索结果item
    fun bindItem(coverImage: String?, title: String?, msg: String?) {
        val ivAvatar = getView<ImageView>(R.id.iv_avatar)
        // The cover is loaded only when iv_avatar exists and is visible, so a layout that hides
        // the avatar skips the image request.
        if (ivAvatar != null)
            if (ivAvatar.visibility == View.VISIBLE)
                LoadImageUtils.loadImage(ivAvatar, coverImage)

        TLog.e("TAG", "title=${title} Html.fromHtml(title)=${Html.fromHtml(title)}")

        this
                .setText(R.id.tv_title, Html.fromHtml(title))
                .setText(com.valtetor.dm78.R.id.tv_msg, Html.fromHtml(msg))

    }
}
