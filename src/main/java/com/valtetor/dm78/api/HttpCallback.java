/*
 * Request callback: subclasses must handle success with parsed data and failure with a
 * ResultResponse; start, permission and error hooks default to no-ops.
 */
package com.valtetor.dm78.api;

import com.valtetor.dm78.bean.ResultResponse;

/**
 * 请求成功回调onNetSuccessed
 * 请求失败回调onNetFailed,失败原因通过ResultResponse获取
 */
public abstract class HttpCallback<T> {

    public void onNetStart(){

    }

    public abstract void onNetSuccessed(T data);

    public abstract void onNetFailed(ResultResponse rr);

    public void onPermissionEx(ResultResponse rr) {

    }

    public void onNetError(Throwable e) {
    }


}
