/*
 * Fetches store user info for the store web page. loadStoreUserInfo sends the app id through
 * HttpCenter and routes the result back to the inherited view. It passes the requesting URL along
 * so the view can answer the page that asked.
 */
package com.valtetor.dm78.ui.store.presenter

import com.valtetor.dm78.R
import com.valtetor.dm78.api.HttpCallback
import com.valtetor.dm78.api.HttpCallbackWrapper
import com.valtetor.dm78.api.HttpCenter
import com.valtetor.dm78.bean.ResultResponse
import com.valtetor.dm78.bean.StoreUserInfoResponse
import com.valtetor.dm78.ui.base.presenter.LoadablePresenter
import com.valtetor.dm78.ui.store.view.StoreContract
import com.valtetor.dm78.utils.TLog

class StorePresenter(view: StoreContract.StoreUserView) : LoadablePresenter<StoreContract.StoreUserView>(view) {

    /**
     * Only appid goes to the network, and url reaches onUserInfo unchanged. The loading indicator
     * is hidden only on success. Both failure paths show the same request_error text, and network
     * errors also log the throwable's message.
     */
    fun loadStoreUserInfo(url: String, appid: String) {
        var httpCallback = HttpCallbackWrapper<StoreUserInfoResponse>(context, object : HttpCallback<StoreUserInfoResponse>() {
            override fun onNetSuccessed(data: StoreUserInfoResponse?) {
                view.onUserInfo(data, url)
                view.hideLoading()
            }

            override fun onNetFailed(response: ResultResponse) {
                view.showError(context.resources.getString(R.string.request_error))
            }

            override fun onNetError(throwable: Throwable) {
                TLog.e("InfoDetailPresenter", throwable.message)
                view.showError(context.resources.getString(R.string.request_error))
            }

        })
        HttpCenter.getInstance().loadStoreUserInfo(appid, httpCallback)
    }

}
