// Stand-in for the Tinker loader (com.tencent.tinker:tinker-android-loader:1.9.14.7), which no registry here serves:
// only the members this app calls.
package com.tencent.tinker.loader.shareutil;

/** Flags for TinkerApplication's constructor; this stand-in loads no patch whatever they say. */
public final class ShareConstants {
    public static final int TINKER_DISABLE = 0x00;
    /** Dex, native libraries and resources. */
    public static final int TINKER_ENABLE_ALL = 0x07;

    private ShareConstants() {
    }
}
