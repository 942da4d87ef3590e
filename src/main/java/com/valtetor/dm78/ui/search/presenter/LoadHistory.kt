/*
 * Acts as the source for SearchHistoryPresenter.loadHistory, reading the history that onSearch
 * saves as one JSON wrapper under the search-history tag.
 */
package com.valtetor.dm78.ui.search.presenter

import com.google.gson.Gson
import com.valtetor.dm78.bean.SearchHistory
import com.valtetor.dm78.bean.SearchHistoryWrapBean
import com.valtetor.dm78.cache.CacheManager
import rx.Observable
import rx.Subscriber

// Emits the cached search history, or an empty list when nothing is cached
internal object LoadHistory : Observable.OnSubscribe<List<SearchHistory?>> {
    override fun call(subscriber: Subscriber<in List<SearchHistory?>>) {
        val searchCache = CacheManager.getInstance().queryCacheListByTag("SEARCH_HISTORY_TAG")
        var histories: List<SearchHistory?> = ArrayList()
        if (searchCache.size != 0) {
            // Only the first entry under the tag is decoded, because onSearch keeps the whole list
            // inside one wrapper.
            val json = searchCache[0].json
            val oldWrap = Gson().fromJson(json, SearchHistoryWrapBean::class.java)
            histories = oldWrap.searchList
        }
        subscriber.onNext(histories)
        subscriber.onCompleted()
    }
}
