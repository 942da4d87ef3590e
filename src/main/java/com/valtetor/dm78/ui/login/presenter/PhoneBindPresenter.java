/*
 * Drives phone verification, registration, binding, password reset and number replacement for a
 * RegisterView. Each method sends one HttpCenter request through an HttpCallbackWrapper and maps a
 * non-null response to the view. STATUS_OK picks a method-specific success callback, any code not
 * handled explicitly goes to onNetError with the server message, and a null body is ignored. Four
 * methods share the register request and differ only in the step number passed first (1 to 4) and
 * in which of user name and password they send. Transport errors reach the view as a fixed or
 * resource message, never the exception's.
 */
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

public class PhoneBindPresenter extends BasePresenter<RegisterView> {
    public PhoneBindPresenter(RegisterView view) {
        super(view);
    }

    /**
     * needReplaceNum is passed straight to the verify-code request. phoneNumber is final so the
     * callback can report it when the number is already in use.
     */
    public void requestVertifyCode(final long phoneNumber, boolean needReplaceNum) {
        HttpCallbackWrapper<VertifyCodeBean> callbackWrapper = new HttpCallbackWrapper<VertifyCodeBean>(view.getContext(), new HttpCallback() {
            public void onVerifyCodeLoaded(VertifyCodeBean bean) {
                if (bean != null) {
                    if (TextUtils.equals(ApiConstants.STATUS_OK, bean.getCode())) {
                        view.onVerifyCodeResult(bean);
                    } else if (TextUtils.equals(ApiConstants.STATUS_PHONE_IN_USE, bean.getCode())) {
                        // A number already in use is not treated as an error: onUserBound gets the
                        // number and the server message.
                        view.onUserBound(phoneNumber, bean.getMessage());
                    } else {
                        view.onNetError(bean.getMessage());
                    }
                }
            }

            @Override
            public void onNetFailed(ResultResponse response) {
                // Server-reported failures pass through unchanged, as in every method of this
                // class.
                view.onNetFailed(response);
            }

            @Override
            public void onNetError(Throwable e) {
                // The exception is dropped, and the view sees this fixed message as the errcode.
                ResultResponse r = new ResultResponse();
                r.setErrcode("获取验证码失败!");
                view.onNetFailed(r);
            }

            @Override
            public void onNetSuccessed(Object o) {
                onVerifyCodeLoaded((VertifyCodeBean) o);
            }
        });
        HttpCenter.getInstance().fetchVerifyCode(phoneNumber, needReplaceNum, callbackWrapper);
    }

    /**
     * Only the phone number and code are sent; all four parameters are handed back to the view on
     * success.
     */
    public void verifyCode(final long phoneNumber, final int verifyCode, final String userName, final String password) {
        HttpCallbackWrapper<RegisterOrBindMsgBean> callbackWrapper = new HttpCallbackWrapper<RegisterOrBindMsgBean>(view.getContext(), new HttpCallback() {
            public void onVerifyResultLoaded(RegisterOrBindMsgBean bean) {
                if (bean != null) {
                    if (TextUtils.equals(ApiConstants.STATUS_OK, bean.getCode())) {
                        // The view receives the submitted values, not fields of the response body.
                        view.onBindResult(phoneNumber, verifyCode, userName, password);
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
                // A failed code check is reported with a string resource rather than the
                // exception's message.
                r.setErrcode(context.getResources().getString(R.string.confirm_code_error));
                view.onNetFailed(r);
            }

            @Override
            public void onNetSuccessed(Object o) {
                onVerifyResultLoaded((RegisterOrBindMsgBean) o);
            }
        });
        // Step 1 sends null for user name and password, so only the number and code are checked
        // here.
        HttpCenter.getInstance().register(1, phoneNumber, verifyCode, null, null, callbackWrapper);
    }

    /**
     * Two codes lead to distinct view calls. STATUS_NOT_REGISTERED hands back the submitted number,
     * code, user name and password.
     */
    public void confirmRegisterCode(final long phoneNumber, final int verifyCode, final String userName, final String password) {
        HttpCallbackWrapper<RegisterOrBindMsgBean> callbackWrapper = new HttpCallbackWrapper<RegisterOrBindMsgBean>(view.getContext(), new HttpCallback() {
            public void onConfirmRegisterLoaded(RegisterOrBindMsgBean bean) {
                if (bean != null) {
                    if (TextUtils.equals(ApiConstants.STATUS_OK, bean.getCode())) {
                        view.onRegisteredAndBound(bean);
                    } else if (TextUtils.equals(ApiConstants.STATUS_NOT_REGISTERED, bean.getCode())) {
                        view.onUnbindResult(phoneNumber, verifyCode, userName, password);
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
        // Step 2 sends all four submitted values.
        HttpCenter.getInstance().register(2, phoneNumber, verifyCode, userName, password, callbackWrapper);
    }

    /**
     * The phone number, code, user name and password are sent in this method's parameter order.
     */
    public void bindPhoneNumber(final long phoneNumber, final int verifyCode, final String userName, final String password) {
        HttpCallbackWrapper<RegisterOrBindMsgBean> callbackWrapper = new HttpCallbackWrapper<RegisterOrBindMsgBean>(view.getContext(), new HttpCallback() {
            public void onBindPhoneNumberLoaded(RegisterOrBindMsgBean bean) {
                if (bean != null) {
                    if (TextUtils.equals(ApiConstants.STATUS_OK, bean.getCode())) {
                        // Success passes the whole response to onRegisterResult.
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
                // Unlike the other handlers in this class, this one calls onNetError with the text
                // instead of wrapping it in a ResultResponse for onNetFailed.
                view.onNetError(context.getResources().getString(R.string.opera_error));
            }

            @Override
            public void onNetSuccessed(Object o) {
                onBindPhoneNumberLoaded((RegisterOrBindMsgBean) o);
            }
        });
        // Step 3 sends the same four values as step 2 and differs from it only in the step number
        // and the view callbacks.
        HttpCenter.getInstance().register(3, phoneNumber, verifyCode, userName, password, callbackWrapper);
    }

    /**
     * Step 4 sets a new password for the phone number; no user name is sent.
     */
    public void resetPassword(final long phoneNumber, final int verifyCode, final String password) {
        HttpCallbackWrapper<RegisterOrBindMsgBean> callbackWrapper = new HttpCallbackWrapper<RegisterOrBindMsgBean>(view.getContext(), new HttpCallback() {
            public void onResetPasswordLoaded(RegisterOrBindMsgBean bean) {
                if (bean != null) {
                    if (TextUtils.equals(ApiConstants.STATUS_OK, bean.getCode())) {
                        // Success is reported through onBindMsgResult with the full response.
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
                onResetPasswordLoaded((RegisterOrBindMsgBean) o);
            }
        });
        HttpCenter.getInstance().register(4, phoneNumber, verifyCode, null, password, callbackWrapper);
    }

    /**
     * cover is an int while extra is a String; both are forwarded unchanged.
     */
    public void replacePhoneNumber(int bindType, long phoneNumber, final int verifyCode, int cover, String extra) {
        HttpCallbackWrapper<BindReplacePhoneNumBean> callbackWrapper = new HttpCallbackWrapper<BindReplacePhoneNumBean>(view.getContext(), new HttpCallback() {
            public void onReplacePhoneNumberLoaded(BindReplacePhoneNumBean bean) {
                if (bean != null) {
                    if (TextUtils.equals(ApiConstants.STATUS_OK, bean.getCode())) {
                        // Success only shows the server's message, and the view gets no bean.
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
        // Uses the bindPhone request rather than register, with bindType, phoneNumber and
        // verifyCode first in that order.
        HttpCenter.getInstance().bindPhone(bindType, phoneNumber, verifyCode, cover, extra, callbackWrapper);
    }
}
