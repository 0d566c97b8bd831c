/*
 * Handles the daily alarm intent by either showing the daily reminder or skipping it once. When
 * the preference "transactionDone" is 1 and "notEveryDay" is 1 (its default), it resets the flag
 * to 0 and shows nothing. In every other case, for example transactionDone 1 with notEveryDay 0,
 * it shows the reminder through AppHelper.
 */
package com.milazo.parmismobile.Services;

import app.notify.AppHelper;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class DailyReminderNotification extends IntentService {

    public DailyReminderNotification() {
        super("dailyAlarm");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        SharedPreferences pref = getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        int doesReminderEveryday = pref.getInt("notEveryDay", 1);
        int transactionDone = pref.getInt("transactionDone", 0);
        if(transactionDone == 1 && doesReminderEveryday==1) {
            // commit writes synchronously, which is acceptable because IntentService runs this
            // method on its worker thread; the reset means only one reminder is suppressed per
            // flag set.
            pref.edit().putInt("transactionDone", 0).commit();
        }
        else {

            new AppHelper(this, '\0').showDailyReminder();
        }
    }

}
