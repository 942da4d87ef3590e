/*
 * Drives the profile screen: each method builds an anonymous HttpCallback, wraps it with the
 * view's context, hands it to an HttpCenter request and routes the outcome to MineView. Successful
 * results arrive as Object in onNetSuccessed and are cast to the type each request returns before
 * reaching the view. Failures with a server response go to view.onNetFailed.
 */
package com.valtetor.dm78.ui.mine.presenter;

import com.valtetor.dm78.bean.ResultResponse;
import com.valtetor.dm78.bean.TypeInfo;
import com.valtetor.dm78.bean.UserInfo;
import com.valtetor.dm78.bean.upload.UploadAvatarNewResponse;
import com.valtetor.dm78.api.HttpCallback;
import com.valtetor.dm78.api.HttpCallbackWrapper;
import com.valtetor.dm78.api.HttpCenter;
import com.valtetor.dm78.ui.base.presenter.LoadablePresenter;
import com.valtetor.dm78.ui.mine.contract.MineView;
import com.valtetor.dm78.utils.TLog;

import java.util.ArrayList;

public class MinePresenter extends LoadablePresenter<MineView> {
    /**
     * The full class name serves as the log tag.
     */
    private String tag = MinePresenter.class.getName();

    public MinePresenter(MineView view) {
        super(view);
    }

    /**
     * 获取用户信息
     *
     * @param userId
     */
    public void loadUserInfo(int userId) {
        TLog.e(tag, "getStoreUserInfo userId : " + userId);
        // A transport error is only logged and is not shown to the view, unlike a failed response.
        HttpCallbackWrapper userCallback = new HttpCallbackWrapper<>(view.getContext(), new HttpCallback() {
            public void onUserInfo(UserInfo info) {
                TLog.d(tag, "onGetStoreUserInfoSuccess UserInfo : " + info);
                view.showUserInfo(info);
            }

            @Override
            public void onNetError(Throwable e) {
                TLog.d(tag, "getStoreUserInfo onNetFailed UserInfo : " + e);
            }

            @Override
            public void onNetFailed(ResultResponse response) {
                TLog.d(tag, "onNetFailed UserInfo : " + response);
                view.onNetFailed(response);
            }

            @Override
            public void onNetSuccessed(Object o) {
                // The cast assumes loadUserInfo delivers a UserInfo; any other type throws
                // ClassCastException.
                onUserInfo((UserInfo) o);
            }
        });
        HttpCenter.getInstance().loadUserInfo(userId, userCallback);
    }

    /**
     * 更新用户信息
     *
     * @param gender
     * @param avatar
     * @param newPassword
     * @param oldPassword
     * @param signature
     */
    public void updateProfile(int gender, String avatar, String newPassword, String oldPassword, String signature) {
        // Only failed responses are overridden here; a transport error falls to HttpCallback's own
        // handling.
        HttpCallbackWrapper updateCallback = new HttpCallbackWrapper<>(view.getContext(), new HttpCallback() {
            public void onProfileUpdated(ResultResponse response) {
                view.showResponse(response);
            }

            @Override
            public void onNetFailed(ResultResponse response) {
                view.onNetFailed(response);
            }

            @Override
            public void onNetSuccessed(Object o) {
                onProfileUpdated((ResultResponse) o);
            }
        });
        // The literal "info" is passed as the fifth argument of updateUserInfo.
        HttpCenter.getInstance().updateUserInfo(gender, avatar, newPassword, oldPassword, "info", updateCallback);
    }

    /**
     * 更新用户头像
     *
     * @param filePath
     */
    public void uploadAvatar(String filePath) {
        HttpCallbackWrapper callback = new HttpCallbackWrapper<>(view.getContext(), new HttpCallback() {
            public void onAvatarUploaded(UploadAvatarNewResponse response) {
                view.showAvatarUpload(response);
            }

            // A transport error is turned into a ResultResponse whose errcode is the exception
            // message, possibly null, so the view handles it on the same path as a server failure.
            @Override
            public void onNetError(Throwable e) {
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
                onAvatarUploaded((UploadAvatarNewResponse) o);
            }
        });
        // The upload takes a list of TypeInfo, so the single file path is wrapped as a one-element
        // list.
        ArrayList<TypeInfo> typeInfos = new ArrayList<>();
        TypeInfo typeInfo = new TypeInfo();
        typeInfo.setInfor(filePath);
        typeInfos.add(typeInfo);
        HttpCenter.getInstance().uploadAvatar(view.getContext(), typeInfos, callback);
    }
}
