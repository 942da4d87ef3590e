/*
 * Keeps one shared instance that saves and reads app session data: the logged-in user, a settings
 * model, board tag maps, per-board tab positions and a map of collected toys. Each is turned into
 * JSON with Gson and stored in CacheManager rows under a tag or a user id, and every read takes
 * the first row stored under that key. Simple on/off flags go to the SharedPreferences wrapper
 * instead. Board-map and toy reads are wrapped in RxJava Observables so the database work can
 * leave the main thread, and toy updates do their read-change-write under the instance lock. It
 * also builds the clickable agreement and policy text.
 */
package com.valtetor.dm78.data;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.google.gson.Gson;
import com.valtetor.dm78.R;
import com.valtetor.dm78.SampleApplicationLike;
import com.valtetor.dm78.bean.BoardMapEntity;
import com.valtetor.dm78.bean.CollectToysBean;
import com.valtetor.dm78.bean.CollectToysMapBean;
import com.valtetor.dm78.bean.CommuTabPosBean;
import com.valtetor.dm78.bean.UserInfo;
import com.valtetor.dm78.bean.settting.BodyEntity;
import com.valtetor.dm78.bean.settting.PostInfoEntity;
import com.valtetor.dm78.bean.settting.SettingModel;
import com.valtetor.dm78.common.rx.NetworkBinder;
import com.valtetor.dm78.api.ApiConstants;
import com.valtetor.dm78.api.HttpCenter;
import com.valtetor.dm78.cache.CacheManager;
import com.valtetor.dm78.data.cache.CacheEntry;
import com.valtetor.dm78.utils.AssetUtil;
import com.valtetor.dm78.utils.Constants;
import com.valtetor.dm78.utils.DIntent;
import com.valtetor.dm78.utils.DmSpUtils;
import com.valtetor.dm78.utils.SPUtils;
import com.valtetor.dm78.utils.SpannableStringUtils;
import com.valtetor.dm78.utils.TLog;
import com.valtetor.dm78.utils.Utils;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SessionCache {

    /**
     * Taken from the runtime class name and used as the log tag by the Rx callbacks below.
     */
    protected String TAG = getClass().getSimpleName();

    /**
     * Static, so the user loaded or saved once is seen by every caller until saveUserInfo replaces
     * it.
     */
    private static UserInfo sUserInfo;
    private static volatile SessionCache sInstance;
    private HashMap<String, Object> extraCache = new HashMap<>();

    private Gson gson = new Gson();

    /**
     * Filled on the first call to getBoardNames and reused afterwards.
     */
    private HashMap<String, String> boardNames = new HashMap<>();

    private final SPUtils sp = DmSpUtils.getSp();

    private CacheManager cacheDb = CacheManager.getInstance();

    /**
     * Private so instances come only from getInstance.
     */
    private SessionCache() {
    }

    /**
     * Uses the fixed prefix, no trailing reminder and the terms colour; agreementTextWithReminder
     * is the other caller of the shared builder.
     */
    public static SpannableStringBuilder userAgreementText(Context context) {
        return buildAgreementText(
                context,
                "注册即代表你已阅读并接受",
                context.getResources().getString(R.string.user_agreement),
                context.getResources().getString(R.string.user_policy),
                false,
                R.color.dm_terms_txt_color);
    }

    /**
     * Builds prefix, bold clickable agreement title, a separator, bold clickable policy title,
     * then the reminder string only when withReminder is true.
     */
    private static SpannableStringBuilder buildAgreementText(Context context,
                                                             String prefix,
                                                             String agreement,
                                                             String policy,
                                                             boolean withReminder,
                                                             int colorResId) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(prefix);

        // The captured context is used to open the agreement screen when this span is tapped.
        ClickableSpan userAgreementClickSpan = new ClickableSpan() {
            public void onClick(View widget) {
                DIntent.showUserAgreementActivity(context);
            }

            // Overriding without calling the superclass drops ClickableSpan's default link colour
            // and underline, so only colorResId is applied; the colour is read through the
            // application context, not the passed one.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Utils.getContext().getResources().getColor(colorResId));
            }
        };
        spannableStringBuilder.append(SpannableStringUtils.getBuilder(agreement).setBold()
                .setClickSpan(userAgreementClickSpan).create());

        spannableStringBuilder.append("、");

        ClickableSpan policyClickSpan = new ClickableSpan() {
            public void onClick(View widget) {
                DIntent.showPrivacyPolicyActivity(context);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Utils.getContext().getResources().getColor(colorResId));
            }
        };
        spannableStringBuilder.append(SpannableStringUtils.getBuilder(policy).setBold()
                .setClickSpan(policyClickSpan).create());

        if (withReminder) {
            spannableStringBuilder.append(context.getResources().getString(R.string.user_agree_txt_2));
        }

        return spannableStringBuilder;
    }

    /**
     * Same layout as userAgreementText but the prefix comes from a string resource, the reminder
     * is appended and deep pink is used.
     */
    public static SpannableStringBuilder agreementTextWithReminder(Context context) {
        return buildAgreementText(
                context,
                context.getResources().getString(R.string.user_agree_txt_1),
                context.getResources().getString(R.string.user_agreement),
                context.getResources().getString(R.string.user_policy),
                true,
                R.color.deep_pink);
    }


    /**
     * One entry per board, e.g. board 2 uses "COMMU_TAB_POS_2"; save and get must build the
     * key the same way.
     */
    private String commuTabKey(int boardId) {
        return "COMMU_TAB_POS_" + boardId;
    }

    /**
     * Double-checked creation: the volatile field plus the second null check inside the lock keep
     * two threads from each building an instance. The lock taken is HttpCenter.class, the same
     * monitor any other code synchronizing on that class uses.
     */
    public static SessionCache getInstance() {
        if (sInstance == null) {
            synchronized (HttpCenter.class) {
                if (sInstance == null) {
                    sInstance = new SessionCache();
                }
            }
        }
        return sInstance;
    }


    /**
     * Only the first stored entry is used; returns null when this board's tab was never saved.
     */
    public CommuTabPosBean getCommuTabPos(int boardId) {
        String key = commuTabKey(boardId);
        List<CacheEntry> lsitCache = cacheDb.queryCacheListByTag(key);
        if (lsitCache!=null && lsitCache.size()>0){
            CacheEntry savedEntry = lsitCache.get(0);
            String json = savedEntry.getJson();
            return gson.fromJson(json, CommuTabPosBean.class);
        }else {
            return null;
        }
    }

    /**
     * Emits the map stored under boardTag, or an empty BoardMapEntity when no row exists, so a
     * missing entry reaches the subscriber as an empty object rather than nothing.
     */
    public Observable<BoardMapEntity> observeBoardMap(final String boardTag) {
        return Observable.create(new Observable.OnSubscribe<BoardMapEntity>() {
            @Override
            public void call(Subscriber<? super BoardMapEntity> subscriber) {
                BoardMapEntity result = new BoardMapEntity();
                List<CacheEntry> lsitCacheEntry = cacheDb.queryCacheListByTag(boardTag);
                if (lsitCacheEntry!=null && lsitCacheEntry.size()>0){
                    CacheEntry savedEntry = lsitCacheEntry.get(0);
                    String json = savedEntry.getJson();
                    result = gson.fromJson(json, BoardMapEntity.class);
                }

                // Skips delivery when the subscriber left while the query ran on the io thread.
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Stores the board id, selected tab and order under the same key getCommuTabPos reads, e.g.
     * board 2 with tab 1 is written under "COMMU_TAB_POS_2".
     */
    public void saveCommuTabPos(int boardId, int selectPos, String order) {
        CommuTabPosBean bean = new CommuTabPosBean(boardId, selectPos, order);
        String json = gson.toJson(bean);
        String key = commuTabKey(boardId);

        CacheEntry cacheEntry = new CacheEntry(key, json);
        cacheDb.saveCache(cacheEntry, key);
    }

    /**
     * Local board tags live under "board_tag", kept apart from the "board_tag_net_pre" row that
     * saveBoardTagNet writes.
     */
    public void saveBoardTag(BoardMapEntity boardTagMapBean) {
        saveBoardMap(boardTagMapBean, "board_tag");
    }

    /**
     * The write runs on the io scheduler; subscribe() with no arguments only starts it and passes
     * the result to no listener.
     */
    public void saveBoardMap(final BoardMapEntity map, final String boardTag) {
        Observable.create(new Observable.OnSubscribe<BoardMapEntity>() {
            @Override
            public void call(Subscriber<? super BoardMapEntity> subscriber) {
                writeBoardMap(map, boardTag);
                subscriber.onNext(map);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
    }



    public void collectToy(final CollectToysBean bean){
        updateCollectToys(bean,false);
    }


    /**
     * Adds the toy when isRemove is false and deletes it when true. The map is keyed by the toy id
     * as text, e.g. id 15 becomes "15". A null toy or id 0 changes nothing and yields false.
     */
    public void updateCollectToys(final CollectToysBean toy, final Boolean isRemove) {
        // loadCollectToys has no subscribeOn, so its first query runs on the subscribing thread;
        // the change itself moves to the worker thread.
        loadCollectToys()
                .observeOn(NetworkBinder.workerThread())
                .map(new Func1<CollectToysMapBean, Boolean>() { // 给子线程调用
                    @Override
                    public Boolean call(CollectToysMapBean result) {
                        TLog.d(TAG, Thread.currentThread().getName());
                        // The lock on this instance makes concurrent adds and removes run one
                        // after another, so one change is not lost by another writing over it.
                        synchronized (SessionCache.this) {
                            // Read the stored map again under the lock so each change starts
                            // from the latest written copy.
                            List<CacheEntry> infoList = cacheDb.queryCacheListByTag("COLLECT_TOYS");
                            if (infoList != null && infoList.size() > 0) {
                                // With no stored row, result stays the map emitted by
                                // loadCollectToys.
                                result = gson.fromJson(infoList.get(0).getJson(), CollectToysMapBean.class);
                            }
                            boolean status = false;
                            HashMap<String, CollectToysBean> map = result.getMap();
                            if (toy != null && toy.getId() != 0) {
                                // A stored map with no entries yet can come back null, so a fresh
                                // map is created before the change.
                                if (map == null) {
                                    map = new HashMap<>();
                                }
                                String key = String.valueOf(toy.getId());
                                if (isRemove) {
                                    // Removing an id that is not present leaves the map as it was,
                                    // but it is still written back and the result is true.
                                    if (map.containsKey(key)) {
                                        map.remove(key);
                                    }
                                } else {
                                    map.put(key, toy);
                                }
                                result.setMap(map);
                                String json = gson.toJson(result);
                                CacheEntry cacheEntry = new CacheEntry("COLLECT_TOYS", json);
                                cacheDb.saveCache(cacheEntry, "COLLECT_TOYS");
                                status = true;
                            }
                            return status;
                        }
                    }
                })
                .observeOn(NetworkBinder.mainThread())
                .subscribe();
    }

    /**
     * Sets the in-memory user first, then mirrors it to the row keyed by userId; a null user
     * deletes that row, so a later getUserInfo for the same uid finds nothing.
     */
    public void saveUserInfo(UserInfo user, int userId) {
        sUserInfo = user;
        // Logs the user and id under a fixed tag, not this class's TAG.
        TLog.d("FragmentFind", "userInfo : " + user + " userId : " + userId);
        if (user != null) {
            String json = gson.toJson(user);
            CacheEntry cacheEntry = new CacheEntry("" + userId, json);
            cacheDb.saveUserInfoCache(cacheEntry, userId);
        } else {
            cacheDb.deleteCacheById(userId);
        }
    }

    /**
     * Overwrites the "setting" row; the following getSetting call only logs the stored JSON and
     * its return value is unused.
     */
    public void saveSetting(SettingModel settingModel) {
        String json = gson.toJson(settingModel);
        CacheEntry cacheEntry = new CacheEntry("setting", json);
        cacheDb.saveCache(cacheEntry, "setting");
        getSetting();
    }

    public void setReply(boolean isRelpy) {
        sp.putBoolean("is_reply", isRelpy);
    }

    /**
     * Defaults to true when the flag was never written; isAt and isFriend follow the same rule.
     */
    public boolean isReply() {
        return sp.getBoolean("is_reply", true);
    }

    /**
     * Always asks the login screen to open when the check fails.
     */
    public boolean checkLogin(Activity activity) {
        return checkLoginWithPrompt(activity, true);
    }

    /**
     * Returns false when there is no user, or when errcode equals ERRCODE_NOT_LOGGED_IN as text.
     * With needToast true it also opens the login screen; with false it only checks.
     */
    public boolean checkLoginWithPrompt(Activity activity, Boolean needToast) {
        UserInfo user = SessionCache.getInstance().getUserInfo();
        if (user == null) {
            if (needToast) {
                DIntent.login(activity);
            }
            return false;
        }
        if (TextUtils.equals(user.getErrcode(), String.valueOf(ApiConstants.ERRCODE_NOT_LOGGED_IN))) {
            if (needToast) {
                DIntent.login(activity);
            }
            return false;
        }
        return true;
    }

    /**
     * Server-sourced tags go to their own key so they do not replace the local "board_tag" row.
     */
    public void saveBoardTagNet(BoardMapEntity boardTagMapBean) {
        saveBoardMap(boardTagMapBean, "board_tag_net_pre");
    }
    /**
     * Synchronous write on the calling thread; saveBoardMap calls it from its io thread.
     */
    public void writeBoardMap(BoardMapEntity boardTagMapBean, String boardTag) {
        String json = gson.toJson(boardTagMapBean);
        CacheEntry cacheEntry = new CacheEntry(boardTag, json);
        cacheDb.saveCache(cacheEntry, boardTag);
    }

    public void removeCollectToy(CollectToysBean bean){
        updateCollectToys(bean, true);
    }

    public void setAt(boolean isAt) {
        sp.putBoolean("is_at", isAt);
    }

    public boolean isAt() {
        return sp.getBoolean("is_at", true);
    }

    public void setFriend(boolean isFriend) {
        sp.putBoolean("is_friend", isFriend);
    }

    /**
     * Read-only here: no method in this class writes "locationInfo", so it is true unless set
     * elsewhere.
     */
    public boolean isLocationInfoEnabled() {
        return sp.getBoolean("locationInfo", true);
    }

    public boolean isFriend() {
        return sp.getBoolean("is_friend", true);
    }

    /**
     * Loads the first entry stored under the current uid (the row saveUserInfo writes); stays null
     * when there is none.
     */
    public UserInfo getUserInfo() {
        // Only reads the cache while the in-memory user is empty; once loaded it is returned from
        // memory without a new query.
        if (sUserInfo == null) {
            List<CacheEntry> infoList = cacheDb.queryCacheListById(HttpCenter.getInstance().getUid());
            if (infoList.size() > 0) {
                CacheEntry cacheEntry = infoList.get(0);
                if (cacheEntry != null) {
                    String infoJson = cacheEntry.getJson();
                    sUserInfo = gson.fromJson(infoJson, UserInfo.class);
                    return sUserInfo;
                }
            }
        }
        return sUserInfo;
    }

    /**
     * Emits the stored toy map, or a new empty CollectToysMapBean when no "COLLECT_TOYS" row
     * exists, and delivers it on the main thread.
     */
    public Observable<CollectToysMapBean> loadCollectToys() {
        return Observable.create(new Observable.OnSubscribe<CollectToysMapBean>() {
            @Override
            public void call(Subscriber<? super CollectToysMapBean> subscriber) {
                TLog.d(TAG, Thread.currentThread().getName());
                CollectToysMapBean result = new CollectToysMapBean();
                List<CacheEntry> infoList = cacheDb.queryCacheListByTag("COLLECT_TOYS");
                if (infoList != null && infoList.size() > 0) {
                    CacheEntry cacheEntry = infoList.get(0);
                    String infoJson = cacheEntry.getJson();
                    result = gson.fromJson(infoJson, CollectToysMapBean.class);
                }
                // Skips emitting when the subscriber has left during the query.
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        }).observeOn(NetworkBinder.mainThread());
    }

    /**
     * Maps each full board title to a shorter label; the map is filled only while empty, so the 21
     * entries are added once and later calls get the same map object.
     */
    public HashMap<String, String> getBoardNames() {
        if (boardNames.size() == 0) {
            boardNames.put("动漫周边新品速递专区", "新品速递");
            boardNames.put("变形金刚讨论区", "变形金刚");
            boardNames.put("高达模型综合讨论区", "高达");
            boardNames.put("2019科幻模型冬季个人全能赛", "个人全能赛");
            boardNames.put("万代GBWC2018模型赛78网络赛区", "万代模型赛");
            boardNames.put("机甲系综合讨论区", "机甲");
            boardNames.put("日系手办专区", "日系");
            boardNames.put("美系玩具讨论区", "美系");
            boardNames.put("假面骑士及特摄周边讨论区", "特摄周边");
            boardNames.put("乐高及拼插玩具讨论区", "乐高拼插");
            boardNames.put("模玩摄影区", "模玩摄影");
            boardNames.put("动漫游戏闲聊区", "动漫游戏");
            boardNames.put("综合活动存档区", "活动存档");
            boardNames.put("[八马表情]专版", "八马表情");
            boardNames.put("意见建议版", "意见建议");
            boardNames.put("78编辑部", "编辑部");
            boardNames.put("装甲战车模型讨论区", "装甲战车");
            boardNames.put("舰船模型讨论区", "舰船模型");
            boardNames.put("飞机模型讨论区", "飞机模型");
            boardNames.put("民用模型讨论区", "民用模型");
            boardNames.put("军模闲聊区", "军模闲聊");
        }
        return boardNames;
    }

    /**
     * Reads the row written by saveBoardTagNet.
     */
    public Observable<BoardMapEntity> loadNetPreBoardTags() {
        return observeBoardMap("board_tag_net_pre");
    }

    /**
     * Reads the row written by saveBoardTag.
     */
    public Observable<BoardMapEntity> loadBoardTags() {
        return observeBoardMap("board_tag");
    }

    /**
     * 读取缓存的配置
     *
     * @return 配置model，没有缓存时为 null
     */
    public SettingModel getSetting() {
        List<CacheEntry> lsitCacheEntry = cacheDb.queryCacheListByTag("setting");
        if (lsitCacheEntry!=null && lsitCacheEntry.size()>0){
            CacheEntry savedEntry = lsitCacheEntry.get(0);
            String json = savedEntry.getJson();
            TLog.d(TAG, "getSetting json : " + json);
            return gson.fromJson(json, SettingModel.class);
        }else {
            return null;
        }
    }

    /**
     * Prefers the cached settings; with none stored, parses the bundled asset file
     * "forum_post_local.json" instead.
     */
    public List<PostInfoEntity> getPostInfos() {
        SettingModel settingModel = getSetting();
        if (settingModel == null) {
            try {
                String assetStr = AssetUtil.getAssetStr(SampleApplicationLike.staticApplication, "forum_post_local.json");
                Gson gson = new Gson();
                settingModel = gson.fromJson(assetStr, SettingModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returns null as well when the model has no body.
        if (settingModel != null) {
            BodyEntity body = settingModel.getBody();
            if (body != null) {
                return body.getPostInfo();
            }
        }
        return null;
    }

    /**
     * Needs a logged-in user with a score of at least 32: a score of 31 gives false, 32 gives
     * true; no user gives false.
     */
    public boolean isScoreEnough() {
        UserInfo user = getUserInfo();
        if (user == null) {
            return false;
        }
        return user.getScore() >= 32;
    }

    /**
     * Uses the shared SP instance through DmSpUtils and the key from Constants, not the flags
     * stored under plain string keys above.
     */
    public void setUserAgree(boolean isAgree) {
        DmSpUtils.getSp().putBoolean(Constants.SP_KEY_IS_USER_AGREE, isAgree);
    }

    public boolean isUserAgree() {
        return DmSpUtils.getSp().getBoolean(Constants.SP_KEY_IS_USER_AGREE);
    }
}
