/*
 * Runs long-press drag reordering of a BaseQuickAdapter's list through ItemTouchHelper, with a
 * delete zone near the bottom of the parent view. onSelectedChanged shows the hint when a drag
 * starts. onMove shifts data entries one swap at a time. On each frame, onChildDraw checks whether
 * the dragged item's vertical offset has reached the delete zone. clearView refreshes every row,
 * resets the shared zone, hint and dragEnabled state, and reports the end of the drag. With no
 * listener set, onChildDraw returns before calling super, so the dragged item is not drawn at an
 * offset.
 */
package com.valtetor.dm78.common.debounce;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Collections;

public class DragSortCallback extends ItemTouchHelper.Callback {
    public interface DragListener {
        void onDragEnd();

        void setHintVisible(boolean visible);

        void setDeleteZone(boolean inDeleteZone);
    }

    private DragListener listener;
    private BaseQuickAdapter adapter;
    /**
     * Pixels taken off the distance to the parent's bottom edge, so a larger offset makes the
     * delete zone start earlier in the drag.
     */
    private int bottomOffset;
    private int dragFlags;
    private int swipeFlags;
    /**
     * Set only in the getAnimationDuration override and cleared by resetState. While it is false,
     * entering the delete zone only raises the flag and removes nothing.
     */
    private boolean dragEnabled;

    public DragSortCallback(BaseQuickAdapter<String, BaseViewHolder> adapter, int bottomOffset) {
        this.adapter = adapter;
        this.bottomOffset = bottomOffset;
    }

    private void resetState() {
        if (listener != null) {
            listener.setDeleteZone(false);
            listener.setHintVisible(false);
        }
        dragEnabled = false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Dragging is allowed in all four directions and swiping is off (0), so onSwiped has
        // nothing to handle.
        dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
        // ItemTouchHelper asks for this duration when it starts animating a released item back
        // into place. Setting the flag here means a removal happens only after the finger lifts,
        // not while the item is still being dragged.
        dragEnabled = true;
        return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                  float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (listener == null) {
            return;
        }

        // The threshold is the dY at which the item's bottom, offset by bottomOffset, reaches the
        // parent's bottom. Example: parent height 1000, list top 100, item bottom 300 and offset
        // 150 give 1000 - 100 - 300 - 150 = 450, so any dY of 450 or more counts as inside the
        // zone.
        if (dY >= ((ViewGroup) recyclerView.getParent()).getHeight() - recyclerView.getTop() - viewHolder.itemView.getBottom() - bottomOffset) {
            listener.setDeleteZone(true);
            if (dragEnabled) {
                // The view is hidden before the item is removed so the removed row is not drawn.
                // The return then skips super's draw for this frame.
                viewHolder.itemView.setVisibility(View.INVISIBLE);
                adapter.remove(viewHolder.getAdapterPosition());
                resetState();
                return;
            }
        } else {
            // Outside the zone, the hint is hidden only when the view is already invisible, as it
            // is made just before a removal.
            if (View.INVISIBLE == viewHolder.itemView.getVisibility()) {
                listener.setHintVisible(false);
            }
            listener.setDeleteZone(false);
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    public void setListener(DragListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The hint appears only when a drag starts, not on other action-state changes.
        if (ItemTouchHelper.ACTION_STATE_DRAG == actionState && listener != null) {
            listener.setHintVisible(true);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder dragged, RecyclerView.ViewHolder target) {
        int draggedPos = dragged.getAdapterPosition();
        int targetPos = target.getAdapterPosition();
        int itemCount = adapter.getData().size();
        //不能拖出范围
        if (targetPos != itemCount - 1 && itemCount - 1 != draggedPos) {
            // Adjacent swaps move the dragged entry step by step and keep the others in order.
            // Example: dragging index 0 onto index 2 in [a,b,c] does swap(0,1) and then swap(1,2),
            // which gives [b,c,a].
            if (draggedPos < targetPos) {
                for (int i = draggedPos; i < targetPos; i++) {
                    Collections.swap(adapter.getData(), i, i + 1);
                }
            } else {
                for (int i = draggedPos; i > targetPos; i--) {
                    Collections.swap(adapter.getData(), i, i - 1);
                }
            }
            adapter.notifyItemMoved(draggedPos, targetPos);
        }
        return true;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Every row is rebound after the drag, then the zone, hint and flag are cleared before
        // onDragEnd runs.
        adapter.notifyDataSetChanged();
        resetState();
        if (listener != null) {
            listener.onDragEnd();
        }
    }
}
