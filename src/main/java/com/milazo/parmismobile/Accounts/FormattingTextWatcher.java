/*
 * Formats input fields of AddBankAccountsActivity in two modes. Mode 0 reformats the balance field
 * with MessageUtils.formatNumber and moves the cursor to the end. Any other mode groups the card
 * number into dash-separated blocks of four. It works with BackspaceKeyListener through the
 * activity's shared pendingStatus and pendingTitle fields.
 */
package com.milazo.parmismobile.Accounts;

import android.text.Editable;
import android.text.TextWatcher;

import singleton.MessageUtils;

public final class FormattingTextWatcher implements TextWatcher {

    /**
     * 0 selects balance formatting; any other value selects card number grouping.
     */
    public final int mode;

    public final AddBankAccountsActivity activity;

    public FormattingTextWatcher(AddBankAccountsActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }


    private final void checkEditable(Editable editable) {
    }

    private final void resetEditable(Editable editable) {
    }

    private final void checkSequence(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void resetSequence(int i, int i2, int i3, CharSequence charSequence) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        int i = this.mode;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        int i4 = this.mode;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        int i4 = this.mode;
        if (i4 == 0) {
            // i2 is the removed count and i3 the inserted count, so a change with equal counts is
            // not reformatted. setText here calls this watcher again.
            if (i3 != i2) {
                this.activity.balanceInput.setText(MessageUtils.formatNumber(this.activity.balanceInput.getText().toString()));
                this.activity.balanceInput.setSelection(this.activity.balanceInput.getText().length());
            }
        } else {
            boolean bl = true;

            // The text is accepted while every dash-separated block has at most four characters. A
            // longer block restores pendingTitle, the last accepted text.
            String[] stringArray = this.activity.cardNumberInput.getText().toString().split("-");
            for (int i5 = 0; i5 < stringArray.length; ++i5) {
                if (stringArray[i5].length() <= 4) continue;
                bl = false;
            }
            if (bl) {
                // Attaches the delete listener. After a delete, pendingStatus is 1, so the text is
                // recorded without adding a dash and the flag is reset.
                this.activity.cardNumberInput.setOnKeyListener(new BackspaceKeyListener(this));
                if (this.activity.pendingStatus == 0) {
                    // A dash is appended when length plus one is a multiple of five and there are
                    // at most three blocks: at 4 characters (4+1=5), 9 and 14. At 19 there are
                    // four blocks, so no trailing dash is added.
                    if ((this.activity.cardNumberInput.getText().length() + 1) % 5 == 0 && this.activity.cardNumberInput.getText().toString().split("-").length <= 3) {
                        this.activity.cardNumberInput.setText(this.activity.cardNumberInput.getText() + "-");
                        this.activity.cardNumberInput.setSelection(this.activity.cardNumberInput.getText().length());
                    }
                    this.activity.pendingTitle = this.activity.cardNumberInput.getText().toString();
                } else {
                    this.activity.pendingTitle = this.activity.cardNumberInput.getText().toString();
                    this.activity.pendingStatus = 0;
                }
            } else {
                this.activity.cardNumberInput.setText(this.activity.pendingTitle);
                this.activity.cardNumberInput.setSelection(this.activity.cardNumberInput.getText().length());
            }
        }
    }
}
