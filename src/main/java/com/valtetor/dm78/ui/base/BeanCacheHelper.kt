/*
 * Loads JSON through the default CacheManager and turns each returned CacheEntry into an Rx
 * Observable of typed beans. Both loaders build a per-user key, pass the cache flags and
 * DataSource to CacheManager.load, then flatMap the entry through a Func1 that parses its json.
 * Single objects are parsed straight into the requested class, while lists go through
 * parseBeanList. Both loaders return null when there is no default CacheManager.
 */
package com.valtetor.dm78.ui.base

import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import com.valtetor.dm78.bean.base.BaseBeanList
import com.valtetor.dm78.data.cache.CacheEntry
import com.valtetor.dm78.data.cache.CacheManager
import com.valtetor.dm78.data.cache.DataSource
import com.valtetor.dm78.api.HttpCenter
import com.valtetor.dm78.utils.Constants
import rx.Observable
import rx.functions.Func1

open class BeanCacheHelper {

    companion object {

        fun <E> parseBeanList(json: String, clazz: Class<E>): BaseBeanList<E> {
            val gson = Gson()
            val baseBeanList = gson.fromJson<BaseBeanList<E>>(json, object : TypeToken<BaseBeanList<E>>() {}.type)
            // Gson leaves the generic items as LinkedTreeMap; convert each one to the requested class
            val beanList = ArrayList<E>()
            if (baseBeanList.data != null) {
                for (item in baseBeanList.data!!) {
                    // Items that are not maps, such as null entries or bare strings and numbers,
                    // are left out of the result.
                    if (item is LinkedTreeMap<*, *>) {
                        val jsonItem = gson.toJson(item)
                        val bean = gson.fromJson(jsonItem, clazz)
                        beanList.add(bean)
                    }
                }
            }

            // Data is replaced even when the parsed list was null, so callers get an empty list
            // rather than null.
            baseBeanList.data = beanList
            return baseBeanList

        }

        fun <E> getCachedObservable(key: String, clazz: Class<E>, useCache: Boolean,
                                    saveToCache: Boolean, dataSource: DataSource<E>): Observable<E>? {
            val apiRepository = HttpCenter.getInstance()
            // Cache entries are kept per user, so the key is prefixed with the uid
            val uid = apiRepository.getUid().toString()
            val realKey = uid + key
            val cacheManager = CacheManager.getDefaultInstance() ?: return null
            // Yields null if load returns null; otherwise each emitted entry becomes one parsed
            // object.
            return cacheManager.load(realKey, useCache, saveToCache, dataSource)?.flatMap(ModelToObservable<E>(clazz))
        }


        fun <E> getCachedBeanListObservable(key: String, clazz: Class<E>, useCache: Boolean,
                                            saveToCache: Boolean, dataSource: DataSource<BaseBeanList<E>>): Observable<BaseBeanList<E>>? {
            val realKey = Constants.CACHE_KEY.getRealCacheKeyByUid(key)
            val cacheManager = CacheManager.getDefaultInstance() ?: return null
            // Same flow as getCachedObservable, but each entry is parsed as a BaseBeanList of
            // clazz.
            return cacheManager.load(realKey, useCache, saveToCache, dataSource)?.flatMap(JsonToBeanObservable<E>(clazz))

        }

        /**
         * Maps a CacheEntry to an Observable that emits one object parsed from the entry's json as
         * clazz.
         */
        private class ModelToObservable<E>(private val clazz: Class<E>) : Func1<CacheEntry, Observable<E>> {

            override fun call(modelCache: CacheEntry?): Observable<E> {
                return toObservable(modelCache)
            }

            private fun toObservable(modelCache: CacheEntry?): Observable<E> {
                val gson = Gson()
                val model = gson.fromJson(modelCache!!.json, clazz)
                return Observable.just(model)
            }
        }

        /**
         * Maps a CacheEntry to an Observable that emits one list built by parseBeanList.
         */
        private class JsonToBeanObservable<E>(private val clazz: Class<E>) : Func1<CacheEntry, Observable<BaseBeanList<E>>> {

            override fun call(modelCache: CacheEntry?): Observable<BaseBeanList<E>> {
                return toBeanObservable(modelCache)
            }

            private fun toBeanObservable(modelCache: CacheEntry?): Observable<BaseBeanList<E>> {
                val json = modelCache!!.json
                val baseBeanList = parseBeanList<E>(json, clazz)
                return Observable.just(baseBeanList)
            }
        }

    }


}
