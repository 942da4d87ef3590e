/*
 * Builds a user profile header in a CoordinatorLayout: a back arrow, an avatar, a name, an
 * add-friend control and a tab strip tied to a ViewPager. Clicks on the back arrow and on the
 * add-friend container go to one OnViewClickListener. Position reports from the embedded
 * CoordinatorBehaviorView pass through a wrapper, which hides the back arrow once y drops below -5
 * and then hands the value on. setHeadData fills in the avatar and name and decides whether the
 * add-friend icon is shown.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager.widget.ViewPager

import com.valtetor.dm78.R
import com.valtetor.dm78.utils.LoadImageUtils
import com.valtetor.dm78.utils.StrUtils
import com.valtetor.dm78.utils.Utils
import com.shehuan.niv.NiceImageView

class CoordinatorTabLayoutForUserHead @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CoordinatorLayout(mContext, attrs, defStyleAttr) {

    var mOnViewClickListener: OnViewClickListener? = null

    init {
        // Inflation is skipped in the layout editor preview, which leaves no children to set up.
        if (!isInEditMode) {
            initView(mContext)
        }
    }

    interface OnViewClickListener {
        fun onReturnViewClick()
        fun onAddFriendBtnClick()
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.coordinator_user_head_layout, this, true)
        // The strip background uses the skin-aware white, so it reflects the skin active when the
        // view is constructed.
        findViewById<SkinPagerSlidingTabStrip2>(R.id.pager_sliding_tab_strip).setBackgroundColor(Utils.getNightSkinColorInt(getContext(),R.color.white))
        findViewById<ImageView>(R.id.iv_return).setImageDrawable(resources.getDrawable(R.mipmap.icon_arrow_back))
        findViewById<ImageView>(R.id.iv_return).setOnClickListener(object: OnClickListener {
            override fun onClick(v: View?) {
                mOnViewClickListener?.onReturnViewClick()
            }
        })
        findViewById<ConstraintLayout>(R.id.fl_add_friend).setOnClickListener(object: OnClickListener {
            override fun onClick(v: View?) {
                mOnViewClickListener?.onAddFriendBtnClick()
            }
        })
    }

    fun setupWithViewPager(viewPager: ViewPager): CoordinatorTabLayoutForUserHead {
        findViewById<SkinPagerSlidingTabStrip2>(R.id.pager_sliding_tab_strip).setUpWithViewPager(viewPager)
        return this
    }

    fun setCoorBehaviorViewListener(listener: CoordinatorBehaviorView.OnDependentViewChangeListener) {
        // Replaces any listener set earlier. The caller's listener is wrapped, not stored
        // directly.
        findViewById<CoordinatorBehaviorView>(R.id.coor_behavior_view).mOnDependentViewChangeListener =
            object : CoordinatorBehaviorView.OnDependentViewChangeListener {
                override fun onDependentViewChanged(y: Float) {
                    // Example: y = -6 gives 6 > 5 and hides the arrow, while y = -5 or any
                    // positive y keeps it visible. The arrow is updated before the caller's
                    // listener runs.
                    findViewById<ImageView>(R.id.iv_return).visibility = if (-y > 5) View.GONE else View.VISIBLE
                    listener.onDependentViewChanged(y)
                }

            }
    }

    /**
     * When isMine is true, the avatar loads with the avatar signature and the add-friend icon
     * is hidden. INVISIBLE keeps its space, so the layout does not shift.
     */
    fun setHeadData(avatarUrl: String, nickname: String, isMine: Boolean) {
        if (isMine) {
            LoadImageUtils.loadImageSignature(findViewById<NiceImageView>(R.id.iv_avatar), avatarUrl, StrUtils.getAvatarSignature())
            findViewById<ImageView>(R.id.iv_add_friend).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.iv_add_friend).isClickable = false
        } else {
            LoadImageUtils.loadImage(findViewById<NiceImageView>(R.id.iv_avatar), avatarUrl)
            findViewById<ImageView>(R.id.iv_add_friend).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_add_friend).isClickable = true
        }
        // The nickname is set the same way for both branches.
        findViewById<TextView>(R.id.tv_user_name).text = nickname

    }

    fun notifyStripDataSetChanged() {
        findViewById<SkinPagerSlidingTabStrip2>(R.id.pager_sliding_tab_strip).notifyDataSetChanged()
    }

}
