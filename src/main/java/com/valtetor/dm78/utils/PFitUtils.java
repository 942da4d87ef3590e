package com.valtetor.dm78.utils;

import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * Moves views drawn under a transparent status bar clear of it, by the status bar height.
 */
public class PFitUtils {

    private PFitUtils() {
    }

    /** Adds the status bar height to the top margin (isMargin) or the top padding of view. */
    public static void fitViewWithMarginPadding(View view, boolean isMargin) {
        if (view == null) {
            return;
        }
        int h = SystemBarUtils.getStatusBarHeight(view.getContext());
        if (isMargin && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.topMargin += h;
            view.setLayoutParams(lp);
        } else {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + h, view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    /** Makes view taller by the status bar height, with that much more top padding. */
    public static void fitViewHeight(View view) {
        if (view == null) {
            return;
        }
        int h = SystemBarUtils.getStatusBarHeight(view.getContext());
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && lp.height > 0) {
            lp.height += h;
            view.setLayoutParams(lp);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + h, view.getPaddingRight(), view.getPaddingBottom());
    }

    /** Pads the root view below the status bar (the notch area); returns a weak reference to it. */
    public static WeakReference<View> setGrooveHeight(View rootView) {
        fitViewWithMarginPadding(rootView, false);
        return new WeakReference<>(rootView);
    }
}
