// Stand-in for ImmersionBar 2.x (com.gyf.barlibrary:barlibrary:2.3.0), which no registry here serves: only the
// members this app calls. init() really sets the window's status bar colour, dark font and fitsSystemWindows.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

public class ImmersionBar {
    private Activity mActivity;
    private int mStatusBarColor = Color.TRANSPARENT;
    private boolean mDarkFont;
    private boolean mFitsSystemWindows;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("Activity is null");
        }
        return new ImmersionBar(activity);
    }

    /** The bar of the fragment's activity; the fragment must be attached. */
    public static ImmersionBar with(Fragment fragment) {
        if (fragment == null || fragment.getActivity() == null) {
            throw new IllegalArgumentException("Fragment is null or not attached to an activity");
        }
        return new ImmersionBar(fragment.getActivity());
    }

    /** Dark status bar icons and text (API 23 and up; see isSupportStatusBarDarkFont). */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        mDarkFont = isDarkFont;
        return this;
    }

    /** Pads the content below the status bar instead of drawing under it. */
    public ImmersionBar fitsSystemWindows(boolean fits) {
        mFitsSystemWindows = fits;
        return this;
    }

    /** Status bar colour from a colour resource; transparent by default. */
    public ImmersionBar statusBarColor(int statusBarColorRes) {
        if (mActivity != null) {
            mStatusBarColor = ContextCompat.getColor(mActivity, statusBarColorRes);
        }
        return this;
    }

    /** Applies the settings to the activity's window. */
    public void init() {
        Window window = mActivity == null ? null : mActivity.getWindow();
        if (window == null) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(mStatusBarColor);

        View decor = window.getDecorView();
        // The content is laid out under the status bar; fitsSystemWindows below pads it back when asked.
        int flags = decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mDarkFont) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        decor.setSystemUiVisibility(flags);

        ViewGroup content = decor.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            child.setFitsSystemWindows(mFitsSystemWindows);
            ViewCompat.requestApplyInsets(child);
        }
    }

    /** Releases the activity; init() does nothing afterwards. */
    public void destroy() {
        mActivity = null;
    }

    public static boolean isSupportStatusBarDarkFont() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
