// Stand-in for Walle (com.meituan.android.walle:library:1.1.7), which no registry here serves: only the members this
// app calls. The real reader takes the channel from the APK's signing block, where Walle's build tool writes it; no
// build here writes one, so there is never a channel.
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {
    private WalleChannelReader() {
    }

    /** The channel written into the APK, or null when there is none (always, here). */
    public static String getChannel(Context context) {
        return null;
    }
}
