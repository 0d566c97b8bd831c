/*
 * Formats the amount field of a transaction screen while the user types. Each text change reads
 * the field, right-aligns it once it holds text, enlarges the font on the first change, and
 * rewrites the text through MessageUtils.formatAmount when its length changed. The mode picks
 * which activity's field is used, and the two boolean fields carry state from one call to the
 * next. Only onTextChanged does any work; the other callbacks and the private helpers are empty.
 */
package app.transactions.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;

import com.milazo.parmismobile.Transactions.AddTransfer;
import com.milazo.parmismobile.Transactions.MultiTransactionActivityNew;
import com.milazo.parmismobile.activity.BaseActivity;
import digits.DigitConverter;
import singleton.MessageUtils;

public final class AmountTextWatcher implements TextWatcher {

    /**
     * With 0, the activity is cast to AddTransfer and amountEdit is edited. Any other value casts
     * it to MultiTransactionActivityNew and edits amountLayout. A mismatched activity throws
     * ClassCastException on the first change.
     */
    public final int mode;
    /**
     * True once END gravity has been set, so gravity is set once per non-empty run. Emptying the
     * field clears the flag, so the next typed text sets gravity again.
     */
    public boolean gravityApplied;
    /**
     * Starts true so the 25sp text size is applied only on the first change this watcher sees.
     */
    public boolean firstTextChange;
    public final BaseActivity activity;

    public AmountTextWatcher(BaseActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.gravityApplied = false;
        this.firstTextChange = true;
    }

    private void onBeforeEdit(Editable editable) {
    }

    private void onAfterEdit(Editable editable) {
    }

    private void onTextEdit(int start, int before, int count, CharSequence s) {
    }

    private void onTextEditAlt(int start, int before, int count, CharSequence s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (mode) {
            case 0 -> {
                AddTransfer transfer = (AddTransfer) activity;

                // A blank normalized text only clears the hint and the flag; the gravity already
                // set is left as it is.
                if (DigitConverter.normalize(transfer.amountEdit.getText().toString()).trim().equals("")) {
                    transfer.amountEdit.setHint("");
                    this.gravityApplied = false;
                } else if (!this.gravityApplied) {
                    this.gravityApplied = true;
                    transfer.amountEdit.setGravity(Gravity.END);
                }
                if (this.firstTextChange) {
                    this.firstTextChange = false;
                    transfer.amountEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
                }
                // Reformat only when the text length actually changed
                if (count != before) {
                    // setText below calls this watcher again, with before as the old length and
                    // count as the new one. When formatting leaves the length unchanged, that
                    // nested pass skips this block and the loop ends.
                    String amt = MessageUtils.formatAmount(DigitConverter.normalize(transfer.amountEdit.getText().toString()));
                    transfer.amountEdit.setText(amt);
                    // setText moves the cursor, so it is put back after the last character and
                    // typing continues at the end.
                    transfer.amountEdit.setSelection(transfer.amountEdit.getText().length());
                }
            }
            default -> {
                MultiTransactionActivityNew transfer = (MultiTransactionActivityNew) activity;

                if (DigitConverter.normalize(transfer.amountLayout.getText().toString()).trim().equals("")) {
                    transfer.amountLayout.setHint("");
                    this.gravityApplied = false;
                } else if (!this.gravityApplied) {
                    this.gravityApplied = true;
                    transfer.amountLayout.setGravity(Gravity.END);
                }
                if (this.firstTextChange) {
                    this.firstTextChange = false;
                    transfer.amountLayout.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
                }
                if (count != before) {
                    String amt = MessageUtils.formatAmount(DigitConverter.normalize(transfer.amountLayout.getText().toString()));
                    transfer.amountLayout.setText(amt);
                    transfer.amountLayout.setSelection(transfer.amountLayout.getText().length());
                }
            }
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
