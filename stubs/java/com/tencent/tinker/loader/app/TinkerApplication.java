// Stand-in for the Tinker loader (com.tencent.tinker:tinker-android-loader:1.9.14.7), which no registry here serves:
// only the members this app calls. It loads no hot-fix patch: it only creates the delegate and hands it the
// lifecycle calls.
package com.tencent.tinker.loader.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.SystemClock;

/**
 * An Application that creates its {@link DefaultApplicationLike} delegate (by class name, through its
 * (Application, int, boolean, long, long, Intent) constructor) when its base context is attached, and hands it
 * onCreate, onTerminate, onLowMemory, onTrimMemory and onConfigurationChanged.
 */
public abstract class TinkerApplication extends Application {
    private final int tinkerFlags;
    private final String delegateClassName;
    private DefaultApplicationLike applicationLike;

    protected TinkerApplication(int tinkerFlags, String delegateClassName) {
        this.tinkerFlags = tinkerFlags;
        this.delegateClassName = delegateClassName;
    }

    @Override
    protected void attachBaseContext(Context base) {
        long startElapsedTime = SystemClock.elapsedRealtime();
        long startMillisTime = System.currentTimeMillis();
        super.attachBaseContext(base);
        applicationLike = createDelegate(startElapsedTime, startMillisTime);
        applicationLike.onBaseContextAttached(base);
    }

    private DefaultApplicationLike createDelegate(long startElapsedTime, long startMillisTime) {
        try {
            Class<?> delegateClass = Class.forName(delegateClassName, false, getClassLoader());
            return (DefaultApplicationLike) delegateClass
                    .getConstructor(Application.class, int.class, boolean.class, long.class, long.class, Intent.class)
                    .newInstance(this, tinkerFlags, false, startElapsedTime, startMillisTime, new Intent());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create the application delegate " + delegateClassName, e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (applicationLike != null) applicationLike.onCreate();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (applicationLike != null) applicationLike.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (applicationLike != null) applicationLike.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (applicationLike != null) applicationLike.onTrimMemory(level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (applicationLike != null) applicationLike.onConfigurationChanged(newConfig);
    }
}
