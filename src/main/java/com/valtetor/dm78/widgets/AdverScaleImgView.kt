/*
 * Fits a bitmap to the screen width, keeping its aspect ratio, and crops the vertical middle to
 * the view's measured height. The result is set as the background, while the unscaled bitmap is
 * set as the image. The resource-id overload decodes the drawable and then calls the bitmap
 * overload.
 */
package com.valtetor.dm78.widgets

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.widget.ImageView
import com.shuyu.textutillib.utils.ScreenUtils

class AdverScaleImgView : ImageView {

    constructor(context: Context) : this(context,null)

    constructor(context: Context, attrs: AttributeSet?) : this(context,attrs,0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context,attrs,defStyleAttr)

    fun setImgByScale(activity: Activity,resId:Int){
        var bitmap = BitmapFactory.decodeResource(activity.resources,resId)
        setImgByScale(activity,bitmap)
    }

    /**
     * Scales the bitmap to the screen width, keeping its aspect ratio, e.g. 540x300 at
     * width 1080 becomes 1080x600. Exceptions are printed, not rethrown.
     */
    fun setImgByScale(activity: Activity, bitmap: Bitmap){
        try {
            setImageBitmap(bitmap)
            val width = ScreenUtils.getScreenWidth(activity)
            val height = Math.round(width * 1.0f * bitmap.height / bitmap.width)
            val scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false)
            // measuredHeight is only meaningful after the view has been measured.
            val h = measuredHeight

            /* 如果生成的图片高度比imageview的高度要大，则截取中间部分的图 */
            val resultBitmap = if (scaledBitmap.height > h) {
                // The crop is centered. A scaled image of 1080x600 with h = 400 gives y = 100 and
                // keeps rows 100 to 500. An odd excess such as 601 - 400 = 201 gives y = 100 and a
                // height of 401.
                val y = (scaledBitmap.height - h) / 2
                Bitmap.createBitmap(scaledBitmap, 0, y, scaledBitmap.width, scaledBitmap.height - 2 * y)
            } else {
                scaledBitmap
            }
            // The intermediate bitmap is recycled only when the crop made a separate bitmap.
            // Otherwise it is the result that is still in use.
            if (resultBitmap != scaledBitmap){
                scaledBitmap.recycle()
                System.gc()
            }
            // The background is drawn behind the image that was set at the top of the method.
            setBackgroundDrawable(BitmapDrawable(activity.resources,resultBitmap))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
