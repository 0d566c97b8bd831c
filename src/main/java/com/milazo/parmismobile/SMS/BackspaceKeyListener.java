/*
 * Marks a backspace press on the card-number field so CardNumberTextWatcher skips dash insertion
 * for the change that press causes.
 */
package com.milazo.parmismobile.SMS;

import android.view.KeyEvent;
import android.view.View;

public final class BackspaceKeyListener implements View.OnKeyListener {

    public final CardNumberTextWatcher owner;

    public BackspaceKeyListener(CardNumberTextWatcher owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        if (i == KeyEvent.KEYCODE_DEL)
            owner.bottomSheet.backspacePressed = 1;
        // Returning false leaves the key unconsumed, so the deletion still happens.
        return false;
    }

}
