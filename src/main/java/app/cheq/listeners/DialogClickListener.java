/*
 * One click handler serves three screens. The constructor that is used fixes kind, and onClick
 * casts the untyped fields back for that kind. Kind 0 clears one of two search fields on the
 * cheque page. Kind 1 copies a calculator result into a multi-transaction row and recalculates
 * totals. Kind 2 validates the multi-transaction entry form and adds the entered row to receipts
 * or payments, replacing an edited row. Each field's meaning changes with kind, so a field must be
 * read only with the casts of its own branch.
 */
package app.cheq.listeners;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.datastore.preferences.protobuf.DialogHelper;

import com.milazo.parmismobile.Cheq.CheqPage;
import com.milazo.parmismobile.FontAwesome2;
import com.milazo.parmismobile.Model.Objects.MultiAct;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Transactions.MultiTransactionActivityNew;
import com.milazo.parmismobile.adapter.MultiTransactionAdapter;

import app.dialogs.PickerDialog;
import app.dialogs.DialogBuilder;
import calculator.Calculator;
import digits.DigitConverter;
import singleton.MessageUtils;

public final class DialogClickListener implements View.OnClickListener {

    /**
     * Roles depend on kind: owner is the host screen; item is the reset icon, the calculator
     * builder or the edited row; flag is the toggle icon, the row or the receive flag.
     */
    public final Object owner, item, flag;
    /**
     * Declared as KeyEvent.Callback so it can hold a TextView in kind 0 and a dialog in kinds 1
     * and 2.
     */
    public final KeyEvent.Callback dialog;
    public final TextView amountView;
    public final int kind;

    public DialogClickListener(CheqPage _owner, FontAwesome2 _item, TextView _amountView, FontAwesome2 _flag, TextView _dialog) {
        kind = 0;
        owner = _owner;
        item = _item;
        amountView = _amountView;
        flag = _flag;
        dialog = _dialog;
    }

    public DialogClickListener(MultiTransactionAdapter _owner, TextView _amountView, DialogBuilder _item, MultiAct _flag, PickerDialog _dialog) {
        kind = 1;
        owner = _owner;
        amountView = _amountView;
        item = _item;
        flag = _flag;
        dialog = _dialog;
    }

    public DialogClickListener(MultiTransactionActivityNew _owner, MultiAct _item, Boolean _flag, EditText _amountView, Dialog _dialog) {
        kind = 2;
        owner = _owner;
        item = _item;
        flag = _flag;
        amountView = _amountView;
        dialog = _dialog;
    }

    @Override
    public void onClick(View v) {
        CheqPage page;
        MultiTransactionAdapter multiAdapter;

        switch (kind) {
            case 0:
                page = (CheqPage) owner;
                FontAwesome2 resetButton = (FontAwesome2) item;
                FontAwesome2 toggleButton = (FontAwesome2) flag;
                TextView searchDocNumber = (TextView) dialog;

                // The clicked view is matched by id. The reset icon clears amountView and
                // searchQuery, the toggle icon clears the other text view and filterQuery, and any
                // other view changes nothing.
                if (v.getId() == resetButton.getId()) {
                    amountView.setText("");
                    page.searchQuery = "";
                    page.updateIconState(resetButton, amountView);
                } else if (v.getId() == toggleButton.getId()) {
                    searchDocNumber.setText("");
                    page.filterQuery = "";
                    page.updateIconState(toggleButton, searchDocNumber);
                }
                break;
            case 1:
                multiAdapter = (MultiTransactionAdapter) owner;
                DialogBuilder calculate = (DialogBuilder) item;
                MultiAct act = (MultiAct) flag;
                PickerDialog calculatedialog = (PickerDialog) dialog;
                // The builder's value must be a Calculator. Its result string is set on both the
                // view and the row before totals are recomputed for the adapter's multiType.
                amountView.setText(((Calculator) calculate.value).getResult());
                act.setAmount(((Calculator) calculate.value).getResult());
                multiAdapter.activity.updateTotals(multiAdapter.multiType);
                calculatedialog.dismiss();
                break;

            default:
                MultiAct multiAdd;
                MultiTransactionActivityNew trActiv = (MultiTransactionActivityNew) owner;
                MultiAct edit = (MultiAct) item;
                Boolean isRecieve = (Boolean) flag;
                EditText info = (EditText) amountView;
                Dialog editDialog = (Dialog) dialog;
                String checkedAmount = DigitConverter.normalizeDigits(trActiv.amountLayout.getText().toString());
                // An account side counts as unset when all three of its ids are -1.
                boolean payUnset = trActiv.payIds[0] == -1 && trActiv.payIds[1] == -1 && trActiv.payIds[2] == -1;
                boolean recUnset = trActiv.recIds[0] == -1 && trActiv.recIds[1] == -1 && trActiv.recIds[2] == -1;
                // A replacement needs a non-empty amount other than "0" and exactly one unset
                // side. Example: pay ids -1,-1,-1, receive ids 5,-1,-1 and amount 1200 give
                // payUnset true and recUnset false, so willAdd is true.
                boolean willAdd = !checkedAmount.equals("") && !checkedAmount.equals("0") && payUnset != recUnset;
                // in edit mode the replaced row is also remembered for deletion
                if (trActiv.editMode) {
                    // The old row is removed only when the new one will be added, so a rejected
                    // save leaves the list unchanged.
                    if (edit != null && willAdd) {
                        // A true flag removes the row from payments, a false one from receipts.
                        if (isRecieve)
                            trActiv.payments.remove(edit);
                        else
                            trActiv.receipts.remove(edit);
                        // Its act id is appended to deletedIds; this happens only in edit mode.
                        trActiv.deletedIds.add(edit.getActID());
                    }
                } else {
                    if (edit != null && willAdd) {
                        if (isRecieve) trActiv.payments.remove(edit);
                        else trActiv.receipts.remove(edit);
                    }
                }
                multiAdd = new MultiAct();
                // The new row copies the amount, event, project, member, note, both id arrays,
                // titles and icon from the activity's current form state.
                multiAdd.setAmount(DigitConverter.normalizeDigits(trActiv.amountLayout.getText().toString()));
                multiAdd.setAccEventId(trActiv.eventId);
                multiAdd.setAccEventName(trActiv.eventName);
                multiAdd.setAccProjectId(trActiv.projectId);
                multiAdd.setAccProjectName(trActiv.projectName);
                multiAdd.setAccMemberId(trActiv.memberId);
                multiAdd.setAccMemberName(trActiv.memberName);
                multiAdd.setInfo(DigitConverter.normalizeDigits(info.getText().toString()));
                multiAdd.setDirectory_ids_rec(trActiv.recIds);
                multiAdd.setDirectory_ids_pay(trActiv.payIds);
                multiAdd.setTitles(trActiv.titles);
                multiAdd.setIcon(trActiv.icon);

                // Checks run in order: an empty or "0" amount shows an error, then two unset sides
                // ask for an account, and only after both pass is a list chosen.
                if (DigitConverter.normalizeDigits(trActiv.amountLayout.getText().toString()).equals("") || DigitConverter.normalizeDigits(trActiv.amountLayout.getText().toString()).equals("0"))
                    DialogHelper.showMessage(trActiv, trActiv.getString(R.string.error), trActiv.getString(R.string.checkAmount));
                else {
                    if ((trActiv.payIds[0] == -1 && trActiv.payIds[1] == -1 && trActiv.payIds[2] == -1)
                            && (trActiv.recIds[0] == -1 && trActiv.recIds[1] == -1 && trActiv.recIds[2] == -1))
                        MessageUtils.showMessage(trActiv, trActiv.getResources().getString(R.string.select_account));
                    else {
                        // The row goes to receipts when pay is unselected and to payments when
                        // receive is unselected. If both sides are set, nothing is added and the
                        // dialog stays open.
                        if (trActiv.payIds[0] == -1 && trActiv.payIds[1] == -1 && trActiv.payIds[2] == -1) {
                            // With receive ids 5,-1,-1 and no pay ids, this branch runs: the row
                            // takes recIds, the receipt list and chart refresh, and the dialog
                            // closes.
                            multiAdd.setIds(trActiv.recIds);
                            trActiv.receipts.add(multiAdd);
                            trActiv.receiptAdapter.notifyDataSetChanged();
                            trActiv.refreshChart();
                            editDialog.dismiss();
                        } else if (trActiv.recIds[0] == -1 && trActiv.recIds[1] == -1 && trActiv.recIds[2] == -1) {
                            multiAdd.setIds(trActiv.payIds);
                            trActiv.payments.add(multiAdd);
                            trActiv.paymentAdapter.notifyDataSetChanged();
                            trActiv.refreshChart();
                            editDialog.dismiss();
                        }
                    }
                }
                break;
        }
    }
}
