/*
 * Wraps a stream of image-text pages so that each page comes out as one ImageTextMixBeanWrapper
 * that pairs every entity with its like entry. CacheTransformer first joins the page's topic ids
 * into one string. It then asks BeanCacheHelper.getCachedBeanListObservable for the like list,
 * giving it a DataSource that posts those ids to getLikeCounts. LikeMergeFunc then pairs the likes
 * with the same page's entities by position. The two steps share the local `entities` variable:
 * the first flatMap writes it and the merge reads it, so the merge must run after the write for
 * the same page.
 */
package com.valtetor.dm78.ui.community

import com.valtetor.dm78.bean.ImageTextLikeResponseBean
import com.valtetor.dm78.bean.ImageTextListEntity
import com.valtetor.dm78.bean.ImageTextMixBean
import com.valtetor.dm78.bean.ImageTextMixBeanWrapper
import com.valtetor.dm78.bean.ImageTextModel
import com.valtetor.dm78.bean.base.BaseBeanList
import com.valtetor.dm78.common.rx.NetworkBinder
import com.valtetor.dm78.api.ApiRepository
import com.valtetor.dm78.api.HttpCenter
import com.valtetor.dm78.data.cache.DataSource
import com.valtetor.dm78.ui.base.BeanCacheHelper
import okhttp3.MediaType
import okhttp3.RequestBody
import rx.Observable
import rx.functions.Func1
import java.util.HashMap

internal class ImageTextCacheHolder : BeanCacheHelper() {

    /**
     * The only public entry point is createTransformer, and each call builds a new
     * CacheTransformer that keeps its own three settings.
     */
    companion object CacheTransformerFactory {
        /**
         * Turns each loaded page into a wrapper where every entity is paired with its like entry.
         * cacheKey, refresh and cacheEnabled go straight to BeanCacheHelper.getCachedBeanListObservable.
         */
        fun createTransformer(cacheKey: String, refresh: Boolean, cacheEnabled: Boolean):
                Observable.Transformer<ImageTextModel, ImageTextMixBeanWrapper> {
            return CacheTransformer(cacheKey, refresh, cacheEnabled)
        }

        /**
         * Holds the cache settings and applies them to every upstream observable given to call.
         */
        private class CacheTransformer(
            private val cacheKey: String,
            private val refresh: Boolean,
            private val cacheEnabled: Boolean
        ) :
            Observable.Transformer<ImageTextModel, ImageTextMixBeanWrapper> {

            override fun call(origionObservable: Observable<ImageTextModel>): Observable<ImageTextMixBeanWrapper> {
                return applyCache(origionObservable)
            }

            private fun applyCache(origionObservable: Observable<ImageTextModel>): Observable<ImageTextMixBeanWrapper> {
                // Both flatMap steps capture this variable, and LikeMergeFunc reads it through a
                // lambda when it merges. The pairing therefore uses whichever page list was
                // written last.
                var entities: MutableList<ImageTextListEntity>? = null
                val c = origionObservable
                    .flatMap {
                        entities = it.list
                        // comma separated topic ids of the loaded page
                        val builder = StringBuilder()
                        if (null != entities) {
                            // Topic ids 11, 12 and 13 give "11,12,13". A null list leaves the
                            // builder empty.
                            for (i in 0 until entities!!.size) {
                                val entity = entities!![i]
                                builder.append(entity.topic_id)
                                // The comma is skipped after the last element, so the string never
                                // ends with a separator.
                                if (i != entities!!.size - 1) {
                                    builder.append(",")
                                }
                            }
                        }
                        // The cacheKey, refresh and cacheEnabled values are passed through
                        // unchanged, and fetch below is the source handed to the helper. The
                        // following map turns a null data field into an empty list, so the merge
                        // always receives a list, and the result is subscribed on
                        // NetworkBinder.mainThread().
                        BeanCacheHelper.getCachedBeanListObservable(
                            cacheKey, ImageTextLikeResponseBean::class.java, refresh,
                            cacheEnabled, object :
                                DataSource<BaseBeanList<ImageTextLikeResponseBean>>() {
                                // The key argument is ignored, and the request uses the ids in the
                                // builder captured from the current page.
                                override fun fetch(key: String):
                                        Observable<BaseBeanList<ImageTextLikeResponseBean>> {
                                    val params = HashMap<String?, RequestBody?>()
                                    // All three parts are sent as multipart/form-data: the topic
                                    // ids, then the token and the secret from ApiRepository.
                                    params["tid"] = RequestBody.create(
                                        MediaType.parse("multipart/form-data"),
                                        builder.toString()
                                    )
                                    params["accessToken"] = RequestBody.create(
                                        MediaType.parse("multipart/form-data"),
                                        ApiRepository.getToken()
                                    )
                                    params["accessSecret"] = RequestBody.create(
                                        MediaType.parse("multipart/form-data"),
                                        ApiRepository.getSecret()
                                    )
                                    return HttpCenter.getSecondaryApi().getLikeCounts(params) as Observable<BaseBeanList<ImageTextLikeResponseBean>>
                                }
                            }
                        )?.map { it.data.orEmpty() }?.subscribeOn(NetworkBinder.mainThread())

                    }
                    .flatMap(LikeMergeFunc { entities })

                return c
            }


        }

        /**
         * Receives the like list from the previous step and reads the entities only when call
         * runs, through the provider lambda.
         */
        private class LikeMergeFunc(
            private val entities: () -> MutableList<ImageTextListEntity>?
        ) :
            Func1<List<ImageTextLikeResponseBean>, Observable<ImageTextMixBeanWrapper>?> {

            override fun call(likeBeanList: List<ImageTextLikeResponseBean>): Observable<ImageTextMixBeanWrapper> {
                return mergeLikes(likeBeanList)
            }

            private fun mergeLikes(likeBeanList: List<ImageTextLikeResponseBean>): Observable<ImageTextMixBeanWrapper> {
                // Emits exactly one wrapper and then completes. If the entities are null, the
                // wrapper holds an empty list.
                return Observable.create<ImageTextMixBeanWrapper> { subscriber
                    ->
                    val list = mutableListOf<ImageTextMixBean>()
                    val value = entities.invoke()
                    if (null != value) {
                        // Each entity produces a mix bean, even when it has no like. With topics
                        // 5, 6, 7 and likes with tids 5, 7: index 0 keeps like 5, index 1 compares
                        // like 7 with topic 6 and drops it, and index 2 has no like, so only one
                        // pair matches.
                        for (i in 0 until value.size) {
                            val item = if (i in value.indices) value[i] else null
                            // The like list may be shorter than the entity list. Past its end the
                            // like is null instead of the index going out of bounds.
                            val like = if (i < likeBeanList.size && i >= 0) likeBeanList[i] else null
                            // the like entry is only kept when it belongs to the same topic
                            val realLike = if (like?.tid == item?.topic_id) like else null
                            val mix = ImageTextMixBean(item, realLike)
                            list.add(mix)
                        }
                    }
                    subscriber.onNext(ImageTextMixBeanWrapper(list))
                    subscriber.onCompleted()

                }
            }

        }
    }
}
