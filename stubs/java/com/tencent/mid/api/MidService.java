// Stand-in for Tencent MID (com.tencent.mid:mid 4.x), which no registry here serves: only the members this app
// calls. The device id is made on the device once and kept in SharedPreferences; nothing is requested from a server.
package com.tencent.mid.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class MidService {
    private static final String PREFS = "mid_stand_in";
    private static final String KEY_MID = "mid";

    public static void requestMid(Context context, MidCallback callback) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String mid = prefs.getString(KEY_MID, null);
        if (mid == null) {
            mid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_MID, mid).apply();
        }
        if (callback != null) {
            callback.onSuccess(mid);
        }
    }
}
