/*
 * Activity that inflates its layout, shows a fixed string-resource message through MessageUtils,
 * and closes itself at once.
 */
package com.milazo.parmismobile.NotificationManagement;

import singleton.MessageUtils;

import android.os.Bundle;

import com.milazo.parmismobile.R;
import com.milazo.parmismobile.activity.BaseActivity;

public class NotificationToastActivity extends BaseActivity {


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_toast);
        MessageUtils.showMessage(NotificationToastActivity.this, this.getResources().getString(R.string.error_add_transaction_review_mode));
        // Calling finish() inside onCreate ends the activity right after the message call, so it
        // never stays as a usable screen.
        finish();
    }

}
