/*
 * A FrameLayout with a public slot for a listener that receives a dependent view's vertical
 * position as a Float.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class CoordinatorBehaviorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    var mOnDependentViewChangeListener: OnDependentViewChangeListener? = null

    interface OnDependentViewChangeListener {
        fun onDependentViewChanged(y: Float)
    }


}
