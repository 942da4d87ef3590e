/*
 * Shows a header of five tappable containers with no animations. The constructor inflates the
 * layout and then wires the clicks. Each click opens a store screen through
 * DIntent.showStoreActivity with one path from Constants.STORE_JUMP_PATH, and then logs an MTA
 * click event with a fixed label.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.valtetor.dm78.R
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.MTA

class RecomdHeaderMiniView2 : FrameLayout {

    private var TAG = RecomdHeaderMiniView::class.java.name



    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
            : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context)
            .inflate(R.layout.recomd_mini_layout2, this, true)

        // Runs after inflation, because the listeners are found by id in the inflated layout.
        initListener()
    }


    /**
     * The store screen is opened with the clicked view's context, while the event is logged with
     * this view's context. Each label is a fixed string passed unchanged to
     * MTA.eventMiniRecommendClick.
     */
    private fun initListener() {
        findViewById<ConstraintLayout>(R.id.con_ouqi_reward).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                DIntent.showStoreActivity(v!!.context, Constants.STORE_JUMP_PATH.STORE_OUQI_PATH)
                MTA.eventMiniRecommendClick(context, "yifan_reward")
            }
        })

        findViewById<ConstraintLayout>(R.id.con_gaoda_model).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                DIntent.showStoreActivity(v!!.context, Constants.STORE_JUMP_PATH.STORE_GAODA_PATH)
                MTA.eventMiniRecommendClick(context, "store_gaoda")
            }
        })

        findViewById<ConstraintLayout>(R.id.con_play_egg).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                DIntent.showStoreActivity(v!!.context, Constants.STORE_JUMP_PATH.STORE_EGG_PATH)
                MTA.eventMiniRecommendClick(context, "zero_lottery")
            }
        })

        findViewById<ConstraintLayout>(R.id.con_new_man_reward).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                DIntent.showStoreActivity(v!!.context, Constants.STORE_JUMP_PATH.STORE_NEW_MAN_PATH)
                MTA.eventMiniRecommendClick(context, "limit_sale")
            }
        })

        // The sign-in container follows the same pattern: it opens the store path first and then
        // logs the "sign_in" event.
        findViewById<ConstraintLayout>(R.id.con_signin).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                DIntent.showStoreActivity(v!!.context, Constants.STORE_JUMP_PATH.STORE_SIGNIN_PATH)
                MTA.eventMiniRecommendClick(context, "sign_in")
            }
        })
    }
}
