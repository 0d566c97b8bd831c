/*
 * Handles a click on an account row in the account tree: depending on processingState it either
 * pins or unpins the account, or tries to delete it. Both actions write through the adapter's
 * DBContext, then edit the adapter's entities list in place and call notifyDataSetChanged so the
 * list redraws from that list. Deletion picks its checks from the account's parent id, and shows a
 * message instead of deleting when a check fails.
 */
package com.milazo.parmismobile.adapter;

import android.util.Log;
import android.view.View;

import androidx.datastore.preferences.protobuf.DialogHelper;

import com.milazo.parmismobile.Accounts.MultilevelTreeListView;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.ExpEntity;
import com.milazo.parmismobile.R;

import java.util.ArrayList;

import singleton.MessageUtils;

public final class AccountItemClickListener implements View.OnClickListener {
    public final AccountTreeAdapter adapter;
    public final ExpEntity entry;
    /**
     * Removal uses this index, so it must still be the entry's place in adapter.entities when the
     * click arrives.
     */
    public final int position;
    /**
     * 0 selects the pin toggle; any other value selects deletion.
     */
    public final int processingState;

    @Override
    public void onClick(View v) {
        switch (processingState) {
            case 0: {
                // toggle the pin; a newly pinned account moves in front of the first level-1 entry
                AccountTreeAdapter adapter = this.adapter;
                DBContext dbContext = adapter.dbContext;
                ArrayList accounts = adapter.entities;
                ExpEntity entry = this.entry;
                boolean isPin = entry.isPin;
                int index = 0;
                // Only pinning moves the row; unpinning just clears the stored flag and leaves the
                // entry where it is. If no entry has level 1, index stays 0 and the entry goes to
                // the front of the list.
                if (!isPin) {
                    dbContext.setPinAccountColumn(entry.ACC.getId(), true);
                    for (int i = 0; i < accounts.size(); ++i) {
                        ExpEntity accountEntity = (ExpEntity) accounts.get(i);
                        if (accountEntity.level == 1) {
                            index = i;
                            break;
                        }
                    }
                    // Inserting shifts the clicked entry one place down, so it is removed at
                    // position + 1. For example, with position 5 and index 2 it sits at 6 after
                    // the insert. When index is after position the clicked entry does not shift.
                    accounts.add(index, entry);
                    accounts.remove(index <= this.position ? this.position + 1 : this.position);
                } else {
                    dbContext.setPinAccountColumn(entry.ACC.getId(), false);
                }
                // The in-memory flag is flipped after the database write in both branches, so the
                // redraw below shows the stored state.
                entry.isPin = !entry.isPin;
                adapter.notifyDataSetChanged();
                return;
            }
            default: {
                AccountTreeAdapter adapter = this.adapter;
                ArrayList expEntities = adapter.entities;
                MultilevelTreeListView listView = adapter.listView;
                ExpEntity entity = this.entry;
                int parentId = entity.ACC.getParentId();
                int currentID = entity.ACC.getId();
                Log.d("current ID:", "" + currentID);
                DBContext dbContext = adapter.dbContext;
                int value = dbContext.GetPersonsAccount();
                // The persons check comes first, so if GetPersonsAccount returned 4 or 9 this
                // branch would win over the later ones. A person is deleted only when the account
                // has no transactions; the person is looked up from the account id and that id is
                // cast to int.
                if (parentId == value) {
                    if (!dbContext.hasTransaction(currentID)) {
                        dbContext.deletePerson((int) dbContext.getPersonByAccID(currentID));
                        expEntities.remove(this.position);
                    } else {
                        DialogHelper.showMessage(listView, listView.getString(R.string.parmis), listView.getString(R.string.this_account_has_transaction));
                    }
                } else if (parentId == 4) {
                    // deleteBankAccount reports failure as a non-empty message and success as an
                    // empty string; only on success is the row removed.
                    String str2 = dbContext.deleteBankAccount(listView, currentID);
                    if (!str2.equals("")) {
                        DialogHelper.showMessage(listView, listView.getString(R.string.parmis), str2);
                    } else {
                        MessageUtils.showMessage(listView, listView.getResources().getString(R.string.alert_deleted_bank_account));
                        expEntities.remove(this.position);
                    }
                } else if (parentId == 9) {
                    // A false result from checkMemberToDelete blocks the delete and shows the
                    // has-transaction message.
                    if (!dbContext.checkMemberToDelete(currentID)) {
                        MessageUtils.showMessage(listView, listView.getResources().getString(R.string.this_account_has_transaction));
                    } else {
                        dbContext.deleteAccount(currentID);
                        expEntities.remove(this.position);
                    }
                } else {
                    String str2 = "SubAccount Delete";

                    Log.d(str2, "id is : " + currentID);
                    // Any other account is removed only when it has no transactions and no
                    // sub-accounts; after deleting, the parent gets updateIsleaf(1) and a balance
                    // recalculation before the row leaves the list.
                    if (!dbContext.hasTransaction(currentID)) {
                        if (!dbContext.hasChild(currentID)) {
                            dbContext.deleteAccount(currentID);
                            dbContext.updateIsleaf(1, parentId);
                            MyDatabaseHelper db = new MyDatabaseHelper(listView);
                            dbContext.recalculateSubaccountBalance(parentId);
                            // This removes by object, the first element equal to the clicked
                            // entry, unlike the index-based removes in the other branches.
                            expEntities.remove(expEntities.get(this.position));
                        } else {
                            DialogHelper.showMessage(listView, listView.getString(R.string.parmis), listView.getString(R.string.this_account_has_subaccounts));
                        }
                    } else {
                        DialogHelper.showMessage(listView, listView.getString(R.string.parmis), listView.getString(R.string.this_account_has_transaction));
                    }
                }
                // Runs on every path, including refused deletes, so the dialog closes and the list
                // redraws either way.
                DialogHelper.dismiss();
                this.adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    public AccountItemClickListener(AccountTreeAdapter adapter, ExpEntity entry, int position, int processingState) {
        this.processingState = processingState;
        this.adapter = adapter;
        this.entry = entry;
        this.position = position;
    }
}
