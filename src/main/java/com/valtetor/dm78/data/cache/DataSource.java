/*
 * Supplies the value for a key when every tier misses; CacheManager serializes whatever fetch
 * emits.
 */
package com.valtetor.dm78.data.cache;

import rx.Observable;

/**
 * 数据源
 */
public abstract class DataSource<T> {
    public abstract Observable<T> fetch(String key);

}
