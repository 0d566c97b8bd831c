/*
 * On a long press of a favourite row, it shows an AppCurrency built with code 4 and the adapter's
 * context, and calls exitSelectMode on the tree list view. It then flags this row's account as
 * selected, clears the flag on every account with a different id, and reveals the row's remove
 * icon. It returns false, so the framework treats the long press as not consumed.
 */
package com.milazo.parmismobile.adapter;

import android.view.View;
import android.widget.ViewSwitcher;

import com.milazo.parmismobile.Accounts.MultilevelTreeListView;
import com.milazo.parmismobile.Model.Objects.Account;

import java.util.List;

import app.notify.AppCurrency;

public final class FavAccountLongClickListener implements View.OnLongClickListener {
    public final FavAccountViewHolder holder;
    public final FavAccountAdapter adapter;
    public final int position;

    public FavAccountLongClickListener(FavAccountAdapter adapter, int position, FavAccountViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View view) {
        new AppCurrency(4, adapter.context).show();
        // The cast requires treeProvider.listView to be a MultilevelTreeListView.
        MultilevelTreeListView multilevelTreeListView = (MultilevelTreeListView) adapter.treeProvider.listView;

        ViewSwitcher viewSwitcher = MultilevelTreeListView.viewSwitcher;

        multilevelTreeListView.exitSelectMode();
        List accounts = adapter.accounts;
        int i = position;
        ((Account) accounts.get(i)).setIsSelectFav(true);
        // Every account with a different id is unselected. adapter.notifyDataSetChanged() runs once per account
        // inside the loop.
        for (Account account : (List<Account>) accounts) {
            // The pressed account and any account sharing its id keep the selected flag.
            if (((Account) accounts.get(i)).getId() != account.getId())
                account.setIsSelectFav(false);
            adapter.notifyDataSetChanged();
        }
        // The remove icon is shown on this holder directly, in addition to the refreshes requested
        // in the loop.
        holder.removeFav.setVisibility(View.VISIBLE);
        return false;
    }
};
