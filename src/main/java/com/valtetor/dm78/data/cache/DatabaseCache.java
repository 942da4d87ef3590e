/*
 * Adapts the CacheManager from the com.valtetor.dm78.cache package, a separate class from this
 * package's one, to CacheStore, storing entries by tag. load runs on the subscribing thread and
 * emits the first row for the key or an empty entry. save runs on the IO scheduler and the caller
 * does not wait for it.
 */
package com.valtetor.dm78.data.cache;

import com.valtetor.dm78.cache.CacheManager;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DatabaseCache implements CacheStore {

    public CacheManager database;
    /**
     * An empty result gives a new CacheEntry with null json, which CacheManager treats as a miss;
     * with several rows only index 0 is used.
     */
    private  CacheEntry queryModel(String name) {
        List<CacheEntry> cacheEntries = database.queryCacheListByTag(name);
        if (cacheEntries.size() == 0) {
            return new CacheEntry();
        }
        return cacheEntries.get(0);
    }

    private boolean saveModel(String key, CacheEntry modelCache) {
        database.saveCache(modelCache, key);
        return true;
    }
    public DatabaseCache(){
        database =CacheManager.getInstance();
    }
    @Override
    public Observable<CacheEntry> load(final String key) {
        return Observable.create(new Observable.OnSubscribe<CacheEntry>() {
            @Override
            public void call(Subscriber<? super CacheEntry> subscriber) {
                subscriber.onNext(queryModel(key));
                subscriber.onCompleted();

            }
        });
    }

    @Override
    public void clear() {
        database.clearCommonCaches();
    }

    @Override
    public void save(final String key, final CacheEntry entry) {
        // subscribe() has no callbacks, so the emitted entry is ignored and the call returns
        // before the write finishes.
        Observable.create(new Observable.OnSubscribe<CacheEntry>() {
            @Override
            public void call(Subscriber<? super CacheEntry> subscriber) {
                boolean success = saveModel(key, entry);
                if (!subscriber.isUnsubscribed() && success) {
                    subscriber.onNext(entry);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
    }
}
