/*
 * Handles clicks on one favourite-account row of FavAccountAdapter and picks its behaviour from
 * the action code fixed at construction. Action 0 puts the tree list view into favourite-edit mode
 * and wires its cancel and delete labels, with delete bound to the account at this row. Every
 * other code passes the account to the adapter's accountStore and then calls the adapter's
 * trackAdTraceEvents. The position is captured when FavAccountAdapter binds the row, so it indexes
 * adapter.accounts as it stood at that bind.
 */
package com.milazo.parmismobile.adapter;

import android.view.View;
import android.widget.ViewSwitcher;

import com.milazo.parmismobile.Accounts.ActionClickListener2;
import com.milazo.parmismobile.Accounts.MultilevelTreeListView;
import com.milazo.parmismobile.Accounts.TreeListClickListener;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.R;

import java.util.HashMap;

import app.notify.AppCurrency;
import app.clicks.BaseGatewayHolder;

public final class AccountClickListener implements View.OnClickListener {
    public final FavAccountAdapter adapter;
    /**
     * FavAccountAdapter passes 0 for the remove icon, 1 for the item body and 2 for the top
     * layout; codes 1 and 2 take the same path.
     */
    public final int action;
    public final int position;

    public AccountClickListener(FavAccountAdapter adapter, int position, int action) {
        this.action = action;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        int i = position;
        FavAccountAdapter adapter = this.adapter;
        switch (action) {
            case 0: {
                BaseGatewayHolder baseGatewayHolder = adapter.treeProvider;
                Account account = (Account) adapter.accounts.get(i);

                // The cast requires treeProvider.listView to be a MultilevelTreeListView; any
                // other type throws ClassCastException before edit mode starts.
                MultilevelTreeListView multilevelTreeListView = (MultilevelTreeListView) baseGatewayHolder.listView;

                ViewSwitcher viewSwitcher = MultilevelTreeListView.viewSwitcher;
                new AppCurrency(4, multilevelTreeListView).show();
                new AppCurrency(4, multilevelTreeListView).show();

                // Edit mode sets the flag, shows the delete and cancel labels and sets the edit
                // title; the listeners attached next decide what those two labels do.
                multilevelTreeListView.favSelectMode = true;
                multilevelTreeListView.deleteFavText.setVisibility(View.VISIBLE);
                multilevelTreeListView.cancelFavText.setVisibility(View.VISIBLE);
                multilevelTreeListView.titleText.setText(R.string.edit_fav_accounts);
                new AppCurrency(4, multilevelTreeListView).show();
                multilevelTreeListView.cancelFavText.setOnClickListener(new TreeListClickListener(multilevelTreeListView, 1));
                // The account is read from the list when the click happens, so delete acts on
                // whatever account sits at the captured position then.
                multilevelTreeListView.deleteFavText.setOnClickListener(new ActionClickListener2(3, multilevelTreeListView, account));
                return;
            }
            case 1: {
                // The account at the captured position goes to accountStore before event tracking
                // runs.
                adapter.accountStore.onAccountSelected((Account) adapter.accounts.get(i));
                HashMap configs = new HashMap();
                configs.put("Ac_title", ((Account) adapter.accounts.get(i)).getTitle());
                adapter.trackAdTraceEvents();
                return;
            }
            default: {
                adapter.accountStore.onAccountSelected((Account) adapter.accounts.get(i));
                HashMap configs = new HashMap();
                configs.put("Ac_title", ((Account) adapter.accounts.get(i)).getTitle());
                adapter.trackAdTraceEvents();
                return;
            }
        }
    }
}
