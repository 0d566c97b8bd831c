package com.milazo.parmismobile.Accounts;

import android.text.Editable;
import android.text.TextWatcher;

import singleton.MessageUtils;

public final class FormattingTextWatcher implements TextWatcher {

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
            if (i3 != i2) {
                this.activity.balanceEdit.setText(MessageUtils.formatNumber(this.activity.balanceEdit.getText().toString()));
                this.activity.balanceEdit.setSelection(this.activity.balanceEdit.getText().length());
            }
        } else {
            boolean bl = true;

            String[] stringArray = this.activity.cardNumberEdit.getText().toString().split("-");
            for (int i5 = 0; i5 < stringArray.length; ++i5) {
                if (stringArray[i5].length() <= 4) continue;
                bl = false;
            }
            if (bl) {
                this.activity.cardNumberEdit.setOnKeyListener(new BackspaceKeyListener(this));
                if (this.activity.status == 0) {
                    if ((this.activity.cardNumberEdit.getText().length() + 1) % 5 == 0 && this.activity.cardNumberEdit.getText().toString().split("-").length <= 3) {
                        this.activity.cardNumberEdit.setText(this.activity.cardNumberEdit.getText() + "-");
                        this.activity.cardNumberEdit.setSelection(this.activity.cardNumberEdit.getText().length());
                    }
                    this.activity.text = this.activity.cardNumberEdit.getText().toString();
                } else {
                    this.activity.text = this.activity.cardNumberEdit.getText().toString();
                    this.activity.status = 0;
                }
            } else {
                this.activity.cardNumberEdit.setText(this.activity.text);
            }
        }
    }
}
