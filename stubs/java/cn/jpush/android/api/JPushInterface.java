// Stand-in for JPush (cn.jiguang.sdk:jpush 3.x with cn.jiguang.sdk:jcore), which no registry here serves: only the
// members this app calls. Remembers the settings it is given and logs them; connects to nothing, sends nothing.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static final String TAG = "JPushInterface";

    private static boolean debugMode;
    private static Context appContext;
    private static String channel;
    private static String alias;
    private static int aliasSequence;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
        log("init");
    }

    public static void setChannel(Context context, String channelName) {
        channel = channelName;
        log("setChannel " + channelName);
    }

    /** Records the alias. The real SDK reports the outcome to onAliasOperatorResult, which this app does not use. */
    public static void setAlias(Context context, int sequence, String aliasName) {
        aliasSequence = sequence;
        alias = aliasName;
        log("setAlias sequence=" + sequence + " alias=" + aliasName);
    }

    // Like the real SDK, it only logs when debug mode is on.
    private static void log(String message) {
        if (debugMode) {
            Log.d(TAG, message);
        }
    }
}
