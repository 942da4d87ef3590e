/*
 * Loads a category's detail list in pages of ten. It tracks an item offset that a refresh sets to
 * 0 and a load-more advances before the request is sent. On failure, each callback compares the
 * offset with the value captured at request time, so a failed load-more steps it back only if no
 * later call has moved it in the meantime. Only the first refresh reads from the cache; later
 * refreshes and all load-mores go to the network.
 */
package com.valtetor.dm78.ui.info.presenter

import com.valtetor.dm78.api.ApiConstants
import com.valtetor.dm78.api.HttpCallback
import com.valtetor.dm78.api.HttpCallbackWrapper
import com.valtetor.dm78.api.HttpCenter
import com.valtetor.dm78.bean.InfoDetailEntity2
import com.valtetor.dm78.bean.ResultResponse
import com.valtetor.dm78.ui.base.presenter.LoadablePresenter
import com.valtetor.dm78.ui.info.view.detail.InfoDetailContract
import com.valtetor.dm78.utils.TLog

class InfoDetailPresenter(view: InfoDetailContract.InfoDetailView) : LoadablePresenter<InfoDetailContract.InfoDetailView>(view) {

    //一次加载的数据量
    private val pageSize = 10

    /**
     * Starts at -1, so a load-more before any refresh sends 9; after a refresh the offsets run 0,
     * 10, 20.
     */
    private var pageIndex = -1

    private var firstLoad = true

    /**信息详情列表
     * @param id 列表分类ID
     * @param type 列表分类类型
     * @param loadMore 加载更多:true 刷新:false
     * */
    fun loadDetail(id: Int, type: Int, loadMore: Boolean) {

        if (loadMore) {
            // Advanced before the request is sent; a failed load-more steps it back again.
            pageIndex += pageSize
        } else {
            pageIndex = 0
        }
        // Captured so each callback can tell whether another loadDetail call changed pageIndex
        // before this response arrived.
        val requestIndex = pageIndex
        var useCache = !loadMore

        // Net effect: a load-more never uses the cache, and a refresh uses it only on the
        // presenter's first call.
        if (!loadMore && !firstLoad) {
            useCache = false
        }

        if (!loadMore && firstLoad) {
            firstLoad = false
            useCache = true
        }

        HttpCenter.getInstance().loadInfoDetail(id, type, pageIndex, pageSize, useCache, HttpCallbackWrapper(context, object : HttpCallback<InfoDetailEntity2>() {
            override fun onNetError(throwable: Throwable) {
                TLog.e("InfoDetailPresenter", throwable.message)
                if (loadMore && pageIndex == requestIndex) pageIndex -= pageSize
                view.showError("获取数据失败")
            }

            override fun onNetFailed(response: ResultResponse) {
                if (loadMore && pageIndex == requestIndex) pageIndex -= pageSize
                view.showError(response.errcode)
            }

            override fun onNetSuccessed(info: InfoDetailEntity2?) {
                if (info != null && info.code == ApiConstants.STATUS_OK) {
                    view.showInfoDetail(info, loadMore)
                    view.hideLoading()
                }
            }
        }))
    }


}
