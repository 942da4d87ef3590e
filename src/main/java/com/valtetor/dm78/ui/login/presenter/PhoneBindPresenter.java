package com.valtetor.dm78.ui.login.presenter;

import android.text.TextUtils;

import com.valtetor.dm78.R;
import com.valtetor.dm78.api.ApiConstants;
import com.valtetor.dm78.api.HttpCallback;
import com.valtetor.dm78.api.HttpCallbackWrapper;
import com.valtetor.dm78.api.HttpCenter;
import com.valtetor.dm78.bean.BindReplacePhoneNumBean;
import com.valtetor.dm78.bean.RegisterOrBindMsgBean;
import com.valtetor.dm78.bean.ResultResponse;
import com.valtetor.dm78.bean.VertifyCodeBean;
import com.valtetor.dm78.ui.base.presenter.BasePresenter;
import com.valtetor.dm78.ui.login.view.RegisterView;

/**
 * Phone code, bind, register and replace requests. Each ignores a null body and sends non-OK codes
 * to onNetError with the server message.
 */
public class PhoneBindPresenter extends BasePresenter<RegisterView> {
    public PhoneBindPresenter(RegisterView view) {
        super(view);
    }

    /**
     * needReplaceNum is passed straight to the request.
     */
    public void requestVertifyCode(final long userId, boolean needReplaceNum) {
        HttpCallbackWrapper<VertifyCodeBean> callbackWrapper = new HttpCallbackWrapper<VertifyCodeBean>(view.getContext(), new HttpCallback() {
            public void onVerifyCodeLoaded(VertifyCodeBean bean) {
                if (bean != null) {
                    if (TextUtils.equals(ApiConstants.STATUS_OK, bean.getCode())) {
                        view.onVerifyCodeResult(bean);
                    } else if (TextUtils.equals(ApiConstants.STATUS_PHONE_IN_USE, bean.getCode())) {
                        view.onUserBound(userId, bean.getMessage());
                    } else {
                        view.onNetError(bean.getMessage());
                    }
                }
            }

            @Override
            public void onNetFailed(ResultResponse response) {
                view.onNetFailed(response);
            }

            @Override
            public void onNetError(Throwable e) {
                // Transport errors are shown with a fixed message instead of the throwable's text.
                ResultResponse r = new ResultResponse();
                r.setErrcode("获取验证码失败!");
                view.onNetFailed(r);
            }

            @Override
            public void onNetSuccessed(Object o) {
                onVerifyCodeLoaded((VertifyCodeBean) o);
            }
        });
        HttpCenter.getInstance().fetchVerifyCode(userId, needReplaceNum, callbackWrapper);
    }

    /**
     * The parameters are captured only to be handed back to the view on success.
     */
    public void verifyCode(final long userId, final int userType, final String bindPhoneCode, final String phoneNumber) {
        HttpCallbackWrapper<RegisterOrBindMsgBean> callbackWrapper = new HttpCallbackWrapper<RegisterOrBindMsgBean>(view.getContext(), new HttpCallback() {
            public void onVerifyResultLoaded(RegisterOrBindMsgBean bean) {
                if (bean != null) {
                    if (TextUtils.equals(ApiConstants.STATUS_OK, bean.getCode())) {
                        view.onBindResult(userId, userType, bindPhoneCode, phoneNumber);
                    } else {
                        view.onNetError(bean.getMessage());
                    }
                }
            }

            @Override
            public void onNetFailed(ResultResponse response) {
                view.onNetFailed(response);
            }

            @Override
            public void onNetError(Throwable e) {
                // The message comes from a string resource, so context must still be valid when
                // the error arrives.
                ResultResponse r = new ResultResponse();
                r.setErrcode(context.getResources().getString(R.string.confirm_code_error));
                view.onNetFailed(r);
            }

            @Override
            public void onNetSuccessed(Object o) {
                onVerifyResultLoaded((RegisterOrBindMsgBean) o);
            }
        });
        HttpCenter.getInstance().register(1, userId, userType, null, null, callbackWrapper);
    }

    /**
     * Two codes lead to distinct view calls. STATUS_NOT_REGISTERED hands back the submitted code
     * and number.
     */
    public void confirmRegisterCode(final long userId, final int userType, final String phoneCode, final String phoneNumber) {
        HttpCallbackWrapper<RegisterOrBindMsgBean> callbackWrapper = new HttpCallbackWrapper<RegisterOrBindMsgBean>(view.getContext(), new HttpCallback() {
            public void onConfirmRegisterLoaded(RegisterOrBindMsgBean bean) {
                if (bean != null) {
                    if (TextUtils.equals(ApiConstants.STATUS_OK, bean.getCode())) {
                        view.onRegisteredAndBound(bean);
                    } else if (TextUtils.equals(ApiConstants.STATUS_NOT_REGISTERED, bean.getCode())) {
                        view.onUnbindResult(userId, userType, phoneCode, phoneNumber);
                    } else {
                        view.onNetError(bean.getMessage());
                    }
                }
            }

            @Override
            public void onNetFailed(ResultResponse response) {
                view.onNetFailed(response);
            }

            @Override
            public void onNetError(Throwable e) {
                ResultResponse r = new ResultResponse();
                r.setErrcode(context.getResources().getString(R.string.opera_error));
                view.onNetFailed(r);
            }

            @Override
            public void onNetSuccessed(Object o) {
                onConfirmRegisterLoaded((RegisterOrBindMsgBean) o);
            }
        });
        HttpCenter.getInstance().register(2, userId, userType, phoneCode, phoneNumber, callbackWrapper);
    }

    /**
     * Unlike the other requests, the phone number is passed before the code here, matching this
     * method's parameter order.
     */
    public void bindPhoneNumber(final long userId, final int userType, final String phoneNumber, final String phoneCode) {
        HttpCallbackWrapper<RegisterOrBindMsgBean> callbackWrapper = new HttpCallbackWrapper<RegisterOrBindMsgBean>(view.getContext(), new HttpCallback() {
            public void onBindPhoneNumberLoaded(RegisterOrBindMsgBean bean) {
                if (bean != null) {
                    if (TextUtils.equals(ApiConstants.STATUS_OK, bean.getCode())) {
                        view.onRegisterResult(bean);
                    } else {
                        view.onNetError(bean.getMessage());
                    }
                }
            }

            @Override
            public void onNetFailed(ResultResponse response) {
                view.onNetFailed(response);
            }

            @Override
            public void onNetError(Throwable e) {
                // Reported through onNetError with a string, not onNetFailed with a ResultResponse
                // as in the other requests.
                view.onNetError(context.getResources().getString(R.string.opera_error));
            }

            @Override
            public void onNetSuccessed(Object o) {
                onBindPhoneNumberLoaded((RegisterOrBindMsgBean) o);
            }
        });
        HttpCenter.getInstance().register(3, userId, userType, phoneNumber, phoneCode, callbackWrapper);
    }

    /**
     * type is forwarded in the user-type position of bindPhoneAction.
     */
    public void requestRegisterCode(final long userId, final int type, final String phoneCode) {
        HttpCallbackWrapper<RegisterOrBindMsgBean> callbackWrapper = new HttpCallbackWrapper<RegisterOrBindMsgBean>(view.getContext(), new HttpCallback() {
            public void onRegisterCodeLoaded(RegisterOrBindMsgBean bean) {
                if (bean != null) {
                    if (TextUtils.equals(ApiConstants.STATUS_OK, bean.getCode())) {
                        view.onBindMsgResult(bean);
                    } else {
                        view.onNetError(bean.getMessage());
                    }
                }
            }

            @Override
            public void onNetFailed(ResultResponse response) {
                view.onNetFailed(response);
            }

            @Override
            public void onNetError(Throwable e) {
                ResultResponse r = new ResultResponse();
                r.setErrcode(context.getResources().getString(R.string.opera_error));
                view.onNetFailed(r);
            }

            @Override
            public void onNetSuccessed(Object o) {
                onRegisterCodeLoaded((RegisterOrBindMsgBean) o);
            }
        });
        HttpCenter.getInstance().register(4, userId, type, null, phoneCode, callbackWrapper);
    }

    /**
     * oldPhoneCode is an int while newPhoneCode is a String; both are forwarded unchanged.
     */
    public void replacePhoneNumber(int type, long userId, final int category, int oldPhoneCode, String newPhoneCode) {
        HttpCallbackWrapper<BindReplacePhoneNumBean> callbackWrapper = new HttpCallbackWrapper<BindReplacePhoneNumBean>(view.getContext(), new HttpCallback() {
            public void onReplacePhoneNumberLoaded(BindReplacePhoneNumBean bean) {
                if (bean != null) {
                    if (TextUtils.equals(ApiConstants.STATUS_OK, bean.getCode())) {
                        // Success produces no data callback; only the server's message is shown.
                        view.showMessage(bean.getMessage());
                    } else {
                        view.onNetError(bean.getMessage());
                    }
                }
            }

            @Override
            public void onNetFailed(ResultResponse response) {
                view.onNetFailed(response);
            }

            @Override
            public void onNetError(Throwable e) {
                ResultResponse r = new ResultResponse();
                r.setErrcode(context.getResources().getString(R.string.opera_error));
                view.onNetFailed(r);
            }

            @Override
            public void onNetSuccessed(Object o) {
                onReplacePhoneNumberLoaded((BindReplacePhoneNumBean) o);
            }
        });
        HttpCenter.getInstance().bindPhone(type, userId, category, oldPhoneCode, newPhoneCode, callbackWrapper);
    }
}
