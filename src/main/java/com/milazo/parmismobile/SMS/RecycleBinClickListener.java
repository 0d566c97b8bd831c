/*
 * Handles the recycle bin screen's buttons. Action 0 goes back. Any other action builds and shows
 * a title-less, transparent confirmation dialog whose cancel and ok buttons get
 * RecycleBinDialogListener with actions 0 and 1.
 */
package com.milazo.parmismobile.SMS;

import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.milazo.parmismobile.Class.Components.newComponents.Button;
import com.milazo.parmismobile.R;

import app.notify.AppHelper;

import java.util.Objects;

public final class RecycleBinClickListener implements View.OnClickListener {
    public final int action;
    public final RecycleBinSmsActivity activity;

    public RecycleBinClickListener(RecycleBinSmsActivity recycleBinSmsActivity, int i) {
        this.action = i;
        this.activity = recycleBinSmsActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        RecycleBinSmsActivity recycleBinSmsActivity = this.activity;
        switch (i) {
            case 0:
                int i2 = RecycleBinSmsActivity.DEFAULT_TYPE;
                recycleBinSmsActivity.onBackPressed();
                return;
            default:
                int i3 = RecycleBinSmsActivity.DEFAULT_TYPE;
                Dialog dialog = new Dialog(recycleBinSmsActivity);
                // restoreLocaleSettings runs for the activity here and for its base context below,
                // both before setContentView inflates the layout.
                new AppHelper(4, recycleBinSmsActivity).restoreLocaleSettings();
                // FEATURE_NO_TITLE has to come before setContentView.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Window window = dialog.getWindow();
                // requireNonNull throws NullPointerException here if the dialog has no window,
                // rather than failing inside setBackgroundDrawableResource.
                Objects.requireNonNull(window);
                window.setBackgroundDrawableResource(R.color.transparent);
                new AppHelper(4, recycleBinSmsActivity.getBaseContext()).restoreLocaleSettings();
                dialog.setContentView(R.layout.dialog_delete_sms_not_saved);
                // Both buttons are looked up after setContentView, because before it findViewById
                // would return null.
                Button button = dialog.findViewById(R.id.select_dialog_cancel_btn);
                Button button2 = dialog.findViewById(R.id.select_dialog_ok_btn);
                // Cancel is bound to code 0 and ok to code 1, and each listener also gets the
                // dialog so it can dismiss it.
                button.setOnClickListener(new RecycleBinDialogListener(recycleBinSmsActivity, dialog, 0));
                button2.setOnClickListener(new RecycleBinDialogListener(recycleBinSmsActivity, dialog, 1));
                dialog.show();
                return;
        }
    }
}
