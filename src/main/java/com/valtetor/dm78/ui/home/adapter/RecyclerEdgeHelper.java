/*
 * Lets an over-scroll decorator ask whether a RecyclerView is at its start or end edge. The
 * constructor picks one edge checker from the layout manager's orientation. Both query methods
 * delegate to that checker unless disabled is set, in which case they report no edge.
 */
package com.valtetor.dm78.ui.home.adapter;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import me.everything.android.ui.overscroll.adapters.IOverScrollDecoratorAdapter;

/**
 * Over-scroll adapter that reports whether a {@link RecyclerView} sits at its start or end edge.
 */
public class RecyclerEdgeHelper implements IOverScrollDecoratorAdapter {

    protected interface EdgeChecker {
        boolean isAtStart();

        boolean isAtEnd();
    }

    protected final RecyclerView recyclerView;
    protected final EdgeChecker edgeChecker;
    /**
     * While true, both edge queries return false, so no over-scroll edge is reported.
     */
    protected boolean disabled = false;

    public RecyclerEdgeHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;

        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only linear managers (grid included, as a LinearLayoutManager subclass) and
        // staggered-grid managers pass. A null layout manager fails both instanceof tests and also
        // throws, so the layout manager must be set before construction.
        final boolean isAdapterTypeSupported = layoutManager instanceof LinearLayoutManager || layoutManager instanceof StaggeredGridLayoutManager;
        if (!isAdapterTypeSupported) {
            throw new IllegalArgumentException("Recycler views with custom layout managers are not supported by this adapter out of the box." +
                    "Try implementing and providing an explicit 'impl' parameter to the other c'tors, or otherwise create a custom adapter subclass" +
                    " of your own.");
        } else {
            // Both manager kinds are compared against LinearLayoutManager.HORIZONTAL, and any
            // other orientation value gets the vertical checker.
            final int orientation = layoutManager instanceof LinearLayoutManager
                    ? ((LinearLayoutManager) layoutManager).getOrientation()
                    : ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            edgeChecker = orientation == LinearLayoutManager.HORIZONTAL ? new HorizontalEdgeChecker() : new VerticalEdgeChecker();
        }

    }

    @Override
    public View getView() {
        return recyclerView;
    }

    @Override
    public boolean isInAbsoluteStart() {
        return !disabled && edgeChecker.isAtStart();
    }

    @Override
    public boolean isInAbsoluteEnd() {
        return !disabled && edgeChecker.isAtEnd();
    }

    protected class HorizontalEdgeChecker implements EdgeChecker {

        @Override
        public boolean isAtStart() {
            // canScrollHorizontally(-1) turns false once the list cannot move further toward its
            // start.
            return !recyclerView.canScrollHorizontally(-1);
        }

        @Override
        public boolean isAtEnd() {
            return !recyclerView.canScrollHorizontally(1);
        }
    }

    protected class VerticalEdgeChecker implements EdgeChecker {

        @Override
        public boolean isAtStart() {
            // The top edge of a vertical list is never reported.
            return false;
        }

        @Override
        public boolean isAtEnd() {
            // A positive direction means toward the end, so false here marks the bottom edge.
            return !recyclerView.canScrollVertically(1);
        }
    }
}
