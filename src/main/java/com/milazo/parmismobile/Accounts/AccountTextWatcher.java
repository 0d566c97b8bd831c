/*
 * Formats text typed into an account edit screen according to mode: mode 0 reformats balanceEdit,
 * and any other mode splits cardEdit into dash-separated groups. Only onTextChanged acts. The card
 * branch shares two fields with the activity: draftTitle holds the last accepted card text, and
 * pendingCount is set to 1 by BackspaceKeyListener2 on a delete key so that the next change adds
 * no dash.
 */
package com.milazo.parmismobile.Accounts;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import singleton.MessageUtils;

public final class AccountTextWatcher implements TextWatcher {
    public final int mode;
    public final EditBankAccountActivity activity;

    public AccountTextWatcher(EditBankAccountActivity editBankAccountActivity, int mode) {
        this.mode = mode;
        this.activity = editBankAccountActivity;
    }

    private final void onEditFinished(Editable editable) {
    }

    private final void onEditStarted(Editable editable) {
    }

    private final void onTextReplaced(int start, int before, int count, CharSequence charSequence) {
    }

    private final void onTextInserted(int start, int before, int count, CharSequence charSequence) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        int mode = this.mode;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        int mode = this.mode;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (this.mode) {
            case 0:
                // An edit where count equals before, such as a same-length replacement, is
                // skipped. After setText the cursor is moved to the end so typing carries on after
                // the formatted text.
                if (count != before) {
                    String formatted = MessageUtils.format(this.activity.balanceEdit.getText().toString());
                    this.activity.balanceEdit.setText(formatted);
                    EditText editText = this.activity.balanceEdit;
                    editText.setSelection(editText.getText().length());
                    return;
                }
                return;
            default:
                // Card number: groups of at most four digits separated by dashes
                String[] split = this.activity.cardEdit.getText().toString().split("-");
                // Java's split drops trailing empty strings, so "1234-" gives one group. Any group
                // longer than four characters rejects the edit and restores draftTitle.
                boolean validGroups = true;
                for (int i = 0; i < split.length; i++) {
                    if (split[i].length() > 4) {
                        validGroups = false;
                    }
                }
                if (validGroups) {
                    this.activity.cardEdit.setOnKeyListener(new BackspaceKeyListener2(this));
                    if (this.activity.pendingCount == 0) {
                        // A dash is added when length plus one is a multiple of five and there are
                        // at most three groups. For example, "1234" (length 4) becomes "1234-",
                        // while "1234-5678-9012-3456" (length 19) has four groups and gets no
                        // dash.
                        if (((this.activity.cardEdit.getText().length() + 1) % 5) == 0 && this.activity.cardEdit.getText().toString().split("-").length <= 3) {
                            this.activity.cardEdit.setText(((Object) this.activity.cardEdit.getText()) + "-");
                            EditText editText2 = this.activity.cardEdit;
                            editText2.setSelection(editText2.getText().length());
                        }
                        this.activity.draftTitle = this.activity.cardEdit.getText().toString();
                        return;
                    }
                    // After a backspace no dash is added, so a deleted dash is not put straight
                    // back; pendingCount is then cleared for the next change.
                    this.activity.draftTitle = this.activity.cardEdit.getText().toString();
                    this.activity.pendingCount = 0;
                    return;
                }
                this.activity.cardEdit.setText(this.activity.draftTitle);
                return;
        }
    }
}
