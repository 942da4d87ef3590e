/*
 * Shows the network-error layout and runs the frame animation of its center image, starting it on
 * construction and then starting or stopping it as the view's window is shown or hidden.
 */
package com.caldalor.widget

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.caldalor.pagelayout.R

class NetErrorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private var animationDrawable: AnimationDrawable? = null
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_error_cust,this,true)
        val iv_center: ImageView = findViewById(R.id.iv_center)
        // The cast throws ClassCastException unless the layout gives iv_center an animation-list
        // drawable.
        animationDrawable = iv_center.getDrawable() as AnimationDrawable
        animationDrawable?.start()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == View.VISIBLE) {
            animationDrawable?.start()
        } else {
            animationDrawable?.stop()
        }
    }

}
