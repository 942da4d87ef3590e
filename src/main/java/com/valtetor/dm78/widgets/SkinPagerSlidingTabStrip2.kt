/*
 * Swaps the tab strip's divider and tab text colours for night ones when the night skin is on, and
 * restores the saved originals when it is off. The constructor applies the skin in effect at
 * creation. Each time the window becomes visible, onWindowVisibilityChanged checks
 * Utils.isNightSkin again and reapplies only if it differs from mPreNightSkin. setSkinChangeStyle
 * saves the base colours before overwriting them, then restyles every tab and the current one.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.valtetor.dm78.R
import com.valtetor.dm78.utils.Utils

/**=========================================================
 * 描述：主题皮肤，滑动标签栏
 * ========================================================
 */
class SkinPagerSlidingTabStrip2 @JvmOverloads constructor(context: Context, set: AttributeSet? = null, i: Int = 0)
    : PagerSlidingTabStrip2(context, set, i) {
    /**
     * 初始状态
     */
    private var mPreNightSkin: Boolean? = Utils.isNightSkin()
    /**
     * 默认颜色
     */
    private var mDefaultDividerColor: Int? = null
    /**
     * These saved colours stay null until a night switch fills them, so a day switch before any
     * night one leaves the colours as they are.
     */
    private var mDefaultTabSelectedTextColor: Int? = null
    private var mDefaultTabUnSelectTextColor: Int? = null


    init {
        setSkinChangeStyle(mPreNightSkin ?: false)
    }

    private fun setSkinChangeStyle(nightSkin: Boolean) {
        // mIsChangeSkin gates only the night branch; when it is false the else branch runs and
        // restores any saved colours.
        if (nightSkin && mIsChangeSkin) {
            // After construction this runs only on a change of skin, so it saves the colours in
            // use before the night ones replace them.
            mDefaultDividerColor = mDividerColor
            mDefaultTabSelectedTextColor = mTabSelectedTextColor
            mDefaultTabUnSelectTextColor = mTabUnSelectedTextColor

            mDividerColor = context.resources.getColor(R.color.dm_new_ge_color_night)
            mTabSelectedTextColor = context.resources.getColor(R.color.dm_color_normal_one_night)
            mTabUnSelectedTextColor = context.resources.getColor(R.color.dm_color_normal_two_night)
        } else {
            mDefaultDividerColor?.let { mDividerColor = it }
            mDefaultTabSelectedTextColor?.let { mTabSelectedTextColor = it }
            mDefaultTabUnSelectTextColor?.let { mTabUnSelectedTextColor = it }
        }
        updateAllTabStyles()
        // Run after updateAllTabStyles so the selected text colour lands on the current tab.
        updateCurTabTextStyle(getCurrentPos())
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == View.VISIBLE) {
            val nightSkin = Utils.isNightSkin()
            // mPreNightSkin is updated only after a reapply, so repeated visibility changes with
            // the same skin do nothing.
            if (nightSkin != mPreNightSkin) {
                setSkinChangeStyle(nightSkin)
                mPreNightSkin = nightSkin
            }
        }
    }
}
