// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh:SmartRefreshLayout:1.1.0), which no registry here
// serves: only the members this app calls.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.listener.OnStateChangedListener;

/** What a header or a footer is told by the layout. */
public interface RefreshInternal extends OnStateChangedListener {

    /** The view the layout places above (header) or below (footer) its content. */
    View getView();

    /** Colors resolved from RefreshLayout.setPrimaryColorsId: [0] background, [1] foreground. */
    void setPrimaryColors(int... colors);

    /**
     * Called whenever the spinner moves: percent is offset / height (1 = fully shown, more when over-pulled),
     * offset the visible pixels, height the header or footer height, maxDragHeight the furthest drag.
     */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /** The refresh or load ended; returns how many ms the layout waits before it moves back. */
    int onFinish(RefreshLayout refreshLayout, boolean success);
}
