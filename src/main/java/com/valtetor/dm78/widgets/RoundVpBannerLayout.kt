/*
 * Clips a banner layout's drawing to a rectangle with four circular corners. init reads a shared
 * radius, per-corner radii and the clip mode. onSizeChanged picks each corner's diameter, using
 * the corner's own radius when it is nonzero and the shared one otherwise, and builds a square
 * bounding oval at that corner. onDraw traces the outline through those ovals and clips the canvas
 * before the parent class draws. When isClipOut is set, only the area outside the outline is
 * drawn.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import android.util.AttributeSet

import com.valtetor.dm78.R

class RoundVpBannerLayout : VpBannerLayout {

    val TAG = "RoundImageView"

    //设置圆角弧形矩形
    var topLeftRectF: RectF? = null
    var topRightRectF: RectF? = null
    var bottomLeftRectF: RectF? = null
    var bottomRightRectF: RectF? = null

    //定义矩形宽高
    var topLeftRectSize: Float = 0f
    var topRightRectSize: Float = 0f
    var bottomLeftRectSize: Float = 0f

    var bottomRightRectSize: Float = 0f

    //是否裁剪圆角
    var isClipOut: Boolean = false

    var mClipPath: Path? = null


    var mPaint: Paint? = null
    val DEFAULT_REDIUS_ZERO = 0f

    //大半径
    var redius: Float = 0f

    //定义四角半径
    var topLeftRadius: Float = 0f
    var topRightRadius: Float = 0f
    var bottomLeftRadius: Float = 0f
    var bottomRightRadius: Float = 0f

    constructor(context: Context) : this(context,null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }


    fun init(attrs: AttributeSet?) {
        //这个是用来绘制图片的
        setWillNotDraw(false)
        mPaint= Paint()
        mClipPath= Path()
        val array = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView)
        redius = array.getDimension(R.styleable.RoundImageView_iv_radius, DEFAULT_REDIUS_ZERO)
        topLeftRadius = array.getDimension(R.styleable.RoundImageView_iv_top_left_radius, DEFAULT_REDIUS_ZERO)

        topRightRadius = array.getDimension(R.styleable.RoundImageView_iv_top_right_radius, DEFAULT_REDIUS_ZERO)

        bottomLeftRadius = array.getDimension(R.styleable.RoundImageView_iv_bottom_left_radius, DEFAULT_REDIUS_ZERO)

        bottomRightRadius = array.getDimension(R.styleable.RoundImageView_iv_bottom_right_radius, DEFAULT_REDIUS_ZERO)

        // The iv_is_elliptical attribute chooses the clip mode used in onDraw, not the corner
        // shape.
        isClipOut = array.getBoolean(R.styleable.RoundImageView_iv_is_elliptical, false)

        array.recycle()

    }

    /**
     * Returns a diameter, so a zero corner radius falls back to the shared one: redius 8 with
     * radius 0 gives 16, and radius 5 gives 10, so a zero corner can never override a nonzero
     * shared radius.
     */
    private fun getRectFSize(redius: Float, radius: Float): Float {
        return if (radius != DEFAULT_REDIUS_ZERO) {
            radius * 2
        } else {
            redius * 2
        }
    }


    override fun onDraw(canvas: Canvas?) {
        mClipPath?.reset()

        // Half the size is the radius, so the path starts where the top-left arc begins.
        mClipPath?.moveTo(0f,  topLeftRectSize/2)
        mClipPath?.arcTo(topLeftRectF, -180F, 90F)
        mClipPath?.lineTo( width - topRightRectSize/2, 0F)

        mClipPath?.arcTo(topRightRectF, -90F, 90F)
        mClipPath?.lineTo(width.toFloat(),  height - bottomRightRectSize/2)
        mClipPath?.arcTo(bottomRightRectF, 0F, 90F)
        mClipPath?.lineTo( width - bottomLeftRectSize/2, height.toFloat())
        mClipPath?.arcTo(bottomLeftRectF, 90F, 90F)
        mClipPath?.lineTo(0f, topLeftRectSize/2)

        mClipPath?.close()
        if (isClipOut) {
            canvas?.clipPath(mClipPath, Region.Op.DIFFERENCE)
        } else {
            canvas?.clipPath(mClipPath, Region.Op.INTERSECT)
        }
        super.onDraw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        topLeftRectSize = getRectFSize(redius, topLeftRadius)
        topLeftRectF = RectF(0f, 0f, topLeftRectSize, topLeftRectSize)

        topRightRectSize = getRectFSize(redius, topRightRadius)
        topRightRectF = RectF(width - topRightRectSize, 0f, width.toFloat(), topRightRectSize)

        bottomLeftRectSize = getRectFSize(redius, bottomLeftRadius)
        bottomLeftRectF = RectF(0f, height - bottomLeftRectSize, bottomLeftRectSize, height.toFloat())

        bottomRightRectSize = getRectFSize(redius, bottomRightRadius)
        // Each oval is a square of the corner's diameter at its view corner, e.g. width 300,
        // height 150 and size 16 give (284, 134, 300, 150).
        bottomRightRectF = RectF(width - bottomRightRectSize, height - bottomRightRectSize, width.toFloat(), height.toFloat())

    }
}
