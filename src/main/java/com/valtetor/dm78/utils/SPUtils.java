/*
 * Reads and writes typed values in one private preferences file chosen by name at construction.
 */
package com.valtetor.dm78.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences wrapper bound to one preferences file. Writes use apply().
 * One-argument getters default to "" (String), -1 (int) and false (boolean).
 */
public class SPUtils {

    private final SharedPreferences sp;

    public SPUtils(String spName) {
        // Instances built with the same spName share one underlying SharedPreferences, so their
        // values are the same.
        sp = Utils.getContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // apply() updates memory at once and disk in the background, so a get right after sees the
        // new value.
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        // A key stored with another type makes SharedPreferences throw ClassCastException instead
        // of returning the default.
        return sp.getString(key, defaultValue);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public int getInt(String key) {
        // A stored -1 looks the same as a missing key here; pass your own default to tell them
        // apart.
        return getInt(key, -1);
    }

    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
