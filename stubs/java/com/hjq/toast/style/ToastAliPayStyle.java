// Stand-in for ToastUtils (com.hjq:toast:8.0), which no registry here serves: only the members this app calls.
package com.hjq.toast.style;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

import com.hjq.toast.IToastStyle;

/** A dark rounded box with white text in the middle of the screen. */
public class ToastAliPayStyle implements IToastStyle {
    private final Context mContext;

    public ToastAliPayStyle(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return 0;
    }

    @Override
    public int getZ() {
        return 0;
    }

    @Override
    public int getCornerRadius() {
        return dp(10);
    }

    @Override
    public int getBackgroundColor() {
        return 0xE6404040;
    }

    @Override
    public int getTextColor() {
        return 0xFFFFFFFF;
    }

    @Override
    public float getTextSize() {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                mContext.getResources().getDisplayMetrics());
    }

    @Override
    public int getMaxLines() {
        return 5;
    }

    @Override
    public int getPaddingStart() {
        return dp(24);
    }

    @Override
    public int getPaddingTop() {
        return dp(16);
    }

    @Override
    public int getPaddingEnd() {
        return dp(24);
    }

    @Override
    public int getPaddingBottom() {
        return dp(16);
    }
}
