/*
 * Drives an ImageTextView: it loads pages of the mixed image-text list, posts likes, loads like
 * counts, and patches cached like entries. loadMixList keeps per-instance state in likedIds, which
 * sets the add-like flag only on the first page-1 request for each board. updateLikeCache runs
 * LikeCacheUpdater on NetworkBinder.workerThread(). The updater finds the cached like list for a
 * board, filter and order, changes the matching topic's entry and writes the row back. Network
 * results reach the view through HttpCallbackWrapper callbacks.
 */
package com.valtetor.dm78.ui.community.presenter

import com.google.gson.Gson
import com.valtetor.dm78.bean.ImageTextLikeResponseBean
import com.valtetor.dm78.bean.ImageTextMixBeanWrapper
import com.valtetor.dm78.bean.LikeResponseBean
import com.valtetor.dm78.bean.ResultResponse
import com.valtetor.dm78.bean.base.BaseBeanList
import com.valtetor.dm78.common.rx.NetworkBinder
import com.valtetor.dm78.api.ApiConstants
import com.valtetor.dm78.api.HttpCallback
import com.valtetor.dm78.api.HttpCallbackWrapper
import com.valtetor.dm78.api.HttpCenter
import com.valtetor.dm78.cache.CacheManager
import com.valtetor.dm78.ui.base.BeanCacheHelper
import com.valtetor.dm78.ui.base.presenter.BasePresenter
import com.valtetor.dm78.ui.community.view.ImageTextView
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.ToastUtil
import rx.Observable
import rx.Subscriber

class ImageTextPresenter(iBean: ImageTextView) :
    BasePresenter<ImageTextView>(
        iBean
    ) {
    /**
     * Board ids whose first page was already requested by this presenter instance.
     */
    private val likedIds = mutableListOf<Int>()

    fun loadMixList(loadType: Int, sortBy: String, boardId: Int, filterId: Int, page: Int) {
        var needAddLike = false
        // needAddLike is true only the first time a boardId's first page is loaded while this
        // presenter lives.
        if (page == 1) {
            // For example, page 1 of board 4 sets the flag, a second page-1 request for board 4
            // does not, and page 2 never does.
            if (!likedIds.contains(boardId)) {
                likedIds.add(boardId);
                needAddLike = true;
            }
        }
        // HttpCenter always gets 1, 1 here. loadType is only handed back to showMixList.
        HttpCenter.getInstance()
            .loadImageTextMix(sortBy, 1, 1, boardId, filterId, page, needAddLike, HttpCallbackWrapper(view.context,
                object : HttpCallback<ImageTextMixBeanWrapper>() {
                    override fun onNetSuccessed(entity: ImageTextMixBeanWrapper) {
                        TLog.e(
                            tag,
                            "MenuPresenter current Thread Name=${Thread.currentThread().name}"
                        )
                        view.showMixList(loadType, entity, sortBy, boardId)

                    }

                    override fun onNetFailed(response: ResultResponse) {
                        view.onNetFailed(response)
                    }
                }))
    }


    /**
     * Fire-and-forget: subscribe is called without callbacks, so the emitted value is discarded
     * and the caller is never told whether the cache changed.
     */
    fun updateLikeCache(
        boardId: Int,
        filterId: Int,
        orderBy: String,
        tid: Int,
        meLiked: Boolean,
        total: Int
    ) {
        Observable.create(
            LikeCacheUpdater(
                boardId,
                filterId,
                orderBy,
                tid,
                meLiked,
                total
            )
        )
            .subscribeOn(NetworkBinder.workerThread())
            .subscribe()
    }

    /**
     * Its fields carry everything needed to find the cached row and the new like state of one
     * topic.
     */
    private class LikeCacheUpdater(
        private val boardId: Int,
        private val filterId: Int,
        private val orderBy: String,
        private val tid: Int,
        private val meLiked: Boolean,
        private val total: Int
    ) :
        Observable.OnSubscribe<Any> {

        override fun call(subscriber: Subscriber<in Any>) {
            updateCache(subscriber)
        }

        private fun updateCache(subscriber: Subscriber<in Any>) {
            // The key is built from boardId, filterId and orderBy, then made per-user, so each
            // user and list order has its own cache row.
            val cacheKey = Constants.CACHE_KEY.getRealCacheKeyByUid(
                Constants.CACHE_KEY.getPostLikeCacheKey(
                    Constants.CACHE_KEY
                        .getPostLikeBackCacheKey(boardId, filterId, orderBy)
                )
            )
            // Only the first row returned for the key is examined.
            val datas = CacheManager.getInstance()?.queryCacheListByTag(cacheKey)
            var hasUpdate = false;
            if (null != datas && datas.size != 0) {
                val bean = datas[0]
                if (null != bean) {
                    val json = bean.json
                    if (null != json) {
                        val responseList = BeanCacheHelper.parseBeanList(
                            json,
                            ImageTextLikeResponseBean::class.java
                        )
                        val likeList = responseList.data
                        if (null != likeList && likeList.isNotEmpty()) {
                            var index = 0
                            // Scans linearly and stops at the first entry whose tid matches, so at
                            // most one entry changes. With tid 42 and cached tids 7, 42, 42, only
                            // index 1 is updated.
                            while (index < likeList.size) {
                                val likeBean = likeList[index]
                                if (null != likeBean && likeBean.tid == tid) {
                                    likeBean.isMeLiked = meLiked
                                    likeBean.total = total
                                    // The whole response list is serialised again into the row's
                                    // json, not just the changed entry.
                                    bean.json =
                                        Gson().toJson(responseList, BaseBeanList::class.java)
                                    hasUpdate = true
                                    break
                                }
                                index++
                            }
                        }
                    }
                }
                // The row is written back only when a match was found, with uid set to the
                // computed cache key first.
                if (hasUpdate) {
                    bean?.uid = cacheKey
                    CacheManager.getInstance()?.updateCache(bean)
                }
            }

            // Always emits 0 and completes, whether or not anything changed.
            subscriber.onNext(0)
            subscriber.onCompleted()
        }

    }

    /**
     * Likes one topic. The list position is passed back to the view so it can update that item.
     */
    fun likePost(tid: Int, position: Int) {
        HttpCenter.getInstance().addLike(
            tid,
            HttpCallbackWrapper(
                view.context,
                object : HttpCallback<LikeResponseBean>() {
                    override fun onNetSuccessed(entity: LikeResponseBean) {
                        // The string code "401" shows a login toast and opens login through
                        // DIntent.login. Any other code passes dataBean and the position to the
                        // view.
                        if ("401" == entity.code) {
                            ToastUtil.showShortToast("请登录")
                            DIntent.login(this@ImageTextPresenter.context)
                        } else {
                            val bean = entity.dataBean
                            view.showLikeResult(bean, position)

                        }

                    }

                    override fun onNetFailed(response: ResultResponse) {
                        view.onNetFailed(response)

                    }

                })
        )

    }

    /**
     * Passes idsList to loadLikeCounts unchanged. Only a code equal to ApiConstants.STATUS_OK
     * reaches showLikeList; any other code reports its message in errcode through onNetFailed.
     */
    fun loadLikeList(idsList: String) {
        HttpCenter.getInstance()
            .loadLikeCounts(idsList, HttpCallbackWrapper(view.context,
                object :
                    HttpCallback<BaseBeanList<ImageTextLikeResponseBean>>() {
                    override fun onNetSuccessed(entity: BaseBeanList<ImageTextLikeResponseBean>) {
                        if (ApiConstants.STATUS_OK == entity.code) {
                            view.showLikeList(entity)
                        } else {
                            val response = ResultResponse()
                            response.errcode = entity.message
                            view.onNetFailed(response)
                        }


                    }

                    override fun onNetFailed(response: ResultResponse) {
                        view.onNetFailed(response)
                    }
                }))

    }


}
