/*
 * Fetches the recommendation feed and builds the mixed item list for a multi-type adapter.
 * loadRecommendList gets its load argument from shouldLoad(false) and sends the request through
 * HttpCenter. A successful result that has data goes to showRecommend; errors are logged, shown as
 * a toast and forwarded to the view. buildRecommendList makes no network call and only flattens a
 * DataEntity into display sections.
 */
package com.valtetor.dm78.ui.home

import com.valtetor.dm78.R
import com.valtetor.dm78.api.ApiConstants
import com.valtetor.dm78.api.HttpCallback
import com.valtetor.dm78.api.HttpCallbackWrapper
import com.valtetor.dm78.api.HttpCenter
import com.valtetor.dm78.bean.LabelEntity
import com.valtetor.dm78.bean.RecomdImgEntity
import com.valtetor.dm78.bean.RecommendEntity3
import com.valtetor.dm78.bean.ResultResponse
import com.valtetor.dm78.ui.base.presenter.LoadablePresenter
import com.valtetor.dm78.ui.home.contract.RecommendView
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.ToastUtil

class RecommendPresenter(iBean: RecommendView) : LoadablePresenter<RecommendView>(iBean) {

    private var tag = RecommendPresenter::class.java.name

    fun loadRecommendList() {
        val loadRecommend = shouldLoad(false)

        val listener = object : HttpCallback<RecommendEntity3>() {

            // A thrown error reaches the view through showError. An error response instead goes to
            // the view's onNetError. Both paths also toast the raw message.
            override fun onNetError(throwable: Throwable) {
                TLog.e(tag,"requestRecommendList onNetError  throwable.message="+throwable.message)
                ToastUtil.showShortToast("onNetError: throwable.message="+throwable.message)
                val resultReponse = ResultResponse()
                resultReponse.errcode = throwable.message
                view.showError(resultReponse.errcode)
            }

            override fun onNetFailed(errorResult: ResultResponse) {
                TLog.e(tag,"requestRecommendList onNetFailed   response.errcode="+errorResult.errcode)
                ToastUtil.showShortToast("onNetFailed: response.errcode="+errorResult.errcode)
                view.onNetError(errorResult.errcode)
            }

            override fun onNetSuccessed(o: RecommendEntity3?) {
                handleRecommend(o)
            }

            private fun handleRecommend(result: RecommendEntity3?) {
                if(result != null && ApiConstants.STATUS_OK == result.code) {
                    // Only a STATUS_OK result with non-null data reaches the view; anything else
                    // is dropped without notice.
                    if(result.data != null) view.showRecommend(result)
                }
            }

        }

        val wrapper =HttpCallbackWrapper(context,listener)
        val httpApi = HttpCenter.getInstance()
        httpApi.loadRecommend(loadRecommend!!, wrapper)
    }

    /**
     * Builds three sections in a fixed order: new items, posts, then reviews. Each is a
     * LabelEntity header with realType 3, 1 or 2, followed by that section's entities and then a
     * RecomdImgEntity banner.
     */
    fun buildRecommendList(data: RecommendEntity3.DataEntity?): java.util.ArrayList<com.chad.library.adapter.base.entity.MultiItemEntity> {
        var list = ArrayList<com.chad.library.adapter.base.entity.MultiItemEntity>()

        //新品速递
        list.add(LabelEntity("新品速递・","Deluxe Trend").setRealType(3))
        // A null data or a null section list leaves only the header and banner, so the result
        // always holds at least six entries: three headers and three banners.
        data?.news?.forEach { list.add(it) }

        //高达
        list.add(RecomdImgEntity(R.mipmap.gaoda_model,Constants.STORE_JUMP_PATH.STORE_GAODA_PATH,"store_gaoda"))

        //好帖推荐
        list.add(LabelEntity("好帖推荐・","Recommend").setRealType(1))
        data?.post?.forEach { list.add(it) }

        list.add(RecomdImgEntity(R.mipmap.ouqi_reward,Constants.STORE_JUMP_PATH.STORE_OUQI_PATH,"yifan_reward"))

        //精彩测评
        list.add(LabelEntity("精彩测评・","Review").setRealType(2))
        data?.review?.forEach { list.add(it) }

        list.add(RecomdImgEntity(R.mipmap.zero_lottery,"pages/share/lotteryList/lotteryList?sharerId=100003385","zero_lottery"))


        return list
    }

}
