// Stand-in for MobSDK (com.mob, shipped by Mob's own Gradle plugin, no Maven coordinate), which no registry here
// serves: only the members this app calls.
package com.mob;

public abstract class OperationCallback<T> {
    public void onComplete(T data) {
    }

    public void onFailure(Throwable t) {
    }
}
