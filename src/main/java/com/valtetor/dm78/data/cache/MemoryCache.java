/*
 * Keeps entries in an in-process LruCache as Gson JSON strings, sized in bytes. load builds a new
 * CacheEntry from the JSON on every call, so callers never share the stored object. save
 * serializes the whole entry, including its time and source fields.
 */
package com.valtetor.dm78.data.cache;

import android.text.TextUtils;
import android.util.LruCache;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;

import rx.Observable;
import rx.Subscriber;

public class MemoryCache implements CacheStore {

    private LruCache<String, String> lruCache;

    public MemoryCache() {
        long maxMemory = Runtime.getRuntime().maxMemory();//获取系统分配给应用的总内存大小
        // Budget is one eighth of the maximum heap in bytes: a 256 MB heap gives 33,554,432.
        int maxSize = (int) (maxMemory / 8);

        lruCache = new LruCache<String, String>(maxSize) {
            @Override
            protected int sizeOf(String key, String value) {
                // Only the value's UTF-8 byte length counts, not the key; once the total passes
                // maxSize, LruCache evicts the least recently used entries.
                return byteSize(key, value);
            }

            protected int byteSize(String key, String list) {
                try {
                    return list.getBytes("UTF-8").length;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Platform default charset, reached only if UTF-8 encoding throws.
                return list.getBytes().length;
            }
        };
    }

    @Override
    public Observable<CacheEntry> load(final String key) {
        return Observable.create(new Observable.OnSubscribe<CacheEntry>() {

            @Override
            public void call(Subscriber<? super CacheEntry> subscriber) {
                String modelStr = lruCache.get(key);
                // A missing or empty value yields an empty CacheEntry, which CacheManager treats
                // as a miss.
                subscriber.onNext(TextUtils.isEmpty(modelStr) ? new CacheEntry() : new Gson().fromJson(modelStr, CacheEntry.class));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public void clear() {
        lruCache.evictAll();
    }

    @Override
    public void save(final String key,final CacheEntry entry) {
        // A null entry is ignored; put replaces any earlier value for the same key.
        if (entry == null) {
            return;
        }
        lruCache.put(key, new Gson().toJson(entry));
    }
}
