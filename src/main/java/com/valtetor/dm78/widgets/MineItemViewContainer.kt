/*
 * Builds a menu of rows for friends, favorites, messages, hot comments and settings. Each row
 * shows its icon and text, carries its CellBean as a tag, and passes that bean to
 * mOnItemClickListener when clicked. The messages row's title gets a QBadgeView, which
 * showBadgeView toggles. showTargetChild shows or hides rows by type under ll_root. The end of
 * init calls it for PLAY_EGG_MARKET, with visibility depending on whether WeChat is installed.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.valtetor.dm78.R
import com.valtetor.dm78.utils.WeChatUtils

import q.rorbin.badgeview.QBadgeView

import skin.support.widget.SkinCompatFrameLayout

class MineItemViewContainer @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : SkinCompatFrameLayout(context, attrs, defStyle), View.OnClickListener {

    private var mQBadgeView: QBadgeView? = null

    /**
     * Assigned by callers. While it is null, row clicks do nothing.
     */
    var mOnItemClickListener: OnMineItemClickListener? = null

    init {
        // Inflated without attaching and added explicitly, so that the cast receives the layout's
        // LinearLayout root rather than this frame.
        var container = LayoutInflater.from(context).inflate(
                R.layout.mine_item_container, this, false
        ) as LinearLayout
        addView(container)

        var dataSet = ArrayList<CellBean>()
        dataSet.add(CellBean(resources.getString(R.string.user_friends), "friend", R.mipmap.icon_friend))
        dataSet.add(CellBean(resources.getString(R.string.user_collect), "favorite", R.mipmap.icon_collect))
        dataSet.add(CellBean(resources.getString(R.string.user_msg), "msg", R.mipmap.icon_message))
        dataSet.add(CellBean(resources.getString(R.string.user_hot_comment), "hot_comment", R.mipmap.icon_hot_comment))
        dataSet.add(CellBean(resources.getString(R.string.user_setting), "USER_SETTING", R.mipmap.icon_user_setting))
        val N = dataSet.size
        for (i in 0 until N) {
            val view = LayoutInflater.from(context).inflate(
                    R.layout.mine_item_view, container, false
            ) as RelativeLayout
            val cellBean = dataSet[i]
            // The row layout must have the icon at child 0 and the title at child 1, because these
            // casts depend on that order.
            val image = view.getChildAt(0) as ImageView
            if (cellBean.mLeftIconId != null) {
                image.setImageResource(cellBean.mLeftIconId!!)
            }
            val title = view.getChildAt(1) as TextView
            title.text = cellBean.mText
            // onClick and showTargetChild both read this tag, so every child of the container
            // needs a CellBean.
            view.tag = cellBean
            view.setOnClickListener(this)

            if (cellBean.mType == "msg") {
                // Only the msg row gets a badge, anchored to the top end of its title.
                mQBadgeView = QBadgeView(context)
                val badgeView = mQBadgeView?.bindTarget(title)
                badgeView?.setBadgeGravity(Gravity.END or Gravity.TOP)
            }

            container.addView(view)
        }

        if (WeChatUtils.isWeChatAppInstalled(context)) {
            showTargetChild("PLAY_EGG_MARKET", true)
        } else {
            showTargetChild("PLAY_EGG_MARKET", false)
        }
    }

    override fun onClick(v: View) {
        val dataTag = v.tag as CellBean
        mOnItemClickListener?.onItemClick(dataTag)
    }

    fun showBadgeView(messageShow: Boolean) {
        if (mQBadgeView == null) {
            return
        }
        // In QBadgeView, -1 shows the badge as a dot without a number and 0 hides it.
        mQBadgeView!!.setBadgeNumber(if (messageShow) -1 else 0)
    }

    fun showTargetChild(type: String, showChild: Boolean) {
        // Every child under ll_root must carry a CellBean tag for the cast. Each row whose type
        // equals the given string exactly is changed, not just the first.
        for (index in 0 until findViewById<LinearLayout>(R.id.ll_root).childCount) {
            val childView = findViewById<LinearLayout>(R.id.ll_root).getChildAt(index)
            val cellBean = childView.tag as CellBean
            if (type == cellBean.mType) {
                if (showChild) childView.visibility = View.VISIBLE else childView.visibility = View.GONE
            }
        }
    }

    /**
     * mType is the key that showTargetChild matches on. A null mLeftIconId leaves the layout's own
     * icon in place.
     */
    class CellBean(var mText: String?, var mType: String?, var mLeftIconId: Int?)

    interface OnMineItemClickListener {
        /**
         * 点击回调
         *
         * @param cell cell
         */
        fun onItemClick(cell: CellBean)
    }

}
