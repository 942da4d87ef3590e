// Stand-in for skin-support (skin.support:skin-support:4.0.5), which no registry here serves: only the members
// this app calls. Keeps the current skin name in SharedPreferences.
package skin.support.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SkinPreference {
    private static final String FILE_NAME = "meta-data";
    private static final String KEY_SKIN_NAME = "skin-name";
    private static final String KEY_SKIN_STRATEGY = "skin-strategy";

    private static volatile SkinPreference sInstance;

    /** Null until init(Context): the values then live in memory only. */
    private final SharedPreferences mPref;
    private String mSkinName;
    private int mSkinStrategy;

    private SkinPreference(Context context) {
        mPref = context == null ? null : context.getApplicationContext()
                .getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        mSkinName = mPref == null ? "" : mPref.getString(KEY_SKIN_NAME, "");
        mSkinStrategy = mPref == null ? -1 : mPref.getInt(KEY_SKIN_STRATEGY, -1);
    }

    public static void init(Context context) {
        synchronized (SkinPreference.class) {
            if (sInstance == null || sInstance.mPref == null) {
                sInstance = new SkinPreference(context);
            }
        }
    }

    /**
     * Before init runs, this stub builds an instance that holds skin name "" and strategy -1 in
     * memory only; skin-support's getInstance returns null until init.
     */
    public static SkinPreference getInstance() {
        if (sInstance == null) {
            synchronized (SkinPreference.class) {
                if (sInstance == null) {
                    sInstance = new SkinPreference(null);
                }
            }
        }
        return sInstance;
    }

    /** The loaded skin's name, "" for the default skin. */
    public String getSkinName() {
        return mSkinName;
    }

    public SkinPreference setSkinName(String skinName) {
        mSkinName = skinName == null ? "" : skinName;
        return this;
    }

    public int getSkinStrategy() {
        return mSkinStrategy;
    }

    public SkinPreference setSkinStrategy(int strategy) {
        mSkinStrategy = strategy;
        return this;
    }

    public void commitEditor() {
        if (mPref != null) {
            mPref.edit().putString(KEY_SKIN_NAME, mSkinName).putInt(KEY_SKIN_STRATEGY, mSkinStrategy).apply();
        }
    }
}
