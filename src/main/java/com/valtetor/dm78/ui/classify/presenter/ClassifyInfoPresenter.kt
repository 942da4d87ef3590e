/*
 * Fetches one category's selection data and passes the outcome to the view. The view's loading
 * indicator is shown first, then an anonymous HttpCallback wrapped in HttpCallbackWrapper receives
 * the result of HttpCenter.loadClassify. A bean with STATUS_OK goes to view.onSelect, other codes
 * show the bean's message, and network errors or failures show their message.
 */
package com.valtetor.dm78.ui.classify.presenter

import com.valtetor.dm78.api.ApiConstants
import com.valtetor.dm78.api.HttpCallback
import com.valtetor.dm78.api.HttpCallbackWrapper
import com.valtetor.dm78.api.HttpCenter
import com.valtetor.dm78.bean.ClassifyInfoSelectBean
import com.valtetor.dm78.bean.ResultResponse
import com.valtetor.dm78.ui.base.presenter.LoadablePresenter
import com.valtetor.dm78.ui.classify.view.select.ClassifySelectContract
import com.valtetor.dm78.utils.TLog

class ClassifyInfoPresenter(view: ClassifySelectContract.ClassifySelectView) :
        LoadablePresenter<ClassifySelectContract.ClassifySelectView>(view) {


    fun loadClassifyInfo(classifyId: Int, hadToast: Boolean) {
        view.showLoading()
        val callback = HttpCallbackWrapper(context, object : HttpCallback<ClassifyInfoSelectBean>() {
            override fun onNetSuccessed(bean: ClassifyInfoSelectBean?) {
                // A null bean makes no view call at all, so the loading indicator stays as it was.
                if (bean != null) {
                    if (bean.code == ApiConstants.STATUS_OK) {
                        //成功
                        view.onSelect(bean, hadToast)
                    } else {
                        view.showError(bean.message)
                    }
                    // Runs after either branch above, so a non-OK code also ends the loading
                    // state.
                    view.hideLoading()
                }
            }

            override fun onNetError(throwable: Throwable) {
                TLog.e("InfoDetailPresenter", throwable.message)
                view.showError(throwable.message)
                view.hideLoading()
            }

            override fun onNetFailed(response: ResultResponse) {
                // The failure path shows the response's errcode rather than a message text.
                view.showError(response!!.errcode)
                view.hideLoading()
            }
        })
        // The second argument is the inverse of hadToast: hadToast true sends false, hadToast
        // false sends true.
        HttpCenter.getInstance().loadClassify(classifyId,
                if (hadToast) false else true,
                callback)
    }
}
