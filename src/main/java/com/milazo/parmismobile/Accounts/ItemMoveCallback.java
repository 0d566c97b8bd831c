/*
 * Connects RecyclerView drag gestures to an adapter through the ItemTouchHelperContract interface.
 * A long press starts a drag, and only horizontal movement is allowed because swiping is turned
 * off. Each step of the drag passes the source and target adapter positions to onRowMoved. The
 * start and end of the interaction are reported through onRowSelected and onRowClear, but only for
 * AdapterFavRecyclerview.ViewHolder rows.
 */
package com.milazo.parmismobile.Accounts;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.adapter.AdapterFavRecyclerview;

/**
 * Extends the {@link ItemTouchHelper.Callback} to listen to drag events
 */
public class ItemMoveCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperContract mAdapter;

    public ItemMoveCallback(ItemTouchHelperContract adapter) {
        mAdapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Drag by long touch and hold is supported
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // Swiping is not supported
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Only left and right are drag directions, so vertical drags are not picked up, and the
        // swipe flags of 0 match isItemViewSwipeEnabled.
        final int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // This method is called when we want to move the item
        mAdapter.onRowMoved(source.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells ItemTouchHelper the move took place, so the drag continues from the
        // target position.
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // We only want the active item
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            // A non-idle state here can only be a drag, since swipe is off, and the instanceof
            // check skips other holder types and a null holder.
            if (viewHolder instanceof AdapterFavRecyclerview.ViewHolder) {
                AdapterFavRecyclerview.ViewHolder myViewHolder = (AdapterFavRecyclerview.ViewHolder) viewHolder;
                mAdapter.onRowSelected(myViewHolder);
            }
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // clearView runs when the user lets go of the row, so onRowClear is where the row's look
        // from onRowSelected can be undone.
        super.clearView(recyclerView, viewHolder);

        if (viewHolder instanceof AdapterFavRecyclerview.ViewHolder) {
            AdapterFavRecyclerview.ViewHolder myViewHolder = (AdapterFavRecyclerview.ViewHolder) viewHolder;
            mAdapter.onRowClear(myViewHolder);
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        // Swiping is disabled
    }

    /**
     * Implemented by the adapter that owns the data, which must reorder its list in onRowMoved.
     */
    public interface ItemTouchHelperContract {

        void onRowMoved(int fromPosition, int toPosition);

        void onRowSelected(AdapterFavRecyclerview.ViewHolder myViewHolder);

        void onRowClear(AdapterFavRecyclerview.ViewHolder myViewHolder);
    }
}
