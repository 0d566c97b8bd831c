/*
 * Formats a money field on the outcome-transaction screen as the user types: mode 0 watches the
 * cash amount input and any other mode the cheque amount input. Once text appears, each change
 * right-aligns the field, and the first change enlarges the text to 25sp. When a change alters the
 * length, the text is replaced with MessageUtils.formatAmount of it and the cursor moves to the
 * end. The two flags live on the watcher and persist across changes.
 */
package app.transactions.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;

import com.milazo.parmismobile.Transactions.AddOutcomeTransaction;
import singleton.MessageUtils;
import digits.DigitConverter;

public final class OutcomeTextWatcher implements TextWatcher {

    public final int mode;
    /**
     * True while END gravity is in place for non-empty text; cleared when the field empties, so
     * the next typed character sets it again.
     */
    public boolean gravityApplied;
    /**
     * Starts true so the first change, even one that leaves the field empty, sets the 25sp size;
     * it is never set back.
     */
    public boolean needsTextSizing;
    public final AddOutcomeTransaction transaction;

    public OutcomeTextWatcher(AddOutcomeTransaction transaction, int mode) {
        this.mode = mode;
        this.transaction = transaction;
        gravityApplied = false;
        needsTextSizing = true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (mode) {
            case 0: {
                AddOutcomeTransaction transaction = this.transaction;
                // Handle empty text case
                String textContent = DigitConverter.convert(transaction.cashAmountInput.getText().toString());
                if (textContent.trim().equals("")) {
                    transaction.cashAmountInput.setHint("");
                    gravityApplied = false;
                } else if (!gravityApplied) {
                    gravityApplied = true;
                    transaction.cashAmountInput.setGravity(Gravity.END);
                }

                // Only set text size once during initial typing
                if (needsTextSizing) {
                    transaction.cashAmountInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
                    needsTextSizing = false;
                }

                // Format text
                if (count != before) {
                    // setText here re-enters this method, and the count != before test stops the
                    // re-entry once a replacement keeps the same length. For example, typing "0"
                    // after "100" gives before 0 and count 1, so formatting runs.
                    String formattedText = MessageUtils.formatAmount(DigitConverter.convert(transaction.cashAmountInput.getText().toString()));
                    transaction.cashAmountInput.setText(formattedText);
                    // Putting the cursor at the end keeps further typing appending to the number
                    // after its text was replaced.
                    transaction.cashAmountInput.setSelection(transaction.cashAmountInput.getText().length());
                }
                break;
            }
            default: {
                AddOutcomeTransaction transaction = this.transaction;
                // Handle empty text case
                String textContent = DigitConverter.convert(transaction.cheqAmountInput.getText().toString());
                if (textContent.trim().equals("")) {
                    transaction.cheqAmountInput.setHint("");
                    gravityApplied = false;
                } else if (!gravityApplied) {
                    gravityApplied = true;
                    transaction.cheqAmountInput.setGravity(Gravity.END);
                }

                // Only set text size once during initial typing
                if (needsTextSizing) {
                    transaction.cheqAmountInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
                    needsTextSizing = false;
                }

                // Format text
                if (count != before) {
                    String formattedText = MessageUtils.formatAmount(DigitConverter.convert(transaction.cheqAmountInput.getText().toString()));
                    transaction.cheqAmountInput.setText(formattedText);
                    transaction.cheqAmountInput.setSelection(transaction.cheqAmountInput.getText().length());
                }
                break;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
