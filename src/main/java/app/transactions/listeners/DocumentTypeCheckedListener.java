/*
 * Switches AddTransfer between a cash and a cheque payment when the document-type radio choice
 * changes. The cash branch clears the three-level pay path and shows the amount input. The cheque
 * branch fills the pay path with a fixed receivable-document account and shows the cheque section
 * instead. Both set cheqMode, which SaveTransactionListener passes to the database.
 */
package app.transactions.listeners;

import android.view.View;
import android.widget.RadioGroup;

import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Transactions.AddTransfer;

public final class DocumentTypeCheckedListener implements RadioGroup.OnCheckedChangeListener {

    public final AddTransfer transfer;

    public DocumentTypeCheckedListener(AddTransfer transfer) {
        this.transfer = transfer;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {

        // Only a checked cashRadio takes the cash branch; any other checked button, or none, takes
        // the cheque branch.
        if (transfer.cashRadio.isChecked()) {
            transfer.toggleMoreSection();
            transfer.cheqInfoLayout.setVisibility(View.GONE);
            transfer.payEdit.setEnabled(true);
            transfer.payEdit.setText("");
            transfer.loadToAccountIcon(-1);
            // Empty names and -1 ids mark each level of the pay path as unset.
            transfer.payNames[2] = "";
            transfer.payNames[1] = "";
            transfer.payNames[0] = "";
            transfer.payIds[2] = -1;
            transfer.payIds[1] = -1;
            transfer.payIds[0] = -1;
            transfer.templateLayout.setVisibility(View.VISIBLE);
            transfer.amountEdit.setVisibility(View.VISIBLE);
            transfer.outcomeLabel.setVisibility(View.VISIBLE);
            transfer.cheqInfoLayout.setVisibility(View.GONE);
            transfer.amountEdit.setEnabled(true);

            // 1 marks a cash document and 11 a cheque; SaveTransactionListener stores this value
            // with the transaction.
            transfer.cheqMode = 1;
        } else {
            // Initialize receivable document for cheque payment
            if (transfer.defaultId == -2) {
                // -2 means the fund document id has not been looked up yet. The result is kept in
                // defaultId, so later switches skip the database unless the lookup itself returned
                // -2.
                transfer.defaultId = (new MyDatabaseHelper(transfer)).getFundDocumentId();
            }

            transfer.payNames[2] = transfer.getResources().getString(R.string.receivableDocumentsToFund);
            transfer.payNames[1] = transfer.getResources().getString(R.string.receivableDocuments);
            transfer.payNames[0] = transfer.getResources().getString(R.string.assets);
            transfer.payIds[2] = transfer.defaultId;
            transfer.payIds[1] = transfer.databaseHelper.getFundDocumentId3();
            transfer.payIds[0] = 7;

            transfer.payEdit.setText(transfer.getResources().getString(R.string.cheque)
                    + " - " + transfer.getResources().getString(R.string.assets) + "-" +
                    transfer.getResources().getString(R.string.receivableDocumentsToFund));

            // The icon follows payIds[2], and falls back to payIds[1] when payIds[2] is zero or
            // negative.
            if (transfer.payIds[2] > 0)
                transfer.loadToAccountIcon(transfer.payIds[2]);
            else
                transfer.loadToAccountIcon(transfer.payIds[1]);

            // The pay account is fixed for cheques, so the field is locked and the amount input
            // hidden.
            transfer.payEdit.setEnabled(false);
            transfer.amountEdit.setVisibility(View.GONE);
            transfer.outcomeLabel.setVisibility(View.GONE);
            transfer.cheqInfoLayout.setVisibility(View.VISIBLE);
            transfer.cheqMode = 11;
        }
    }
}
