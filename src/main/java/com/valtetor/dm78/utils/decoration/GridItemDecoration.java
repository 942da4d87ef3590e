package com.valtetor.dm78.utils.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid spacing with coloured gaps, set up through Builder. Every item gets builder.size around it
 * shared evenly between the columns (outer edges included); with isHor a gap of builder.size
 * below each row (and above the first row with isDrawFirstTopLine). With isHasHead the item at
 * adapter position 0 is a header and gets no gap. Subclasses change the drawing by overriding
 * drawHorizontal/drawVertical and the gaps by overriding getItemOffsets.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    protected Builder builder;
    /** Paint of the gaps between rows. */
    protected Paint mHorPaint;
    /** Paint of the gaps between columns. */
    protected Paint mVerPaint;

    public GridItemDecoration(Builder builder) {
        this.builder = builder;
        mHorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHorPaint.setStyle(Paint.Style.FILL);
        mHorPaint.setColor(builder.color);
        mVerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mVerPaint.setStyle(Paint.Style.FILL);
        mVerPaint.setColor(builder.color);
    }

    /** Span facts of one item. */
    public static class Item {
        public int spanSize = 1;
        public int spanCount = 1;
        public int spanIndex = 0;
    }

    /** Span size, span count and span index of view in parent (1, 1, 0 outside a grid). */
    protected Item getSpan(RecyclerView parent, View view) {
        Item item = new Item();
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager glm = (GridLayoutManager) lm;
            int position = parent.getChildAdapterPosition(view);
            item.spanCount = glm.getSpanCount();
            if (position != RecyclerView.NO_POSITION) {
                GridLayoutManager.SpanSizeLookup lookup = glm.getSpanSizeLookup();
                item.spanSize = lookup.getSpanSize(position);
                item.spanIndex = lookup.getSpanIndex(position, item.spanCount);
            } else if (view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
                GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                item.spanSize = lp.getSpanSize();
                item.spanIndex = lp.getSpanIndex();
            }
        }
        return item;
    }

    private boolean isHead(RecyclerView parent, View view) {
        return builder.isHasHead && parent.getChildAdapterPosition(view) == 0;
    }

    /** Whether view is in the first row of items (the header, if any, not counted). */
    private boolean isFirstRow(RecyclerView parent, View view, Item item) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        int first = builder.isHasHead ? 1 : 0;
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager.SpanSizeLookup lookup = ((GridLayoutManager) lm).getSpanSizeLookup();
            return lookup.getSpanGroupIndex(position, item.spanCount) == lookup.getSpanGroupIndex(first, item.spanCount);
        }
        return position == first;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (builder.isHor) {
            drawHorizontal(c, parent);
        }
        drawVertical(c, parent);
    }

    /** Fills the gaps above and below each item. */
    protected void drawHorizontal(Canvas c, RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm == null) {
            return;
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (isHead(parent, child)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            Item item = getSpan(parent, child);
            int left = child.getLeft() - params.leftMargin;
            if (item.spanIndex != 0 || builder.isDrawOverFirstColumnDeco) {
                left -= lm.getLeftDecorationWidth(child);
            }
            int right = child.getRight() + params.rightMargin + lm.getRightDecorationWidth(child);
            int bottom = child.getBottom() + params.bottomMargin;
            c.drawRect(left, bottom, right, bottom + lm.getBottomDecorationHeight(child), mHorPaint);
            int top = child.getTop() - params.topMargin;
            c.drawRect(left, top - lm.getTopDecorationHeight(child), right, top, mHorPaint);
        }
    }

    /** Fills the gaps left and right of each item. */
    protected void drawVertical(Canvas c, RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm == null) {
            return;
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (isHead(parent, child)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            Item item = getSpan(parent, child);
            int top = child.getTop() - params.topMargin;
            if (!isFirstRow(parent, child, item) || builder.isDrawOverFirstRowDeco) {
                top -= lm.getTopDecorationHeight(child);
            }
            int bottom = child.getBottom() + params.bottomMargin + lm.getBottomDecorationHeight(child);
            int left = child.getLeft() - params.leftMargin;
            c.drawRect(left - lm.getLeftDecorationWidth(child), top, left, bottom, mVerPaint);
            int right = child.getRight() + params.rightMargin;
            c.drawRect(right, top, right + lm.getRightDecorationWidth(child), bottom, mVerPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isHead(parent, view)) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        Item item = getSpan(parent, view);
        int size = builder.size;
        // Each column gets size * (spanCount + 1) / spanCount in all, so every gap, outer edges
        // included, is size wide.
        int left = size - size * item.spanIndex / item.spanCount;
        int right = (item.spanIndex + item.spanSize) * size / item.spanCount;
        int top = 0;
        int bottom = 0;
        if (builder.isHor) {
            bottom = size;
            if (builder.isDrawFirstTopLine && isFirstRow(parent, view, item)) {
                top = size;
            }
        }
        outRect.set(left, top, right, bottom);
    }

    public static class Builder {
        protected Context context;
        /** Item 0 is a header without gaps. */
        public boolean isHasHead;
        /** Gaps between rows. */
        public boolean isHor;
        /** A gap above the first row (with isHor). */
        public boolean isDrawFirstTopLine;
        /** Row gaps also cover the left edge of the first column. */
        public boolean isDrawOverFirstColumnDeco;
        /** Column gaps also cover the top edge of the first row. */
        public boolean isDrawOverFirstRowDeco;
        /** Gap width in px. */
        public int size;
        /** Gap colour (ARGB). */
        public int color;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setHead(boolean hasHead) {
            isHasHead = hasHead;
            return this;
        }

        public Builder setHor(boolean hor) {
            isHor = hor;
            return this;
        }

        public Builder setDrawFirstTopLine(boolean drawFirstTopLine) {
            isDrawFirstTopLine = drawFirstTopLine;
            return this;
        }

        public Builder setDrawOverFirstColumnDeco(boolean drawOver) {
            isDrawOverFirstColumnDeco = drawOver;
            return this;
        }

        public Builder setDrawOverFirstRowDeco(boolean drawOver) {
            isDrawOverFirstRowDeco = drawOver;
            return this;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public GridItemDecoration build() {
            return new GridItemDecoration(this);
        }
    }
}
