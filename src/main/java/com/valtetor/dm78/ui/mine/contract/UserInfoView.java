/*
 * Callback through which UserInfoPresenter hands the loaded UserInfo to its screen.
 */
package com.valtetor.dm78.ui.mine.contract;

import com.valtetor.dm78.bean.UserInfo;
import com.valtetor.dm78.ui.base.helper.NetworkView;

public interface UserInfoView extends NetworkView {
    /**
     * 用户信息
     *
     * @param userInfo
     */
    void showUserInfo(UserInfo userInfo);
}
