/*
 * Adapts an HttpCallback to an RxJava 1 Subscriber and supplies the transformer a request
 * observable is composed with. getTransformer picks lifecycle binding when built with a
 * BaseActivity, else a main-thread observeOn; createSubscriber then forwards onStart, onNext and
 * onError to the callback. onError turns HTTP status codes, connection and timeout exceptions, and
 * parse failures into a ResultResponse whose errcode carries a message. It routes a 401 to
 * onPermissionEx after an optional login jump. Every subscriber from one wrapper reads the
 * context, activity and flags set in the constructor.
 */
package com.valtetor.dm78.api;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.valtetor.dm78.R;
import com.valtetor.dm78.bean.ErrorMsgBean;
import com.valtetor.dm78.bean.ResultResponse;
import com.valtetor.dm78.ui.base2.BaseActivity;
import com.valtetor.dm78.utils.DIntent;
import com.valtetor.dm78.utils.TLog;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class HttpCallbackWrapper<T> {

    protected  String TAG = "HTTPCallBackWrapper";

    protected HttpCallback<T> callback;
    /**
     * Non-null only when the constructor got a BaseActivity; getTransformer and
     * handleLoginRequired both depend on it.
     */
    protected BaseActivity activity;
    private Context context;
    /**
     * Together with isActivityContext, gates the login jump on a 401; onPermissionEx is called
     * either way.
     */
    private boolean loginRedirectEnabled = true;
    private boolean retryEnabled = true;
    private boolean isActivityContext = true;
    /**
     * When false, showConnectError drops connection and timeout errors without calling the
     * callback.
     */
    private boolean showErrorToast = true;

    /**
     * Only a BaseActivity context sets activity. Any other context leaves it null and marks
     * isActivityContext false, which disables the login jump.
     */
    public HttpCallbackWrapper(Context context, HttpCallback<T> callBack){
        this.callback = callBack;
        this.context = context;
        TLog.i(TAG, "context : "+(context instanceof BaseActivity)+ context);
        if(context instanceof BaseActivity){
            TLog.i(TAG, "context instanceof Activity");
            this.activity = (BaseActivity)context;
        } else {
            isActivityContext = false;
        }
    }

    /**
     * Opens the login screen from the activity; rr is not read here. It is reached only when
     * isActivityContext is true, so activity is non-null then. Being protected, a subclass may
     * override it.
     */
    protected void handleLoginRequired(ResultResponse rr) {
        DIntent.login(activity);
    }

    /**
     * Applies the activity's bindToLifecycle transformer; unlike applyMainThread, no observeOn is
     * added here.
     */
    private Observable bindToActivityLifecycle(Observable upstream){
        return upstream.compose(activity.<T>bindToLifecycle());
    }

    /**
     * Reports while showErrorToast is on, and in an activity context only while the activity is
     * alive and not finishing. Otherwise the error is dropped and the callback hears nothing.
     */
    private void showConnectError(int exRes){
        if (showErrorToast && (!isActivityContext || activity != null && activity instanceof Activity && !(activity).isFinishing())) {
            // Formats connect_try_again with the text of the given resource as its argument and
            // sends the result as the errcode through onNetFailed.
            String msg = context.getString(R.string.connect_try_again, context.getString(exRes));
            ResultResponse resultResponse = new ResultResponse();
            resultResponse.setErrcode(msg);
            callback.onNetFailed(resultResponse);
        }
    }

    /**
     * Moves emissions onto the Android main thread; used when there is no activity to bind to.
     */
    private Observable applyMainThread(Observable upstream){
        return upstream.compose(new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> upstream) {
                return upstream.observeOn(AndroidSchedulers.mainThread());
            }
        });
    }

    /**
     * Chosen per call from activity: null gives applyMainThread, a BaseActivity gives
     * bindToActivityLifecycle. Both method references fit Transformer.call.
     */
    public <T> Observable.Transformer<T, T> getTransformer(){
        return activity==null ? this::applyMainThread : this::bindToActivityLifecycle;
    }


    /**
     * Each call returns a new Subscriber that forwards to this wrapper's callback; onStart and
     * onNext skip a null callback.
     */
    public Subscriber createSubscriber() {
        return new Subscriber<T>() {

            @Override
            public void onStart() {
                if (callback != null)
                    callback.onNetStart();
            }

            @Override
            public void onCompleted() {
                TLog.e(TAG, "HTTPCallBackWrapper onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                // The outer try catches anything thrown while classifying, such as malformed JSON
                // in an error body, and reports its message through onNetFailed.
                try {
                    // A null error skips classification and goes to onNetError.
                    if (callback != null && e != null) {
                        if (e instanceof HttpException) {
                            ResultResponse errRR;
                            try {
                                // The status code picks the branch: 502 and 504 share one message,
                                // 500 and 413 have their own, 401 is a permission case, and any
                                // other code takes its message from the error body.
                                int errorCode = ((HttpException) e).response().code();

                                TLog.e(TAG, "e : " + ((HttpException) e).response());
                                TLog.e(TAG, "e : " + ((HttpException) e).response().errorBody());
                                TLog.e(TAG, "e : " + errorCode);
                                String errorJson;
                                ErrorMsgBean errorMsgBean;
                                switch (errorCode){
                                    case 504:
                                        TLog.e(TAG, "errorCode 504 ~~~~~ ");
                                        errRR = new ResultResponse();
                                        errRR.setErrcode("连接超时");
                                        callback.onNetFailed(errRR);

                                        break;
                                    case 413:
                                        TLog.e(TAG, "errorCode 413 ~~~~~ ");
                                        errRR = new ResultResponse();
                                        errRR.setErrcode("文件体积太大");
                                        callback.onNetFailed(errRR);
                                        break;

                                    case 401://权限异常
                                        // The 401 body is parsed as a ResultResponse and goes to
                                        // onPermissionEx, not onNetFailed.
                                        errorJson = ((HttpException) e)
                                                .response().errorBody().string();


                                        TLog.e(TAG, "errorJson : " + errorJson);


                                        ResultResponse accessEx = new Gson().fromJson(
                                                errorJson, ResultResponse.class);

                                        // 仅在Activity上下文中跳转登录
                                        if (loginRedirectEnabled && isActivityContext) {
                                            handleLoginRequired(accessEx);
                                        }

                                        callback.onPermissionEx(accessEx);

                                        break;
                                    case 502:
                                        TLog.e(TAG, "errorCode 502 ~~~~~ ");
                                        errRR = new ResultResponse();
                                        errRR.setErrcode("连接超时");
                                        callback.onNetFailed(errRR);
                                        break;
                                    case 500:
                                        TLog.e(TAG, "errorCode 500 ~~~~~ ");
                                        errRR = new ResultResponse();
                                        errRR.setErrcode("服务器异常!");
                                        callback.onNetFailed(errRR);
                                        break;
                                    default:

                                        TLog.e(TAG, "errorCode : " + errorCode);

                                        errRR = new ResultResponse();

                                        // The error body is read once and parsed as ErrorMsgBean.
                                        // Gson returns null for an empty body, which leaves
                                        // errcode unset, so onNetFailed gets a ResultResponse with
                                        // no message.
                                        errorJson = ((HttpException) e).response().errorBody().string();
                                        errorMsgBean = new Gson().fromJson(errorJson, ErrorMsgBean.class);
                                        if (errorMsgBean != null) {
                                            errRR.setErrcode(errorMsgBean.getNotEmptyMsg());
                                        }

                                        callback.onNetFailed(errRR);
                                        break;
                                }

                            } catch (IOException e1) {
                                // An IOException while reading the error body is only printed; the
                                // callback hears nothing for this error.
                                e1.printStackTrace();
                            }

                        } else {

                            TLog.e(TAG, "onNetError e : " + e + " mActivity : " + HttpCallbackWrapper.this.activity);
                            TLog.e(TAG, "getMessage : " + e.getMessage() + " mActivity : " + HttpCallbackWrapper.this.activity);
                            TLog.e(TAG, "getCause : " + e.getCause() + " mActivity : " + HttpCallbackWrapper.this.activity);
                            TLog.e(TAG, "getClass : " + e.getClass() + " mActivity : " + HttpCallbackWrapper.this.activity);
                            TLog.e(TAG, "e instanceof SocketTimeoutException : " + (e instanceof SocketTimeoutException));
                            // These two branches go through showConnectError, so a finishing
                            // activity hears nothing of them.
                            if (e instanceof ConnectException || e instanceof UnknownHostException) {
                                TLog.e(TAG, "ConnectException : ");
                                showConnectError(R.string.request_error);

                            } else if (e instanceof SocketTimeoutException || e instanceof TimeoutException) {
                                TLog.e(TAG, "SocketTimeoutException : ");
                                showConnectError(R.string.request_time_out);

                            } else if(e instanceof JsonSyntaxException || e instanceof IllegalArgumentException){
                                // Parse failures and any other error both end in the same
                                // server-error message through onNetFailed.
                                ResultResponse errRR = new ResultResponse();
                                errRR.setErrcode("服务器异常");
                                callback.onNetFailed(errRR);

                            }else{
                                ResultResponse errRR = new ResultResponse();
                                errRR.setErrcode("服务器异常");
                                callback.onNetFailed(errRR);

                            }
                        }
                    } else {

                        callback.onNetError(e);
                    }
                } catch (Exception e1) {
                    // e1.getMessage() may be null, in which case the ResultResponse carries no
                    // errcode.
                    ResultResponse resultResponse = new ResultResponse();
                    resultResponse.setErrcode(e1.getMessage());
                    callback.onNetFailed(resultResponse);
                }
            }

            @Override
            public void onNext(T data) {

                TLog.e(TAG, "onNext : ");

                if (callback != null) {
                    // The parsed response goes straight to onNetSuccessed; onCompleted only logs.
                    callback.onNetSuccessed(data);
                }
            }
        };
    }

}
