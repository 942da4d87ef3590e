/*
 * A draggable floating ImageView that, on every release, docks at a side while keeping the gap it
 * had from the edge at layout. No hide timer runs here. hide() and show() are called from outside
 * and switch between the docked and the part-hidden positions. isShowAll guards both and starts
 * true. getEdgeSpace and isInRightHalfSecion compute the side and the targets from originX,
 * parentWidth and the current translationX. goTargetPos animates to arbitrary translations.
 */
package com.valtetor.dm78.utils

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.valtetor.dm78.bean.FloatIcon

import io.reactivex.disposables.Disposable

open class SuspendLRButton : ImageView{

    var floatIcon : FloatIcon? = null
    private var lastX : Float = 0.0f
    private var lastY : Float = 0.0f
    private var mInitX : Float = 0.0f
    private var mInitY : Float = 0.0f
    private var isDrag : Boolean = false

    var mOnClickListener : OnSuspendLRBtnClickListener? = null

    interface OnSuspendLRBtnClickListener{
        fun OnClick()
    }


    /**
     * Starting true lets the first hide() work before any show().
     */
    private var isShowAll : Boolean = true
    private var originX : Float = 0.0f
    private var originY : Float = 0.0f
    private var parentHeight : Float = 0.0f
    private var parentWidth  : Float = 0.0f
    private var TAG : String = Companion.javaClass.name
    var hideRunnable: Runnable? = null
    //view被隐藏进去的百分比
    var offestScale : Float = 0.6f
    var mDisposable: Disposable? = null
    var mIsDestory : Boolean? = false

    // 是否允许拖动事件
    var isAllowDrag : Boolean = true



    companion object {
        val Deplay_Move_After_Hide : Long = 1000
        val Deplay_Show_After_Hide : Long = 5000

        /**
         * Duration_Common times docking and goTargetPos; Duration_Hide times tucking.
         */
        val Duration_Common : Long = 300
        val Duration_Hide : Long = 200
        val Duration_Show : Long = 200
        val Duration_Move_Edage: Long = 500
    }

    constructor (context: Context) : super(context){
        init()
    }

    constructor (context: Context, attributeSet : AttributeSet) : super(context,attributeSet){
        init()
    }

    constructor (context: Context, attributeSet : AttributeSet,defineStyleAttr : Int) : super(context,attributeSet,defineStyleAttr){
        init()
    }

    /**
     * Cancels the pending hideRunnable and any running animation, then disposes mDisposable if one
     * was set.
     */
    fun destory(){
        mIsDestory = true
        removeAllMove()
        if(mDisposable!=null) {
            mDisposable!!.dispose()
        }
    }

    protected open  fun init(){
        mIsDestory = false
        TLog.d("suspend_button", "init=" + isShowAll)
        parentWidth = DensityUtil.getScreenW(context).toFloat()
    }


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Records the base position that getEdgeSpace and every edge target are measured from.
        originX = x
        originY = y
        if (parent != null) {
            val group = parent as ViewGroup
            // The parent is cast to ViewGroup and asked not to intercept, so a scrolling parent
            // does not take over the drag.
            group.requestDisallowInterceptTouchEvent(true)
            parentHeight = group.height.toFloat()
            parentWidth = group.width.toFloat()
        }
        TLog.d("suspend_button", "oldh = " + oldh + " ,newH = " + h)
    }




    /**
     * @param event
     * @return 事件是否被处理完毕
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (visibility != View.VISIBLE || drawable == null) {
            return false
        }
        // Raw screen coordinates keep the reference frame fixed while the view moves.
        val touchX: Float = event?.rawX!!
        val touchY: Float = event?.rawY!!
        when (event?.action) {

            MotionEvent.ACTION_DOWN -> {
                isPressed = false
                isDrag =true
                lastX = touchX
                lastY = touchY
                mInitX = lastX
                mInitY = lastY
                removeAllMove()

            }

            MotionEvent.ACTION_UP -> {
                // A tap is at most 5 px of total travel from the DOWN point.
                isDrag = Math.sqrt(((touchX - mInitX) * (touchX - mInitX) +
                        (touchY - mInitY) * (touchY - mInitY)).toDouble()).toFloat() > 5
                if (isDrag) {
                    isPressed = false
                    TLog.d("suspend_button", "move")
                }
                // Docks on every release, tap or drag, before the listener runs for a tap.
                moveToEdgeWidthSpace()
                if (!isDrag) {
                    if (mOnClickListener != null) {
                        mOnClickListener!!.OnClick()
                    }
                }
            }

            MotionEvent.ACTION_MOVE -> {

                if (isAllowDrag) {
                    // parentHeight is 0 until onSizeChanged runs, so dragging is blocked before
                    // then.
                    if (parentHeight <= 0 || parentWidth <= 0) {
                        isDrag = false
                    } else {
                        isDrag = true
                        val scrollX = touchX - lastX
                        val scrollY = touchY - lastY
                        // A small step keeps the old lastX/lastY, so slow moves add up until one
                        // passes 5 px.
                        if (Math.sqrt(((scrollX * scrollX + scrollY * scrollY).toDouble())).toFloat() <= 5) {
                            isDrag = false
                        } else {
                            var mewX = x + scrollX
                            var mewY = y + scrollY

                            if (mewX < 0) {
                                mewX = 0f
                            } else if (mewX > parentWidth - width) {
                                mewX = parentWidth - width
                            }

                            if (mewY < 0) {
                                mewY = 0f
                            } else if (mewY + height > parentHeight) {
                                mewY = parentHeight - height
                            }

                            x = mewX
                            y = mewY

                            lastX = touchX
                            lastY = touchY
                        }
                    }
                }
            }
        }
        // Returns true for DOWN, a drag step or a drag release; otherwise the ImageView handles
        // the event.
        return isDrag|| super.onTouchEvent(event)
    }

    fun hide(){
        if(isShowAll) {
            moveToEdgeHalfHide(width * offestScale, Duration_Hide)
        }
    }


    fun show(){
        if(!isShowAll){
            moveToEdgeWidthSpace()
        }
    }


    /**
     * Gap between the view's right side and the parent's right edge at layout; for example,
     * parentWidth 1080, width 100 and originX 900 give 80.
     */
    private fun getEdgeSpace() : Float{
        return parentWidth-width-originX
    }

    private fun isInRightHalfSecion() : Boolean{
        // With those numbers the limit is 540 - 80 - 100 = 360, so a translation within ±360 px
        // takes the right branch.
        return Math.abs(translationX) < parentWidth/2- getEdgeSpace()-width
    }

    private fun moveToEdgeHalfHide(hideOffset : Float,duration:Long) {
        isShowAll = false
        if( isInRightHalfSecion()) {
            // Moves the view 80 + 60 = 140 px right of its layout spot, so 60 of its 100 px pass
            // the right edge.
            val translationX = getEdgeSpace() + hideOffset
            TLog.d(TAG, "moveToEdgeHalfHide translationx = $translationX,width =$width")
            animate()
                    .translationX(translationX)
                    .setDuration(duration)
                    .start()
        }else{
            // Left target: x becomes -hideOffset, leaving width - hideOffset visible.
            val translationX = 0 - originX - hideOffset
            animate()
                    .translationX(translationX)
                    .setDuration(duration)
                    .start()
        }
    }

    private fun moveToEdgeWidthSpace() {
        isShowAll = true
        TLog.d(TAG, "moveToEdgeWidthSpace = -$translationX" + " originX=" + originX)
        if(isInRightHalfSecion()) {
            // This reduces to -900 + 1080 - 80 - 100 = 0, which returns the view to its layout
            // spot with its 80 px gap.
            val translationX = 0 - originX + parentWidth - getEdgeSpace() - width
            animate()
                    .translationX(translationX)
                    .setDuration(Duration_Common)
                    .start()
        }else{
            // -900 + 80 = -820, which puts x at 80, the same gap measured from the left edge.
            val translationX = 0 - originX + getEdgeSpace()
            animate()
                    .translationX(translationX)
                    .setDuration(Duration_Common)
                    .start()
        }
    }

    /**
     * The values are absolute translations, not offsets, and isShowAll is left as it is.
     */
    fun goTargetPos(tragetX : Float,tragetY : Float){
        animate().translationX(tragetX)
                .translationY(tragetY)
                .setDuration(Duration_Common)
                .start()
    }

    private fun removeAllMove(){
        if (null != hideRunnable) {
            removeCallbacks(hideRunnable)
        }
        // Stops a running docking or tucking animation so it does not fight the new touch.
        animate().cancel()
        clearAnimation()
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }




}
