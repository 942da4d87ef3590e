/*
 * Turns a Glide Key into a SHA-256 hex string and memoises results in a least-recently-used cache
 * shared by all callers of one instance.
 */
package com.valtetor.dm78.bean.glide;

import com.bumptech.glide.util.LruCache;
import com.bumptech.glide.util.Util;
import com.bumptech.glide.load.Key;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SafeKeyGenerator {
    /**
     * Bounded at 1000 entries; the least recently used keys are evicted first.
     */
    private final LruCache<Key, String> loadIdToSafeHash = new LruCache<Key, String>(1000);

    // Returns the cached SHA-256 hex digest of the key, computing and caching it on a miss.
    public String getSafeKey(Key key) {
        String safeKey;
        // The lock covers only the lookup and the store, so two threads missing on one key may
        // both hash it, and the later put overwrites an identical value.
        synchronized (loadIdToSafeHash) {
            safeKey = loadIdToSafeHash.get(key);
        }
        if (safeKey == null) {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");

                key.updateDiskCacheKey(messageDigest);
                byte[] digest;
                digest = messageDigest.digest();
                safeKey = Util.sha256BytesToHex(digest);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            synchronized (loadIdToSafeHash) {
                loadIdToSafeHash.put(key, safeKey);
            }
        }
        return safeKey;
    }
}
