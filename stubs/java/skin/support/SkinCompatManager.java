// Stand-in for skin-support (skin.support:skin-support:4.0.5), which no registry here serves: only the members
// this app calls. Built-in skins only: resources named "<name>_<skin>" replace "<name>" while a skin is loaded.
package skin.support;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import skin.support.app.SkinLayoutInflater;
import skin.support.utils.SkinPreference;
import skin.support.widget.SkinCompatSupportable;

public class SkinCompatManager {
    public static final int SKIN_LOADER_STRATEGY_NONE = -1;
    /** Built-in skin: the skin name is a suffix of the app's own resource names. */
    public static final int SKIN_LOADER_STRATEGY_BUILD_IN = 1;

    public interface SkinLoaderListener {
        void onStart();

        void onSuccess();

        void onFailed(String errMsg);
    }

    private static volatile SkinCompatManager sInstance;

    private final Context mAppContext;
    private final List<SkinLayoutInflater> mInflaters = new ArrayList<>();
    /** Live activities, so a skin change can reach the views on screen. */
    private final Set<Activity> mActivities = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());
    private boolean mActivityCallbacksRegistered;
    private boolean mSkinStatusBarColorEnable;

    private SkinCompatManager(Context context) {
        mAppContext = context == null ? null : context.getApplicationContext();
        if (mAppContext != null) {
            SkinPreference.init(mAppContext);
        }
    }

    public static SkinCompatManager init(Context context) {
        synchronized (SkinCompatManager.class) {
            if (sInstance == null || sInstance.mAppContext == null) {
                SkinCompatManager manager = new SkinCompatManager(context);
                if (sInstance != null) {
                    manager.mInflaters.addAll(sInstance.mInflaters);
                }
                sInstance = manager;
            }
        }
        return sInstance;
    }

    /** Initialises the manager and follows the application's activities, so they need no skin base class. */
    public static SkinCompatManager withoutActivity(Application application) {
        SkinCompatManager manager = init(application);
        manager.registerActivityCallbacks(application);
        return manager;
    }

    /** The instance made by init/withoutActivity; before those, one without storage (the skin lives in memory). */
    public static SkinCompatManager getInstance() {
        if (sInstance == null) {
            synchronized (SkinCompatManager.class) {
                if (sInstance == null) {
                    sInstance = new SkinCompatManager(null);
                }
            }
        }
        return sInstance;
    }

    /**
     * Inflaters are only kept, and copied over by init; this stub never calls them, whereas the
     * library asks each added inflater to create skinnable views during inflation.
     */
    public SkinCompatManager addInflater(SkinLayoutInflater inflater) {
        if (inflater != null) {
            mInflaters.add(inflater);
        }
        return this;
    }

    /**
     * This stub stores the flag but never reads it; in the library, enabling it makes skin changes
     * recolour the status bar too.
     */
    public SkinCompatManager setSkinStatusBarColorEnable(boolean enable) {
        mSkinStatusBarColorEnable = enable;
        return this;
    }

    /** Loads the skin recorded in SkinPreference (nothing to do for the default skin). */
    public void loadSkin() {
        SkinPreference preference = SkinPreference.getInstance();
        String skinName = preference.getSkinName();
        if (!TextUtils.isEmpty(skinName)) {
            loadSkin(skinName, null, preference.getSkinStrategy());
        }
    }

    /**
     * Here the load runs on the calling thread, so the listener calls and the preference write
     * finish before it returns; the library loads the skin in a background task.
     */
    public void loadSkin(String skinName, SkinLoaderListener listener, int strategy) {
        if (listener != null) {
            listener.onStart();
        }
        if (TextUtils.isEmpty(skinName)) {
            restoreDefaultTheme();
            if (listener != null) {
                listener.onSuccess();
            }
            return;
        }
        // Other strategies fail here and leave the skin unchanged, while the library also loads
        // skins from assets and through its other registered loaders.
        if (strategy != SKIN_LOADER_STRATEGY_BUILD_IN) {
            if (listener != null) {
                listener.onFailed("Only built-in skins are supported, strategy " + strategy);
            }
            return;
        }
        SkinPreference.getInstance().setSkinName(skinName).setSkinStrategy(strategy).commitEditor();
        notifyUpdateSkin();
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public void restoreDefaultTheme() {
        SkinPreference.getInstance().setSkinName("").setSkinStrategy(SKIN_LOADER_STRATEGY_NONE).commitEditor();
        notifyUpdateSkin();
    }

    private void registerActivityCallbacks(Application application) {
        if (mActivityCallbacksRegistered || application == null) {
            return;
        }
        mActivityCallbacksRegistered = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mActivities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                mActivities.remove(activity);
            }
        });
    }

    /** Calls applySkin() on every SkinCompatSupportable view of the live activities, on the main thread. */
    private void notifyUpdateSkin() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(this::notifyUpdateSkin);
            return;
        }
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (activity == null || activity.isFinishing()) {
                continue;
            }
            if (activity instanceof SkinCompatSupportable) {
                ((SkinCompatSupportable) activity).applySkin();
            }
            Window window = activity.getWindow();
            View decor = window == null ? null : window.peekDecorView();
            if (decor != null) {
                applySkin(decor);
            }
        }
    }

    private static void applySkin(View view) {
        if (view instanceof SkinCompatSupportable) {
            ((SkinCompatSupportable) view).applySkin();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applySkin(group.getChildAt(i));
            }
        }
    }
}
