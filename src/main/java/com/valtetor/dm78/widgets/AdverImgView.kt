/*
 * Shows an advertising image in an ImageView, loaded either from a URL string through Glide as a
 * center-cropped bitmap without animation, or from a drawable resource id. Calls made off the main
 * thread are dropped silently, and any exception raised while loading is logged instead of thrown.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.DrawableTypeRequest
import com.bumptech.glide.Glide
import com.valtetor.dm78.utils.SystemUtils
import com.valtetor.dm78.utils.TLog
import com.shuyu.textutillib.utils.ScreenUtils

class AdverImgView : AppCompatImageView {
    constructor(context: Context) : this(context,null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs,0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context,attrs,defStyleAttr)

    private val TAG = AdverImgView::class.java.name

    private fun loadImageByGlide(request: DrawableTypeRequest<String>) {
        ScreenUtils.getScreenWidth(context)
        // The request is converted to a bitmap load with no crossfade and center-cropped into this
        // view.
        request.asBitmap().dontAnimate().centerCrop().into(this)
    }

    fun loadImg(url: Any) {
        // Glide's into has to run on the main thread. Calls from other threads return without
        // changing the image.
        if (!SystemUtils.isCurrentMainThread()) {
            return
        }
        kotlin.runCatching {
            if (url is String) {
                // An empty URL is ignored and the current image stays.
                if (!TextUtils.isEmpty(url)) {
                    val apply = Glide.with(context).load(url)
                    loadImageByGlide(apply)
                }
            } else if (url is Int) {
                scaleType = ImageView.ScaleType.CENTER_CROP
                setImageResource(url)
            }
        }.onFailure { t -> TLog.e(TAG, "AdverImgView Error" + t.message) }
    }
}
