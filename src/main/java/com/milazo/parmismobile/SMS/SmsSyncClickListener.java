/*
 * Holds the scan sheet, a cursor, column names and an SMS gateway for a background task. On click
 * it starts MainAsyncTask with code 9 on the thread pool executor, passing itself, then dismisses
 * the dialog held in DialogHelper's static field.
 */
package com.milazo.parmismobile.SMS;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;

import androidx.datastore.preferences.protobuf.DialogHelper;

import com.milazo.parmismobile.Main.MainModules.MainAsyncTask;
import com.milazo.parmismobile.Model.Gateways.SMSGateway;

public final class SmsSyncClickListener implements View.OnClickListener {
    public final NewBottomSheetScanSms activity;
    public final Cursor cursor;
    public final String[] columns;
    public final SMSGateway gateway;

    public SmsSyncClickListener(NewBottomSheetScanSms activity, Cursor cursor, String[] columns, SMSGateway gateway) {
        this.activity = activity;
        this.cursor = cursor;
        this.columns = columns;
        this.gateway = gateway;
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onClick(View view) {
        new MainAsyncTask(this, 9)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Dismissal happens right after queuing, without waiting for the task to finish.
        DialogHelper.dialog.dismiss();
    }
}
