/*
 * Draws an ImageView clipped to a rectangle whose four corners are quarter ellipses, each with its
 * own horizontal and vertical radius read from XML. init reads the radii and the clip mode once.
 * onSizeChanged turns them into each corner's bounding oval for the current size. onDraw traces
 * the outline through those ovals and clips the canvas before ImageView paints, so the ovals must
 * exist before the first draw.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import android.util.AttributeSet
import android.widget.ImageView

import com.valtetor.dm78.R

class RoundImageView2 : ImageView {

    val TAG = "RoundImageView"

    //设置圆角弧形矩形
    var topLeftRectF: RectF? = null
    var topRightRectF: RectF? = null
    var bottomLeftRectF: RectF? = null
    var bottomRightRectF: RectF? = null

    //定义矩形宽高
    var topLeftRectArcW: Float = 0f
    var topLeftRectArcH: Float = 0f
    var topRightRectArcW: Float = 0f
    var topReightRectArcH: Float = 0f
    var bottomLeftRectArcW: Float = 0f
    var bottomLeftRectArcH: Float = 0f
    var bottomRightRectArcW: Float = 0f
    var bottomRightRectArcH: Float = 0f

    //是否裁剪圆角
    var isClipOut: Boolean = false

    /**
     * Reused on every draw: it is reset and rebuilt rather than allocated per frame.
     */
    var mClipPath: Path? = null

    var mPaint: Paint? = null

    val DEFAULT_REDIUS_ZERO = 0f

    constructor(context: Context) : this(context,null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }


    fun init(attrs: AttributeSet?) {
        mPaint= Paint()
        mClipPath= Path()
        val array = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView2)
        isClipOut = array.getBoolean(R.styleable.RoundImageView2_riv_is_out, false)

        topLeftRectArcW = array.getDimension(R.styleable.RoundImageView2_riv_top_left_w, DEFAULT_REDIUS_ZERO)
        topLeftRectArcH = array.getDimension(R.styleable.RoundImageView2_riv_top_left_h, DEFAULT_REDIUS_ZERO)

        topRightRectArcW = array.getDimension( R.styleable.RoundImageView2_riv_top_right_w,DEFAULT_REDIUS_ZERO)
        topReightRectArcH = array.getDimension(  R.styleable.RoundImageView2_riv_top_right_h,DEFAULT_REDIUS_ZERO)

        bottomLeftRectArcW = array.getDimension( R.styleable.RoundImageView2_riv_bottom_left_w,DEFAULT_REDIUS_ZERO)
        bottomLeftRectArcH = array.getDimension(  R.styleable.RoundImageView2_riv_bottom_left_h,DEFAULT_REDIUS_ZERO)

        bottomRightRectArcW = array.getDimension(  R.styleable.RoundImageView2_riv_bottom_right_w,DEFAULT_REDIUS_ZERO)

        bottomRightRectArcH = array.getDimension(  R.styleable.RoundImageView2_riv_bottom_right_h,DEFAULT_REDIUS_ZERO)

        array.recycle()

    }

    override fun onDraw(canvas: Canvas?) {
        mClipPath?.reset()

        // Start where the top-left arc begins, e.g. (0, 6) for a 10 by 6 corner, so arcTo joins
        // the arc without an extra segment.
        mClipPath?.moveTo(0f,  topLeftRectArcH)
        // From -180 the 90 degree sweep runs clockwise on screen from the oval's left point to its
        // top point; each later arc starts where the previous line ends, going round right, bottom
        // and left.
        mClipPath?.arcTo(topLeftRectF, -180F, 90F)
        mClipPath?.lineTo( width - topRightRectArcW, 0F)

        mClipPath?.arcTo(topRightRectF, -90F, 90F)
        mClipPath?.lineTo(width.toFloat(),  height - bottomRightRectArcH)
        mClipPath?.arcTo(bottomRightRectF, 0F, 90F)
        mClipPath?.lineTo( width - bottomRightRectArcW, height.toFloat())
        mClipPath?.arcTo(bottomLeftRectF, 90F, 90F)
        mClipPath?.lineTo(0f, topLeftRectArcH)

        mClipPath?.close()
        if (isClipOut) {
            // DIFFERENCE leaves only the corner areas outside the outline drawable, while
            // INTERSECT keeps the rounded inside.
            canvas?.clipPath(mClipPath, Region.Op.DIFFERENCE)
        } else {
            canvas?.clipPath(mClipPath, Region.Op.INTERSECT)
        }
        super.onDraw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Each oval spans twice the radius on each axis and is pinned to its view corner, e.g.
        // width 200 and topRightRectArcW 10 put the top-right oval's left edge at 180.
        topLeftRectF = RectF(0f, 0f, 2 * topLeftRectArcW, 2 * topLeftRectArcH)
        topRightRectF = RectF(width - 2 * topRightRectArcW, 0f, width.toFloat(), 2 * topReightRectArcH)
        bottomLeftRectF = RectF(0f, height - 2 * bottomLeftRectArcH, 2 * bottomLeftRectArcW, height.toFloat())
        bottomRightRectF = RectF(width - 2 * bottomRightRectArcW, height - 2 * bottomRightRectArcH, width.toFloat(), height.toFloat())

    }
}
