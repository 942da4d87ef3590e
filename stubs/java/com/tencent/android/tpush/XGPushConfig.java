// Stand-in for Xinge push (com.tencent.xinge:xinge 3.2.x), which no registry here serves: only the members this
// app calls. Records the setting; there are no vendor channels here.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    private static boolean otherPushEnabled;

    /** Turns the phone makers' own push channels on or off (recorded only). */
    public static void enableOtherPush(Context context, boolean enable) {
        otherPushEnabled = enable;
    }
}
