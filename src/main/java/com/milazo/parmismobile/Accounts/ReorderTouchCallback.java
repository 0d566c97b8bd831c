package com.milazo.parmismobile.Accounts;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.y_2;

import java.util.Collections;

/**
 * Reorders the favourite accounts when an item is dragged.
 */
public final class ReorderTouchCallback extends y_2 {
    
    public final MultilevelTreeListView treeView;

    public ReorderTouchCallback(MultilevelTreeListView treeView) {
        super();
        this.treeView = treeView;
    }

    @Override
    public final int d() {
        return 786444;
    }

    @Override
    public final boolean g(RecyclerView.a_2 from, RecyclerView.a_2 to) {
        int fromPosition = from.c();
        int toPosition = to.c();
        // Each move swaps the two positions and saves the order at once, so every step of a drag
        // is stored and select mode ends.
        Collections.swap(this.treeView.favAccounts, fromPosition, toPosition);
        this.treeView.saveFavByMode(this.treeView.favAccounts);
        this.treeView.exitSelectMode();
        return false;
    }

    @Override
    public final void i(RecyclerView.a_2 viewHolder) {
    }
}
