/*
 * Binds one cover card in a list: the cover image, the HTML message, the visibility of the comment
 * count and the date line. Layouts that contain iv_fresco load the image through Fresco; others
 * use iv_image through the overridable loadImage. The whole bind sits in one try, so a missing
 * view stops the remaining steps without crashing the list.
 */
package com.valtetor.dm78.ui.common.holder

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.valtetor.dm78.R
import com.valtetor.dm78.utils.HttpUtils
import com.valtetor.dm78.utils.LoadImageUtils

open class CoverCardViewHolder(view: View) : BaseViewHolder(view) {
    private val className = javaClass.name


    /**
     * 使用fresco加载图片
     *
     * @param view     SimpleDraweeView的view
     * @param imageUrl 图片url
     */
    private fun loadFrescoImage(view: SimpleDraweeView?, imageUrl: String?) {
        // The URL's domain is rewritten by HttpUtils.replaceDomainImgUrl before Fresco receives
        // it.
        view?.setImageURI(HttpUtils.replaceDomainImgUrl(imageUrl))
    }

    fun bindData(mContext: Context, position: Int, title: String?, coverUrl: String?, subtitle: String?, dateLine: String?, message: String?, type: Int, commentCount: String?): CoverCardViewHolder {
        try {
            var mCoverUrl = coverUrl
            // A cover URL on the forum host gets "/cover" appended, e.g. ".../p/12" becomes
            // ".../p/12/cover"; null or other URLs pass through unchanged.
            if (null != mCoverUrl && mCoverUrl.contains("bbs.forum.example")) {
                mCoverUrl = "$mCoverUrl/cover"
            }
            //加载图片
            if (getView<View>(R.id.iv_fresco) != null) {
                val fresco = getView<SimpleDraweeView>(R.id.iv_fresco)
                loadFrescoImage(fresco, mCoverUrl)
            } else {
                val iv = getView<ImageView>(R.id.iv_image)
                loadImage(iv, mCoverUrl)
            }

            // tv_msg is written only when message is non-empty, and Html.fromHtml renders its
            // tags.
            if (!TextUtils.isEmpty(message)) {
                @Suppress("DEPRECATION")
                setText(R.id.tv_msg, Html.fromHtml(message))
            }

            // A null, empty or "0" count hides both the count and its icon; the count text itself
            // is not set here.
            if (TextUtils.isEmpty(commentCount) || "0" == commentCount) {
                getView<View>(R.id.tv_comment).visibility = View.GONE
                getView<View>(R.id.iv_comment_icon).visibility = View.GONE
            } else {
                getView<View>(R.id.tv_comment).visibility = View.VISIBLE
                getView<View>(R.id.iv_comment_icon).visibility = View.VISIBLE
            }
            if (!TextUtils.isEmpty(dateLine)) {
                getView<View>(R.id.tv_date_line).visibility = View.VISIBLE
                (getView<View>(R.id.tv_date_line) as TextView).text = dateLine
            } else {
                // INVISIBLE rather than GONE keeps the space of the date line in the layout.
                getView<View>(R.id.tv_date_line).visibility = View.INVISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Returns the holder itself so that calls can be chained.
        return this
    }

    /**
     * Subclasses can override this to change how non-Fresco covers load; a null view is skipped.
     */
    protected open fun loadImage(v: ImageView?, url: String?) {
        if (v != null) {
            LoadImageUtils.loadImageWithErrorListener(v, url)
        }
    }

}
