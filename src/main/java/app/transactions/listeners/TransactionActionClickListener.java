/*
 * Routes clicks from views on the AddOutcomeTransaction screen to that activity, using the action
 * code fixed at construction to choose the method. Codes 0 to 12 each map to one call, and any
 * other code logs and calls submitTransaction.
 */
package app.transactions.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.datastore.preferences.protobuf.DialogHelper;

import com.milazo.parmismobile.Accounts.AddBankAccountsActivity;
import com.milazo.parmismobile.Transactions.AddOutcomeTransaction;

import digits.DigitConverter;

public final class TransactionActionClickListener implements View.OnClickListener {
    public final int action;
    public final AddOutcomeTransaction transaction;
    public TransactionActionClickListener(AddOutcomeTransaction obj, int action) {
        this.action = action;
        this.transaction = obj;
    }
    @Override
    public final void onClick(View v) {
        switch (action){
            case 0: {
                // Several actions pass a view the activity keeps in a field rather than the
                // clicked view v.
                transaction.deleteProject(transaction.projectDeleteView);
                break;
            }
            case 1: { transaction.onBackPressed(); break; }
            case 2: { transaction.transactionTp(v); break; }
            case 3: {
                transaction.deleteMember(transaction.memberDeleteView);
                break;
            }
            case 4: {
                transaction.deleteEvent(transaction.eventDeleteView);
                break;
            }
            case 5: {
                transaction.submit(v);
                break;
            }
            case 6: {
                // Text from cashAmountInput goes through DigitConverter.convert before it reaches
                // showAmountDialog; action 7 does the same with cheqAmountInput.
                transaction.showAmountDialog(DigitConverter.convert(transaction.cashAmountInput.getText().toString()));
                break;
            }
            case 7: {
                transaction.showAmountDialog(DigitConverter.convert(transaction.cheqAmountInput.getText().toString()));
                break;
            }
            case 8: {
                transaction.removetemplate(transaction.trashView);
                break;
            }
            case 9: {
                transaction.addtemplate(transaction.addTemplateLayout);
                break;
            }
            case 10: {
                transaction.addtemplate(transaction.patternLayout);
                break;
            }
            case 11: {
                transaction.edittemplate(transaction.editTemplateView);
                break;
            }
            case 12: {
                // Opens AddBankAccountsActivity with dialogMode "true"; its result returns to the
                // activity's onActivityResult under request code 8000. DialogHelper.dismiss() runs
                // right after the start request.
                Intent intent = new Intent(transaction, AddBankAccountsActivity.class);
                intent.putExtra("dialogMode", "true");
                transaction.startActivityForResult(intent, 8000);
                DialogHelper.dismiss();
                break;
            }
            default: {
                // Codes above 12, and negative codes, reach this branch.
                Log.d("submit:", "onclick");
                transaction.submitTransaction();
                break;
            }
        }
    }
}
