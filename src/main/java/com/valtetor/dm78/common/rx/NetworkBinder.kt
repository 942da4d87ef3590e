/*
 * Supplies RxJava 1 transformers and schedulers that move work to the io scheduler and results to
 * the Android main thread. Callers attach the transformers with compose. ioToMain and ioToIo only
 * set threads. transformBeanList also unwraps a BaseBeanList response into its list or an error.
 * bindLifecycle adds the given activity's bindToLifecycle transformer after setting threads.
 */
package com.valtetor.dm78.common.rx

import com.valtetor.dm78.bean.base.BaseBeanList
import com.valtetor.dm78.ui.base2.BaseActivity
import rx.Observable
import rx.Scheduler
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1
import rx.schedulers.Schedulers

/**
 * 网络请求 返回提取
 */
object NetworkBinder {

    private val className = NetworkBinder::class.java.name

    /**
     * 处理网络请求结果,多数情况下，需要手动执行lifecycle
     * 先subscribeOn在observeOn
     */
    @JvmStatic
    fun <T> ioToMain(): Observable.Transformer<T, T> {
        // subscribeOn sets where the upstream request runs. observeOn sets where downstream
        // operators and the subscriber receive items.
        return Observable.Transformer { tObservable ->
            tObservable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }
    }

    /**
     * 网络请求结果，依旧在后台线程, 使用后自行  observeOn(AndroidSchedulers.mainThread())回到主线程更新UI
     */
    @JvmStatic
    fun <T> ioToIo(): Observable.Transformer<T, T> {
        return Observable.Transformer { tObservable ->
            tObservable
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
        }
    }


    /**
     * 后台线程的Scheduler (io)
     */
    @JvmStatic
    fun workerThread(): Scheduler = Schedulers.io()

    /**
     * Android主线程的Scheduler
     */
    @JvmStatic
    fun mainThread(): Scheduler = AndroidSchedulers.mainThread()

    /**
     * 处理含有列表数据的泛型返回,使用本办法需要在前面手动管理生命周期
     */
    fun <T> transformBeanList(): Observable.Transformer<BaseBeanList<T>, List<T>> {


        // The flatMap comes after the first observeOn, so the success check and unwrapping run on
        // the main thread.
        return Observable.Transformer { baseBeanListObservable ->

            baseBeanListObservable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(object : Func1<BaseBeanList<T>?, Observable<List<T>>> {
                        override fun call(list: BaseBeanList<T>?): Observable<List<T>> {
                            // Example: a non-null response whose success() is true and whose data
                            // is a 3-item list emits that list once and completes.
                            return if (list != null && list.success()) {
                                Observable.create(object : Observable.OnSubscribe<List<T>> {
                                    override fun call(subscriber: Subscriber<in List<T>>) {
                                        try {
                                            if (list.data == null) {
                                                // A successful response with null data becomes an
                                                // error with an empty message.
                                                subscriber.onError(Throwable(""))
                                            } else {
                                                list.data?.let { subscriber.onNext(it) }
                                            }
                                            subscriber.onCompleted()
                                        } catch (e: Exception) {
                                            subscriber.onError(e)
                                        }

                                    }
                                })
                            } else {
                                // A null response, or one whose success() is false, errors with
                                // the response's message. It errors with "nodata" when the
                                // response or its message is null.
                                Observable.error(Throwable(list?.message?: "nodata"))
                            }
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }
    }

    /**
     * 处理网络请求结果,并返回新的Observable以便对接notify 管理lifecycle,UI刷新
     */
    fun <T> bindLifecycle(activity: BaseActivity): Observable.Transformer<T, T> {

        // Threads are set before compose, so the activity's lifecycle transformer is applied to
        // the stream observed on the main thread.
        return Observable.Transformer { Observable ->

            Observable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(activity.bindToLifecycle())
        }
    }



}
