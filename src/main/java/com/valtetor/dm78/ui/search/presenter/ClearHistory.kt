/*
 * Acts as the source for SearchHistoryPresenter.clearHistory, deleting the same tag that
 * LoadHistory reads and onSearch writes.
 */
package com.valtetor.dm78.ui.search.presenter

import com.valtetor.dm78.cache.CacheManager
import rx.Observable
import rx.Subscriber

// Removes the cached search history and emits true
internal object ClearHistory : Observable.OnSubscribe<Boolean> {
    override fun call(subscriber: Subscriber<in Boolean>) {
        CacheManager.getInstance().deleteCacheByTag("SEARCH_HISTORY_TAG")
        subscriber.onNext(true)
        subscriber.onCompleted()
    }
}
