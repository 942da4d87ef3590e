// Stand-in for MobSDK (com.mob, shipped by Mob's own Gradle plugin, no Maven coordinate), which no registry here
// serves: only the members this app calls. Records the app key and the user's privacy grant; has no privacy
// policy text of its own (it says so instead) and sends nothing.
package com.mob;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MobSDK {
    /** The policy as plain text. */
    public static final int POLICY_TYPE_TXT = 2;

    private static final String POLICY_TEXT =
            "This build uses a local stand-in for the Mob SDK, which has no privacy policy text of its own"
                    + " and sends no data.";

    private static Context appContext;
    private static String appKey;
    private static String appSecret;
    private static Boolean policyGranted;

    public static void init(Context context, String key, String secret) {
        appContext = context == null ? null : context.getApplicationContext();
        appKey = key;
        appSecret = secret;
    }

    public static PrivacyPolicy getPrivacyPolicy(int type) {
        return new PrivacyPolicy(POLICY_TEXT);
    }

    /** Answers on the main thread, after this call has returned. */
    public static void getPrivacyPolicyAsync(int type, PrivacyPolicy.OnPolicyListener listener) {
        PrivacyPolicy policy = getPrivacyPolicy(type);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onComplete(policy);
            }
        });
    }

    /** Records whether the user agreed, then reports success. */
    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        policyGranted = granted;
        if (callback != null) {
            callback.onComplete(null);
        }
    }
}
