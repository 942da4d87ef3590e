/*
 * Keeps a keyword search history in the cache and gives the search screen its history and hot
 * keywords. onSearch reads the single JSON wrapper stored under the search-history tag, puts the
 * new keyword in front and writes the wrapper back; loadHistory and clearHistory hand off to the
 * LoadHistory and ClearHistory sources, which use the same tag. Each cache task runs in an
 * Observable that is composed with NetworkBinder.bindLifecycle for a BaseActivity, and apart from
 * passing results to the view the observers only log.
 */
package com.valtetor.dm78.ui.search.presenter

import com.google.gson.Gson
import com.valtetor.dm78.bean.SearchHistory
import com.valtetor.dm78.bean.SearchHistoryWrapBean
import com.valtetor.dm78.common.rx.NetworkBinder
import com.valtetor.dm78.cache.CacheManager
import com.valtetor.dm78.data.cache.CacheEntry
import com.valtetor.dm78.ui.base2.BaseActivity
import com.valtetor.dm78.ui.base.presenter.LoadablePresenter
import com.valtetor.dm78.ui.search.view.history.SearchHistoryContract
import com.valtetor.dm78.utils.TLog
import rx.Observable
import rx.Observer

class SearchHistoryPresenter(view: SearchHistoryContract.SearchHistoryView) : LoadablePresenter<SearchHistoryContract.SearchHistoryView>(view), SearchHistoryContract.SearchHistoryPresenter {
    private val TAG = SearchHistoryPresenter::class.java.name

    override fun onSearch(keyWord: String?) {
        if (keyWord != null) {
            // The read-modify-write runs inside the Observable, so the cache is not touched until
            // the subscribe call below.
            val observable = Observable.create(Observable.OnSubscribe<Boolean> { subscriber ->
                val searchCache = CacheManager.getInstance().queryCacheListByTag("SEARCH_HISTORY_TAG")
                var oldWrap: SearchHistoryWrapBean? = null
                if (searchCache.size != 0) {
                    val json = searchCache[0].json
                    oldWrap = Gson().fromJson(json, SearchHistoryWrapBean::class.java)
                }
                // Starts from an empty wrapper when nothing is cached or the JSON decodes to null.
                if (oldWrap == null) oldWrap = SearchHistoryWrapBean()
                // The entry carries the current time, so whether it matches an older entry depends
                // on how SearchHistory defines equality.
                val newHistory = SearchHistory(System.currentTimeMillis(), keyWord)
                val newList: MutableList<SearchHistory> = ArrayList()
                val oldList = oldWrap.searchList
                if (oldList != null) {
                    if (oldList.size != 0) {
                        // Only put the keyword in front if it is not in the list yet
                        var isSame = true
                        for (history in oldList) {
                            // On a match the old list is saved unchanged, so a repeated keyword
                            // keeps its old place: old [A, B] plus C gives [C, A, B], while A
                            // again leaves [A, B].
                            if (history == newHistory) {
                                isSame = false
                            }
                        }
                        if (isSame) {
                            newList.add(newHistory)
                        }
                        // Older entries follow the new one, so the list stays newest first.
                        newList.addAll(oldList)
                    } else {
                        newList.add(newHistory)
                    }
                } else {
                    newList.add(newHistory)
                }
                oldWrap.searchList = newList
                val json = Gson().toJson(oldWrap)
                val cacheEntry = CacheEntry("SEARCH_HISTORY_TAG", json)
                // Saves the whole wrapper under the tag that LoadHistory and ClearHistory use.
                CacheManager.getInstance().saveCache(cacheEntry, "SEARCH_HISTORY_TAG")
                subscriber.onNext(true)
                subscriber.onCompleted()
            })
            // Passes the view, cast to BaseActivity, to NetworkBinder.bindLifecycle; a view that
            // is not a BaseActivity makes the cast throw ClassCastException.
            observable.compose(NetworkBinder.bindLifecycle<Boolean>(view as BaseActivity))
                    .subscribe(object : Observer<Boolean> {
                        override fun onCompleted() {
                            TLog.e(TAG, "search History add complete")
                        }

                        // Failures that reach here are only logged, and the view is not told.
                        override fun onError(e: Throwable) {
                            TLog.e(TAG, "add search History error")
                        }

                        override fun onNext(keditText: Boolean) {
                            TLog.e(TAG, "add search History onNext")
                        }
                    })
        }
    }

    /**
     * Hands the view a fixed list of ten keywords built in place, with no cache or network call.
     */
    override fun loadHotKeywords() {
        val keywords: MutableList<String> = ArrayList()
        keywords.add("变形金刚围城")
        keywords.add("MP探长")
        keywords.add("MG高达NT-1")
        keywords.add("MG新安洲原石")
        keywords.add("HG佩涅罗佩")
        keywords.add("RG牛高达")
        keywords.add("RG海盗")
        keywords.add("三国创杰传")
        keywords.add("MB大魔神")
        keywords.add("MB EVA")
        view?.showKeywords(keywords)
    }

    override fun loadHistory() {
        // Reads the cached history and hands it, possibly empty, to showHistory; this casts
        // context to BaseActivity.
        Observable.create(LoadHistory)
                .compose(NetworkBinder.bindLifecycle<List<SearchHistory?>>(context as BaseActivity))
                .subscribe(object : Observer<List<SearchHistory?>> {
                    override fun onCompleted() {
                        TLog.e(TAG, "get search History complete")
                    }

                    override fun onError(e: Throwable) {
                        TLog.e(TAG, "get search History error")
                    }

                    override fun onNext(histories: List<SearchHistory?>) {
                        TLog.e(TAG, "get search History onNext")
                        view?.showHistory(histories)
                    }
                })
    }

    override fun clearHistory() {
        // Deletes the cached history, and calls onHistoryCleared only after the delete has
        // emitted.
        Observable.create(ClearHistory)
                .compose(NetworkBinder.bindLifecycle<Boolean>(view as BaseActivity))
                .subscribe(object : Observer<Boolean> {
                    override fun onNext(aBoolean: Boolean) {
                        TLog.e(TAG, "delete search History onNext")
                        view?.onHistoryCleared()
                    }

                    override fun onCompleted() {
                        TLog.e(TAG, "delete search History  add complete")
                    }

                    override fun onError(e: Throwable) {
                        TLog.e(TAG, "delete search History error")
                    }
                })
    }
}
