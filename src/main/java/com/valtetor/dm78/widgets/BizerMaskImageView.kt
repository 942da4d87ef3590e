/*
 * Draws an ImageView rotated by an angle taken from an attribute and clipped to the area under a
 * quadratic curve. The path runs up the left edge, curves from the top-left to the top-right
 * corner through the control point (w/2, h), and returns along the bottom edge. The curve's
 * midpoint is at h/2, so for a height of 200 the concave top edge dips to y = 100 at the center.
 * The area above the curve is not drawn.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import androidx.appcompat.widget.AppCompatImageView
import com.valtetor.dm78.R

class BizerMaskImageView : AppCompatImageView {

    private var mDegree = 0.0f
    private val mPath = Path()

    constructor(context: Context) : this(context,null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs,0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.BizerMaskImageView)
        // The angle is read as a whole number of degrees and defaults to 0, which means no
        // rotation.
        mDegree = typedArray.getInt(R.styleable.BizerMaskImageView_rotate_degree, mDegree.toInt()).toFloat()
        typedArray.recycle()
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
        // 旋转图片
        val animation = RotateAnimation(0.0f, mDegree, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        animation.duration = 0 // 设置为0，实现静态变换
        // fillAfter keeps the final rotation in place after the instant animation ends. The 0.5
        // pivots rotate the view around its center.
        animation.fillAfter = true
        startAnimation(animation)
    }

    private val paintFlagsDrawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    override fun onDraw(canvas: Canvas) {
        mPath.moveTo(0f, height.toFloat())
        mPath.lineTo(0f, 0f)
        mPath.quadTo((width / 2).toFloat(), height.toFloat(), width.toFloat(), 0f)
        mPath.lineTo(width.toFloat(), height.toFloat())

        mPath.close()
        // Adds anti-alias and bitmap-filter flags to every paint used while this canvas draws.
        canvas.setDrawFilter(paintFlagsDrawFilter)
        // save and restore limit the clip to the superclass drawing, so the canvas state stays
        // unchanged for whatever draws afterwards.
        canvas.save()
        canvas.clipPath(mPath)
        super.onDraw(canvas)
        canvas.restore()
    }
}
