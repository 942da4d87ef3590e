// Stand-in for ShareSDK 3.x (cn.sharesdk, shipped by Mob's own Gradle plugin, no Maven coordinate), which no registry
// here serves: only the members this app calls.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
