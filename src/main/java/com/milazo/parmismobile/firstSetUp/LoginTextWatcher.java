/*
 * Text watcher for the two Login fields: it marks a field's layout as selected while the field's
 * trimmed text is empty and clears the mark otherwise. The mode given to the constructor picks the
 * field: 0 for the password, any other value for the mail-or-phone input. Only afterTextChanged
 * acts, and it reads the field from Login rather than from the edited text passed in.
 */
package com.milazo.parmismobile.firstSetUp;

import android.text.Editable;
import android.text.TextWatcher;

public final class LoginTextWatcher implements TextWatcher {

    public final int mode;
    public final Login login;

    public  LoginTextWatcher(Login login, int mode)
    {
        this.mode = mode;
        this.login = login;
    }

    private final void ignoreEdit1(int start, int before, int count, CharSequence s) {}

    private final void ignoreEdit2(int start, int before, int count, CharSequence s) {}

    private final void ignoreEdit3(int start, int before, int count, CharSequence s) {}

    private final void ignoreEdit4(int start, int before, int count, CharSequence s) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {

        int edit = mode;

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        int edit = mode;

    }

    @Override
    public void afterTextChanged(Editable s) {

        // A field that holds only spaces counts as empty, because the text is trimmed before the
        // check.
        switch (mode) {
            case 0: {
                Login login = this.login;
                String content = login.passwordInput.getText().toString().trim();
                if (content.equals("")) {
                    login.passwordLayout.setSelected(true);
                } else {
                    login.passwordLayout.setSelected(false);
                }
                return;
            }
            default: {
                Login login = this.login;
                String content = login.mailOrPhoneInput.getText().toString().trim();
                if (content.equals("")) {
                    login.userLayout.setSelected(true);
                } else {
                    login.userLayout.setSelected(false);
                }
                return;
            }
        }
    }
}
