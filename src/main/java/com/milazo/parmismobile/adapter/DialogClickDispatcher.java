package com.milazo.parmismobile.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * Cancel button of a question dialog that ends its screen: mode 17 is the login's "restore the
 * online backup?" dialog (LoginCallback), where declining closes the dialog and finishes the login
 * screen, as a login without a backup does.
 */
public final class DialogClickDispatcher implements View.OnClickListener {
    public final int mode;
    public final Activity activity;
    public final Dialog dialog;

    public DialogClickDispatcher(int mode, Activity activity, Dialog dialog) {
        this.mode = mode;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.finish();
    }
}
