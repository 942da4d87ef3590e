/*
 * Reuses the profile list inside UserHeadDataActivity with its own layout and no refresh layout.
 * After each load it completes the host's refresh and passes the result to the host.
 */
package com.valtetor.dm78.ui.mine.data.view.userdata

import com.valtetor.dm78.R
import com.valtetor.dm78.bean.UserInfo
import com.valtetor.dm78.ui.mine.detail.view.UserHeadDataActivity
import com.valtetor.dm78.widgets.EasyRefreshLayout

class UserHeadInfoFragment : UserDataFragment() {
    override fun getLayoutId(): Int {
        return R.layout.frag_user_head_info
    }

    /**
     * Returning null makes the base class's refresh-layout calls no-ops.
     */
    override fun getEasyRefreshLayout(): EasyRefreshLayout? = null

    override fun showUserInfo(userInfo: UserInfo?) {
        super.showUserInfo(userInfo)
        if (activity is UserHeadDataActivity) {
            (activity as UserHeadDataActivity).getRefreshLayout()?.allComplete()
            (activity as UserHeadDataActivity).setUserInfo(userInfo)
            (activity as UserHeadDataActivity).bindUserData()
        }
    }
}
