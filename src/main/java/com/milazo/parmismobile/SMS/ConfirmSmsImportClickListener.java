/*
 * On confirmation, starts a GenericAsyncTask given this listener, whose fields hold the scan
 * sheet, the SMS cursor and the SMS gateway, then dismisses the shared DialogHelper.dialog.
 */
package com.milazo.parmismobile.SMS;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.view.View;

import androidx.datastore.preferences.protobuf.DialogHelper;

import com.milazo.parmismobile.Budget.GenericAsyncTask;
import com.milazo.parmismobile.Model.Gateways.SMSGateway;

public final class ConfirmSmsImportClickListener implements View.OnClickListener {

    public final BottomSheetScanSms bottomSheet;

    public final Cursor smsCursor;
    public final SMSGateway smsGateway;

    public ConfirmSmsImportClickListener(BottomSheetScanSms bottomSheet, Cursor smsCursor, SMSGateway smsGateway) {
        this.bottomSheet = bottomSheet;
        this.smsCursor = smsCursor;
        this.smsGateway = smsGateway;
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onClick(View v) {
        new GenericAsyncTask(this).execute();
        // Dismissal happens right after execute returns, while the task may still be running.
        DialogHelper.dialog.dismiss();
    }

}
