/*
 * Connects RecyclerView's ItemTouchHelper to an ItemTouchHelperAdapter, so that a long press on
 * any item starts a drag and each step of that drag is passed on as a pair of adapter positions.
 * The adapter alone owns the data and must reorder it when onItemMove arrives.
 */
package com.galnobex.browse;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

class MyItemTouchHelper extends ItemTouchHelper.Callback{

    private final ItemTouchHelperAdapter mAdapter;

    MyItemTouchHelper(ItemTouchHelperAdapter adapter) {
        mAdapter = adapter;
    }
    @Override
    public int getMovementFlags(RecyclerView recyclerView,
                                @NonNull RecyclerView.ViewHolder viewHolder) {
        // Dragging is allowed in all four directions, which lets items move sideways as well as up
        // and down.
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean isLongPressDragEnabled()
    {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled()
    {
        return false;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView,
                          @NonNull RecyclerView.ViewHolder source,
                          @NonNull RecyclerView.ViewHolder target) {
        // Called each time the dragged item passes another one, with both positions read at that
        // moment; returning true tells ItemTouchHelper the move took place, so the adapter must
        // already have moved its data and notified the view.
        mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }
}
