/*
 * Keeps one row's amount field formatted as the user types and copies the plain number into that
 * row's MultiAct. On each change it sets the hint, alignment and size, and may rewrite the field
 * with BankIcons.formatAmount. It then stores the unformatted value and asks the activity to
 * recompute totals.
 */
package com.milazo.parmismobile.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;

import com.milazo.parmismobile.Class.Components.newComponents.EditTextTextInputLayout;
import com.milazo.parmismobile.Model.Objects.MultiAct;

import singleton.MessageUtils;
import bank.BankIcons;

public final class AmountTextWatcher implements TextWatcher {
    public final MultiTransactionAdapter adapter;
    public final MultiRowViewHolder holder;
    /**
     * True once the field holds text and has been right-aligned; it is reset when the field
     * empties, so the next non-empty text sets END gravity again.
     */
    public boolean gravityApplied;
    public boolean firstChange;

    public AmountTextWatcher(MultiTransactionAdapter adapter, MultiRowViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
        gravityApplied = false;
        firstChange = true;
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
        MultiRowViewHolder holder = this.holder;
        if (holder.amountInput.getText().toString().trim().equals("")) {
            holder.amountInput.setHint("");
            gravityApplied = false;
        } else if (!gravityApplied) {
            gravityApplied = true;
            holder.amountInput.setGravity(Gravity.END);
        }
        if (firstChange) {
            holder.amountInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25.0F);
            firstChange = false;
        }
        // Only edits whose inserted and removed lengths differ get here, e.g. typing one digit
        // into an empty field (before 0, count 1). The setText below re-enters this method with
        // the whole old text as before and the whole new text as count.
        if (count != before) {
            String amount = MessageUtils.toPlainNumber(holder.amountInput.getText().toString());
            holder.amountInput.setText(BankIcons.formatAmount(amount));
            EditTextTextInputLayout amountInput = holder.amountInput;
            amountInput.setSelection(amountInput.getText().length());
            MultiTransactionAdapter adapter = this.adapter;
            ((MultiAct) adapter.items.get(holder.position)).setAmount(amount);
            adapter.activity.updateTotals(adapter.multiType);
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {}

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}
}
