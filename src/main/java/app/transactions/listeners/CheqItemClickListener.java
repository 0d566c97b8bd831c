/*
 * Fills the AddOutcomeTransaction form held by holder when a cheque is picked from a list dialog,
 * copying that cheque's data into the activity's fields. The mode fixed at construction selects
 * one of three paths: mode 0 reads a Cheq and builds a fresh CheqIncome from it, mode 1 takes a
 * CheqIncome and reads its Daryaft_Transaction, and any other mode takes a CheqIncome and picks
 * receivers by cheque state. Each path sets a different transactionType (10, 12 or 15). Each path
 * then disables the form's inputs, clears cheqFlag, dismisses both holder.dialog and this
 * listener's dialog, and stores position in cheqStatus.
 */
package app.transactions.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.google.firebase.DateConversions;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.Cheq;
import com.milazo.parmismobile.Model.Objects.CheqIncome;
import com.milazo.parmismobile.Transactions.AddOutcomeTransaction;
import com.milazo.parmismobile.Transactions.TimeFilterListener;

import java.util.List;

public final class CheqItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Path selector: 0 and 1 pick their own cases, and any other value falls to the default case.
     */
    public final int mode;
    public final TimeFilterListener holder;
    /**
     * Cast to Button on every click, so it must be a Button; its text becomes the label of
     * cheqTypeButton.
     */
    public final View sth;
    /**
     * Raw list indexed by the clicked pos; its elements must be Cheq in mode 0 and CheqIncome in
     * other modes, or the casts in onItemClick throw ClassCastException.
     */
    public final List cheqs;
    public final MyDatabaseHelper dbHelper;
    public final Dialog dialog;
    /**
     * Fixed when the listener is built and copied into cheqStatus on click; it is separate from
     * the clicked row index pos.
     */
    public final int position;
    public CheqItemClickListener(TimeFilterListener holder, View sth, List cheqs, MyDatabaseHelper dbHelper, Dialog dialog, int position, int mode) {
        this.holder = holder;
        this.sth = sth;
        this.cheqs = cheqs;
        this.dbHelper = dbHelper;
        this.dialog = dialog;
        this.position = position;
        this.mode = mode;
    }
    @Override
    public final void onItemClick(AdapterView parent, View view, int pos, long id) {
        switch (mode){
            case 0: {
                AddOutcomeTransaction outcome = holder.activity;
                Button sth = (Button) this.sth;
                outcome.cheqTypeButton.setText(sth.getText());
                outcome.bankSelectorLayout.setVisibility(View.GONE);
                outcome.destBankLayout.setVisibility(View.GONE);
                outcome.destBankButton.setVisibility(View.GONE);
                outcome.transactionType = 10;
                // pos comes from the click and selects the list entry, so it must be within the
                // list's bounds.
                Cheq cheq = (Cheq) cheqs.get(pos);
                // A new CheqIncome replaces any earlier one on the activity; its date, id, serial
                // and amount are copied from the Cheq, and the form fields below read them back
                // from this object.
                outcome.cheqIncome = new CheqIncome(outcome);
                outcome.cheqIncome.setCheqDate(cheq.getCheqFinalDate());
                outcome.cheqIncome.setId(cheq.getCheqId());
                outcome.cheqIncome.setSerial(cheq.getCheqSerial());
                outcome.cheqIncome.setAmount(cheq.getCheqAmount());
                // The receiver text is the title of the bank account found by the cheque's bank
                // id.
                String bankName = dbHelper.getbankacc(cheq.getCheqBankId()).getTitle();
                outcome.recEdit.setText(bankName);
                outcome.setFromImage(cheq.getCheqBankId());
                outcome.cheqNumberEdit.setText(outcome.cheqIncome.getSerial());
                outcome.cheqAmountInput.setText(AddOutcomeTransaction.amountToString(outcome.cheqIncome.getAmount()));
                // Bank name comes from the newly built CheqIncome, which had no bank set by the
                // calls above.
                outcome.bankEdit.setText(outcome.cheqIncome.getBankName());
                outcome.setBankImage(cheq.getCheqBankId());
                String s = DateConversions.toLocaleDate(outcome.cheqIncome.getCheqDate());
                outcome.cheqDateButton.setText(s);
                outcome.setDateText(s, true);
                //اعمال پیوند روی کاربر دریافتی
                outcome.receiverIds[0] = 4;
                outcome.receiverIds[1] = cheq.getCheqBankId();
                outcome.receiverIds[2] = -1;
                //اعمال پیوند روی کاربر پرداختی
                outcome.payerIds[0] = 8;
                outcome.payerIds[1] = 11;
                outcome.payerIds[2] = -1;
                // payerIds[0] and payerIds[1] are fixed ids resolved to titles through getAccount,
                // so each lookup must find an account or getTitle is called on its result.
                outcome.payerNames[0] = dbHelper.getAccount(outcome.payerIds[0]).getTitle();
                outcome.payerNames[1] = dbHelper.getAccount(outcome.payerIds[1]).getTitle();
                // Shows both payer titles joined by " - "; the titles are looked up again rather
                // than read from payerNames.
                String payerString = dbHelper.getAccount(outcome.payerIds[0]).getTitle() + " - " + dbHelper.getAccount(outcome.payerIds[1]).getTitle();
                outcome.payEdit.setText(payerString);
                // payerIds[2] is cleared in this mode, so the image uses id 11.
                if (outcome.payerIds[2] > 0)
                    outcome.setToImage(outcome.payerIds[2]);
                else
                    outcome.setToImage(outcome.payerIds[1]);
                outcome.setInputsEnabled(false);
                outcome.cheqFlag = false;
                // Both the holder's dialog and this listener's dialog are dismissed, closing the
                // picker.
                holder.dialog.dismiss();
                dialog.dismiss();
                outcome.cheqStatus = position;
                break;
            }
            case 1: {
                AddOutcomeTransaction outcome = holder.activity;
                Button sth = (Button) this.sth;
                outcome.cheqTypeButton.setText(sth.getText());
                outcome.destBankLayout.setVisibility(View.GONE);
                outcome.bankSelectorLayout.setVisibility(View.VISIBLE);
                outcome.transactionType = 12;
                // The list element itself is stored, so later changes through outcome.cheqIncome
                // affect the same object held in cheqs.
                CheqIncome cheq = (CheqIncome) cheqs.get(pos);
                outcome.cheqIncome = cheq;
                // Receiver path is the three account titles of the Daryaft_Transaction's pay ids
                // (root, sub-account, account), joined by " - ".
                String recPath = dbHelper.getAccount(outcome.cheqIncome.getDaryaft_Transaction().getPayRootId()).getTitle() + " - " + dbHelper.getAccount(outcome.cheqIncome.getDaryaft_Transaction().getPaySubaccId()).getTitle() + " - " + dbHelper.getAccount(outcome.cheqIncome.getDaryaft_Transaction().getAccPayId()).getTitle();
                outcome.recEdit.setText(recPath);
                outcome.setFromImage(cheq.getDaryaft_Transaction().getPaySubaccId());
                outcome.cheqNumberEdit.setText(outcome.cheqIncome.getSerial());
                outcome.cheqAmountInput.setText(AddOutcomeTransaction.amountToString(outcome.cheqIncome.getAmount()));
                outcome.bankEdit.setText(outcome.cheqIncome.getBankName());
                // The bank account id is narrowed to int before it is passed to setBankImage.
                outcome.setBankImage((int) outcome.cheqIncome.getActivity_bank_acc_id());
                String s = DateConversions.toLocaleDate(outcome.cheqIncome.getCheqDate());
                outcome.cheqDateButton.setText(s);
                outcome.setDateText(s, true);
                outcome.infoEdit.setText(outcome.cheqIncome.getDaryaft_Transaction().getInfo());
                // Tags are loaded by the id of the cheque's Daryaft_Transaction.
                outcome.loadTags(outcome.cheqIncome.getDaryaft_Transaction().getId());
                // Receivers mirror the three pay ids used for the text above, so the stored ids
                // match the shown path.
                outcome.receiverIds[0] = cheq.getDaryaft_Transaction().getPayRootId();
                outcome.receiverIds[1] = cheq.getDaryaft_Transaction().getPaySubaccId();
                outcome.receiverIds[2] = cheq.getDaryaft_Transaction().getAccPayId();
                outcome.setInputsEnabled(false);
                dialog.dismiss();
                holder.dialog.dismiss();
                outcome.cheqFlag = false;
                outcome.cheqStatus = position;
                break;
            }
            default: {
                AddOutcomeTransaction outcome = holder.activity;
                Button sth = (Button) this.sth;
                outcome.cheqTypeButton.setText(sth.getText());
                outcome.destBankLayout.setVisibility(View.GONE);
                outcome.bankSelectorLayout.setVisibility(View.VISIBLE);
                outcome.transactionType = 15;
                CheqIncome cheq = (CheqIncome) cheqs.get(pos);
                outcome.cheqIncome = cheq;
                // Path built from the Pardakht_Transactioin pay ids; a null title concatenates as
                // the text "null".
                String recPath = dbHelper.getAccount(outcome.cheqIncome.getPardakht_Transactioin().getPayRootId()).getTitle() + " - " + dbHelper.getAccount(outcome.cheqIncome.getPardakht_Transactioin().getPaySubaccId()).getTitle() + " - " + dbHelper.getAccount(outcome.cheqIncome.getPardakht_Transactioin().getAccPayId()).getTitle();
                // Strips every "null" substring; for example "A - null - C" becomes "A -  - C".
                // This text is replaced further down by the path built from receiverIds.
                outcome.recEdit.setText(recPath.replace("null", ""));
                outcome.setFromImage(cheq.getDaryaft_Transaction().getPaySubaccId());
                outcome.cheqNumberEdit.setText(outcome.cheqIncome.getSerial());
                outcome.cheqAmountInput.setText(AddOutcomeTransaction.amountToString(outcome.cheqIncome.getAmount()));
                outcome.bankEdit.setText(outcome.cheqIncome.getBankName());
                outcome.setBankImage((int) outcome.cheqIncome.getActivity_bank_acc_id());
                String s = DateConversions.toLocaleDate(outcome.cheqIncome.getCheqDate());
                outcome.cheqDateButton.setText(s);
                outcome.setDateText(s, true);
                outcome.infoEdit.setText(outcome.cheqIncome.getDaryaft_Transaction().getInfo());
                // The destination bank is shown but locked, since it is set from the cheque
                // further down.
                outcome.destBankButton.setEnabled(false);
                outcome.loadTags(outcome.cheqIncome.getDaryaft_Transaction().getId());
                // Payers are the receive ids of the Daryaft_Transaction, resolved to names with
                // id_c_title and shown joined by "-" without spaces.
                outcome.payerIds[0] = outcome.cheqIncome.getDaryaft_Transaction().getRecRootId();
                outcome.payerIds[1] = outcome.cheqIncome.getDaryaft_Transaction().getRecSubaccId();
                outcome.payerIds[2] = outcome.cheqIncome.getDaryaft_Transaction().getAccReciveId();
                outcome.payerNames[0] = dbHelper.id_c_title(outcome.payerIds[0]);
                outcome.payerNames[1] = dbHelper.id_c_title(outcome.payerIds[1]);
                outcome.payerNames[2] = dbHelper.id_c_title(outcome.payerIds[2]);
                outcome.payEdit.setText(outcome.payerNames[0] + "-" + outcome.payerNames[1] + "-" + outcome.payerNames[2]);
                // Uses the third level for the image only when it is a positive id, otherwise the
                // second.
                if (outcome.payerIds[2] > 0)
                    outcome.setToImage(outcome.payerIds[2]);
                else
                    outcome.setToImage(outcome.payerIds[1]);
                // receiver accounts depend on the cheque state
                switch (cheq.getCheqState()) {
                    // A state other than 1, 2 or 3 matches no case, so receiverIds keep their
                    // earlier values and the title lookup below reads those.
                    case 1: {
                        outcome.receiverIds[0] = dbHelper.getAccount(7).getId();
                        outcome.receiverIds[1] = dbHelper.getFundDocumentId3();
                        outcome.receiverIds[2] = dbHelper.getFundDocumentId();
                        break;
                    }
                    // State 2 takes receivers from the Pardakht_Transactioin pay ids.
                    case 2: {
                        outcome.receiverIds[0] = cheq.getPardakht_Transactioin().getPayRootId();
                        outcome.receiverIds[1] = cheq.getPardakht_Transactioin().getPaySubaccId();
                        outcome.receiverIds[2] = cheq.getPardakht_Transactioin().getAccPayId();
                        break;
                    }
                    // Same as state 1 except the third level comes from getFundDocumentId2 instead
                    // of getFundDocumentId.
                    case 3: {
                        outcome.receiverIds[0] = dbHelper.getAccount(7).getId();
                        outcome.receiverIds[1] = dbHelper.getFundDocumentId3();
                        outcome.receiverIds[2] = dbHelper.getFundDocumentId2();
                        break;
                    }
                }
                // Overwrites recEdit with the titles for the chosen receiverIds, each of which
                // must resolve through getAccount.
                outcome.recEdit.setText(dbHelper.getAccount(outcome.receiverIds[0]).getTitle() + " - " + dbHelper.getAccount(outcome.receiverIds[1]).getTitle() + " - " + dbHelper.getAccount(outcome.receiverIds[2]).getTitle());
                if (outcome.receiverIds[2] > 0)
                    outcome.setFromImage(outcome.receiverIds[2]);
                else
                    outcome.setFromImage(outcome.receiverIds[1]);
                // Destination bank title and image both come from the cheque's activity bank
                // account id.
                String account=dbHelper.getbankacc(cheq.getActivity_bank_acc_id()).getTitle();
                outcome.destBankButton.setText(account);
                outcome.setDestBankImage((int) cheq.getActivity_bank_acc_id());
                outcome.setInputsEnabled(false);
                outcome.cheqFlag = false;
                dialog.dismiss();
                holder.dialog.dismiss();
                outcome.cheqStatus = position;
                break;
            }
        }
    }
}
