/*
 * Handles the pick of a received cheque from a list dialog and fills the outcome-transaction
 * screen from that cheque's stored record. The first space-separated token of the row text is
 * looked up as a serial through MyDatabaseHelper. The record's linked accounts, serial, amount,
 * bank, date, info and tags are then copied into the screen's fields, the inputs are locked, and
 * both the list dialog and the holder's dialog close. The two modes, fixed by constructor, differ
 * in transaction type and in how the pay side is filled: mode 0 uses fixed fund accounts, mode 1
 * the cheque's own bank account.
 */
package app.transactions.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import androidx.privacysandbox.ads.adservices.java.internal.TextSteps;

import com.google.firebase.DateConversions;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Transactions.AddOutcomeTransaction;
import com.milazo.parmismobile.Transactions.TimeFilterListener;

public final class CheqSelectClickListener implements AdapterView.OnItemClickListener {

    public final int mode;
    public final int rowIndex;
    public final View button;
    public final Dialog dialog;
    public final String[] items;
    public final MyDatabaseHelper dbHelper;
    public final TimeFilterListener dialogHolder;

    /**
     * Builds a mode 0 listener; it differs from the other constructor only in taking dbHelper
     * before items, and that parameter order alone picks the mode.
     */
    public CheqSelectClickListener(
            TimeFilterListener dialogHolder,
            View button,
            MyDatabaseHelper dbHelper,
            String[] items,
            Dialog dialog,
            int rowIndex
    ) {
        mode = 0;
        this.dialogHolder = dialogHolder;
        this.button = button;
        this.dbHelper = dbHelper;
        this.items = items;
        this.dialog = dialog;
        this.rowIndex = rowIndex;
    }

    /**
     * Builds a mode 1 listener; the items-then-dbHelper order is what selects this overload.
     */
    public CheqSelectClickListener(
            TimeFilterListener dialogHolder,
            View button,
            String[] items,
            MyDatabaseHelper dbHelper,
            Dialog dialog,
            int rowIndex
    ) {
        mode = 1;
        this.dialogHolder = dialogHolder;
        this.button = button;
        this.items = items;
        this.dbHelper = dbHelper;
        this.dialog = dialog;
        this.rowIndex = rowIndex;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        switch (mode) {
            case 0: {
                TimeFilterListener dialogHolder = this.dialogHolder;
                AddOutcomeTransaction transaction = dialogHolder.activity;

                transaction.cheqTypeButton.setText(((Button) this.button).getText());
                transaction.destBankLayout.setVisibility(View.VISIBLE);
                transaction.bankSelectorLayout.setVisibility(View.VISIBLE);
                // Mode 0 writes transaction type 13 where mode 1 writes 14, so the two paths leave
                // the screen in distinguishable states.
                transaction.transactionType = 13;

                // The serial is whatever precedes the first space: for a row "12345 Bank A" the
                // lookup key is "12345", and a row with no space is used whole.
                String serial = this.items[position].split(" ")[0];
                MyDatabaseHelper databaseHelper = this.dbHelper;
                transaction.cheqIncome = databaseHelper.getCheqIncomBySerail(serial);
                // The receiver line joins, with " - ", the titles of the linked transaction's pay
                // root, pay sub-account and pay account, each fetched by a separate getAccount
                // call.
                String receiverText = (
                        databaseHelper.getAccount(transaction.cheqIncome.getDaryaft_Transaction().getPayRootId()).getTitle()
                                + " - "
                                + databaseHelper.getAccount(transaction.cheqIncome.getDaryaft_Transaction().getPaySubaccId()).getTitle()
                                + " - "
                                + databaseHelper.getAccount(transaction.cheqIncome.getDaryaft_Transaction().getAccPayId()).getTitle()
                );
                transaction.recEdit.setText(receiverText);
                transaction.setFromImage(transaction.cheqIncome.getDaryaft_Transaction().getPaySubaccId());
                // The pay side is fixed here: account 7, then the accounts whose ids
                // getFundDocumentId3 and getFundDocumentId2 return, shown as one " - "-joined
                // line.
                String payText = (
                        databaseHelper.getAccount(7).getTitle()
                                + " - "
                                + databaseHelper.getAccount(databaseHelper.getFundDocumentId3()).getTitle()
                                + " - "
                                + databaseHelper.getAccount(databaseHelper.getFundDocumentId2()).getTitle()
                );
                transaction.payEdit.setText(payText);
                transaction.setToImage(databaseHelper.getFundDocumentId2());
                // Locking the pay field keeps the user from overwriting the fixed pay accounts
                // chosen above.
                transaction.payEdit.setEnabled(false);
                transaction.cheqNumberEdit.setText(transaction.cheqIncome.getSerial());
                transaction.cheqAmountInput.setText(AddOutcomeTransaction.amountToString(transaction.cheqIncome.getAmount()));
                transaction.bankEdit.setText(transaction.cheqIncome.getBankName());
                transaction.setBankImage((int) transaction.cheqIncome.getActivity_bank_acc_id());
                String cheqDate = DateConversions.toLocaleDate(transaction.cheqIncome.getCheqDate());
                transaction.cheqDateButton.setText(cheqDate);
                transaction.setDateText(cheqDate, true);
                transaction.infoEdit.setText(transaction.cheqIncome.getDaryaft_Transaction().getInfo());
                transaction.loadTags(transaction.cheqIncome.getDaryaft_Transaction().getId());
                // Receiver and payer ids share the same first two entries, account 7's id and
                // getFundDocumentId3. Only the third differs: getFundDocumentId for the receiver
                // and getFundDocumentId2 for the payer. Only the first payer name is set here.
                transaction.receiverIds[0] = databaseHelper.getAccount(7).getId();
                transaction.receiverIds[1] = databaseHelper.getFundDocumentId3();
                transaction.receiverIds[2] = databaseHelper.getFundDocumentId();
                transaction.payerIds[0] = databaseHelper.getAccount(7).getId();
                transaction.payerIds[1] = databaseHelper.getFundDocumentId3();
                transaction.payerIds[2] = databaseHelper.getFundDocumentId2();
                transaction.payerNames[0] = databaseHelper.getAccount(7).getTitle();
                // Clearing cheqFlag makes AccountSelectorAdapter attach click handlers to its
                // cheque-type rows from now on.
                transaction.setInputsEnabled(false);
                transaction.cheqFlag = false;
                // Both dialogs close, this listener's list dialog first and then the dialog held
                // by the TimeFilterListener; cheqStatus then records the row index given at
                // construction.
                this.dialog.dismiss();
                dialogHolder.dialog.dismiss();
                transaction.cheqStatus = this.rowIndex;
                break;
            }
            default: {
                TimeFilterListener dialogHolder = this.dialogHolder;
                AddOutcomeTransaction transaction = dialogHolder.activity;

                // The pay field stays locked through this path; it is filled below from the
                // cheque's own payer names.
                transaction.payEdit.setEnabled(false);
                transaction.cheqTypeButton.setText(((Button) this.button).getText());
                transaction.destBankLayout.setVisibility(View.VISIBLE);
                transaction.bankSelectorLayout.setVisibility(View.VISIBLE);
                transaction.transactionType = 14;

                String serial = this.items[position].split(" ")[0];
                MyDatabaseHelper dbHelper = this.dbHelper;
                transaction.cheqIncome = dbHelper.getCheqIncomBySerail(serial);
                String receiverText = (
                        dbHelper.getAccount(transaction.cheqIncome.getDaryaft_Transaction().getPayRootId()).getTitle()
                                + " - "
                                + dbHelper.getAccount(transaction.cheqIncome.getDaryaft_Transaction().getPaySubaccId()).getTitle()
                                + " - "
                                + dbHelper.getAccount(transaction.cheqIncome.getDaryaft_Transaction().getAccPayId()).getTitle()
                );
                transaction.recEdit.setText(receiverText);
                transaction.setFromImage(transaction.cheqIncome.getDaryaft_Transaction().getPaySubaccId());
                transaction.cheqNumberEdit.setText(transaction.cheqIncome.getSerial());
                transaction.cheqAmountInput.setText(AddOutcomeTransaction.amountToString(transaction.cheqIncome.getAmount()));
                transaction.bankEdit.setText(transaction.cheqIncome.getBankName());
                transaction.setBankImage((int) transaction.cheqIncome.getActivity_bank_acc_id());
                String cheqDate = DateConversions.toLocaleDate(transaction.cheqIncome.getCheqDate());
                transaction.cheqDateButton.setText(cheqDate);
                transaction.setDateText(cheqDate, true);
                transaction.infoEdit.setText(transaction.cheqIncome.getDaryaft_Transaction().getInfo());
                // The destination bank comes from the cheque, so its picker button is disabled and
                // later set to that bank's title.
                transaction.destBankButton.setEnabled(false);
                transaction.loadTags(transaction.cheqIncome.getDaryaft_Transaction().getId());
                // The payer becomes account 4 over the cheque's bank account id, with -1 in the
                // third slot, which the image choice below treats as absent because only values
                // above 0 count.
                transaction.payerIds[0] = 4;
                transaction.payerIds[1] = (int) transaction.cheqIncome.getActivity_bank_acc_id();
                transaction.payerIds[2] = -1;

                transaction.payerNames[0] = transaction.cheqIncome.getDaryaft_Transaction().getPayRootName();
                transaction.payerNames[1] = transaction.cheqIncome.getDaryaft_Transaction().getPaySubaccName();
                transaction.payerNames[2] = transaction.cheqIncome.getDaryaft_Transaction().getPayName();

                // Fills the pay field from the first two payer names, with " - " after the first,
                // through TextSteps.showJoined.
                TextSteps.showJoined(
                        new StringBuilder().append(transaction.payerNames[0]).append(" - "),
                        transaction.payerNames[1],
                        transaction.payEdit
                );

                // With payerIds[2] at -1, the image comes from payerIds[1], the cheque's bank
                // account id.
                if (transaction.payerIds[2] > 0) {
                    transaction.setToImage(transaction.payerIds[2]);
                } else {
                    transaction.setToImage(transaction.payerIds[1]);
                }

                // Receivers are fixed as in mode 0, except that the third id is getFundDocumentId2
                // here where mode 0 uses getFundDocumentId.
                transaction.receiverIds[0] = dbHelper.getAccount(7).getId();
                transaction.receiverIds[1] = dbHelper.getFundDocumentId3();
                transaction.receiverIds[2] = dbHelper.getFundDocumentId2();

                String destBankTitle = dbHelper.getbankacc(transaction.cheqIncome.getActivity_bank_acc_id()).getTitle();
                transaction.destBankButton.setText(destBankTitle);
                transaction.setDestBankImage((int) transaction.cheqIncome.getActivity_bank_acc_id());
                transaction.payEdit.setEnabled(false);
                transaction.setInputsEnabled(false);
                transaction.cheqFlag = false;
                this.dialog.dismiss();
                dialogHolder.dialog.dismiss();
                transaction.cheqStatus = this.rowIndex;
                break;
            }
        }
    }
}
