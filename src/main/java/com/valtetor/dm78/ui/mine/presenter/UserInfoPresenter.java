/*
 * Loads a user's profile for UserInfoView, caching it in SessionCache under the requested id
 * before the view shows it. Both failure kinds reach the view through onNetFailed.
 */
package com.valtetor.dm78.ui.mine.presenter;

import com.valtetor.dm78.bean.ResultResponse;
import com.valtetor.dm78.bean.UserInfo;
import com.valtetor.dm78.data.SessionCache;
import com.valtetor.dm78.api.HttpCallback;
import com.valtetor.dm78.api.HttpCallbackWrapper;
import com.valtetor.dm78.api.HttpCenter;
import com.valtetor.dm78.ui.base.presenter.BasePresenter;
import com.valtetor.dm78.ui.mine.contract.UserInfoView;

public class UserInfoPresenter extends BasePresenter<UserInfoView> {

    public UserInfoPresenter(UserInfoView view) {
        super(view);
    }

    /**
     * 获取用户信息
     *
     * @param userId
     */
    public void loadUserInfo(int userId) {
        HttpCallbackWrapper userCallback = new HttpCallbackWrapper<>(view.getContext(), new HttpCallback() {
            public void onUserInfo(UserInfo info) {
                // userId is captured from the enclosing call, so the entry is keyed by the id
                // requested, not one read from the response.
                SessionCache.getInstance().saveUserInfo(info, userId);
                view.showUserInfo(info);
            }

            @Override
            public void onNetError(Throwable e) {
                // The exception message, which may be null, becomes the errcode so a transport
                // error looks like a failed response to the view.
                ResultResponse response = new ResultResponse();
                response.setErrcode(e.getMessage());
                view.onNetFailed(response);
            }

            @Override
            public void onNetFailed(ResultResponse response) {
                view.onNetFailed(response);
            }

            @Override
            public void onNetSuccessed(Object o) {
                onUserInfo((UserInfo) o);
            }
        });
        HttpCenter.getInstance().loadUserInfo(userId, userCallback);
    }
}
