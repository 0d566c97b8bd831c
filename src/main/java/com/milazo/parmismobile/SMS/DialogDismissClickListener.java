/*
 * Click listener that dismisses the Dialog it was built with. The action field is stored, but the
 * 0 branch and the default branch both call dismiss, so every action value behaves the same.
 */
package com.milazo.parmismobile.SMS;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the given Dialog when clicked.
 */
public final class DialogDismissClickListener implements View.OnClickListener {

    public final int action;
    public final Dialog dialog;

    public DialogDismissClickListener(Dialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: {
                dialog.dismiss();
                break;
            }
            default: {
                dialog.dismiss();
                break;
            }
        }
    }
}
