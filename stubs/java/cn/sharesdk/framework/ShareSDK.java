// Stand-in for ShareSDK 3.x (cn.sharesdk, shipped by Mob's own Gradle plugin, no Maven coordinate), which no registry
// here serves: only the members this app calls.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    /** The platform of that name (QQ.NAME, Wechat.NAME, "WechatMoments", "SinaWeibo", ...), one instance per name. */
    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            platform = new Platform(name);
            PLATFORMS.put(name, platform);
        }
        return platform;
    }
}
