/*
 * ImageView that clips its own drawing to a rectangle with rounded corners, or to everything
 * outside that shape. init reads a shared radius, four per-corner radii and the clip-out switch
 * from XML attributes. onSizeChanged turns those into four corner squares placed against the
 * current width and height. onDraw traces a clockwise path through the four arcs and clips the
 * canvas before ImageView draws the image. The squares only exist after the first size change, and
 * they must be rebuilt whenever the view's size changes.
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

class RoundImageView : ImageView {
    val TAG = "RoundImageView"

    var mPaint: Paint? = null
    var mClipPath: Path? = null

    var topLeftRectF: RectF? = null
    var topRightRectF: RectF? = null
    var bottomLeftRectF: RectF? = null
    var bottomRightRectF: RectF? = null

    /**
     * 全局redius 用来代替四个圆角
     */
    var redius: Float = 0.toFloat()

    /**
     * 四个圆角的大小
     */
    var topLeftRadius: Float = 0.toFloat()
    var topRightRadius: Float = 0.toFloat()
    var bottomLeftRadius: Float = 0.toFloat()
    var bottomRightRadius: Float = 0.toFloat()

    /**
     * Sentinel for "not set". A per-corner radius equal to it falls back to redius.
     */
    var DEFAULT_REDIUS_ZERO: Float = 0f
        private set

    /**
     * 生成的rectangle的大小，左上右下在裁切时只需要每个角线右半边的弧形即可，所以/2
     * 生成的rectangle都是正方向的，用Radius*2
     */
    var topLeftRectSize: Float = 0.toFloat()
    var topRightRectSize: Float = 0.toFloat()
    var bottomLeftRectSize: Float = 0.toFloat()
    var bottomRightRectSize: Float = 0.toFloat()
    /**
     * 是否反向裁切
     */
    var isClipOut: Boolean = false

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }

    /**
     * The per-corner radius takes priority unless it is zero. For example, with redius 10: a
     * topLeft of 0 gives 20, and a topLeft of 6 gives 12. The result is the side of the square
     * holding that corner's circle, so it equals the diameter.
     */
    private fun getRectFSize(redius: Float, radius: Float): Float {
        return if (radius != DEFAULT_REDIUS_ZERO) {
            2 * radius
        } else 2 * redius
    }

    fun init(attrs: AttributeSet?) {
        mPaint = Paint()
        mClipPath = Path()
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView)
        // Attribute dimensions come back in pixels, and an attribute that is left out reads as 0.
        redius = typedArray.getDimension(R.styleable.RoundImageView_redius, DEFAULT_REDIUS_ZERO)

        topLeftRadius = typedArray.getDimension(R.styleable.RoundImageView_top_left_ridious, DEFAULT_REDIUS_ZERO)
        topRightRadius = typedArray.getDimension(R.styleable.RoundImageView_top_right_redious, DEFAULT_REDIUS_ZERO)
        bottomLeftRadius = typedArray.getDimension(R.styleable.RoundImageView_bottom_left_redious, DEFAULT_REDIUS_ZERO)
        bottomRightRadius = typedArray.getDimension(R.styleable.RoundImageView_bottom_right_redious, DEFAULT_REDIUS_ZERO)


        isClipOut = typedArray.getBoolean(R.styleable.RoundImageView_is_clip_out, false)
        // The TypedArray has to be recycled once every value has been read.
        typedArray.recycle()

    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Computed here because the right and bottom squares are placed from width and height. For
        // example, width 200 and size 20 give a top-right square from 180 to 200.
        topLeftRectSize = getRectFSize(redius, topLeftRadius);
        topLeftRectF = RectF(0f, 0f, topLeftRectSize, topLeftRectSize)

        topRightRectSize = getRectFSize(redius, topRightRadius);
        topRightRectF = RectF(width - topRightRectSize, 0f, width.toFloat(), topRightRectSize)

        bottomLeftRectSize = getRectFSize(redius, bottomLeftRadius);
        bottomLeftRectF = RectF(0f, height - bottomLeftRectSize, bottomLeftRectSize, height.toFloat())

        bottomRightRectSize = getRectFSize(redius, bottomRightRadius);
        bottomRightRectF = RectF(width - bottomRightRectSize, height - bottomRightRectSize, width.toFloat(), height.toFloat())
    }

    /**
     * 使用clippath对画布进行裁切
     */
    override fun onDraw(canvas: Canvas?) {
        // Reset on every draw so the path doesn't pile up segments from earlier frames.
        mClipPath?.reset()

        // Half the square side is the corner radius, so the path starts on the left edge where the
        // top-left arc begins.
        mClipPath?.moveTo(0f, topLeftRectSize / 2f )

        // Sweeps from 180 to 270 degrees, from the left edge up to the top edge. The arcs that
        // follow continue clockwise through -90 to 0, 0 to 90 and 90 to 180.
        mClipPath?.arcTo(topLeftRectF, -180f, 90f)
        mClipPath?.lineTo(width - topRightRectSize / 2, 0f)

        mClipPath?.arcTo(topRightRectF, -90f, 90f)
        mClipPath?.lineTo(width.toFloat(), height - bottomRightRectSize / 2)

        mClipPath?.arcTo(bottomRightRectF, 0f, 90f)
        mClipPath?.lineTo(width - bottomLeftRectSize / 2, height.toFloat())

        mClipPath?.arcTo(bottomLeftRectF, 90f, 90f)
        mClipPath?.lineTo(0f, topLeftRectSize / 2 )

        // When every radius is 0, all four squares are empty and the path is simply the view's
        // full rectangle.
        mClipPath?.close()

        // DIFFERENCE keeps only what lies outside the rounded shape, while INTERSECT keeps only
        // what lies inside it.
        when(isClipOut) {
            true -> canvas?.clipPath(mClipPath, Region.Op.DIFFERENCE)
            false -> canvas?.clipPath(mClipPath, Region.Op.INTERSECT)
        }
        // The clip has to be in place before the image is drawn for it to limit the drawing.
        super.onDraw(canvas)
    }


}
