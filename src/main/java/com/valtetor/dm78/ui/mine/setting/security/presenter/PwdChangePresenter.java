/*
 * Turns a password change into an HttpCenter.updateUserInfo call and routes the outcome back to
 * PwdChangeView. The callback wrapper is built with the view's context. A successful response
 * reaches the view's showResult by way of onResult, and a failure response is handed to the view's
 * onNetFailed unchanged.
 */
package com.valtetor.dm78.ui.mine.setting.security.presenter;

import com.valtetor.dm78.api.HttpCallback;
import com.valtetor.dm78.api.HttpCallbackWrapper;
import com.valtetor.dm78.api.HttpCenter;
import com.valtetor.dm78.bean.ResultResponse;
import com.valtetor.dm78.ui.base.presenter.BasePresenter;
import com.valtetor.dm78.ui.mine.setting.security.view.PwdChangeView;
import com.valtetor.dm78.utils.Constants;

public class PwdChangePresenter extends BasePresenter<PwdChangeView> {

    public PwdChangePresenter(PwdChangeView view) {
        super(view);
    }

    /**
     * gender fills the endpoint's gender field, and newPwd and current its newPassword and
     * oldPassword fields; newPwd is not compared with confirmPwd here. Every request carries
     * UPDATE_USER_INFO_TYPE_PWD as its type.
     */
    public void changePassword(int gender, String current, String newPwd, String confirmPwd) {
        HttpCallbackWrapper<ResultResponse> callbackWrapper = new HttpCallbackWrapper<>(view.getContext(),
                new HttpCallback<ResultResponse>() {
                    public void onResult(ResultResponse data) {
                        view.showResult(data);
                    }

                    @Override
                    public void onNetFailed(ResultResponse response) {
                        view.onNetFailed(response);
                    }

                    @Override
                    public void onNetSuccessed(ResultResponse data) {
                        onResult(data);
                    }
                });
        // The second argument is always sent as an empty string. The remaining arguments are
        // filled from the parameters as the javadoc above maps them, and confirmPwd is not sent.
        HttpCenter.getInstance().updateUserInfo(gender, "", newPwd, current, Constants.UPDATE_USER_INFO_TYPE_PWD, callbackWrapper);
    }
}
