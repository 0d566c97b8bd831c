/*
 * Routes clicks on the SMS screen to the matching NewSMSActivity operation, chosen by the action
 * code fixed at construction. Codes 0 and 4 open the scan sheet, and 0 does so only while the
 * title shows the identification label. Code 1 goes back, 2 passes the view to trashClick, 3
 * clears the badge flag before opening settings, and 5 starts a background pattern download. Any
 * other code requests SMS permissions.
 */
package com.milazo.parmismobile.SMS;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.milazo.parmismobile.R;

import singleton.MessageUtils;
import app.tasks2.ActionRunnable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class NewSmsActivityClickListener implements View.OnClickListener {
    public final int action;
    public final NewSMSActivity activity;

    public NewSmsActivityClickListener(NewSMSActivity newSMSActivity, int i) {
        this.action = i;
        this.activity = newSMSActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        NewSMSActivity newSMSActivity = this.activity;
        switch (i) {
            case 0:
                // Compares the title text with the identification string, so this click does
                // nothing while the title shows any other text.
                if (newSMSActivity.titleView.getText().equals(newSMSActivity.getString(R.string.identification_of_sms))) {
                    newSMSActivity.showScanSheet();
                }
                return;
            case 1: {
                int defaultType = NewSMSActivity.DEFAULT_TAB;
                newSMSActivity.onBackPressed();
                return;
            }
            case 2:
                newSMSActivity.trashClick(view);
                return;
            case 3: {
                int defaultType = NewSMSActivity.DEFAULT_TAB;
                SharedPreferences sharedPreferences = newSMSActivity.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
                // show_badge is stored as false before the settings screen opens, and apply writes
                // it asynchronously.
                sharedPreferences.edit().putBoolean("show_badge", false).apply();
                newSMSActivity.openSmsSettings();
                return;
            }
            case 4: {
                int defaultType = NewSMSActivity.DEFAULT_TAB;
                newSMSActivity.showScanSheet();
                return;
            }
            case 5: {
                int defaultType = NewSMSActivity.DEFAULT_TAB;
                ConnectivityManager connectivityManager = (ConnectivityManager) newSMSActivity.getSystemService("connectivity");
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // With no active network, or one that is not connected, a message is shown and the
                // method returns before the downloading state is set or any thread is started.
                if (networkInfo == null || !networkInfo.isConnected()) {
                    MessageUtils.showMessage(newSMSActivity, newSMSActivity.getString(R.string.internet_not_available));
                    return;
                }
                newSMSActivity.setDownloading(true);
                ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor();
                Handler handler = new Handler(Looper.getMainLooper());
                // A new single-thread executor is created per click, and both it and a Handler on
                // the main looper go to ActionRunnable with code 4. This gives the task a way back
                // to the UI thread and a reference to its own executor.
                newSingleThreadExecutor.execute(new ActionRunnable(newSMSActivity, 4, handler, newSingleThreadExecutor));
                return;
            }
            default: {
                int defaultType = NewSMSActivity.DEFAULT_TAB;
                newSMSActivity.requestSmsPermissions();
                return;
            }
        }
    }
}
