/*
 * A SimpleDraweeView subclass with no added behaviour. Each constructor forwards to the matching
 * superclass constructor, and the shorter attribute constructors chain to the four-argument one
 * with 0 for the missing style values.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet

import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.view.SimpleDraweeView

class MySimpleDraweeView: SimpleDraweeView {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)
    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    constructor(context: Context?, hierarchy: GenericDraweeHierarchy?) : super(context, hierarchy) {}
}
