// Stand-in for MobSDK (com.mob, shipped by Mob's own Gradle plugin, no Maven coordinate), which no registry here
// serves: only the members this app calls.
package com.mob;

public class PrivacyPolicy {
    private final String content;

    PrivacyPolicy(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public interface OnPolicyListener {
        void onComplete(PrivacyPolicy policy);

        void onFailure(Throwable t);
    }
}
