/*
 * A RecyclerView that takes part in the skin-support library's runtime theming. A
 * SkinCompatBackgroundHelper loads the background from XML attributes, records later background
 * resource changes and reapplies the background when applySkin is called. Change animations are
 * also turned off at construction.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.valtetor.dm78.R
import skin.support.widget.SkinCompatBackgroundHelper
import skin.support.widget.SkinCompatSupportable

class PullableRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RecyclerView(context, attrs, defStyleAttr), SkinCompatSupportable {

    private var mBackgroundTintHelper: SkinCompatBackgroundHelper? = null

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.PullableRecyclerView)
        ta.getBoolean(R.styleable.PullableRecyclerView_enablePullLoadMore, false)
        // The cast expects the default item animator to be a SimpleItemAnimator. Turning off
        // change animations means items updated in place are redrawn without a cross-fade.
        val itemAnimator = itemAnimator as SimpleItemAnimator
        itemAnimator.setSupportsChangeAnimations(false)
        ta.recycle()
        mBackgroundTintHelper = SkinCompatBackgroundHelper(this)
        mBackgroundTintHelper?.loadFromAttributes(attrs, defStyleAttr)
    }


    override fun setBackgroundResource(resId: Int) {
        super.setBackgroundResource(resId)
        // The helper records the resource id so that applySkin can resolve the same background
        // again under the active skin.
        mBackgroundTintHelper?.onSetBackgroundResource(resId)
    }

    override fun applySkin() {
        mBackgroundTintHelper?.applySkin()
    }
}
