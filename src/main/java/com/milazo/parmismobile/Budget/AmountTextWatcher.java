/*
 * Keeps the minimum and maximum amount inputs of AddBudgetActivity formatted while the user types.
 * Each instance watches one input, picked by fieldType, and rewrites it through
 * MessageUtils.formatAmount.
 */
package com.milazo.parmismobile.Budget;

import android.text.Editable;
import android.text.TextWatcher;

import singleton.MessageUtils;

// Reformats the amount field after each edit and keeps the cursor at its end.
public final class AmountTextWatcher implements TextWatcher {
    /**
     * 0 selects minAmountInput; any other value selects maxAmountInput.
     */
    public final int fieldType;
    public final AddBudgetActivity activity;

    public AmountTextWatcher(AddBudgetActivity activity, int type) {
        fieldType = type;
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(final Editable s) {
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        switch (fieldType) {
            case 0:
                // setText below fires this watcher again with before set to the old length and
                // count set to the new one, so the nested call reformats only when formatting
                // changed the length.
                if (count != before) {
                    String formatted = MessageUtils.formatAmount(activity.minAmountInput.getText().toString());
                    activity.minAmountInput.setText(formatted);
                    activity.minAmountInput.setSelection(activity.minAmountInput.getText().length());
                }
                break;
            default:
                if (count != before) {
                    String formatted = MessageUtils.formatAmount(activity.maxAmountInput.getText().toString());
                    activity.maxAmountInput.setText(formatted);
                    activity.maxAmountInput.setSelection(activity.maxAmountInput.getText().length());
                }
                break;
        }
    }
}
