// Stand-in for Xinge push (com.tencent.xinge:xinge 3.2.x), which no registry here serves: only the members this
// app calls. Registers with a token made on the device and kept in SharedPreferences, records the bound account
// and answers the callbacks at once; connects to nothing, sends nothing.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class XGPushManager {
    private static final String TAG = "XGPushManager";
    private static final String PREFS = "xg_push_stand_in";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_ACCOUNT = "account";

    public static void registerPush(Context context, XGIOperateCallback callback) {
        String token = token(context);
        Log.d(TAG, "registerPush token=" + token);
        if (callback != null) {
            callback.onSuccess(token, 0);
        }
    }

    public static void bindAccount(Context context, String account, XGIOperateCallback callback) {
        prefs(context).edit().putString(KEY_ACCOUNT, account).apply();
        Log.d(TAG, "bindAccount " + account);
        if (callback != null) {
            callback.onSuccess(token(context), 0);
        }
    }

    public static void delAccount(Context context, String account, XGIOperateCallback callback) {
        prefs(context).edit().remove(KEY_ACCOUNT).apply();
        Log.d(TAG, "delAccount " + account);
        if (callback != null) {
            callback.onSuccess(token(context), 0);
        }
    }

    /**
     * Returns the clicked-notification result the activity was started with (an extra under
     * {@link XGPushClickedResult#EXTRA_CLICKED_RESULT}), or null when it was not started from a notification.
     */
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        Intent intent = activity == null ? null : activity.getIntent();
        if (intent == null) {
            return null;
        }
        Object result = intent.getSerializableExtra(XGPushClickedResult.EXTRA_CLICKED_RESULT);
        return result instanceof XGPushClickedResult ? (XGPushClickedResult) result : null;
    }

    // The device token: made once, then kept.
    private static String token(Context context) {
        SharedPreferences prefs = prefs(context);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
