/*
 * Builds a flat multi-type row list from the latest-info data, and fetches that data through
 * HttpCenter, passing good responses to the view. buildItems puts a label row before each section,
 * in the order label, new items, label, hot items. When data or a section is null, only the label
 * rows are added.
 */
package com.valtetor.dm78.ui.info.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.valtetor.dm78.api.ApiConstants
import com.valtetor.dm78.api.HttpCallback
import com.valtetor.dm78.api.HttpCallbackWrapper
import com.valtetor.dm78.api.HttpCenter
import com.valtetor.dm78.bean.InfoEntityNew
import com.valtetor.dm78.bean.LabelEntity
import com.valtetor.dm78.bean.ResultResponse
import com.valtetor.dm78.ui.base.presenter.LoadablePresenter
import com.valtetor.dm78.ui.info.view.detail.InfoContract

class InfoNewPresenter(view: InfoContract.InfoView)
    : LoadablePresenter<InfoContract.InfoView>(view) {

    fun buildItems(data: InfoEntityNew.DataEntity?): ArrayList<MultiItemEntity> {
        val infoNewItems = ArrayList<MultiItemEntity>()
        // Both labels are always added, even when the section after them is empty.
        infoNewItems.add(LabelEntity("最新资料・", "New Data").setRealType(6))
        data?.newX?.let {
            for (item in it) {
                infoNewItems.add(item)
            }
        }
        infoNewItems.add(LabelEntity("热评单品・", "Hot List").setRealType(7))
        data?.hot?.let {
            for (item in it) {
                infoNewItems.add(item)
            }
        }
        return infoNewItems
    }

    /**获取最新的资料 接口**/
    fun loadNewInfo(type: Int) {
        // Always treated as a refresh, so caching follows LoadablePresenter's rule for
        // non-load-more requests.
        val useCache = shouldLoad(false)
        HttpCenter.getInstance().loadInfo(type, useCache!!, HttpCallbackWrapper(context, object : HttpCallback<InfoEntityNew>() {
            override fun onNetError(throwable: Throwable) {
                // The ResultResponse is used only to carry the throwable's message, which may be
                // null, into showError.
                val info = ResultResponse()
                info.errcode = throwable.message
                view.showError(info.errcode)
            }

            // Server failures go to view.onNetError, unlike network errors, which go to showError.
            override fun onNetFailed(response: ResultResponse) {
                view.onNetError(
                        response.errcode
                )
            }

            override fun onNetSuccessed(info: InfoEntityNew?) {
                // Responses with a non-OK code or no data are dropped with no view call, so the
                // view shows neither content nor an error.
                if (info != null && ApiConstants.STATUS_OK == info.code && info.data != null) {
                    view.showInfo(info)
                }
            }
        }))
    }

}
