/*
 * Adds a fixed gap after each list item except the one at the adapter's last position, and can
 * paint that gap. getItemOffsets reserves the gap on the right edge (horizontal) or bottom edge
 * (vertical) of each item. onDraw fills exactly that area with paint, starting past the child's
 * margin, so the painted strip and the reserved space line up. setIsDraw only changes whether
 * onDraw paints; the spacing stays either way.
 */
package com.valtetor.dm78.utils.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valtetor.dm78.utils.Utils;

/**
 * A gap of size px after every item but the last, along the list's orientation. With isDraw the
 * gap is filled with the app's divider colour; otherwise it is only space.
 */
public class LinearDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int size;
    private final Paint paint;
    /**
     * Read on every onDraw pass, but the setter does not invalidate the list, so a change shows on
     * the next draw.
     */
    private boolean isDraw = true;

    public LinearDecoration(Context context, int orientation, int size) {
        this.orientation = orientation;
        this.size = size;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Utils.Companion.getDecorationColor(context, com.valtetor.dm78.R.color.gray_ge_bg));
    }

    public void setIsDraw(boolean isDraw) {
        this.isDraw = isDraw;
    }

    /**
     * A view at adapter position count - 1 gets no gap; for example, with 5 items only position 4
     * matches. With no adapter, every view counts as last, so no gap is reserved or drawn.
     */
    private boolean isLast(View view, RecyclerView parent) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        int position = parent.getChildAdapterPosition(view);
        return adapter == null || position == adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isLast(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, size, 0);
        } else {
            outRect.set(0, 0, 0, size);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!isDraw) {
            return;
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                // The strip starts after the right margin because the decoration space lies
                // outside the margins, between this item and the next.
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, child.getTop(), left + size, child.getBottom(), paint);
            } else {
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(child.getLeft(), top, child.getRight(), top + size, paint);
            }
        }
    }
}
