/*
 * Makes a CoordinatorBehaviorView follow another view in a CoordinatorLayout. The constructor
 * reads the followed view's id from the behavior_dependency XML attribute, layoutDependsOn matches
 * views on that id, and each change of that view passes its y to the child's listener.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.valtetor.dm78.R

/**
 * 要依赖的
 */
class SimpleViewBehavior(context: Context, attrs: AttributeSet) : CoordinatorLayout.Behavior<CoordinatorBehaviorView>(context, attrs) {
    private var mDependViewId: Int = 0

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.SimpleViewBehavior)
        // If the attribute is absent the id stays 0, so the match below only succeeds for a view
        // whose id is 0.
        mDependViewId = ta.getResourceId(R.styleable.SimpleViewBehavior_behavior_dependency, mDependViewId)
        ta.recycle()
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: CoordinatorBehaviorView, dependency: View): Boolean {
        return dependency.id == mDependViewId
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: CoordinatorBehaviorView, dependency: View): Boolean {
        val y = dependency.y
        child.mOnDependentViewChangeListener?.onDependentViewChanged(y)
        // Returning true tells CoordinatorLayout the child was affected by the change.
        return true
    }
}
