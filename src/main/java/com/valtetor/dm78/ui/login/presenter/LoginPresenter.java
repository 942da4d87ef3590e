/*
 * Runs three login-related requests through HttpCenter and turns their results into LoginView
 * calls: password login, phone login and the user-info fetch. Each method wraps an anonymous
 * callback in an HttpCallbackWrapper. The callback's onNetSuccessed casts the body to the expected
 * model and hands it to a local handler that branches on the result code. Transport errors differ
 * per method: password login turns them into onNetFailed, while the other two only log them.
 */
package com.valtetor.dm78.ui.login.presenter;

import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.valtetor.dm78.SampleApplicationLike;
import com.valtetor.dm78.api.ApiConstants;
import com.valtetor.dm78.api.HttpCallback;
import com.valtetor.dm78.api.HttpCallbackWrapper;
import com.valtetor.dm78.api.HttpCenter;
import com.valtetor.dm78.bean.LoginModel;
import com.valtetor.dm78.bean.PhoneLoginBean;
import com.valtetor.dm78.bean.ResultResponse;
import com.valtetor.dm78.bean.UserInfo;
import com.valtetor.dm78.ui.base.presenter.BasePresenter;
import com.valtetor.dm78.ui.login.view.LoginView;
import com.valtetor.dm78.utils.JudgeUtils;
import com.valtetor.dm78.utils.TLog;
import com.valtetor.dm78.utils.polling.PollingService;

public class LoginPresenter extends BasePresenter<LoginView> {
    public LoginPresenter(LoginView view) {
        super(view);
    }

    /**
     * The result branches on getRs(): TYPE_ONE shows the login, any other non-null model goes to
     * onLoginFailed, and null is ignored.
     */
    public void loginWithPassword(String userName, String password, int questionId, String answer) {
        HttpCallbackWrapper<LoginModel> wrapper = new HttpCallbackWrapper<LoginModel>(view.getContext(), new HttpCallback() {
            public void onLoginModelLoaded(LoginModel model) {
                if (model != null && model.getRs() == ApiConstants.TYPE_ONE) {
                    view.showLoginModel(model);
                } else if (model != null) {
                    view.onLoginFailed(model);
                }
            }

            @Override
            public void onNetFailed(ResultResponse response) {
                view.onNetFailed(response);
            }

            @Override
            public void onNetError(Throwable e) {
                // The exception message becomes the errcode, so the view handles a transport error
                // through the same onNetFailed path as a server-side failure. A null message gives
                // a null errcode.
                super.onNetError(e);
                ResultResponse resultResponse = new ResultResponse();
                resultResponse.setErrcode(e.getMessage());
                view.onNetFailed(resultResponse);
            }

            @Override
            public void onNetSuccessed(Object o) {
                onLoginModelLoaded((LoginModel) o);
            }
        });

        HttpCenter.getInstance().login(userName, password, questionId, answer, ApiConstants.ACTION_LOGIN, wrapper);
    }

    /**
     * phoneNumber is also used to record the bind-phone state once the server accepts the password.
     */
    public void loginByPhone(long phoneNumber, String password) {
        HttpCallbackWrapper<PhoneLoginBean> wrapper = new HttpCallbackWrapper<PhoneLoginBean>(view.getContext(), new HttpCallback() {
            public void onPhoneLoginLoaded(PhoneLoginBean mBean) {
                TLog.d(tag, "onGetStoreUserInfoSuccess UserInfo : " + mBean);
                // A null body ends handling here, after the log line, with no view call.
                if (mBean == null) return;
                if (TextUtils.equals(ApiConstants.STATUS_OK, mBean.getCode())) {
                    // Example: code STATUS_OK with null data calls onNetError with the message,
                    // yet the bind-phone state below is still recorded because that call sits
                    // outside this data check.
                    if (mBean.getData() != null) {
                        view.showPhoneLogin(mBean);
                    } else {
                        view.onNetError(mBean.getMessage());
                    }
                    // Runs for every STATUS_OK response, after the view has been told of either
                    // outcome.
                    JudgeUtils.setBindPhoneNumState(true, phoneNumber);
                } else if (TextUtils.equals(ApiConstants.STATUS_NOT_REGISTERED,  mBean.getCode())) {
                    // A not-registered status ends the login flow without showing any data.
                    view.onPhoneNotRegistered();
                } else {
                    view.onNetError(mBean.getMessage());
                }
            }

            @Override
            public void onNetFailed(ResultResponse response) {
                TLog.d(tag, "onNetFailed UserInfo : " + response);
                view.onNetFailed(response);
            }

            // Transport errors are only logged, and the view receives no callback.
            @Override
            public void onNetError(Throwable e) {
                TLog.d(tag, "getStoreUserInfo onNetFailed UserInfo : " + e);
            }

            @Override
            public void onNetSuccessed(Object o) {
                onPhoneLoginLoaded((PhoneLoginBean) o);
            }
        });

        HttpCenter.getInstance().loginByPhone(phoneNumber, password, wrapper);
    }

    /**
     * userId is final so the callback can use it as the push alias once the server confirms the
     * user.
     */
    public void fetchUserInfo(final int userId) {
        HttpCallbackWrapper<UserInfo> wrapper = new HttpCallbackWrapper<UserInfo>(view.getContext(), new HttpCallback() {
            public void onUserInfoLoaded(UserInfo mUserInfo) {
                TLog.d(tag, "onGetStoreUserInfoSuccess UserInfo : " + mUserInfo);
                if (mUserInfo != null) {
                    // Only TYPE_ONE counts as success. The alias is the decimal text of userId, so
                    // 42 becomes "42". The polling service starts before the view shows the user.
                    if (mUserInfo.getRs() == ApiConstants.TYPE_ONE) {
                        TLog.d(tag, "LoginPresenter JPushInterface.setAlias userId = " + userId);
                        JPushInterface.setAlias(SampleApplicationLike.staticApplication, 0, String.valueOf(userId));
                        PollingService.Companion.startPollingService(SampleApplicationLike.staticApplication);
                        view.showUserInfo(mUserInfo);
                    } else {
                        // The error text prefers the head's errInfo and falls back to errcode when
                        // there is no head. A null body produces no call at all.
                        if (mUserInfo.getHead() != null) {
                            view.onNetError(mUserInfo.getHead().getErrInfo());
                        } else {
                            view.onNetError(mUserInfo.getErrcode());
                        }
                    }
                }
            }

            @Override
            public void onNetFailed(ResultResponse response) {
                TLog.d(tag, "onNetFailed UserInfo : " + response);
                view.onNetFailed(response);
            }

            // As in loginByPhone, a transport error here is only logged.
            @Override
            public void onNetError(Throwable e) {
                TLog.d(tag, "getStoreUserInfo onNetFailed UserInfo : " + e);
            }

            @Override
            public void onNetSuccessed(Object o) {
                onUserInfoLoaded((UserInfo) o);
            }
        });

        HttpCenter.getInstance().loadUserInfo(userId, wrapper);
    }
}
