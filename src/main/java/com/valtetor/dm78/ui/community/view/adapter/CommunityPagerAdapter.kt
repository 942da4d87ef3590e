/*
 * Fragment pager adapter that inherits all behaviour from FragmentDataAdapter except page position
 * reporting.
 */
package com.valtetor.dm78.ui.community.view.adapter

import androidx.fragment.app.FragmentManager

import com.valtetor.dm78.ui.adapter.FragmentDataAdapter

class CommunityPagerAdapter(fragmentManager: FragmentManager): FragmentDataAdapter(fragmentManager){

    // POSITION_NONE: every page is recreated on notifyDataSetChanged
    override fun getItemPosition(obj: Any): Int {
        return POSITION_NONE
    }

}
