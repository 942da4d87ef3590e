/*
 * Grid divider decoration for a RecyclerView. It reserves space around each item according to its
 * span position and paints vertical separators with the paint inherited from GridItemDecoration.
 * getItemOffsets splits builder.size across the span so each cell gets the same total horizontal
 * inset, and drawVertical fills the gaps those insets leave. A first item can be treated as a
 * header and skipped by both methods. Items with spanSize 3 get no side insets and no lines.
 */
package com.valtetor.dm78.utils.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valtetor.dm78.utils.TLog;

public class GridItemDecorationForSearch extends GridItemDecoration {
    public GridItemDecorationForSearch(Builder builder) {
        super(builder);
    }

    @Override
    protected void drawHorizontal(Canvas c, RecyclerView parent) {

    }

    @Override
    protected void drawVertical(Canvas c, RecyclerView parent) {
        // Only attached children are walked; child index 0 is skipped as the header when
        // builder.isHasHead is set.
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (i==0&&builder.isHasHead)
                continue;
            else {
                final View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int top = child.getTop() - params.topMargin;
                final int bottom = child.getBottom() + params.bottomMargin;

                // The separator strip starts past the child's right margin and is builder.size
                // wide, spanning the child's height including its margins.
                final int left = child.getRight() + params.rightMargin;
                final int right = left + builder.size;
                TLog.e("TAG"," child.getLeft="+child.getLeft()+" builder.size="+builder.size);
                Item item = getSpan(parent, child);
                try {

                switch (item.spanSize) {
                    case 1:
                        //画右边条目分割线
                        c.drawRect(left, top, right, bottom, mVerPaint);
                        // A child whose left edge sits exactly builder.size from the parent is
                        // taken as first column, because spanIndex 0 gets the full size as its
                        // left inset. The gap at the parent's left edge is filled for it as well.
                        if (child.getLeft() == builder.size) {
                            c.drawRect(0, top, builder.size+0, bottom, mVerPaint);
                        }

                        if (i != childCount - 1) {  //除了最后一个  底部横线都要画
                            View nextView = parent.getChildAt(i + 1);
                            // endOfRow holds when only the divider width remains to the right,
                            // meaning the child ends its row. In that case, or when the next view
                            // is tagged "ct", nothing extra is drawn.
                            boolean endOfRow = parent.getWidth() - child.getRight() == builder.size;
                            //下一个item 是第二个  那中间这个要画
                            if ("ct".equals(nextView.getTag()) || endOfRow) {

                            } else {
                                // Otherwise everything from the child's right edge to the parent's
                                // right edge is painted over the child's height.
                                c.drawRect(child.getRight(), top, parent.getWidth(), bottom, mVerPaint);
                            }
                        } else {  //如果是最后一个

                            // The last attached child also has everything to its right filled.
                            c.drawRect(child.getRight(), top, parent.getWidth(), bottom, mVerPaint);
                        }
                        break;
                    // Items spanning three columns get no lines drawn.
                    case 3:
                        //更多这行 不画
                        if ("label".equals(child.getTag())){


                        }
                        break;
                }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The header keeps only the base offsets, because the method returns right after this
        // call.
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        int childAdapterPosition = layoutParams.getViewAdapterPosition();
        if (childAdapterPosition==0&&builder.isHasHead)
            return;
        Item item = getSpan(parent, view);

        int space = 0;
        int top = 0;

        int spanCount = item.spanCount;
        int spanSize = item.spanSize;
        int spanIndex = item.spanIndex;

        // With spanCount 3, size 30 and spanSize 1, indexes 0, 1 and 2 get left/right insets of
        // 30/10, 20/20 and 10/30. Every cell loses 40 px, so the columns stay equal width.
        int left = builder.size - builder.size * spanIndex / spanCount;
        int right = (spanIndex+spanSize ) * builder.size / spanCount;

        // With horizontal lines on, each item gets a bottom inset of builder.size. Items in the
        // first spanCount adapter positions also get a top inset when there is no header and
        // isDrawFirstTopLine is set.
        if (builder.isHor) {//有水平分割线
            space=builder.size;
            if (!builder.isHasHead&&childAdapterPosition<spanCount&&builder.isDrawFirstTopLine){
                top=builder.size;
           }

        }
        //更多显示行
        if (spanSize==3)
        {
            // A spanSize 3 item gets no side insets, so it runs the full width of the row.
            left=0;
            right=0;
        }
        outRect.set(left,top,right,space);
    }

    public static class Builder extends GridItemDecoration.Builder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public GridItemDecorationForSearch build() {
            return new GridItemDecorationForSearch(this);
        }
    }
}
