// Stand-in for ToastUtils (com.hjq:toast:8.0), which no registry here serves: only the members this app calls.
package com.hjq.toast;

/** How ToastUtils draws its toast. Sizes are in pixels, colours are ARGB. */
public interface IToastStyle {
    int getGravity();

    int getXOffset();

    int getYOffset();

    int getZ();

    int getCornerRadius();

    int getBackgroundColor();

    int getTextColor();

    float getTextSize();

    int getMaxLines();

    int getPaddingStart();

    int getPaddingTop();

    int getPaddingEnd();

    int getPaddingBottom();
}
