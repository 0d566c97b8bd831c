/*
 * Runs one of two bulk database deletions from the recycle bin confirmation dialog, then dismisses
 * that dialog. Action 0 calls completeDeleteAllDeletedSMS and replaces the frame with a new
 * SMSFragment of type 0. Any other action calls deleteAllNotSavedSMS and sets
 * first_time_setting_sms.
 */
package com.milazo.parmismobile.SMS;

import android.app.Dialog;
import android.content.Context;
import android.view.View;


import com.milazo.parmismobile.R;
import com.milazo.parmismobile.fragments.SMSFragment;

public final class RecycleBinDialogListener implements View.OnClickListener {
    public final int action;
    public final RecycleBinSmsActivity activity;
    public final Dialog dialog;

    public RecycleBinDialogListener(RecycleBinSmsActivity recycleBinSmsActivity, Dialog dialog2, int i) {
        this.action = i;
        this.activity = recycleBinSmsActivity;
        this.dialog = dialog2;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        RecycleBinSmsActivity recycleBinSmsActivity = this.activity;
        Dialog dialog2 = this.dialog;
        switch (i) {
            case 0:
                recycleBinSmsActivity.db.completeDeleteAllDeletedSMS();
                SMSFragment sMSFragment = new SMSFragment();
                // type is set before the transaction commits, so the new fragment already has it
                // when it attaches.
                sMSFragment.type = 0;
                // Reload the list fragment after emptying the bin
                recycleBinSmsActivity.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.frame, sMSFragment).commit();
                dialog2.dismiss();
                return;
            default:
                recycleBinSmsActivity.db.deleteAllNotSavedSMS();
                // The flag is written with apply, so the dialog closes without waiting for the
                // preference write.
                recycleBinSmsActivity.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE).edit().putBoolean("first_time_setting_sms", true).apply();
                dialog2.dismiss();
                return;
        }
    }
}
