/*
 * Runs CacheManager's default instance through load with a DataSource that counts its calls and
 * answers with a chosen code. It then reads that code back out of the returned entry's JSON. Each
 * test's expectations rest on the fetch count: a cached answer leaves it unchanged, while a
 * bypassed or missing one raises it.
 */
package com.valtetor.dm78.data.cache;

import static org.junit.Assert.assertEquals;

import com.valtetor.dm78.bean.CommonBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Observable;

/** The cache's lookup order: memory, then the database, then the network, whose successful answers are kept (keys of
 * their own, since the cache outlives each test). */
@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    /**
     * JUnit creates a new instance for each test method, so each test starts counting at zero.
     */
    private int fetches;

    private String load(String key, boolean useCache, String code) {
        CacheEntry[] got = new CacheEntry[1];
        CacheManager.getDefaultInstance().load(key, useCache, true, new DataSource<CommonBean>() {
            @Override
            public Observable<CommonBean> fetch(String k) {
                fetches++;
                return Observable.just(new Gson().fromJson("{\"code\":\"" + code + "\"}", CommonBean.class));
            }
        }).subscribe(entry -> got[0] = entry);
        // got[0] is read right after subscribe, so this relies on the entry arriving before
        // subscribe returns; otherwise it is still null here.
        return new Gson().fromJson(got[0].getJson(), CommonBean.class).getCode();
    }

    @Test
    public void aSuccessfulAnswerIsServedFromTheCacheUntilTheCacheIsBypassed() {
        assertEquals("200", load("RECOMMEND_IN_TEST", true, "200"));
        assertEquals("200", load("RECOMMEND_IN_TEST", true, "500"));
        assertEquals(1, fetches);

        assertEquals("500", load("RECOMMEND_IN_TEST", false, "500"));
        assertEquals(2, fetches);
    }

    @Test
    public void aFailedAnswerIsNotKept() {
        assertEquals("500", load("NEWS_LIST2_IN_TEST", true, "500"));
        assertEquals("200", load("NEWS_LIST2_IN_TEST", true, "200"));
        assertEquals(2, fetches);
    }
}
