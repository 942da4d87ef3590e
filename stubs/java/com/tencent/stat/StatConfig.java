// Stand-in for Tencent MTA (com.qq.mta:mta:3.4.7-Release), which no registry here serves: only the members this app
// calls. Remembers the settings; sends nothing.
package com.tencent.stat;

public class StatConfig {
    static boolean debugEnable;
    static String installChannel;
    static String appVersion;

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }

    public static void setInstallChannel(String channel) {
        installChannel = channel;
    }

    public static void setAppVersion(String version) {
        appVersion = version;
    }
}
