/*
 * Holds one cached response as a JSON string with its key, the time it was stored and the tier it
 * came from, and decides whether it is still fresh. isCacheValid picks an expiry window by
 * matching substrings of uid in a fixed order and passes it to isFresh, which compares the stored
 * millisecond time with the current clock. A static list shared by every instance makes
 * isFreshForKey use the 30-minute default the first time a key is checked in the process, and the
 * given window after that. isSuccess parses the JSON as CommonBean to tell whether the stored
 * response was successful.
 */
package com.valtetor.dm78.data.cache;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.valtetor.dm78.api.ApiConstants;
import com.valtetor.dm78.bean.CommonBean;
import com.valtetor.dm78.utils.TLog;
import com.valtetor.dm78.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class CacheEntry {

    /**
     * Serialized payload; CacheManager treats an entry whose json is null as a miss and never
     * checks its freshness.
     */
    private String json;
    private String uid;//model来源于方法时传入的key
    /**
     * Epoch milliseconds kept as a string; isFresh and isCacheValid parse it with Long.parseLong,
     * so it must hold a number before any freshness check or a NumberFormatException is thrown.
     */
    private String cacheTime;//缓存时间
    private Long modelId;//数据库ID
    /**
     * CacheManager sets 0 for memory, 1 for database and 3 for network; isCacheValid accepts only
     * 3 when the request does not use the cache.
     */
    private int sourceType;//缓存来源
    private String dataSource;//数据来源
    /**
     * Static, so the keys seen by isFreshForKey are shared by all entries for the life of the
     * process, and nothing here removes them.
     */
    private static final List<String> seenKeys = new ArrayList<>();
    /**
     * 30 × 60 × 1000 = 1,800,000 ms.
     */
    private static long defaultExpireMillis = 30 * 60 * 1000;//缓存默认时间30分钟

    public CacheEntry() {

    }

    public CacheEntry(Long modelId, String uid, String cacheTime, String json) {
        this.modelId = modelId;
        this.uid = uid;
        this.cacheTime = cacheTime;
        this.json = json;
    }

    /**
     * Used for fresh network results: the key becomes uid and the current time is stamped as a
     * string.
     */
    public CacheEntry(String uid, String json) {
        this.uid = uid;
        this.json = json;
        this.cacheTime = TimeUtils.getCurrentTimeInLong() + "";

    }

    /**
     * Fresh only when the age is strictly below the window: an entry stored exactly 60,000 ms ago
     * with a 1-minute window gives 60,000 < 60,000, false, so it is stale. TAG only labels the log
     * line, where the window is shown in whole minutes.
     */
    private boolean isFresh(long expireTime, String TAG) {

        long cacheTime = Long.parseLong(this.cacheTime);
        boolean result = (System.currentTimeMillis() - cacheTime) < expireTime;
        TLog.e("ModelCache", TAG + "是最新的： " + result + " 判断根据的失效时间:" + expireTime / (1000 * 60) + "分钟");
        return result;
    }

    /**
     * The key is recorded before the check, so for a 1-minute key the first call in the process
     * uses the 30-minute default and every later call uses 1 minute.
     */
    private boolean isFreshForKey(String key, long expireTime, String TAG) {

        if (!seenKeys.contains(key)) {
            seenKeys.add(key);
            return isFresh(defaultExpireMillis, TAG);
        }
        return isFresh(expireTime, TAG);
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setModelId(Long modelId) {
        this.modelId = modelId;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }


    /**
     * The first matching substring wins, so the specific INFO_ tags must stay above the plain INFO
     * test; uid "INFO_CLASSIFY_5" gets the 30,000 ms window, while "INFO_X" falls through to the
     * default.
     */
    public boolean isCacheValid(boolean useCache) {
        String message = "数据来源:" + getDataSource() + " 请求时是否使用缓存:" + useCache + " 数据json=";
        TLog.e("ModelCache", message);
        TLog.e("ModelCache", getJson());


        //如果不使用缓存，但已返回是缓存的数据，则抛异常
        if (!useCache && getSourceType() != 3) {
            throw new RuntimeException("不使用缓存，但却用了缓存!");
        }

        if (!TextUtils.isEmpty(uid)) {
            if (uid.contains("RECOMMEND")) {
                //推荐
                return isFresh(defaultExpireMillis, "推荐数据");
            } else if (uid.contains("NEWS_CATEGORY_LIST")) {
                //标题页
                return isFresh(1 * 60 * 1000, "新闻标题页数据");
            } else if (uid.contains("NEWS_LIST2")) {
                //列表页
                return isFresh(defaultExpireMillis, "新闻列表页数据");
            } else if (uid.contains("NOTE_OR_REVIEW")) {
                //好帖标题
                return isFreshForKey(uid, 1 * 60 * 1000, "测评和好帖标题数据");
            } else if (uid.contains("NOTE_OR_REVIEW")) {
                //好帖
                return isFresh(defaultExpireMillis, "新的测评好帖的数据");
            } else if (uid.contains("REVIEWN_CATECATEGORY_LIST")) {
                return isFresh(1 * 60 * 1000, "旧的测评好帖列表");
            } else if (uid.contains("CACHE_TAG_EXERCISE")) {
                return isFresh(defaultExpireMillis, "活动数据");
            } else if (uid.contains("INFO_CATEGORY")) {
                //资讯标题
                return isFreshForKey(uid, 30 * 60 * 1000, "资讯页标题");
            } else if (uid.contains("INFO_DETAIL")) {
                return isFresh(defaultExpireMillis, "资讯详情页数据");
            } else if (uid.contains("INFO_CLASSIFY")) {
                //分类
                return isFresh(30 * 1000, "分类页数据");
            } else if (uid.contains("INFO")) {
                return isFresh(defaultExpireMillis, "资讯页数据");
            } else if (uid.contains("ASSEMBLE_DATA_DETAIL")) {
                return isFresh(defaultExpireMillis, "AssembleDetail数据");
            }
        }

        TLog.e("ModelCache",  "警告：没有判断缓存标识，缓存时间较长");
        // Reached for a null or empty uid or one matching no tag; the 30-minute default applies.
        return (System.currentTimeMillis() - Long.parseLong(cacheTime)) < defaultExpireMillis;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getJson() {
        return json;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setCacheTime(String cacheTime) {
        this.cacheTime = cacheTime;
    }

    public Long getModelId() {
        return modelId;
    }


    public String getCacheTime() {
        return cacheTime;
    }


    /**
     * True when code equals STATUS_OK or rs equals TYPE_ONE; a null json, or any exception while
     * parsing or reading fields, gives false. CacheManager writes network results to the stores
     * only when this returns true.
     */
    public boolean isSuccess() {
        try {
            if (json == null) {
                return false;
            }

            CommonBean bean = new Gson().fromJson(json, CommonBean.class);
            if (ApiConstants.STATUS_OK.equals(bean.getCode())) {
                return true;
            }

            if (bean.getRs() == ApiConstants.TYPE_ONE) {
                return true;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public String toString() {
        return "ModelCache{" +
                "id=" + modelId +
                ", uid='" + uid + '\'' +
                ", json='" + json + '\'' +
                '}';
    }
}
