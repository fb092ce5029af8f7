/*
 * ItemTouchHelper callback for the layers list. It allows vertical drags only and forwards each
 * stage to a DragListener: onItemSelected when a drag starts, onItemMoved for each row swap, then
 * onItemClear and onDragFinished when the row is let go.
 */
package com.torretia.quotusmaker.EditotQuotus.UtilsEditos;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets the rows of the layers list be dragged up and down; the drag itself is started from a
 * row's handle. Every step of a drag is reported to the DragListener.
 */
public class ItemTouchSupport extends ItemTouchHelper.Callback {

    public interface DragListener {
        void onItemSelected(int position);

        void onItemMoved(int from, int to);

        void onItemClear(int position);

        void onDragFinished();
    }

    private final DragListener listener;

    public ItemTouchSupport(DragListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Swipe directions are 0, so rows can't be swiped away and onSwiped has nothing to do.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // With long-press dragging off, a drag starts only when the owner calls startDrag on the
        // helper.
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Returning true tells the helper the move happened, so the listener must move the item in
        // its own data and adapter.
        listener.onItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // The helper also calls this with a null holder or the idle state when a drag ends, and
        // that end is handled in clearView instead.
        if (viewHolder != null && actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            listener.onItemSelected(viewHolder.getAdapterPosition());
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Clear comes before finished, both for the position where the row ended up.
        listener.onItemClear(viewHolder.getAdapterPosition());
        listener.onDragFinished();
    }
}
