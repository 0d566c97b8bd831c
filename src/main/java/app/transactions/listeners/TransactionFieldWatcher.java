/*
 * Formats an amount field on the add-transaction screen while the user types: mode 0 watches the
 * cheque amount input and any other mode the main amount input. It right-aligns the field once
 * text appears and sets a 25sp size once. When a change alters the length, it replaces the text
 * with MessageUtils.formatAmount of it and moves the cursor to the end.
 */
package app.transactions.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;

import com.milazo.parmismobile.Transactions.AddTransaction;
import singleton.MessageUtils;
import digits.DigitConverter;

public final class TransactionFieldWatcher implements TextWatcher {

    public final int mode;
    /**
     * Cleared when the field becomes empty, so the next non-empty text applies END gravity again.
     */
    public boolean gravityApplied;
    /**
     * Never set back to true; mode 0 clears it on the first change of any kind, the other mode
     * only on the first non-empty text.
     */
    public boolean needsTextSizing;
    public final AddTransaction transaction;

    public TransactionFieldWatcher(AddTransaction transaction, int mode) {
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
                AddTransaction transaction = this.transaction;
                String textContent = DigitConverter.convert(transaction.getCheqAmountInput().getText().toString());
                if (textContent.trim().equals("")) {
                    transaction.getCheqAmountInput().setHint("");
                    gravityApplied = false;
                } else if (!gravityApplied) {
                    gravityApplied = true;
                    transaction.getCheqAmountInput().setGravity(Gravity.END);
                }

                // In mode 0 the size is set on the first change even when that change empties the
                // field.
                if (needsTextSizing) {
                    transaction.getCheqAmountInput().setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
                    needsTextSizing = false;
                }
                if (count != before) {
                    String formattedText = MessageUtils.formatAmount(DigitConverter.convert(transaction.getCheqAmountInput().getText().toString()));
                    transaction.getCheqAmountInput().setText(formattedText);
                    transaction.getCheqAmountInput().setSelection(transaction.getCheqAmountInput().getText().length());
                }
                break;
            }
            default: {
                AddTransaction transaction = this.transaction;
                // Here the raw text is trimmed before conversion, whereas mode 0 trims the
                // converted result.
                String textContent = DigitConverter.convert(transaction.getAmountInput().getText().toString().trim());
                if (textContent.equals("")) {
                    transaction.getAmountInput().setHint("");
                    gravityApplied = false;
                } else {
                    if (!gravityApplied) {
                        gravityApplied = true;
                        transaction.getAmountInput().setGravity(Gravity.END);
                    }
                    if (needsTextSizing) {
                        transaction.getAmountInput().setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
                        needsTextSizing = false;
                    }
                }
                // setText re-enters this method; once a replacement has the same length as the
                // text it replaces, count equals before and the cycle stops. Moving the cursor to
                // the end keeps typing appending.
                if (count != before) {
                    String formattedText = MessageUtils.formatAmount(DigitConverter.convert(transaction.getAmountInput().getText().toString()));
                    transaction.getAmountInput().setText(formattedText);
                    transaction.getAmountInput().setSelection(transaction.getAmountInput().getText().length());
                }
                break;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
