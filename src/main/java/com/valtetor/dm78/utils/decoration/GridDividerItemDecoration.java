/*
 * Spaces grid items with coloured gaps. getItemOffsets reserves space for each item from its span
 * index, span size and row, and onDraw paints those areas for each visible child. With a layout
 * manager other than GridLayoutManager, every item is one span in column 0 and its row is its
 * position, so only gaps between rows appear.
 */
package com.valtetor.dm78.utils.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps between the items of a grid, none at the outer edges: horizontalSpace px between columns
 * and verticalSpace px between rows, filled with color.
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpace;
    private final int verticalSpace;
    private final Paint paint;

    public GridDividerItemDecoration(int horizontalSpace, int verticalSpace, int color) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // An item without an adapter position, such as one being removed, leaves outRect
        // unchanged.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = 1;
        int spanIndex = 0;
        int spanSize = 1;
        int row = position;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager glm = (GridLayoutManager) lm;
            GridLayoutManager.SpanSizeLookup lookup = glm.getSpanSizeLookup();
            spanCount = glm.getSpanCount();
            spanIndex = lookup.getSpanIndex(position, spanCount);
            spanSize = lookup.getSpanSize(position);
            row = lookup.getSpanGroupIndex(position, spanCount);
        }
        // Each column gives up horizontalSpace * (spanCount - 1) / spanCount in all, so all
        // columns keep the same width.
        int left = spanIndex * horizontalSpace / spanCount;
        // With spanCount 3 and horizontalSpace 30, the columns get left/right of 0/20, 10/10 and
        // 20/0, so each pair of neighbours is 30 apart and the outer edges are 0.
        int right = horizontalSpace - (spanIndex + spanSize) * horizontalSpace / spanCount;
        // The first row gets no top offset, so no gap appears above the grid. Every later row
        // takes its gap from the row above.
        int top = row > 0 ? verticalSpace : 0;
        outRect.set(left, top, right, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // Decoration sizes come from the layout manager, so nothing is drawn without one.
        if (lm == null) {
            return;
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - params.leftMargin;
            int right = child.getRight() + params.rightMargin;
            int top = child.getTop() - params.topMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            // Fills the left offset strip, over the child's full height including margins.
            c.drawRect(left - lm.getLeftDecorationWidth(child), top, left, bottom, paint);
            // Fills the right offset strip at the same height.
            c.drawRect(right, top, right + lm.getRightDecorationWidth(child), bottom, paint);
            // The top strip spans both side strips, which fills the corners. No bottom strip is
            // drawn because getItemOffsets never sets a bottom offset.
            c.drawRect(left - lm.getLeftDecorationWidth(child), top - lm.getTopDecorationHeight(child),
                    right + lm.getRightDecorationWidth(child), top, paint);
        }
    }
}
