package com.milazo.parmismobile.Accounts;

import android.view.View;

/**
 * Click handler for the tree list; {@code kind} selects the action.
 */
public final class TreeListClickListener implements View.OnClickListener {
    
    public final int kind;

    public final MultilevelTreeListView treeView;

    public TreeListClickListener(MultilevelTreeListView treeView, int kind) {
        this.kind = kind;
        this.treeView = treeView;
    }

    @Override
    public final void onClick(View v) {
        // Kind 0 resets and reloads the tree; any other value leaves select mode and loads the
        // favourites.
        switch (this.kind) {
            case (0): {
                // Reset the list and reload it from the start
                var treeView = this.treeView;
                // The offset goes back to 0 and the list is emptied before populateList runs, so
                // the reload starts from the first item and does not add to old entries.
                treeView.listOffset = 0;
                treeView.showReceivable = false;
                treeView.entities.clear();
                treeView.populateList();
                treeView.moreText.setVisibility(View.GONE);
                treeView.showForeverLayout.setVisibility(View.VISIBLE);
                return;
            }
            default: {
                this.treeView.exitSelectMode();
                this.treeView.loadFavorites();
                return;
            }
        }
    }
}
