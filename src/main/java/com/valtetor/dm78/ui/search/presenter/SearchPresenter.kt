/*
 * Runs keyword searches against one of three endpoints, chosen by type, and flattens the results
 * into the rows the result view shows. search sets or keeps the page index and sends the request
 * through HttpCenter. On a success with an OK status it advances the page and passes the data to
 * showSearchData, while network errors and failed results both show the same not-found message.
 * Replies holding only entries or only posts are repacked into the combined DataEntity, so
 * buildList and the view handle every type through one shape.
 */
package com.valtetor.dm78.ui.search.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.valtetor.dm78.R
import com.valtetor.dm78.api.ApiConstants
import com.valtetor.dm78.api.HttpCallback
import com.valtetor.dm78.api.HttpCallbackWrapper
import com.valtetor.dm78.api.HttpCenter
import com.valtetor.dm78.bean.ResultResponse
import com.valtetor.dm78.bean.SearchAllResponseNewEntity
import com.valtetor.dm78.bean.SearchCtEntity
import com.valtetor.dm78.bean.SearchLabelEntity
import com.valtetor.dm78.bean.SearchPostEntity
import com.valtetor.dm78.ui.base.presenter.LoadablePresenter
import com.valtetor.dm78.ui.search.view.history.SearchResultContract
import com.valtetor.dm78.utils.TLog

class SearchPresenter(view: SearchResultContract.SearchResultView) : LoadablePresenter<SearchResultContract.SearchResultView>(view) {

    /**
     * The page to request next: a fresh search resets it to 1, and each successful page raises it
     * by one, so a failed page is requested again with the same index.
     */
    private var pageIndex = 0

    /**
     * Orders rows as an entry label, the entry items, a post label, then the post items; a label
     * appears only when its list is non-empty and skipLabels is false. With 2 entries and 3 posts
     * this gives 7 rows, or 5 when skipLabels is true, and a null entity gives an empty list.
     */
    fun buildList(entity: SearchAllResponseNewEntity.DataEntity?, searchType: Int?, skipLabels: Boolean): List<MultiItemEntity> {
        val ct = entity?.ct
        val bbs = entity?.bbs
        val data: MutableList<MultiItemEntity> = ArrayList()
        if (ct != null && ct.size != 0 && !skipLabels) {
            data.add(SearchLabelEntity(4, "词条", false))
        }
        if (ct != null) for (schemeBean in ct) {
            data.add(schemeBean)
        }
        if (bbs != null && bbs.size != 0 && !skipLabels) {
            // The last argument is true only when entry rows come before this label.
            data.add(SearchLabelEntity(5, "帖子", ct != null && ct.size != 0))
        }
        if (bbs != null) for (schemeBean in bbs) {
            data.add(schemeBean)
        }
        return data
    }

    fun search(keyWord: String, type: Int, isLoadMore: Boolean) {
        // Load-more keeps the current index, so the request follows the last page loaded.
        if (!isLoadMore) pageIndex = 1
        // Type 3 searches everything, 1 searches only entries and 2 only posts; any other type
        // sends nothing.
        if (3 == type) {
            val callback: HttpCallback<SearchAllResponseNewEntity> = object : HttpCallback<SearchAllResponseNewEntity>() {
                override fun onNetSuccessed(searchAllEntity: SearchAllResponseNewEntity?) {
                    // A reply with a non-OK code calls neither showSearchData nor showError, and
                    // the page does not advance.
                    if (searchAllEntity != null && ApiConstants.STATUS_OK == searchAllEntity.code) {
                        pageIndex++
                        view.showSearchData(searchAllEntity.data, isLoadMore)
                        view.dismissLoading(true)
                    }
                }

                override fun onNetError(error: Throwable) {
                    TLog.e("InfoDetailPresenter", error.message)
                    view.showError(context.resources.getString(R.string.not_find_this_content))
                }

                override fun onNetFailed(error: ResultResponse) {
                    view.showError(context.resources.getString(R.string.not_find_this_content))
                }
            }
            val httpCallbackWrapper = HttpCallbackWrapper(context, callback)
            HttpCenter.getInstance().searchAll(keyWord, type, pageIndex, httpCallbackWrapper)
        } else if (1 == type) {
            val callback = object : HttpCallback<SearchCtEntity>() {
                override fun onNetSuccessed(cts: SearchCtEntity?) {
                    if (cts != null && ApiConstants.STATUS_OK == cts.code) {
                        pageIndex++
                        val entity = SearchAllResponseNewEntity().DataEntity()
                        entity.ct = cts.data?.ct
                        view.showSearchData(entity, isLoadMore)
                        view.dismissLoading(true)
                    }
                }

                override fun onNetError(error: Throwable) {
                    TLog.e("InfoDetailPresenter", error.message)
                    view.showError(context.resources.getString(R.string.not_find_this_content))
                }

                override fun onNetFailed(error: ResultResponse) {
                    view.showError(context.resources.getString(R.string.not_find_this_content))
                }
            }
            val httpCallbackWrapper = HttpCallbackWrapper(context, callback)
            HttpCenter.getInstance().searchCt(keyWord, type, pageIndex, httpCallbackWrapper)
        } else if (2 == type) {
            val callback = object : HttpCallback<SearchPostEntity>() {
                override fun onNetSuccessed(posts: SearchPostEntity?) {
                    if (posts != null && ApiConstants.STATUS_OK == posts.code) {
                        pageIndex++
                        val entity = SearchAllResponseNewEntity().DataEntity()
                        // The same repacking for posts, setting only bbs.
                        entity.bbs = posts.data?.bbs
                        view.showSearchData(entity, isLoadMore)
                        view.dismissLoading(true)
                    }
                }

                override fun onNetError(error: Throwable) {
                    TLog.e("InfoDetailPresenter", error.message)
                    view.showError(context.resources.getString(R.string.not_find_this_content))
                }

                override fun onNetFailed(error: ResultResponse) {
                    view.showError(context.resources.getString(R.string.not_find_this_content))
                }
            }
            val httpCallbackWrapper = HttpCallbackWrapper(context, callback)
            HttpCenter.getInstance().searchPost(keyWord, type, pageIndex, httpCallbackWrapper)
        }
    }
}
