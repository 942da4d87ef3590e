/*
 * Stores cached JSON entries in a greenDAO SQLite table and looks them up by uid. init must run
 * before the first getInstance, because the singleton's helper is built from the static context
 * and path it sets. Every operation opens a new DaoMaster session on the helper's writable
 * database. By-tag lookups match any uid containing the tag, so the save and delete methods built
 * on them can touch several rows; by-id lookups compare uid to an int.
 */
package com.valtetor.dm78.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.valtetor.dm78.data.cache.CacheEntry;
import com.valtetor.dm78.gen.DaoMaster;
import com.valtetor.dm78.gen.ModelCacheDao;
import com.valtetor.dm78.utils.TLog;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.Collections;
import java.util.List;

public class CacheManager {

    private static volatile CacheManager instance;
    protected  String TAG = CacheManager.class.getSimpleName();

    /**
     * Set by init and again by the constructor; getInstance passes it on, so it must already hold
     * the context init received.
     */
    private static Context appContext;
    /**
     * Database name given to the helper; set only by init.
     */
    private static String dbPath;

    private DaoMaster.DevOpenHelper helper;

    private CacheManager(Context context) {
        appContext = context;
        initHelper();
    }

    /**
     * Double-checked creation; the instance is built from whatever init stored.
     */
    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager(appContext);
                    return instance;
                }
            }
        }
        return instance;
    }

    public static void init(Context context) {
        appContext = context;
        // The files directory path gets "dm78" appended with no separator, so "/x/files" becomes
        // "/x/filesdm78".
        dbPath = appContext.getFilesDir().getAbsolutePath() + "dm78";
    }

    private void initHelper() {
        helper = new DaoMaster.DevOpenHelper(appContext, dbPath, null);
    }

    /**
     * Rebuilds the helper if it is null; the constructor normally creates it.
     */
    private SQLiteDatabase getWritableDb() {
        if (helper == null) {
            helper = new DaoMaster.DevOpenHelper(appContext, dbPath, null);
        }
        return helper.getWritableDatabase();
    }

    /**
     * A new DaoMaster and session each call, so rows loaded by one call are updated or deleted
     * through another session.
     */
    private ModelCacheDao getDao() {
        DaoMaster daoMaster = new DaoMaster(getWritableDb());
        return daoMaster.newSession().getModelCacheDao();
    }

    /**
     * Deletes only the first row whose uid equals id; further rows with that uid remain.
     */
    public void deleteCacheById(int id) {
        ModelCacheDao modelCacheDao = getDao();
        List<CacheEntry> modelCaches = queryCacheListById(id);
        if (modelCaches.size() > 0) {
            modelCacheDao.delete(modelCaches.get(0));
        } else {
            TLog.d(TAG, "havnt Cache of this id");
        }
    }

    public void insertCache(CacheEntry modelCache) {
        ModelCacheDao modelCacheDao = getDao();
        modelCacheDao.insert(modelCache);
    }

    /**
     * The id argument is only logged. The lookup parses modelCache's uid as an int, so a
     * non-numeric uid throws NumberFormatException. On a hit, the new entry takes the stored row's
     * modelId so that updateCache overwrites that row.
     */
    public void saveUserInfoCache(CacheEntry modelCache, int id) {
        TLog.d(TAG, "saveUserInfoCache ModelCache : " + modelCache + " id : " + id);
        List<CacheEntry> modelCaches = queryCacheListById(Integer.parseInt(modelCache.getUid()));
        if (modelCaches.size() > 0) {
            modelCache.setModelId(modelCaches.get(0).getModelId());
            updateCache(modelCache);
        } else {
            insertCache(modelCache);
        }
    }

    /**
     * Upsert by tag: the first entry found by queryCacheListByTag whose uid equals modelCache's
     * uid is updated in place and keeps its own modelId. Otherwise modelCache is inserted.
     */
    public void saveCache(CacheEntry modelCache, String tag) {
        TLog.d(TAG, "saveCache ModelCache : " + modelCache + " TAG : " + tag);
        List<CacheEntry> modelCaches = queryCacheListByTag(tag);
        TLog.d(TAG, "List<ModelCache> modelCaches  : " + modelCaches);
        ModelCacheDao modelCacheDao = getDao();
        TLog.d(TAG, "ModelCacheDao modelCacheDao  : " + modelCacheDao);
        CacheEntry cache = null;
        // The query matched by substring, but only an exact uid match is reused. For example, tag
        // "INFO" also returns an "INFO_DETAIL" row, which is skipped unless modelCache's uid is
        // "INFO_DETAIL".
        if (modelCaches != null) {
            for (CacheEntry candidate : modelCaches) {
                if (candidate.getUid() != null && candidate.getUid().equals(modelCache.getUid())) {
                    cache = candidate;
                    break;
                }
            }
        }
        if (cache != null) {
            cache.setJson(modelCache.getJson());
            cache.setCacheTime(modelCache.getCacheTime());
            cache.setUid(modelCache.getUid());
            TLog.d(TAG, "update");
            TLog.d(TAG, "update cache id : " + cache.getModelId());
            TLog.d(TAG, "update modelCache id : " + modelCache.getModelId());
            updateCache(cache);
            // The re-query only logs the rows after the update.
            List<CacheEntry> modelCaches1 = queryCacheListByTag(tag);
            for (CacheEntry modelCache1 : modelCaches1) {
                TLog.d(TAG, "query cache1 id : " + modelCache1);
            }
        } else {
            TLog.d(TAG, "insert");
            insertCache(modelCache);
        }
    }

    /**
     * Every entry matched by queryCacheListByTag is passed on one by one, so one tag can remove
     * several rows. With no match it only logs.
     */
    public void deleteCacheByTag(String tag) {
        ModelCacheDao modelCacheDao = getDao();
        List<CacheEntry> modelCaches = queryCacheListByTag(tag);
        int count = modelCaches.size();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                modelCacheDao.delete(modelCaches.get(i));
            }
        } else {
            TLog.d(TAG, "havnt Cache of this id");
        }
    }

    /**
     * The row is matched by its key, so modelCache must carry the modelId of a stored row.
     */
    public void updateCache(CacheEntry modelCache) {
        ModelCacheDao modelCacheDao = getDao();
        modelCacheDao.update(modelCache);
    }

    /**
     * Compares the uid column with an int value.
     */
    public List<CacheEntry> queryCacheListById(int id) {
        TLog.d(TAG, "queryCacheListByUserName : ");
        ModelCacheDao modelCacheDao = getDao();
        TLog.d(TAG, "ModelCacheDao : " + modelCacheDao);
        QueryBuilder<CacheEntry> modelCacheQueryBuilder = modelCacheDao.queryBuilder();
        TLog.d(TAG, "1 modelCacheQueryBuilder : " + modelCacheQueryBuilder);
        modelCacheQueryBuilder.where(ModelCacheDao.Properties.uid.eq(id));
        TLog.d(TAG, "2 modelCacheQueryBuilder : " + modelCacheQueryBuilder);
        return modelCacheQueryBuilder.list();
    }

    public List<CacheEntry> queryCacheListByTag(String tag) {
        TLog.d(TAG, "queryCacheList : ");
        ModelCacheDao modelCacheDao = getDao();
        TLog.d(TAG, "ModelCacheDao : " + modelCacheDao);
        QueryBuilder<CacheEntry> modelCacheQueryBuilder = modelCacheDao.queryBuilder();
        TLog.d(TAG, "1 modelCacheQueryBuilder : " + modelCacheQueryBuilder);
        // Substring match: tag "INFO" also finds "INFO_DETAIL", "INFO_CATEGORY" and
        // "INFO_CLASSIFY". Any "_" or "%" inside tag also acts as a LIKE wildcard.
        modelCacheQueryBuilder.where(ModelCacheDao.Properties.uid.like("%"+tag+"%"));
        TLog.d(TAG, "2 modelCacheQueryBuilder : " + modelCacheQueryBuilder);
        List<CacheEntry> modelCaches = modelCacheQueryBuilder.list();
        // The entry whose uid is the tag itself comes first, so a reader that takes the first
        // entry does not get the row of a longer tag that contains this one.
        Collections.sort(modelCaches, (a, b) -> Boolean.compare(!tag.equals(a.getUid()), !tag.equals(b.getUid())));
        return modelCaches;
    }

    /**
     * SQLite's LIKE ignores ASCII case, so "community" also removes COMMUNITY_LIKE_KEY rows, and
     * "INFO" already removes the INFO_DETAIL, INFO_CATEGORY and INFO_CLASSIFY rows. Later calls
     * for those tags then find nothing and only log. An exception stops the remaining deletions
     * and is only printed.
     */
    public void clearCommonCaches() {
        try {
            deleteCacheByTag("community");
            deleteCacheByTag("index");
            deleteCacheByTag("INFO");
            deleteCacheByTag("INFO_CATEGORY");
            deleteCacheByTag("RECOMMEND");
            deleteCacheByTag("FORUM_POST_LIST");
            deleteCacheByTag("NOTE_OR_REVIEW");
            deleteCacheByTag("NEWS_LIST");
            deleteCacheByTag("ALL_NEWS_LIST");
            deleteCacheByTag("NOTE_OR_REVIEW");
            deleteCacheByTag("INFO_DETAIL");
            deleteCacheByTag("SEE_MORE");
            deleteCacheByTag("ASSEMBLE_DATA_DETAIL");
            deleteCacheByTag("ASSEMBLE_SEEMORE_DETAIL");
            deleteCacheByTag("NEWS_CATEGORY_LIST");
            deleteCacheByTag("NEWS_LIST2");
            deleteCacheByTag("REVIEWN_CATECATEGORY_LIST");

            deleteCacheByTag("CACHE_TAG_EXERCISE");
            deleteCacheByTag("INFO_CLASSIFY");
            deleteCacheByTag("COMMUNITY_LIKE_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Searches the stored json text, not uid, for the exact fragment "username":"<userName>" with
     * no spaces around the colon; JSON written with other spacing is not found.
     */
    public List<CacheEntry> queryCacheListByUserName(String userName) {
        TLog.d(TAG, "queryCacheListByUserName : ");
        ModelCacheDao modelCacheDao = getDao();
        TLog.d(TAG, "ModelCacheDao : " + modelCacheDao);
        QueryBuilder<CacheEntry> modelCacheQueryBuilder = modelCacheDao.queryBuilder();
        TLog.d(TAG, "1 modelCacheQueryBuilder : " + modelCacheQueryBuilder);
        modelCacheQueryBuilder.where(ModelCacheDao.Properties.json.like("%\"username\":\""+userName+"\"%"));
        TLog.d(TAG, "2 modelCacheQueryBuilder : " + modelCacheQueryBuilder);
        return modelCacheQueryBuilder.list();
    }
}
