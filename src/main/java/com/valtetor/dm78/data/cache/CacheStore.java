/*
 * Common contract for the memory, disk and database tiers that CacheManager reads and writes by
 * key.
 */
package com.valtetor.dm78.data.cache;

import rx.Observable;

public interface CacheStore {

    Observable<CacheEntry> load(String key);

    /**
     * 清空缓存
     */
    void clear();

    void save(String key, CacheEntry entry);
}
