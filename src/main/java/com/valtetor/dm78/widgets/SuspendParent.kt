/*
 * A RelativeLayout that tracks whether a touch gesture is a drag and takes every touch that
 * reaches its own onTouchEvent. dispatchTouchEvent records the raw down point. It compares each
 * move with the last saved point, and the up with the down point, using a 5-pixel threshold to set
 * isDrag. It then passes the event on unchanged through normal dispatch. onSizeChanged asks the
 * parent not to intercept touches.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout

import com.valtetor.dm78.utils.TLog

import kotlin.math.sqrt

class SuspendParent : RelativeLayout {
    private var TAG = SuspendParent::class.java.name
    private var isDrag: Boolean = false

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {

    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        TLog.d(TAG, "dispatchTouchEvent ")
        // The !! makes a null event throw instead of being dispatched.
        val x = ev!!.rawX
        val y = ev.rawY
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // lastX and lastY are not reset here, so the first move is measured from the point
                // saved in an earlier gesture, or from 0,0.
                isDrag = true
                mInitX = x
                mInitY = y
                TLog.d(TAG, "SuspendParent dispatchTouchEvent ACTION_DOWN")
            }
            MotionEvent.ACTION_MOVE -> {
                // Moving from (100,100) to (103,104) gives exactly 5, which is not over 5. isDrag
                // becomes false and the saved point stays put, so small steps add up until one
                // reading passes 5.
                val distance = sqrt(((x - lastX) * (x - lastX)).toDouble() + (y - lastY).toDouble() * (y - lastY)).toFloat()
                if (distance > 5f) {
                    isDrag = true
                    lastX = x
                    lastY = y
                } else {
                    isDrag = false
                }
                TLog.d(TAG, "SuspendParent dispatchTouchEvent ACTION_MOVE")
            }
            MotionEvent.ACTION_UP -> {
                // Down at (10,10) and up at (13,14) gives 5, so isDrag is false and the gesture
                // counts as a click.
                val distance = sqrt(((x - mInitX) * (x - mInitX)).toDouble() + (y - mInitY).toDouble() * (y - mInitY)).toFloat()
                //点击位置和弹起位置小于指定距离，视为点击
                isDrag = distance > 5
                TLog.d(TAG, "SuspendParent dispatchTouchEvent ACTION_UP")
            }
        }
        // The parent result is returned unchanged, so the tracking above never alters which views
        // get the event.
        val superDispatchResult = super.dispatchTouchEvent(ev)
        TLog.d(TAG, "SuspendParent dispatchTouchEvent isDrag = $isDrag" + " superDispatchResult=" + superDispatchResult)


        return superDispatchResult
    }

    private var mInitX = 0f
    private var mInitY = 0f


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Asked again on every size change, so the parent does not steal touches from this layout
        // once it is laid out.
        parent.requestDisallowInterceptTouchEvent(true)
    }


    //记录上次的位置，移动的时候获取位置，并计算距离
    private var lastX: Float = 0.toFloat()
    private var lastY: Float = 0.toFloat()

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        TLog.d(TAG, "onTouchEvent ${event?.action}")

        // Returning true for every action, including ACTION_DOWN, makes this view take the rest of
        // a gesture whenever no child does.
        return true
    }
}
