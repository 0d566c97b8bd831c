/*
 * Saves the transaction being entered on the add-transaction screen, using an amount captured when
 * the listener was built. It logs the payer and receiver account ids, then inserts a new row in
 * form mode 0 or updates the edited row in form mode 1, storing tag links and showing a message in
 * each case. Afterwards it closes the dialog, and if the screen was opened from an SMS it links
 * that SMS to the transaction and clears its notification. It then navigates back.
 */
package app.transactions.listeners;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import androidx.datastore.preferences.protobuf.DialogHelper;
import androidx.privacysandbox.ads.adservices.java.internal.TextSteps;

import app.notify.AppHelper;
import com.google.android.gms.internal.measurement.SharedSteps;
import com.milazo.parmismobile.Model.GatewayInterfaces.IBaseGateWay;
import com.milazo.parmismobile.Model.Gateways.SMSGateway;
import com.milazo.parmismobile.Model.Objects.SMSObject;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Transactions.AddTransaction;
import singleton.MessageUtils;
import digits.DigitConverter;

public final class SaveTransactionClickListener implements View.OnClickListener {
    public final AddTransaction transaction;
    /**
     * Fixed for this listener's life; later edits to the amount field are not seen by a click.
     */
    public final double amount;

    public SaveTransactionClickListener(AddTransaction transaction, double amount) {
        this.transaction = transaction;
        this.amount = amount;
    }

    @Override
    public final void onClick(View v) {
        // This stays 0 unless formMode is 0 or 1, where it holds the saved or edited transaction's
        // id.
        long transactionId = 0;

        final AddTransaction transaction = this.transaction;
        // An empty third payer name leads to only the second payer id being logged; otherwise all
        // three ids are logged.
        if (transaction.getPayAccountNames()[2].equals("")) {
            android.util.Log.d("directory pay is ", transaction.getPayAccountIds()[1] + "");
        } else {
            android.util.Log.d("Payer id is ", transaction.getPayAccountIds()[2] + "");
            android.util.Log.d("directory pay [2] ",
                    SharedSteps.appendValue(SharedSteps.appendValue(new StringBuilder(""), transaction.getPayAccountIds()[0], "directory pay [0] ", ""),
                            transaction.getPayAccountIds()[1], "directory pay [1] ", "")
                            .append(transaction.getPayAccountIds()[2]).toString());
        }
        if (transaction.getRecAccountNames()[2].equals("")) {
            TextSteps.logValue(transaction.getRecAccountIds()[1], "", "rec id is ");
        } else {
            android.util.Log.d("directory rec [2] ",
                    SharedSteps.appendValue(SharedSteps.appendValue(new StringBuilder(""), transaction.getRecAccountIds()[0], "directory rec [0] ", ""),
                            transaction.getRecAccountIds()[1], "directory rec [1] ", "")
                            .append(transaction.getRecAccountIds()[2]).toString());
            android.util.Log.d("rec id is ", transaction.getRecAccountIds()[2] + "");
        }
        if (transaction.getFormMode() == 0) {
            // Payer and receiver ids are also kept as comma-joined text, e.g. ids 4, 12 and -1
            // become "4,12,-1".
            String payerIds = transaction.getPayAccountIds()[0] + "," + transaction.getPayAccountIds()[1] + "," + transaction.getPayAccountIds()[2];
            String receiverIds = transaction.getRecAccountIds()[0] + "," + transaction.getRecAccountIds()[1] + "," + transaction.getRecAccountIds()[2];
            // The three-level id arrays are passed deepest first, index 2 then 1 then 0. They go
            // in alongside the serial, payment type, amount, converted record date, info, bank
            // name, joined id strings and converted time.
            transactionId = transaction.getDatabaseHelper().addTransaction(transaction.getSerialNumber(), transaction.getPaymentType(),
                    0, transaction.getPayAccountIds()[2], transaction.getPayAccountIds()[1], transaction.getPayAccountIds()[0],
                    transaction.getRecAccountIds()[2], transaction.getRecAccountIds()[1], transaction.getRecAccountIds()[0], -1, amount,
                    DigitConverter.convert(transaction.getRecordDate()),
                    transaction.getInfoInput().getText().toString(), " ",
                    transaction.getBankNameText().getText().toString(), payerIds, receiverIds, DigitConverter.convert(transaction.getTimeText()));
            // Tags need the new row's id, so they are saved only after addTransaction returns.
            transaction.saveTagActivities(transactionId);
            new AppHelper(4, transaction).restoreLocaleSettings();
            MessageUtils.showMessage(transaction, transaction.getResources().getString(R.string.TransactionSaved));
        } else if (transaction.getFormMode() == 1) {
            String payerIds = transaction.getPayAccountIds()[0] + "," + transaction.getPayAccountIds()[1] + "," + transaction.getPayAccountIds()[2];
            String receiverIds = transaction.getRecAccountIds()[0] + "," + transaction.getRecAccountIds()[1] + "," + transaction.getRecAccountIds()[2];
            // Updates the row the screen is editing, with the same field order as the insert minus
            // the serial and the 0 that follows it.
            transaction.getDatabaseHelper().updateTransaction(transaction.getEditingTransactionId(), transaction.getPaymentType(),
                    transaction.getPayAccountIds()[2], transaction.getPayAccountIds()[1], transaction.getPayAccountIds()[0], transaction.getRecAccountIds()[2],
                    transaction.getRecAccountIds()[1], transaction.getRecAccountIds()[0], -1, amount, DigitConverter.convert(transaction.getRecordDate()),
                    transaction.getInfoInput().getText().toString(), " ",
                    transaction.getBankNameText().getText().toString(), payerIds, receiverIds, DigitConverter.convert(transaction.getTimeText()));
            transaction.updateTagActivities(transaction.getEditingTransactionId());
            transactionId = transaction.getEditingTransactionId();
            MessageUtils.showMessage(transaction, transaction.getResources().getString(R.string.transactionEdited));
        }
        // The dialog closes on every click, whether or not the form mode saved anything.
        DialogHelper.dismiss();
        if (transaction.getIntent().hasExtra("sms")) {
            SMSObject smsContent = (SMSObject) transaction.getIntent().getSerializableExtra("sms");
            android.util.Log.d("smsId", smsContent.getID() + "");
            // The SMS is set to type 3 and tied to the saved id, cast to int, which is 0 for a
            // form mode other than 0 or 1. Its notification is then cancelled using the SMS id as
            // the notification id.
            smsContent.setType(3);
            smsContent.setTransactionId((int) transactionId);
            ((NotificationManager) transaction.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(smsContent.getID());
            IBaseGateWay<SMSObject> smsGateway = new SMSGateway(transaction);

            // A failed SMS update is only logged, so the click still ends with navigateBack.
            try {
                smsGateway.update(smsContent);
            } catch (Exception e) {
                android.util.Log.d("SMSTableModule", "update");
            }
        }
        transaction.navigateBack();
    }
}
