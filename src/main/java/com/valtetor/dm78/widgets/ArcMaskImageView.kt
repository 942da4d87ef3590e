/*
 * Draws an ImageView whose bottom edge is cut into a downward curve. A quadratic path running from
 * (0, h - arcHeight) through the control point (w/2, h + arcHeight) to (w, h - arcHeight) reaches
 * the bottom edge exactly at its midpoint. With a height of 300 and an arc height of 50, the ends
 * sit at y = 250 and the center sits at y = 300. The region between this curve and the bottom edge
 * is excluded from drawing, so the two bottom corners are left blank.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Region
import android.util.AttributeSet
import android.widget.ImageView
import com.valtetor.dm78.R
import com.valtetor.dm78.utils.DensityUtil

class ArcMaskImageView : ImageView {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        val a = context.obtainStyledAttributes(attrs, R.styleable.ArcMaskImageView, defStyleAttr, 0)
        mMaskColor = a.getColor(R.styleable.ArcMaskImageView_am_mask_color, mMaskColor)
        // The default arc height is 50 dp converted to pixels.
        mArcHeight = a.getDimension(R.styleable.ArcMaskImageView_am_arc_height, DensityUtil.dip2px(context, mArcHeight.toFloat()).toFloat()).toInt()
        a.recycle()
        // The color read from the attributes is replaced by a color resource id, and that id is
        // then shown as the image through setImageResource.
        mMaskColor = R.color.mc_forum_login_mask_bg
        setImageResource(mMaskColor)
    }


    /** start point  */
    private var mStartPoint: PointF = PointF(0F, 100F)
    /** control point  */
    private var mControlPoint: PointF = PointF(0F, 0F)
    /** end point  */
    private var mEndPoint: PointF = PointF(0F, 100F)

    private val mGrayMaskPath = Path()

    /** arc height  */
    private var mArcHeight = 50
    /** arc mask color  */
    private var mMaskColor = 0xFFFFFF

    private var mIsInitPoint = false


    override fun onDraw(canvas: Canvas) {
        // The points are computed only once, from the size at the first draw, so later size
        // changes do not move them.
        if (!mIsInitPoint) {
            mStartPoint.x = 0f

            mStartPoint.y = (height - mArcHeight).toFloat()

            mEndPoint.x = width.toFloat()

            mEndPoint.y = (height - mArcHeight).toFloat()

            mControlPoint.x = (width / 2).toFloat()
            mControlPoint.y = (height + mArcHeight).toFloat()

            mIsInitPoint = true
        }

        mGrayMaskPath.moveTo(mStartPoint.x, height.toFloat())
        mGrayMaskPath.lineTo(mStartPoint.x, mStartPoint.y)
        // The curve ends at (width, start y), which is the same position assigned to mEndPoint
        // above.
        mGrayMaskPath.quadTo(mControlPoint.x, mControlPoint.y, width.toFloat(), mStartPoint.y)
        mGrayMaskPath.lineTo(width.toFloat(), height.toFloat())
        mGrayMaskPath.close()

        // DIFFERENCE removes the enclosed corner areas from the clip, so the image is drawn
        // everywhere except below the curve.
        canvas.clipPath(mGrayMaskPath, Region.Op.DIFFERENCE)

        super.onDraw(canvas)
    }
}
