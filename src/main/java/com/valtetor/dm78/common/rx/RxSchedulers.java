package com.valtetor.dm78.common.rx;

import rx.c_2;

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
    public static <T> c_2.c<T, T> applySchedulers() {
        // A new instance is built on every call, so callers with different element types never
        // share one object.
        return new c_2.c<T, T>() {
            @Override
            public c_2<T> call(c_2<T> observable) {
                // 在生成节点中调度线程
                return observable
                        // 指定生成目标对象的线程
                        .b(rx.e.a.b())
                        // 指定Observer在UI线程中处理
                        .a(rx.android.b.a.a());
            }
        };
    }
}
