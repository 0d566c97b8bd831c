/*
 * Handles the edit, delete and enable/disable items of the popup menu on one account row of the
 * account tree. Each listener is built with the adapter, the row position and the row's ExpEntity,
 * and takes the DBContext and the MultilevelTreeListView activity from that adapter. Edit picks an
 * editor activity by the account's parent id and starts it for a result, passing the position and
 * account id as extras. Delete runs systematic, fiscal-year and review-mode checks before asking
 * for confirmation. Disable flips the bank enable flag in the database and refreshes the adapter.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.milazo.parmismobile.Accounts.AddBankAccountsActivity;
import com.milazo.parmismobile.Accounts.AddMembersActivity;
import com.milazo.parmismobile.Accounts.AddPersonActivity;
import com.milazo.parmismobile.Accounts.EditSubAccountsActivity;
import com.milazo.parmismobile.Accounts.MultilevelTreeListView;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Gateways.FiscalYearsGateway;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.ExpEntity;
import com.milazo.parmismobile.Model.Objects.FiscalYearObject;
import com.milazo.parmismobile.R;

import app.notify.AppHelper;
import singleton.MessageUtils;

import java.util.List;

public final class AccountMenuClickListener implements PopupMenu.OnMenuItemClickListener {

    /**
     * The adapter supplies the database context and the hosting list activity; position and
     * account identify the row the menu was opened on.
     */
    public final AccountTreeAdapter adapter;
    public final int position;
    public final ExpEntity account;

    public AccountMenuClickListener(AccountTreeAdapter adapter, int position, ExpEntity account) {
        this.adapter = adapter;
        this.position = position;
        this.account = account;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        AccountTreeAdapter adapter = this.adapter;
        DBContext dbContext = adapter.dbContext;
        MultilevelTreeListView listView = adapter.listView;

        if (item.getItemId() == R.id.update) {

            int position = this.position;
            ExpEntity account = this.account;

            // insertMode is reset before any edit branch runs, including the branch that only
            // shows a message.
            listView.insertMode = 0;
            new AppHelper(4, listView).restoreLocaleSettings();
            Intent intent;
            // Accounts whose parent id is 4 open the bank editor with the stored bank record. Here
            // hasResult is a String extra, while the person and member branches send a boolean.
            if (account.ACC.getParentId() == 4) {
                new AppHelper(4, listView).restoreLocaleSettings();
                intent = new Intent(listView, AddBankAccountsActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("hasResult", "yes");
                intent.putExtra("accId", account.ACC.getId());
                intent.putExtra("bank object", dbContext.getBankAccountByAccID(account.ACC.getId()));
                listView.startActivityForResult(intent, 3000);
                return true;

            } else if (account.ACC.getParentId() == dbContext.GetPersonsAccount()) {
                new AppHelper(4, listView).restoreLocaleSettings();
                intent = new Intent(listView, AddPersonActivity.class);
                intent.putExtra("hasResult", true);
                intent.putExtra("position", position);
                intent.putExtra("accId", account.ACC.getId());
                intent.putExtra("person_to_edit", dbContext.getPersonByAccID2(account.ACC.getId()));
                listView.startActivityForResult(intent, 3000);
                return true;

            } else if (account.ACC.getParentId() == 9) {
                //Edit member
                new AppHelper(4, listView).restoreLocaleSettings();
                // Member edits use request code 6000 and pass the ACC object itself instead of a
                // record looked up by id.
                intent = new Intent(listView, AddMembersActivity.class);
                intent.putExtra("hasResult", true);
                intent.putExtra("position", position);
                intent.putExtra("accId", account.ACC.getId());
                intent.putExtra("Members field", account.ACC);
                listView.startActivityForResult(intent, 6000);
                return true;
            }
            new AppHelper(4, listView).restoreLocaleSettings();
            int sys = account.ACC.getIssystematic();
            if (sys != 2) {

                new AppHelper(4, listView).restoreLocaleSettings();
                intent = new Intent(listView, EditSubAccountsActivity.class);
                // MustReturn carries the parent id as a String, while parentID carries it as an
                // int.
                intent.putExtra("MustReturn", account.ACC.getParentId() + "");
                intent.putExtra("SubAccountName", account.ACC.getTitle());
                intent.putExtra("parentID", account.ACC.getParentId());
                intent.putExtra("Ac_isLeaf", account.ACC.getIsleaf());
                intent.putExtra("accId", account.ACC.getId());
                intent.putExtra("position", position);
                listView.startActivityForResult(intent, 5000);
                return true;
            } else {

                MessageUtils.showMessage(listView, listView.getResources().getString(R.string.this_account_info_do_not_editable));
                return true;
            }
        }

        else if (item.getItemId() == R.id.delete) {


            new AppHelper(4, listView).restoreLocaleSettings();
            // The systematic check comes first, so refused accounts cause no fiscal-year query.
            if (account.ACC.getIssystematic() == 2) {

                MessageUtils.showMessage(listView, listView.getResources().getString(R.string.this_account_info_do_not_deletable));
                return true;
            }

            FiscalYearsGateway fgw = new FiscalYearsGateway(listView);
            // Only fiscal years with status 1 or 3 are fetched.
            String where = " fiscal_status=1 OR fiscal_status=3 ";

            List<FiscalYearObject> fiscalYears =
                    fgw.getObjectsWithWhereClause(where);
            // With no such year, deletion is refused.
            if (fiscalYears.size() == 0) {
                androidx.datastore.preferences.protobuf.DialogHelper.showMessage(listView, listView.getString(R.string.error), listView.getString(R.string.could_not_edit_info_review_fiscal));
                return true;
            } else {
                // Only the first returned row is checked. A non-positive id or a status of 3
                // blocks deletion even if later rows differ.
                FiscalYearObject targetFiscalYear = fiscalYears.get(0);
                if (targetFiscalYear.getId() <= 0
                        || targetFiscalYear.getStatus() == 3) {
                    androidx.datastore.preferences.protobuf.DialogHelper.showMessage(listView, listView.getString(R.string.error), listView.getString(R.string.could_not_edit_info_review_fiscal));
                    return true;

                } else {
                    SharedPreferences prefs;
                    prefs = listView.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);

                    // fiscalId falls back to 1 when it was never saved.
                    int count = prefs.getInt("fiscalId", 1);
                    int openFiscalYearId = fgw.returnOpenFiscalYearId();
                    boolean reviewMode = prefs.getBoolean("reviewMode", false);

                    // Deletion is blocked when the stored fiscal id is not 1 and equals the open
                    // year's id, or when review mode is on. For example, stored 5 and open 5
                    // blocks; stored 5 and open 6 passes; stored 1 and open 1 passes.
                    if ((count != 1 && count == openFiscalYearId) || reviewMode == true) {
                        androidx.datastore.preferences.protobuf.DialogHelper.showMessage(listView, listView.getString(R.string.error), listView.getString(R.string.remainedـdoـnotـeditable));
                        return true;
                    } else {
                        String msg = listView.getString(R.string.do_you_want_to_delete_this_account);
                        // Nothing is deleted here. The confirm button gets an
                        // AccountItemClickListener with the adapter, account, position and action
                        // code 1, and the cancel button closes the dialog.
                        androidx.datastore.preferences.protobuf.DialogHelper.askQuestion(listView, listView.getString(R.string.parmis),
                                msg, new AccountItemClickListener(adapter, account, position, 1), new DismissClickListener());
                        return true;
                    }
                }
            }
        } else if (item.getItemId() == R.id.disable) {

            // The account must have a bank record, since the lookup result is used without a
            // check. A flag of 1 becomes 0, and any other value becomes 1.
            int stat = dbContext.getBankAccountByAccID(account.ACC.getId()).getBank_isEnable();
            stat = (stat == 1) ? 0 : 1;
            MyDatabaseHelper DB = new MyDatabaseHelper(listView);
            DB.setBankAccountEnabled(account.ACC.getId(), stat);
            // This only redraws rows from the adapter's existing data and does not reload it from
            // the database.
            adapter.notifyDataSetChanged();
        }

        // Every item, including unknown ids, reports the click as consumed.
        return true;
    }
}
