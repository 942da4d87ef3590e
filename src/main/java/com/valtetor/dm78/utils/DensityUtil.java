/*
 * Reads the context's display metrics to convert dp to px and to give the screen width.
 */
package com.valtetor.dm78.utils;

import android.content.Context;

public class DensityUtil {

    private DensityUtil() {
    }

    /** dp to px, rounded. */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds: 3 dp at density 1.5 is 4.5, giving 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /** Screen width in px. */
    public static int getScreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
