// Stand-in for ShareSDK 3.x (cn.sharesdk, shipped by Mob's own Gradle plugin, no Maven coordinate), which no registry
// here serves: only the members this app calls.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

/** Called with the picked platform and the parameters just before they are shared, to adjust them. */
public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
