package com.valtetor.dm78.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the focused input above the soft keyboard. When the keyboard shows and the focused view is
 * one of the given ids, the given container is moved up just enough for that view's bottom to
 * reach the top of the keyboard; when the keyboard hides or focus moves elsewhere, the container
 * is moved back.
 */
public class SoftHideKeyBoardUtil {

    private final Activity activity;
    private final View container;
    private final List<Integer> viewIds;
    private final View rootView;

    public static void assistActivity(Activity activity, View container, List<Integer> viewIds) {
        new SoftHideKeyBoardUtil(activity, container, viewIds);
    }

    private SoftHideKeyBoardUtil(Activity activity, View container, List<Integer> viewIds) {
        this.activity = activity;
        this.container = container;
        this.viewIds = viewIds == null ? new ArrayList<Integer>() : viewIds;
        this.rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustContainer();
            }
        });
        rootView.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                adjustContainer();
            }
        });
    }

    private void adjustContainer() {
        if (container == null) {
            return;
        }
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int rootHeight = rootView.getHeight();
        // A covered part larger than a quarter of the window is taken as the keyboard; smaller
        // differences are the navigation or status bars.
        boolean keyboardShown = rootHeight > 0 && rootHeight - visible.bottom > rootHeight / 4;
        float shift = 0f;
        View focused = activity.getCurrentFocus();
        if (keyboardShown && focused != null && viewIds.contains(focused.getId())) {
            int[] location = new int[2];
            focused.getLocationOnScreen(location);
            // The location already includes the current shift; remove it to get the resting
            // position.
            float bottom = location[1] + focused.getHeight() - container.getTranslationY();
            if (bottom > visible.bottom) {
                shift = visible.bottom - bottom;
            }
        }
        if (container.getTranslationY() != shift) {
            container.setTranslationY(shift);
        }
    }
}
