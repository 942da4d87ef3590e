package com.valtetor.dm78.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.valtetor.dm78.api.HttpCenter;
import com.valtetor.dm78.bean.Heart;
import com.valtetor.dm78.bean.UserInfo;
import com.valtetor.dm78.bean.settting.BindPhoneNumStateBean;
import com.valtetor.dm78.data.SessionCache;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.functions.Func0;

public class JudgeUtils {
    private static final String TAG = "JudgeUtils";

    /** Preference key of the phone-bind state (BindPhoneNumStateBean as JSON, for one uid). */
    private static final String SP_KEY_BIND_PHONE_NUM_STATE = "bind_phone_num_state";

    /** Link types the server sends with feed items, banners and adverts (link_type). */
    public static final String LINK_TYPE_POST = "post";
    public static final String LINK_TYPE_CT = "ct";

    /** A post page link as the server builds it: "<base>post/<tid>.html". */
    private static final Pattern POST_LINK = Pattern.compile("/post/(\\d+)\\.html");

    private JudgeUtils() {
    }

    /** Null-safe string equality (two nulls are equal). */
    public static boolean judgeEquals(String a, String b) {
        return TextUtils.equals(a, b);
    }

    /** A new password needs at least 8 characters. */
    public static boolean judgePwd8(String pwd) {
        return pwd != null && pwd.length() >= 8;
    }

    /**
     * Unread message count of a Heart: replies + @me + friend requests. A null heart or body
     * counts 0.
     */
    public static int judgeHeart(Heart heart) {
        if (heart == null || heart.getBody() == null) {
            return 0;
        }
        Heart.BodyEntity body = heart.getBody();
        int count = 0;
        if (body.getReplyInfo() != null) {
            count += body.getReplyInfo().getCount();
        }
        if (body.getAtMeInfo() != null) {
            count += body.getAtMeInfo().getCount();
        }
        if (body.getFriendInfo() != null) {
            count += body.getFriendInfo().getCount();
        }
        return count;
    }

    /**
     * Records whether the logged-in user (current uid) has a bound phone, and which number.
     */
    public static void setBindPhoneNumState(boolean isBind, long phoneNum) {
        String uid = String.valueOf(HttpCenter.getInstance().getUid());
        BindPhoneNumStateBean bean = new BindPhoneNumStateBean(uid, isBind, phoneNum);
        DmSpUtils.getSp().putString(SP_KEY_BIND_PHONE_NUM_STATE, new Gson().toJson(bean));
    }

    /**
     * Emits whether the logged-in user has a bound phone (getBindPhoneNum gives one). Read at
     * subscription.
     */
    public static Observable<Boolean> judgeIsBindPhoneNum() {
        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                return Observable.just(getBindPhoneNum() != null);
            }
        });
    }

    /**
     * The logged-in user's bound phone number: the one recorded for the current uid by
     * setBindPhoneNumState; with none recorded, the cached user info's mobile when valid. Null when
     * not bound.
     */
    public static String getBindPhoneNum() {
        String uid = String.valueOf(HttpCenter.getInstance().getUid());
        String json = DmSpUtils.getSp().getString(SP_KEY_BIND_PHONE_NUM_STATE);
        if (!TextUtils.isEmpty(json)) {
            try {
                BindPhoneNumStateBean bean = new Gson().fromJson(json, BindPhoneNumStateBean.class);
                if (bean != null && TextUtils.equals(uid, bean.getUid())) {
                    return bean.isBindPhoneNum() ? String.valueOf(bean.getPhoneNum()) : null;
                }
            } catch (Exception e) {
                TLog.e(TAG, "judgeIsBindPhoneNum: " + e.getMessage());
            }
        }
        UserInfo userInfo = SessionCache.getInstance().getUserInfo();
        return userInfo != null && PhoneUtils.judgePhoneNumber(userInfo.getMobile()) ? userInfo.getMobile() : null;
    }

    /**
     * true when the top task of this app is no longer one of its own activities, i.e. the whole
     * application went to the background.
     */
    @SuppressWarnings("deprecation")
    public static boolean isApplicationBroughtToBackground(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            return topActivity != null && !topActivity.getPackageName().equals(context.getPackageName());
        }
        return false;
    }

    /**
     * Opens what a link points at (banners, adverts, feed items). from names the source for
     * analytics.
     */
    public static void judgeJumpType(String linkType, String link, Context context, String from) {
        judgeJumpType(linkType, link, 0, context, from);
    }

    /**
     * Opens what a link points at. Link types as the server sends them:
     * "post": a topic, id = tid when positive, else the link ("<base>post/<tid>.html" or a bare id);
     * "ct": an item (ct) page, id = the link (a bare id), else tid;
     * any other type: the link through RouterUtils (web pages, dm78:// routes, mini programs).
     * Nothing happens without a context or when no target can be found.
     */
    public static void judgeJumpType(String linkType, String link, int tid, Context context, String from) {
        TLog.d(TAG, "judgeJumpType linkType=" + linkType + ", link=" + link + ", tid=" + tid + ", from=" + from);
        if (context == null) {
            return;
        }
        if (LINK_TYPE_POST.equals(linkType)) {
            int topicId = tid > 0 ? tid : idFromLink(link);
            if (topicId > 0) {
                DIntent.article(context, topicId, 0, from, -1);
            } else if (!TextUtils.isEmpty(link)) {
                RouterUtils.startActivity(context, link);
            }
        } else if (LINK_TYPE_CT.equals(linkType)) {
            int ctId = idFromLink(link);
            if (ctId <= 0) {
                ctId = tid;
            }
            if (ctId > 0) {
                DIntent.ctVocabulary(context, ctId, null, from);
            } else if (!TextUtils.isEmpty(link)) {
                RouterUtils.startActivity(context, link);
            }
        } else if (!TextUtils.isEmpty(link)) {
            RouterUtils.startActivity(context, link);
        }
    }

    /** A bare number, or the tid of a "<base>post/<tid>.html" link; 0 when neither. */
    private static int idFromLink(String link) {
        if (TextUtils.isEmpty(link)) {
            return 0;
        }
        String s = link.trim();
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException ignore) {
        }
        Matcher m = POST_LINK.matcher(s);
        if (m.find()) {
            try {
                return Integer.parseInt(m.group(1));
            } catch (NumberFormatException ignore) {
            }
        }
        return 0;
    }
}
