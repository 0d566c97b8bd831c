/*
 * Handles clicks for the main screen, with one class whose mode picks the action. Mode 0 adds a
 * transaction only when a fragment is shown and the fiscal year saved in preferences is not in
 * review status; otherwise it shows an error message. Any other mode opens the system app-details
 * settings page for this package, through the context held by the activity's backup helper.
 */
package com.milazo.parmismobile.Main.newui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import androidx.datastore.preferences.protobuf.DialogHelper;

import com.milazo.parmismobile.Model.Gateways.FiscalYearsGateway;
import com.milazo.parmismobile.R;

import app.notify.BackupRestoreHelper;

public final class MainActivityClickListener implements View.OnClickListener {

    public final NewMainActivity activity;
    public final int mode;

    public MainActivityClickListener(NewMainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any mode other than 0 falls to the settings branch, so a new mode needs its own case.
        switch (mode) {
            case 0:
                NewMainActivity activity = this.activity;
                if (activity.currentFragment != null) {
                    SharedPreferences preferences = activity.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
                    // The status check calls getStatus on getByID's result straight away, so a
                    // year must exist for the id read here, which is 0 when none was stored.
                    int fiscalId = preferences.getInt("fiscalId", 0);
                    FiscalYearsGateway FYGateway = new FiscalYearsGateway(activity);
                    // Fiscal years in review mode do not accept new transactions
                    if (FYGateway.getByID(fiscalId).getStatus() == 3) {
                        DialogHelper.showMessage(activity, "", activity.getString(R.string.error_add_transaction_review_mode));
                    } else {
                        activity.addNewTransaction(v);
                    }
                }
                break;

            default:
                BackupRestoreHelper backupRestoreHelper = this.activity.backupManager;
                Context context = backupRestoreHelper.context;
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", "com.milazo.parmismobile", null));
                // NEW_TASK is added because the intent is started from the helper's context, which
                // need not be an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
        }
    }
}
