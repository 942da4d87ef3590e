/*
 * A draggable floating ImageView that docks against the left or right screen edge and, after a
 * delay, tucks most of itself past that edge. Touch events drive it. ACTION_DOWN cancels any
 * pending hide, and ACTION_MOVE drags the view within the parent. ACTION_UP either docks the view
 * fully after a drag or treats the touch as a tap. Docking sets isShowAll and schedules hide()
 * through a single hideRunnable. The side comes from floatIcon, and every target position depends
 * on originX and the parent size that onSizeChanged records.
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

open class SuspendButton : ImageView{

    /**
     * Read only by isEdgeRight; when it is null, or its edge is null, the button docks on the
     * right.
     */
    var floatIcon : FloatIcon? = null
    /**
     * Raw coordinates of the last applied drag step; a step that moves 5 px or less does not
     * update them.
     */
    private var lastX : Float = 0.0f
    private var lastY : Float = 0.0f
    /**
     * Raw coordinates at ACTION_DOWN; ACTION_UP measures total travel from here to tell a tap from
     * a drag.
     */
    private var mInitX : Float = 0.0f
    private var mInitY : Float = 0.0f
    /**
     * Also the return value of onTouchEvent, so true keeps the rest of the gesture with this view.
     */
    private var isDrag : Boolean = false

    var mOnClickListener : OnSuspendBtnClickListener? = null

    interface OnSuspendBtnClickListener{
        fun OnClick()
    }


    /**
     * True after moveToEdge docks the button fully, false after it is tucked; a tap reads it to
     * choose between restarting the timer and sliding out.
     */
    private var isShowAll : Boolean = false
    /**
     * Captured as x in onSizeChanged; targets subtract it from a wanted x to get a translationX
     * value.
     */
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
        /**
         * Delays in ms before hide() runs: 1 s after a drag, 5 s after a tap or showFromHide.
         */
        val Deplay_Move_After_Hide : Long = 1000
        val Deplay_Show_After_Hide : Long = 5000

        val Duration_Move_Edage: Long = 500
        val Duration_Show : Long = 200
        val Duration_Hide : Long = 200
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
     * Cancels the pending hide and clears animation, then disposes mDisposable if one was set.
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
        // parentHeight stays 0 until onSizeChanged runs, and that blocks dragging.
        parentWidth = DensityUtil.getScreenW(context).toFloat()
    }


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        originX = x
        originY = y
        if (parent != null) {
            // The parent is cast to ViewGroup and asked not to intercept, so a scrolling parent
            // does not take over the drag.
            val group = parent as ViewGroup
            group.requestDisallowInterceptTouchEvent(true)
            parentHeight = group.height.toFloat()
            parentWidth = group.width.toFloat()
        }
        TLog.d("suspend_button", "oldh = " + oldh + " ,newH = " + h)
    }


    fun isEdgeRight(): Boolean {
        // without an edge setting the button sits on the right
        return if (floatIcon?.edge != null) "right".equals(floatIcon?.edge) else true
    }


    /**
     * @param event
     * @return 事件是否被处理完毕
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // A hidden or image-less button returns false, so its touches go to views below.
        if (visibility != View.VISIBLE || drawable == null) {
            return false
        }
        // Raw screen coordinates keep the reference frame fixed while the view itself moves.
        val touchX: Float = event?.rawX!!
        val touchY: Float = event?.rawY!!
        when (event?.action) {

            MotionEvent.ACTION_DOWN -> {
                isPressed = false
                // Setting isDrag true makes DOWN return true, which claims the gesture so MOVE and
                // UP arrive here.
                isDrag =true
                lastX = touchX
                lastY = touchY
                mInitX = lastX
                mInitY = lastY
                removeAllMove()

            }

            MotionEvent.ACTION_UP -> {
                // Down at (100,100) and up at (103,104) gives a distance of exactly 5, which is
                // not over 5, so the touch counts as a tap.
                isDrag = Math.sqrt(((touchX - mInitX) * (touchX - mInitX) +
                        (touchY - mInitY) * (touchY - mInitY)).toDouble()).toFloat() > 5
                if (isDrag) {
                    isPressed = false
                    TLog.d("suspend_button", "move")
                    showFromeMove()
                }
                if (!isDrag) {
                    // A tap while fully shown only restarts the 5 s timer, and a tap while tucked
                    // slides the button out; the listener fires in both cases.
                    if(isShowAll){
                        resetDelayed(Deplay_Show_After_Hide)
                    }else{
                        TLog.d("suspend_button", "click")
                        showFromHide()
                    }
                    if (mOnClickListener != null) {
                        mOnClickListener!!.OnClick()
                    }
                }
            }

            MotionEvent.ACTION_MOVE -> {

                if (isAllowDrag) {
                    if (parentHeight <= 0 || parentWidth <= 0) {
                        isDrag = false
                    } else {
                        isDrag = true
                        val scrollX = touchX - lastX
                        val scrollY = touchY - lastY
                        // A small step keeps the old lastX/lastY, so slow moves add up until one
                        // passes 5 px; isDrag false then hands the event to super.
                        if (Math.sqrt(((scrollX * scrollX + scrollY * scrollY).toDouble())).toFloat() <= 5) {
                            isDrag = false
                        } else {
                            var mewX = x + scrollX
                            var mewY = y + scrollY

                            // Keeps the view inside the parent: with parentWidth 1080 and width
                            // 100, x stays within 0..980.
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
        return isDrag|| super.onTouchEvent(event)
    }

    fun hide(){
        // With width 100 and offestScale 0.6, 60 px go past the edge and 40 px stay visible.
        moveToEdgeForHalfInto(width * offestScale,Duration_Hide)
    }

    /**
     * 移动至边缘(左或右)  只露出指定区域
     */
    private fun moveToEdgeForHalfInto(hideOffset : Float,duration:Long) {
        // A zero offset, for example while width is still 0, leaves both the position and
        // isShowAll unchanged.
        if(hideOffset==0.0f){
            return
        }
        isShowAll = false
        // The target x is -hideOffset on the left or parentWidth - width + hideOffset on the
        // right, e.g. 1080 - 100 + 60 = 1040.
        var translationX = 0 - originX-hideOffset
        if (isEdgeRight()) {
            translationX = parentWidth - width - originX+hideOffset
        }

        TLog.d("suspend_button", "translationx = $translationX,width =$width,isRight=${isEdgeRight()}")
        animate()
                .translationX(translationX)
                .setDuration(duration)
                .start()
    }


    /**
     * 移动至边缘(左或右) 全屏幕
     */
    private fun moveToEdge(duration:Long) {
        isShowAll = true
        // Docks flush against the edge, with a target x of 0 on the left or parentWidth - width on
        // the right.
        var translationX = 0 - originX
        if (isEdgeRight()) {
            translationX = parentWidth - width - originX
        }
        TLog.d("suspend_button", "translationx = $translationX,width =$width,isRight=${isEdgeRight()}")
        TLog.d("suspend_button", "originx =$originX")
        animate()
                .translationX(translationX)
                .setDuration(duration)
                .start()

    }

    private fun showFromeMove(){
        moveToEdge(Duration_Move_Edage)
        resetDelayed(Deplay_Move_After_Hide)
    }


    fun showFromHide(){
        moveToEdge(Duration_Show)
        resetDelayed(Deplay_Show_After_Hide)
    }

    private fun resetDelayed(delay : Long ){
        // Cancelling first keeps at most one hide pending, so a new tap or drag extends the timer
        // rather than adding a second one.
        removeAllMove()
        hideRunnable = Runnable {
            hide()
        }
        postDelayed(hideRunnable,delay)
    }

    private fun removeAllMove(){
        if (null != hideRunnable) {
            removeCallbacks(hideRunnable)
        }
        clearAnimation()
    }





    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }




}
