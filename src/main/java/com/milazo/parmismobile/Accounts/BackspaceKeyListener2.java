/*
 * Records a pending backspace on the card field: a delete key sets pendingCount to 1 on the
 * watcher's activity, and AccountTextWatcher reads and clears it.
 */
package com.milazo.parmismobile.Accounts;

import android.view.KeyEvent;
import android.view.View;

public final class BackspaceKeyListener2 implements View.OnKeyListener {
    public final AccountTextWatcher watcher;

    public BackspaceKeyListener2(AccountTextWatcher accountTextWatcher) {
        this.watcher = accountTextWatcher;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            this.watcher.activity.pendingCount = 1;
        }
        // Returning false leaves the key unhandled, so the delete still edits the text.
        return false;
    }
}
