/*
 * Saves or updates the transaction being edited in AddTransfer when its confirm button is clicked.
 * It logs the pay and receive account paths, then, depending on saveMode, either inserts a row and
 * stores its tags or updates the row and its tags. In every case it then closes the dialog and
 * returns to the calling screen.
 */
package app.transactions.listeners;

import android.util.Log;
import android.view.View;

import androidx.datastore.preferences.protobuf.DialogHelper;
import androidx.privacysandbox.ads.adservices.java.internal.TextSteps;

import com.google.android.gms.internal.measurement.SharedSteps;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Transactions.AddTransfer;
import digits.DigitConverter;
import singleton.MessageUtils;

public final class SaveTransactionListener implements View.OnClickListener {

    public final AddTransfer transfer;
    /**
     * Fixed when the listener is built, so a later edit of the amount field is not seen by this
     * click.
     */
    public final double amount;

    public SaveTransactionListener(AddTransfer transfer, double amount) {
        this.transfer = transfer;
        this.amount = amount;
    }

    @Override
    public void onClick(View v) {
        // An empty payNames[2] means there is no third pay level, so only payIds[1] is logged.
        // These branches affect logging only.
        if (transfer.payNames[2].equals("")) {
            int payId = transfer.payIds[1];
            Log.d("directory pay is ", "" + transfer.payIds[1]);
        } else {
            Log.d("Payer id is ", "" + transfer.payIds[2]);
            Log.d("directory pay [2] ", SharedSteps.appendValue(SharedSteps.appendValue(new StringBuilder(""), transfer.payIds[0], "directory pay [0] ", ""), transfer.payIds[1], "directory pay [1] ", "").append(transfer.payIds[2]).toString());
        }

        if (transfer.recNames[2].equals("")) {
            TextSteps.logValue(transfer.recIds[1], "", "rec id is ");
        } else {
            Log.d("directory rec [2] ", SharedSteps.appendValue(SharedSteps.appendValue(new StringBuilder(""), transfer.recIds[0], "directory rec [0] ", ""), transfer.recIds[1], "directory rec [1] ", "").append(transfer.recIds[2]).toString());
            Log.d("rec id is ", "" + transfer.recIds[2]);
        }

        if (transfer.saveMode == 0) {
            // Ids are joined from index 0 upward, so payIds {7, 12, 30} give "7,12,30". The
            // separate id arguments, by contrast, are passed from index 2 down.
            String payerIds = "" + transfer.payIds[0] + "," + transfer.payIds[1] + "," + transfer.payIds[2];
            String recIds = "" + transfer.recIds[0] + "," + transfer.recIds[1] + "," + transfer.recIds[2];
            // Date and time are normalized before storing, and the value returned by
            // addTransaction is handed straight to saveTagActivities.
            transfer.saveTagActivities(transfer.databaseHelper.addTransaction(transfer.serial, transfer.cheqMode, 0, transfer.payIds[2], transfer.payIds[1], transfer.payIds[0], transfer.recIds[2], transfer.recIds[1], transfer.recIds[0], -1, amount, DigitConverter.normalize(transfer.date), transfer.infoEdit.getText().toString(), " ", transfer.bankEdit.getText().toString(), payerIds, recIds, DigitConverter.normalize(transfer.currentTime)));
            MessageUtils.showMessage(transfer, transfer.getResources().getString(R.string.TransactionSaved));
        } else if (transfer.saveMode == 1) {

            String payerIds = "" + transfer.payIds[0] + "," + transfer.payIds[1] + "," + transfer.payIds[2];
            String recIds = "" + transfer.recIds[0] + "," + transfer.recIds[1] + "," + transfer.recIds[2];

            transfer.databaseHelper.updateTransaction(transfer.transactionId, transfer.cheqMode, transfer.payIds[2], transfer.payIds[1], transfer.payIds[0], transfer.recIds[2], transfer.recIds[1], transfer.recIds[0], -1, amount, DigitConverter.normalize(transfer.date), transfer.infoEdit.getText().toString(), " ", transfer.bankEdit.getText().toString(), payerIds, recIds, DigitConverter.normalize(transfer.currentTime));
            // An edit uses the existing transactionId for both the row and its tags.
            transfer.updateTagActivities(transfer.transactionId);
            MessageUtils.showMessage(transfer, transfer.getResources().getString(R.string.transactionEdited));
        }

        // A saveMode other than 0 or 1 saves nothing but still closes the dialog and returns to
        // the caller.
        DialogHelper.dismiss();
        transfer.returnToCaller();
    }
}
