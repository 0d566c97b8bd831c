package com.milazo.parmismobile.Accounts;

import android.app.Activity;
import android.view.View;

/**
 * The back button of the account edit screens (kind 0 EditBankAccountActivity, 1
 * EditSubAccountsActivity): a tap goes through the activity's own back handling.
 */
public final class BackClickListener implements View.OnClickListener {
    private final Activity activity;

    public BackClickListener(int kind, Activity activity, View button) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
