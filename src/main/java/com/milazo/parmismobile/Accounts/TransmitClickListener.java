/*
 * On click, transmits the account whose id is held in treeView.pendingPosition and recalculates
 * the subaccount balance of that account and of GetPersonsAccount(). It then trims the tree to
 * level-0 entries, records the transmission in preferences and dismisses the dialog.
 */
package com.milazo.parmismobile.Accounts;

import android.view.View;

import androidx.datastore.preferences.protobuf.DialogHelper;

import app.notify.AppHelper;

import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.DatabaseBussines;
import com.milazo.parmismobile.Model.Objects.ExpEntity;

import java.util.Iterator;

/**
 * Transmits the selected account, recalculates balances and keeps only top-level entries in the tree.
 */
public final class TransmitClickListener implements View.OnClickListener {
    
    public final MultilevelTreeListView treeView;

    public TransmitClickListener(MultilevelTreeListView treeView) {
        this.treeView = treeView;
    }

    @Override
    public void onClick(View view) {
        int accountId = this.treeView.pendingPosition;
        AppHelper appHelper = new AppHelper(4, this.treeView);
        appHelper.restoreLocaleSettings();
        DatabaseBussines db = new DBContext(this.treeView);
        db.transmitt(accountId);
        db.recalculateSubaccountBalance(accountId);
        db.recalculateSubaccountBalance(db.GetPersonsAccount());
        // An explicit Iterator is needed here, because removing from the list inside a for-each
        // loop would throw ConcurrentModificationException.
        Iterator<ExpEntity> accounts = this.treeView.entities.iterator();
        while (accounts.hasNext()) {
            ExpEntity acc = accounts.next();
            if (acc.level != 0) 
                accounts.remove();
        }
        // Example: account 12 is marked under the key transmitted12. commit() writes it before the
        // adapter refresh.
        this.treeView.getPreferences(0).edit().putBoolean("transmitted" + accountId, true).commit();
        this.treeView.treeAdapter.notifyDataSetChanged();
        DialogHelper.dismiss();
    }
}
