/*
 * Loads one assembly's detail list in pages of three through HttpCenter and passes each successful
 * page to the view. A refresh resets the offset to zero. shouldLoad from LoadablePresenter decides
 * whether the cache is used. The offset grows only in the success branch with an OK code, so after
 * a failed request the next load-more asks for the same offset again.
 */
package com.valtetor.dm78.ui.info.presenter

import com.valtetor.dm78.api.ApiConstants
import com.valtetor.dm78.api.HttpCallback
import com.valtetor.dm78.api.HttpCallbackWrapper
import com.valtetor.dm78.api.HttpCenter
import com.valtetor.dm78.bean.AssembleDetailEntity
import com.valtetor.dm78.bean.ResultResponse
import com.valtetor.dm78.ui.base.presenter.LoadablePresenter
import com.valtetor.dm78.ui.info.view.detail.AssembleDetailContract
import com.valtetor.dm78.utils.TLog

class AssembleDetailPresenter(view: AssembleDetailContract.AssembleDetailView) : LoadablePresenter<AssembleDetailContract.AssembleDetailView>(view) {

    /**
     * Item offset sent as the page argument, not a page number: after two successful pages it is
     * 6.
     */
    private var page = 0

    private val pageSize = 3
    /**组装详情列表
     * @param id 组装ID
     * @param tagId 所选标签ID
     * @param loadMore 加载更多:true  刷新:false
     * */
    fun loadDetail(id: Int, tagId: Int, loadMore: Boolean) {

        if (!loadMore) {
            page = 0
        }

        val useCache = shouldLoad(loadMore)
        HttpCenter.getInstance().loadAssembleDetail(id, tagId, page, pageSize, useCache, HttpCallbackWrapper(context, object : HttpCallback<AssembleDetailEntity>() {
            override fun onNetError(throwable: Throwable) {
                TLog.e("InfoDetailPresenter", throwable.message)
                view?.showError(throwable.message ?: "")
            }

            override fun onNetFailed(response: ResultResponse) {
                view?.showError(response.errcode)
            }

            override fun onNetSuccessed(info: AssembleDetailEntity?) {
                if (info != null && info.code == ApiConstants.STATUS_OK) {

                    view?.showAssembleDetail(info, tagId, loadMore)
                    view?.hideLoading()
                    //分页
                    page += pageSize
                }

            }
        }
        ))
    }
}
