/*
 * Checks for an SMS pattern update in the background and logs the outcome on the UI thread. mode
 * picks the owning activity: 0 for SplashActivity, 1 for NewSMSActivity, anything else for
 * SMSActivity. doInBackground stores the boolean from checkSmsPatternUpdate in that activity, but
 * only when a network is connected. onPostExecute reads that flag back and logs the up-to-date
 * message, or compares patternVersion with the stored smsPatternVersion. The flag is written on
 * the worker thread and read after the task finishes, which matches AsyncTask's ordering of
 * doInBackground before onPostExecute.
 */
package com.milazo.parmismobile.Main;

import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import app.notify.BackupRestoreHelper;

import com.milazo.parmismobile.R;
import com.milazo.parmismobile.SMS.NewSMSActivity;
import com.milazo.parmismobile.SMS.SMSActivity;
import com.milazo.parmismobile.activity.BaseActivity;

public final class SmsPatternUpdateTask extends AsyncTask<Void, Void, Void> {
    /**
     * Must match the activity's class. A mismatch, such as mode 1 with a SplashActivity, throws
     * ClassCastException in both callbacks.
     */
    public final int mode;
    public final BaseActivity activity;
    public final SharedPreferences preferences;
    /**
     * Compared in onPostExecute with the stored smsPatternVersion to decide whether to log the
     * no-new-file message.
     */
    public final int patternVersion;

    public SmsPatternUpdateTask(BaseActivity splashActivity, SharedPreferences patternSharedPreferences, int patternVersion, int mode) {
        this.mode = mode;
        this.activity = splashActivity;
        this.preferences = patternSharedPreferences;
        this.patternVersion = patternVersion;
    }

    @Override
    public final Void doInBackground(Void... params) {
        // default is written first, but case 0 and case 1 still match their own values; default
        // catches only other modes.
        switch (this.mode) {
            default: {
                SMSActivity sMSActivity = (SMSActivity) this.activity;
                // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
                ConnectivityManager connectivityManager = (ConnectivityManager) sMSActivity.getSystemService("connectivity");
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                // With no active network, or one not connected, no check runs and the activity's
                // flag keeps whatever value it already had.
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                    sMSActivity.loaded = new BackupRestoreHelper(6, sMSActivity).checkSmsPatternUpdate();
                    return null;
                }
                return null;
            }
            case 1: {
                NewSMSActivity newSMSActivity = (NewSMSActivity) this.activity;
                ConnectivityManager connectivityManager2 = (ConnectivityManager) newSMSActivity.getSystemService("connectivity");
                NetworkInfo activeNetworkInfo2 = connectivityManager2.getActiveNetworkInfo();
                if (activeNetworkInfo2 != null && activeNetworkInfo2.isConnected()) {
                    newSMSActivity.pendingFlag = new BackupRestoreHelper(6, newSMSActivity).checkSmsPatternUpdate();
                    return null;
                }
                return null;
            }
            case 0: {
                SplashActivity splashActivity = (SplashActivity) this.activity;
                ConnectivityManager connectivityManager3 = (ConnectivityManager) splashActivity.getSystemService("connectivity");
                NetworkInfo activeNetworkInfo3 = connectivityManager3.getActiveNetworkInfo();
                if (activeNetworkInfo3 != null && activeNetworkInfo3.isConnected()) {
                    splashActivity.setPendingFlag(new BackupRestoreHelper(6, splashActivity).checkSmsPatternUpdate());
                    return null;
                }
                return null;
            }
        }
    }

    @Override
    public final void onPostExecute(Void result) {
        int counter;
        switch (this.mode) {
            default: {
                SMSActivity sMSActivity = (SMSActivity) this.activity;
                if (sMSActivity.loaded) {
                    Log.i("/*/*/*", sMSActivity.getString(R.string.alert_uptodate_pattern_sms));
                } else {
                    // A missing key reads as 1. Example: patternVersion 1 with no stored key
                    // matches and logs the no-new-file message; patternVersion 2 logs nothing.
                    counter = this.preferences.getInt("smsPatternVersion", 1);
                    if (this.patternVersion == counter) {
                        Log.i("/*/*/*", sMSActivity.getString(R.string.alert_dont_new_file_pattern_sms));
                    }
                }
                return;
            }
            case 1: {
                NewSMSActivity newSMSActivity = (NewSMSActivity) this.activity;
                if (newSMSActivity.pendingFlag) {
                    Log.i("/*/*/*", newSMSActivity.getString(R.string.alert_uptodate_pattern_sms));
                } else {
                    counter = this.preferences.getInt("smsPatternVersion", 1);
                    if (this.patternVersion == counter) {
                        Log.i("/*/*/*", newSMSActivity.getString(R.string.alert_dont_new_file_pattern_sms));
                    }
                }
                return;
            }
            // Only case 0 falls out of the switch; default and case 1 return before the code
            // below.
            case 0:
        }
        // Reached only in mode 0; this is the SplashActivity version of the same logic, using its
        // getter and setter for the flag.
        SplashActivity splashActivity = (SplashActivity) this.activity;
        if (splashActivity.getPendingFlag()) {
            Log.i("/*/*/*", splashActivity.getString(R.string.alert_uptodate_pattern_sms));
        } else {
            counter = this.preferences.getInt("smsPatternVersion", 1);
            if (this.patternVersion == counter) {
                Log.i("/*/*/*", splashActivity.getString(R.string.alert_dont_new_file_pattern_sms));
            }
        }
    }

    @Override
    public final void onPreExecute() {
        // Every branch calls super.onPreExecute in the same way, so mode changes nothing here.
        switch (this.mode) {
            default: {
                super.onPreExecute();
                break;
            }
            case 1: {
                super.onPreExecute();
                break;
            }
            case 0: {
                super.onPreExecute();
            }
        }
    }
}
