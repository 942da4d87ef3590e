package com.valtetor.dm78.ui.base

import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import com.valtetor.dm78.bean.base.BaseBeanList
import com.valtetor.dm78.data.cache.CacheEntry
import com.valtetor.dm78.data.cache.CacheManager
import com.valtetor.dm78.data.cache.DataSource
import com.valtetor.dm78.data.http.HTTPCenter
import com.valtetor.dm78.utils.Constants
import rx.c_2
import rx.functions.Func1

open class BeanCacheHelper {

    companion object {

        fun <E> parseBeanList(json: String, clazz: Class<E>): BaseBeanList<E> {
            val gson = Gson()
            // E is erased at runtime, so this type token cannot tell Gson the item class; clazz
            // supplies it in the loop below.
            val baseBeanList = gson.fromJson<BaseBeanList<E>>(json, object : TypeToken<BaseBeanList<E>>() {}.b())
            // Gson leaves the generic items as LinkedTreeMap; convert each one to the requested class
            val beanList = ArrayList<E>()
            if (baseBeanList.data != null) {
                for (item in baseBeanList.data) {
                    // Only LinkedTreeMap items are kept; any other item, such as a string or
                    // number, is dropped from the result.
                    if (item is LinkedTreeMap<*, *>) {
                        // Round-tripping through JSON text lets Gson rebuild the map using clazz's
                        // field types.
                        val jsonItem = gson.toJson(item)
                        val bean = gson.fromJson(jsonItem, clazz)
                        beanList.add(bean)
                    }
                }
            }

            // Always replaced, so a missing data field comes back as an empty list, not null.
            baseBeanList.data = beanList
            return baseBeanList

        }

        fun <E> getCachedObservable(key: String, clazz: Class<E>, shouldMemory: Boolean,
                                    shouldDb: Boolean, networkCache: DataSource<E>): c_2<E>? {
            val apiRepository = HTTPCenter.getWrapper()
            // Cache entries are kept per user, so the key is prefixed with the uid
            val uid = apiRepository.getUid2().toString()
            // For example, uid 42 and key "list" give "42list".
            val realKey = uid + key
            // Callers get null when no default CacheManager exists or load returns null.
            val cacheManager = CacheManager.getDefaultInstance() ?: return null
            return cacheManager.load(realKey, shouldMemory, shouldDb, networkCache)?.b(ModelToObservable<E>(clazz))
        }


        fun <E> getCachedBeanListObservable(key: String, clazz: Class<E>, shouldMemory: Boolean,
                                            shouldDb: Boolean, networkCache: DataSource<BaseBeanList<E>>): c_2<BaseBeanList<E>>? {
            val realKey = Constants.CACHE_KEY.getRealCacheKeyByUid(key)
            val cacheManager = CacheManager.getDefaultInstance() ?: return null
            return cacheManager.load(realKey, shouldMemory, shouldDb, networkCache)?.b(JsonToBeanObservable<E>(clazz))

        }

        private class ModelToObservable<E>(private val clazz: Class<E>) : Func1<CacheEntry, c_2<E>> {

            override fun call(modelCache: CacheEntry?): c_2<E> {
                return toObservable(modelCache)
            }

            private fun toObservable(modelCache: CacheEntry?): c_2<E> {
                val gson = Gson()
                // A null entry throws NullPointerException here.
                val model = gson.fromJson(modelCache!!.json, clazz)
                return c_2.a(model)
            }
        }

        private class JsonToBeanObservable<E>(private val clazz: Class<E>) : Func1<CacheEntry, c_2<BaseBeanList<E>>> {

            override fun call(modelCache: CacheEntry?): c_2<BaseBeanList<E>> {
                return toBeanObservable(modelCache)
            }

            private fun toBeanObservable(modelCache: CacheEntry?): c_2<BaseBeanList<E>> {
                val json = modelCache!!.json
                val baseBeanList = parseBeanList<E>(json, clazz)
                return c_2.a(baseBeanList)
            }
        }

    }


}
