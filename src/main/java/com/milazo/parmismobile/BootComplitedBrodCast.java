/*
 * Broadcast receiver that re-registers every cheque reminder through CheqReminder.setAllReminder
 * on each broadcast it receives. If the "activated" preference is 1 (the default), it also reads
 * "notificationAlarmTime" (default "20 : 00") and schedules a daily repeating broadcast to
 * DailyAlarm at that hour and minute.
 */
package com.milazo.parmismobile;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Calendar;

public class BootComplitedBrodCast extends BroadcastReceiver {
    SharedPreferences preferences;

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d("Parmis Accounting ", "set all reminder with AM ");
        CheqReminder remind = new CheqReminder(context);
        remind.setAllReminder();

        preferences = context.getSharedPreferences("parmisPreference", 0);
        // A missing key counts as activated, so the daily alarm is scheduled unless the preference
        // holds some other value.
        int isActivate = preferences.getInt("activated", 1);
        if (isActivate == 1) {
            String alarmTime = preferences.getString("notificationAlarmTime", "20 : 00");

            // The stored time must use exactly " : " between hour and minute; "20 : 00" gives hour
            // 20 and minute 0, while "20:00" gives a single element and hour_min[1] throws.
            String hour_min[] = alarmTime.split(" : ");
            int hour = Integer.parseInt(hour_min[0]);
            int mins = Integer.parseInt(hour_min[1]);
            scheduleAlarm(context, hour, mins);

        }


    }


    /**
     * Anchors the alarm at today's date with the given hour and minute, moves it to tomorrow if
     * that moment has passed, and registers it to repeat daily.
     */
    public void scheduleAlarm(Context context, int hour, int mins) {

        // Today at the given hour and minute
        Calendar calendar = Calendar.getInstance();

        // This set overload leaves seconds and milliseconds at their current values, so the
        // trigger can fall up to a minute after the exact hour:minute.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE), hour, mins);

        Intent alarmIntent = new Intent(context, DailyAlarm.class);
        // Fixed request code with FLAG_UPDATE_CURRENT, so each call reuses the same PendingIntent
        // and AlarmManager replaces the earlier alarm rather than adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                123465, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // If that time has passed, start tomorrow
        long time;
        // E.g. a broadcast at 21:30 with a 20:00 setting finds today's 20:00 already past and
        // schedules tomorrow at 20:00.
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            calendar.add(Calendar.DATE, 1);
            time = calendar.getTimeInMillis();
        } else {
            time = calendar.getTimeInMillis();
        }
        Log.d("milliscurrent", "" + System.currentTimeMillis());
        Log.d("millisalarm", "" + time);
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        // Inexact repeating: the system may batch and delay delivery, and RTC_WAKEUP wakes the
        // device for it.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                time, AlarmManager.INTERVAL_DAY, pendingIntent);

    }
}
