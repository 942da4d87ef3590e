// Stand-in for Baidu Mobstat (com.baidu.mobstat:mtj-sdk 3.9.x), which no registry here serves: only the members this
// app calls. Records the channel and logs pages and sessions (android.util.Log); sends nothing.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {
    private static final String TAG = "Mobstat";

    private static String appChannel;

    public static void setAppChannel(Context context, String channel, boolean saveChannelWithCode) {
        appChannel = channel;
        Log.d(TAG, "channel " + channel);
    }

    public static void start(Context context) {
        Log.d(TAG, "start channel=" + appChannel);
    }

    public static void onPageStart(Context context, String pageName) {
        Log.d(TAG, "page start " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        Log.d(TAG, "page end " + pageName);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + name(context));
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + name(context));
    }

    private static String name(Context context) {
        return context == null ? null : context.getClass().getSimpleName();
    }
}
