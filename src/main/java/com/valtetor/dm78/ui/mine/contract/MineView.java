/*
 * Callbacks a profile screen implements so MinePresenter can deliver its results: an operation's
 * response, loaded user info and the avatar upload reply. Network failures reach it through
 * NetworkView.
 */
package com.valtetor.dm78.ui.mine.contract;

import com.valtetor.dm78.bean.ResultResponse;
import com.valtetor.dm78.bean.UserInfo;
import com.valtetor.dm78.bean.upload.UploadAvatarNewResponse;
import com.valtetor.dm78.ui.base.helper.NetworkView;

public interface MineView extends NetworkView {
    /**
     * 返回结果
     *
     * @param resultResponse
     */
    void showResponse(ResultResponse resultResponse);

    /**
     * 用户信息
     *
     * @param userInfo
     */
    void showUserInfo(UserInfo userInfo);

    /**
     * 用户头像照片
     *
     * @param uploadAvatarNewResponse
     */
    void showAvatarUpload(UploadAvatarNewResponse uploadAvatarNewResponse);
}
