/*
 * Supplies a reusable RxJava transformer, applied with compose, that moves upstream work onto the
 * io scheduler and delivers results on the Android main thread.
 */
package com.valtetor.dm78.common.rx;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Rx Android 线程调度工具类
 */

public class RxSchedulers {

    /**
     * <T> 指定Observable泛型为 <T>
     * Observable<T>
     * 也就是 subscribeOn 和
     * observeOn可以用于所有的泛型
     */
    public static <T> Observable.Transformer<T, T> applySchedulers() {
        // A new transformer is built per call, so the generic type T is fixed at each use site.
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // 在生成节点中调度线程
                return observable
                        // 指定生成目标对象的线程
                        .subscribeOn(Schedulers.io())
                        // 指定Observer在UI线程中处理
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
