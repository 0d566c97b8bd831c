/*
 * Handles a tap on a pay-bills row by opening the editor that matches the row's transaction. The
 * activity is reached through the adapter's settingsStore callback, whose target must be a
 * ShowPayBillsActivityBank, or the casts throw. The checks run in a fixed order, so a transaction
 * whose attribute is 100 is refused with an error dialog before its multi ID or set value is
 * looked at.
 */
package com.milazo.parmismobile.adapter;

import android.content.Intent;
import android.view.View;

import com.milazo.parmismobile.Main.MainModules.MainAsyncTask;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Reports.ShowPayBillsActivityBank;
import com.milazo.parmismobile.Transactions.AddOutcomeTransaction;
import com.milazo.parmismobile.Transactions.AddTransaction;
import com.milazo.parmismobile.Transactions.AddTransfer;
import com.milazo.parmismobile.Transactions.MultiTransactionActivityNew;

public final class PayBillsClickListener implements View.OnClickListener {

    public final PayBillsAdapter host;
    public final Transaction transaction;
    public PayBillsClickListener(PayBillsAdapter host, Transaction transaction) {
        this.host = host;
        this.transaction = transaction;
    }


    @Override
    public void onClick(View v) {
        ShowPayBillsActivityBank callerActivity = ((ShowPayBillsActivityBank) ((MainAsyncTask) this.host.settingsStore.callback).target);
        if (callerActivity.dbContext.getTransactionAttribute(this.transaction.getId()) == 100) {
            androidx.datastore.preferences.protobuf.DialogHelper.showMessage(callerActivity, callerActivity.getString(R.string.error), callerActivity.getString(R.string.this_transaction_do_not_editable));
        } else if (this.transaction.getMultiId() > 0) {
            Intent intent = new Intent(callerActivity, MultiTransactionActivityNew.class);
            intent.putExtra("MultiID", this.transaction.getMultiId());
            intent.putExtra("TransactionType", this.transaction.getSet());
            callerActivity.startActivity(intent);
        } else if (this.transaction.getSet() == 0) {
            Intent intent2 = new Intent(callerActivity, AddTransaction.class);
            intent2.putExtra("caller", "ShowPayBills");
            intent2.putExtra("ids", callerActivity.accountIds);
            intent2.putExtra("TagIds", callerActivity.selectedIds);
            intent2.putExtra("StartDate", callerActivity.startDate);
            intent2.putExtra("EndDate", callerActivity.endDate);
            intent2.putExtra("Edit Transaction", this.transaction);
            callerActivity.startActivity(intent2);
        } else if (this.transaction.getSet() == 1) {
            Intent intent3 = new Intent(callerActivity, AddOutcomeTransaction.class);
            new MyDatabaseHelper(callerActivity);
            intent3.putExtra("caller", "ShowPayBills");
            intent3.putExtra("ids", callerActivity.accountIds);
            intent3.putExtra("TagIds", callerActivity.selectedIds);
            intent3.putExtra("StartDate", callerActivity.startDate);
            intent3.putExtra("EndDate", callerActivity.endDate);
            // The outcome editor reads the transaction under its own key, while the other two use
            // "Edit Transaction".
            intent3.putExtra("Edit Outcome Transaction", this.transaction);
            callerActivity.startActivity(intent3);
        } else if (this.transaction.getSet() == 2) {
            Intent intent4 = new Intent(callerActivity, AddTransfer.class);
            intent4.putExtra("caller", "ShowPayBills");
            intent4.putExtra("ids", callerActivity.accountIds);
            intent4.putExtra("TagIds", callerActivity.selectedIds);
            intent4.putExtra("StartDate", callerActivity.startDate);
            intent4.putExtra("EndDate", callerActivity.endDate);
            intent4.putExtra("Edit Transaction", this.transaction);
            // Only the transfer branch passes transfer_edit as true.
            intent4.putExtra("transfer_edit", true);
            callerActivity.startActivity(intent4);
        }

    }
}
