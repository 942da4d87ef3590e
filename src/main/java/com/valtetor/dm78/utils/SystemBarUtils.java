package com.valtetor.dm78.utils;

import android.content.Context;

import com.gyf.barlibrary.ImmersionBar;

/** Status bar set-up through ImmersionBar. */
public class SystemBarUtils {

    private SystemBarUtils() {
    }

    /** Applies the bar's settings (transparent status bar over the content, dark font). */
    public static void initStatusBar(ImmersionBar bar) {
        setStatusBarFontColor(bar, true);
    }

    /** Dark (true) or light status bar icons and text, applied at once. */
    public static void setStatusBarFontColor(ImmersionBar bar, boolean isDarkFont) {
        if (bar == null) {
            return;
        }
        bar.statusBarDarkFont(isDarkFont).init();
    }

    /** Status bar height in px (0 when the system does not say). */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
