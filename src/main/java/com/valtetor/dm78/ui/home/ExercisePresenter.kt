/*
 * Loads the exercise list page by page and hands each page to the ExerciseView. pageOffset and
 * firstLoad persist between calls: a refresh resets the offset to 0, a load-more advances it by
 * pageSize, and only the very first refresh asks for a forced load. Results with STATUS_OK are
 * shown and the loading indicator hidden; errors go to showError.
 */
package com.valtetor.dm78.ui.home

import com.valtetor.dm78.api.ApiConstants
import com.valtetor.dm78.api.HttpCallback
import com.valtetor.dm78.api.HttpCallbackWrapper
import com.valtetor.dm78.api.HttpCenter
import com.valtetor.dm78.bean.ExerciseEntity
import com.valtetor.dm78.bean.ResultResponse
import com.valtetor.dm78.ui.base.helper.BaseView
import com.valtetor.dm78.ui.base.presenter.LoadablePresenter
import com.valtetor.dm78.ui.home.contract.ExerciseContract
import com.valtetor.dm78.utils.TLog

class ExercisePresenter(view:ExerciseContract.ExerciseView) : LoadablePresenter<ExerciseContract.ExerciseView>(view) {

    private var firstLoad = true
    /**
     * -1 means nothing has been requested yet, and only then is the spinner shown. Example: first
     * refresh 0, then load-more 6 and 12; a later refresh returns to 0.
     */
    private var pageOffset = -1
    private val pageSize = 6

    fun loadData(loadMore: Boolean) {
        if(pageOffset == -1) {
            view.showLoading()
        }

        if(loadMore) {
            pageOffset += pageSize
        } else {
            pageOffset = 0
        }
        // Net effect of the next checks: forceLoad is true only for the first refresh, while later
        // refreshes and every load-more pass false.
        var forceLoad = !loadMore

        if (!loadMore && !firstLoad){
            forceLoad = false
        }

        if (!loadMore && firstLoad){
            firstLoad = false
            forceLoad = true
        }

        val listener = object : HttpCallback<ExerciseEntity>() {
            override fun onNetSuccessed(o: ExerciseEntity?) {
                handleExercise(o)
            }

            override fun onNetFailed(errorResult: ResultResponse) {
                view.showError(errorResult.errcode)

            }

            private fun handleExercise(result: ExerciseEntity?) {
                // A null result or a different code leaves the loading indicator as it is.
                if(result != null && ApiConstants.STATUS_OK == result.code) {
                    view.showExercise(result, loadMore)

                    BaseView.LoadingHelper.hideLoading(view)
                }
            }

            override fun onNetError(throwable: Throwable) {
                TLog.e("InfoDetailPresenter", throwable.message)
                view.showError(throwable.message ?: "")
            }

        }

        val wrapper = HttpCallbackWrapper(context,listener)

        HttpCenter.getInstance().loadExercise(pageOffset, pageSize, forceLoad, wrapper)
    }


}
