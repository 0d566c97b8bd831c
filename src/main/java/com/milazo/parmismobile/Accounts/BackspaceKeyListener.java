/*
 * Flags a delete key press (code 67, KEYCODE_DEL) in the card number field by setting the
 * activity's pendingStatus to 1. FormattingTextWatcher then records the text without adding a
 * dash. It returns false, so the key still deletes.
 */
package com.milazo.parmismobile.Accounts;

import android.view.KeyEvent;
import android.view.View;

public final class BackspaceKeyListener implements View.OnKeyListener {
    public final FormattingTextWatcher watcher;

    public BackspaceKeyListener(FormattingTextWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public final boolean onKey(View view, int n, KeyEvent event) {
        if (n == 67) {
            this.watcher.activity.pendingStatus = 1;
        }
        return false;
    }
}
