/*
 * Opens the bank-account screen for a result, passing the string "true" as its dialogMode extra,
 * then calls DialogHelper.dismiss().
 */
package app.transactions.listeners;

import android.content.Intent;
import android.view.View;

import androidx.datastore.preferences.protobuf.DialogHelper;

import com.milazo.parmismobile.Accounts.AddBankAccountsActivity;
import com.milazo.parmismobile.Transactions.AddOutcomeTransaction;

public class OpenBankAccountsClickListener implements View.OnClickListener {
    public final AddOutcomeTransaction transaction;

    public OpenBankAccountsClickListener(AddOutcomeTransaction transaction) {
        this.transaction = transaction;
    }

    @Override
    public void onClick(View v) {
        Intent openBankAccount = new Intent(this.transaction, AddBankAccountsActivity.class);
        openBankAccount.putExtra("dialogMode","true");
        // The result comes back to the outcome screen's onActivityResult under request code 200.
        this.transaction.startActivityForResult(openBankAccount, 200);
        DialogHelper.dismiss();
    }
}
