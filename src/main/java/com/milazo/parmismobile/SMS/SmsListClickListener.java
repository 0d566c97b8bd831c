package com.milazo.parmismobile.SMS;

import android.view.View;

/**
 * Click listener for the buttons of SMSListActivity; the action selects
 * which button's behaviour runs.
 */
public final class SmsListClickListener implements View.OnClickListener {

    public final int action;
    public final SMSListActivity activity;

    public SmsListClickListener(SMSListActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 0 requests SMS permissions; every other value navigates back, not only 1.
        switch (action) {
            case 0:
                activity.requestSmsPermissions();
                break;
            default:
                activity.onBackPressed();
                break;
        }
    }
}
