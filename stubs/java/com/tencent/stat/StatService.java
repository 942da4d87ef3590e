// Stand-in for Tencent MTA (com.qq.mta:mta:3.4.7-Release), which no registry here serves: only the members this app
// calls. Records events and pages in the log (android.util.Log); sends nothing.
package com.tencent.stat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Properties;

public class StatService {
    private static final String TAG = "MTA";

    public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
        Log.d(TAG, "event " + eventId + " " + properties + " channel=" + StatConfig.installChannel
                + " version=" + StatConfig.appVersion);
    }

    public static void trackBeginPage(Context context, String pageName) {
        Log.d(TAG, "begin page " + pageName);
    }

    public static void trackEndPage(Context context, String pageName) {
        Log.d(TAG, "end page " + pageName);
    }

    /** Records every activity's resume and pause as the begin and end of a page named after its class. */
    public static void registerActivityLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                trackBeginPage(activity, activity.getClass().getName());
            }

            @Override
            public void onActivityPaused(Activity activity) {
                trackEndPage(activity, activity.getClass().getName());
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
