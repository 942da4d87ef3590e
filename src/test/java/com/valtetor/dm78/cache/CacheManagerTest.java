package com.valtetor.dm78.cache;

import static org.junit.Assert.assertEquals;

import com.valtetor.dm78.data.cache.CacheEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The database store's tags, which are looked up by the text they contain (tags of their own, since the store outlives each test). */
@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    @Test
    public void aTagInsideALongerOneKeepsItsOwnEntryBesideTheLongerOnes() {
        CacheManager.init(RuntimeEnvironment.getApplication());
        CacheManager store = CacheManager.getInstance();
        // as the community's boards are kept: the server's list first, then the user's
        store.saveCache(new CacheEntry("TEST_board_tag_net_pre", "server"), "TEST_board_tag_net_pre");
        store.saveCache(new CacheEntry("TEST_board_tag", "mine"), "TEST_board_tag");
        store.saveCache(new CacheEntry("TEST_board_tag", "mine again"), "TEST_board_tag");

        assertEquals("mine again", store.queryCacheListByTag("TEST_board_tag").get(0).getJson());
        assertEquals(2, store.queryCacheListByTag("TEST_board_tag").size());
        assertEquals("server", store.queryCacheListByTag("TEST_board_tag_net_pre").get(0).getJson());
    }
}
