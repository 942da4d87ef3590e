/*
 * Puts a three-tier read-through cache in front of a network DataSource with RxJava 1. load asks
 * the memory store first, then the database store, and only then fetches from the network; an
 * entry from a tier is used only when it has JSON and passes CacheEntry.isCacheValid. Database
 * hits are copied into memory, and successful network results are written to disk, database and
 * memory. One process-wide instance is built lazily under double-checked locking, and its Builder
 * flags decide which tiers are read.
 */
package com.valtetor.dm78.data.cache;

import android.app.Application;
import android.util.Log;

import com.google.gson.Gson;
import com.valtetor.dm78.utils.TLog;
import com.valtetor.dm78.utils.Utils;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

public class CacheManager {

    /**
     * Set by the Builder constructor; DiskCache reads it in its own constructor, which works
     * because the Builder always exists before CacheManager creates its stores.
     */
    private static Application appContext;

    private Builder config;
    private CacheStore memoryCache;
    private CacheStore diskCache;
    private CacheStore databaseCache;
    /**
     * volatile so a thread taking the unsynchronized null check in getInstance sees a fully built
     * instance.
     */
    private static volatile CacheManager instance = null;
    private String logTag = CacheManager.class.getName();

    public static Application getApplication() {
        return appContext;
    }

    /**
     * All three stores are created whatever the flags say; the flags only gate reads, and network
     * writes still go to every store.
     */
    private CacheManager(Builder builder) {
        config = builder;
        memoryCache = new MemoryCache();
        diskCache = new DiskCache();
        databaseCache = new DatabaseCache();

    }


    /**
     * @param isDatabaseCaches 默认true缓存到数据库
     * @param memoryCaches     默认true缓存到内存
     * @param diskCache        默认false不缓存硬盘
     * @return 单例
     */
    public static CacheManager getInstance(boolean memoryCaches, boolean isDatabaseCaches, boolean diskCache) {
        // The flags matter only on the first call; later calls return the existing instance and
        // ignore their arguments.
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new Builder()
                            .setMemoryEnabled(memoryCaches)
                            .setDatabaseEnabled(isDatabaseCaches)
                            .setDiskEnabled(diskCache)
                            .build();
                }
            }
        }
        return instance;
    }

    /**
     * 默认缓存配置的manager,默认缓存到内存
     */
    public static CacheManager getDefaultInstance() {

        // Arguments are in the order memory, database, disk: memory and database on, disk off.
        return getInstance(true, true, false);
    }



    /**
     * When the tier is off or the caller bypasses the cache, an empty CacheEntry with null json is
     * emitted so load treats it as a miss rather than ending the chain.
     */
    private Observable<CacheEntry> loadFromMemory(final String key, final boolean cacheEnabled) {
        if (!config.memoryEnabled || !cacheEnabled) {
            return Observable.just(new CacheEntry());

        }
        return memoryCache.load(key).doOnNext(new Action1<CacheEntry>() {
            @Override
            public void call(CacheEntry cacheEntry) {
                if (cacheEntry != null) {
                    cacheEntry.setDataSource("我是来自内存");
                    cacheEntry.setSourceType(0);

                    TLog.d(logTag,"我是来自内存");
                } else {
                    TLog.e(logTag, "警告:来自内存的 modelCache 是空的");
                }
            }
        });
    }

    /**
     * Same empty-entry rule as memory; a database hit is tagged 1 and copied into memory when
     * saveToCache is set and its uid is non-null, which an empty entry never has.
     */
    private  Observable<CacheEntry>  loadFromDatabase(final String key, final boolean cacheEnabled, final boolean saveToCache) {
        if (!config.databaseEnabled || !cacheEnabled) {
            return Observable.just(new CacheEntry());
        }
        return databaseCache.load(key).doOnNext(new Action1<CacheEntry>() {
            @Override
            public void call(CacheEntry cacheEntry) {
                if (cacheEntry != null) {
                    Log.d(logTag,"我是来自数据库");
                    cacheEntry.setDataSource("我是来自数据库");
                    cacheEntry.setSourceType(1);



                    if (saveToCache && cacheEntry.getUid() != null) {
                        memoryCache.save(key, cacheEntry);
                    }
                } else {
                    TLog.e(logTag, "警告:来自数据库的 modelCache 是空的");
                }
            }
        });
    }

    /**
     * Each fetched model is turned into JSON with Gson and wrapped in a new entry whose uid is the
     * key and whose time is now.
     */
    private <T> Observable<CacheEntry> loadFromNetwork(final String key, final boolean saveToCache, final DataSource<T> source) {

        return source.fetch(key).flatMap(new Func1<T, Observable<CacheEntry>>() {
            @Override
            public Observable<CacheEntry> call(final T model) {
                return Observable.create(new Observable.OnSubscribe<CacheEntry>() {
                    @Override
                    public void call(Subscriber<? super CacheEntry> subscriber) {
                        CacheEntry cacheEntry = new CacheEntry(key, new Gson().toJson(model));
                        subscriber.onNext(cacheEntry);
                        subscriber.onCompleted();
                    }
                });
            }
        }).doOnNext(new Action1<CacheEntry>() {
            @Override
            public void call(CacheEntry cacheEntry) {
                if (cacheEntry != null) {
                    Log.d("我是来自网络", "我是来自网络"); //来自网络
                    cacheEntry.setDataSource("我是来自网络");
                    cacheEntry.setSourceType(3);


                    // The three writes need saveToCache, a non-null key (stored as uid) and a
                    // successful response, so failed responses are never cached.
                    if (saveToCache && cacheEntry.getUid() != null && cacheEntry.isSuccess()) {
                        diskCache.save(key, cacheEntry);
                        databaseCache.save(key, cacheEntry);
                        memoryCache.save(key, cacheEntry);
                    }
                } else {
                    TLog.e(logTag, "警告:来自网络的 modelCache 是空的");
                }
            }
        });
    }

    /**
     * 加载数据,默认先使用缓存
     *
     * @param key          缓存用的key
     * @param useCache     获取或存储是否使用缓存
     * @param saveToCache  是否存储到缓存
     * @param dataSource     DS来源
     */
    public <T> Observable<CacheEntry> load(final String key, final boolean useCache,
                                    final boolean saveToCache, final DataSource<T> dataSource) {
        // Each flatMap subscribes to the next tier only after the previous one misses, so the
        // database is read only on a memory miss and the network only on a database miss; when
        // useCache is false both tiers emit empty entries and the request always goes to the
        // network. A memory entry for "INFO_DETAIL_1" stored 40 minutes ago is stale, so the
        // database is asked next.
        return loadFromMemory(key, useCache).flatMap(new Func1<CacheEntry, Observable<CacheEntry>>() {
            @Override
            public Observable<CacheEntry> call(final CacheEntry memoryModel) {

                // The null checks come before isCacheValid, so an empty entry never reaches its
                // parsing of cacheTime.
                if (memoryModel != null && memoryModel.getJson() != null && memoryModel.isCacheValid(useCache)) {
                    return Observable.create(new Observable.OnSubscribe<CacheEntry>() {
                        @Override
                        public void call(Subscriber<? super CacheEntry> subscriber) {
                            subscriber.onNext(memoryModel);
                            subscriber.onCompleted();
                            TLog.e(logTag, "使用了内存缓存,key= " + key);
                        }
                    });
                }


                return loadFromDatabase(key, useCache, saveToCache)
                        .flatMap(new Func1<CacheEntry, Observable<CacheEntry>>() {
                            @Override
                            public Observable<CacheEntry> call(final CacheEntry databaseModel) {
                                if (databaseModel != null && databaseModel.getJson() != null && databaseModel.isCacheValid(useCache)) {
                                    return Observable.create(new Observable.OnSubscribe<CacheEntry>() {
                                        @Override
                                        public void call(Subscriber<? super CacheEntry> subscriber) {
                                            subscriber.onNext(databaseModel);
                                            subscriber.onCompleted();
                                            TLog.e(logTag, "使用了数据库缓存,key= " + key);
                                        }
                                    });
                                }
                                TLog.e(logTag, "不使用缓存，使用了网络,key= " + key);
                                return loadFromNetwork(key, saveToCache, dataSource);
                            }
                        });
            }
        });
    }

    /**
     * Clears every tier regardless of the Builder flags.
     */
    public void clearAll() {
        memoryCache.clear();
        databaseCache.clear();
        diskCache.clear();
    }

    /**
     * Creating a Builder also records the application context in CacheManager's static field.
     */
    public static class Builder {
        public boolean memoryEnabled = true;
        public boolean diskEnabled;
        public boolean databaseEnabled = true;//默认缓存到数据库
        public boolean networkEnabled = true;
        public Builder() {
            appContext = (Application) Utils.getContext();
        }

        public Builder setMemoryEnabled(boolean memoryEnabled) {
            this.memoryEnabled = memoryEnabled;
            return this;
        }


        public CacheManager build() {
            return new CacheManager(this);
        }

        public Builder setDiskEnabled(boolean diskEnabled) {
            this.diskEnabled = diskEnabled;
            return this;
        }

        public Builder setDatabaseEnabled(boolean databaseEnabled) {
            this.databaseEnabled = databaseEnabled;
            return this;
        }
    }
}
