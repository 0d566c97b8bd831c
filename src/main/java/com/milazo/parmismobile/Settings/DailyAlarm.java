/*
 * Handles the daily reminder broadcast. When the transactionDone preference equals 1 and
 * notEveryDay is 1 (its default when unset here), it resets transactionDone to 0 and shows
 * nothing. In every other case it shows the reminder through AppHelper.
 */
package com.milazo.parmismobile.Settings;

import app.notify.AppHelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class DailyAlarm extends BroadcastReceiver {

    private final int _transactionDone = 1;

    @Override
    public final void onReceive(Context context, Intent intent) {
        SharedPreferences preferences = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        int notEveryDay = preferences.getInt("notEveryDay", 1);
        // With notEveryDay 0 the reminder shows even when transactionDone is 1, and that flag is
        // then left at 1.
        if (preferences.getInt("transactionDone", 0) == _transactionDone && notEveryDay == _transactionDone) {
            preferences.edit().putInt("transactionDone", 0).commit();
        } else {
            new AppHelper(context, (char) 0).showDailyReminder();
        }
    }
}
