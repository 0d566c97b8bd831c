/*
 * Lets ItemTouchHelper drag rows of the tree view's favourite-account list. Each move swaps two
 * entries in treeView.favAccounts, saves the list and updates the adapter; swipes change nothing.
 */
package com.milazo.parmismobile.Accounts;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import java.util.Collections;

/**
 * Reorders the favourite accounts when an item is dragged.
 */
public final class ReorderTouchCallback extends ItemTouchHelper.Callback {
    
    public final MultilevelTreeListView treeView;

    public ReorderTouchCallback(MultilevelTreeListView treeView) {
        super();
        this.treeView = treeView;
    }

    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The same flags are returned for every row, so no item is treated differently from the
        // others.
        return 786444;
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        int fromPosition = from.getAdapterPosition();
        int toPosition = to.getAdapterPosition();
        // The list is changed and saved before notifyItemMoved, so the adapter redraws from the
        // new order. Returning true confirms the move to ItemTouchHelper.
        Collections.swap(this.treeView.favAccounts, fromPosition, toPosition);
        this.treeView.saveFavByMode(this.treeView.favAccounts);
        recyclerView.getAdapter().notifyItemMoved(fromPosition, toPosition);
        this.treeView.exitSelectMode();
        return true;
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
