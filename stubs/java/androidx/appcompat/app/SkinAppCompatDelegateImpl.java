// Stand-in for skin-support-appcompat (skin.support:skin-support-appcompat:4.0.5), which no registry here
// serves: only the members this app calls. Hands out one plain AppCompat delegate per activity.
package androidx.appcompat.app;

import android.app.Activity;
import android.content.Context;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class SkinAppCompatDelegateImpl {
    private static final Map<Context, AppCompatDelegate> sDelegates = new WeakHashMap<>();

    private SkinAppCompatDelegateImpl() {
    }

    /**
     * The delegate for this activity: made on the first call, the same one afterwards (AppCompatActivity
     * calls getDelegate() many times and needs one delegate throughout).
     */
    public static AppCompatDelegate get(Context context, AppCompatCallback callback) {
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("SkinAppCompatDelegateImpl needs an Activity, got " + context);
        }
        synchronized (sDelegates) {
            AppCompatDelegate delegate = sDelegates.get(context);
            if (delegate == null) {
                // Each delegate holds its activity, so drop the destroyed ones here.
                for (Iterator<Context> it = sDelegates.keySet().iterator(); it.hasNext(); ) {
                    if (((Activity) it.next()).isDestroyed()) {
                        it.remove();
                    }
                }
                delegate = AppCompatDelegate.create((Activity) context, callback);
                sDelegates.put(context, delegate);
            }
            return delegate;
        }
    }
}
