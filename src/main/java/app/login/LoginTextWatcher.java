/*
 * Watches the text of one login field and reacts to each edit. While a login is in progress, it
 * revalidates that field's text. It refreshes the login button state on every edit. The mode given
 * at construction picks whether onTextChanged calls the user name or the password validator.
 */
package app.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.login.FragmentLogin;

public final class LoginTextWatcher implements TextWatcher {

    // 0 watches the user name field, any other value the password field
    public final int mode;
    public final FragmentLogin fragment;

    /**
     * Values other than 0 and 1 match no case in afterTextChanged or beforeTextChanged, but
     * onTextChanged treats them as the password field.
     */
    public LoginTextWatcher(FragmentLogin fragmentLogin, int mode) {
        this.mode = mode;
        this.fragment = fragmentLogin;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        switch (mode){
            case 0:{
                validateEditable(s);
                break;
            }
            case 1:{
                updateAfterText(s);
                break;
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int before, int count) {
        switch (mode){
            case 0:{
                validateChanged(start, before, count, s);
                break;
            }
            case 1:{
                updateBeforeText(start, before, count, s);
                break;
            }
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (mode){
            case 0:{
                FragmentLogin frag = this.fragment;

                // The field is checked only once getLoginInProgress reports true, so edits made
                // before a login is under way are not validated.
                if (frag.getLoginInProgress()) {
                    frag.validateUserName(String.valueOf(s));
                }
                // Runs on every edit, whatever the login progress, so the button state follows
                // each keystroke.
                frag.updateLoginButtonState();
                break;
            }
            default:{
                FragmentLogin frag = this.fragment;

                if (frag.getLoginInProgress()) {
                    frag.validatePassword(String.valueOf(s));
                }
                frag.updateLoginButtonState();
                break;
            }
        }
    }

    private final void updateBeforeText(int i, int i2, int i3, CharSequence charSequence) {

    }
    private final void updateAfterText(Editable editable) {
    }

    private final void validateEditable(Editable editable) {
    }

    private final void validateChanged(int start, int before, int count, CharSequence s) {
    }

}
