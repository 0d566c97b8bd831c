/*
 * Re-arms the app's scheduled work whenever this receiver gets a broadcast; the intent's action is
 * never checked. It first cancels every reminder through ReminderSettings, then reschedules tasks
 * through TaskReminder and reminders through MixedUtilityHelper. After that, if the "activated"
 * preference is 1 (its default), it reads "notificationAlarmTime" as hour and minute and sets an
 * inexact daily RTC_WAKEUP alarm that broadcasts to DailyAlarm at the next occurrence of that
 * time.
 */
package com.milazo.parmismobile.Class;

import app.cheq.listeners.ReminderSettings;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.milazo.parmismobile.Class.utility.MixedUtilityHelper;
import com.milazo.parmismobile.Settings.DailyAlarm;

import java.util.Calendar;

import app.reminder.TaskReminder;

public class BootComplitedBrodCast extends BroadcastReceiver {

    public SharedPreferences preferences;

    @Override
    public final void onReceive(Context context, Intent intent) {
        Log.d("Parmis Accounting ", "set all reminder with AM ");
        // Runs before the two scheduling calls below, so any broadcast delivered here repeats the
        // whole cancel-then-schedule sequence.
        new ReminderSettings(0, context).cancelAllReminders();
        new TaskReminder(context, false).scheduleTasks();
        new MixedUtilityHelper(0, context).rescheduleReminders();
        preferences = context.getSharedPreferences("parmisPreference", context.MODE_PRIVATE);
        if (preferences.getInt("activated", 1) == 1) {
            String timer = preferences.getString("notificationAlarmTime", "20 : 00");
            // The separator includes the spaces, so the default "20 : 00" splits into "20" and
            // "00", giving hour 20 and minute 0. A stored value without that exact separator
            // leaves a single element, and reading splitter[1] throws.
            String[] splitter = timer.split(" : ");
            int hour = Integer.parseInt(splitter[0]);
            int minute = Integer.parseInt(splitter[1]);
            Calendar calendar = Calendar.getInstance();
            // This set overload changes only the date, hour and minute fields, so seconds and
            // milliseconds keep the current time's values.
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH),hour, minute);
            Intent intentConfigSettingAlarm = new Intent(context, DailyAlarm.class);
            // The fixed request code 123465 with the same DailyAlarm intent identifies one
            // PendingIntent, so the cancel below removes the alarm set by earlier runs instead of
            // adding another one.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 123465,
                    intentConfigSettingAlarm, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            long millis = calendar.getTimeInMillis();
            // A time already past today moves to tomorrow; for example, at 21:30 a 20:00 setting
            // becomes 20:00 the next day. Otherwise AlarmManager would fire a past trigger time at
            // once.
            if (millis < System.currentTimeMillis()) {
                calendar.add(Calendar.DATE, 1);
                millis = calendar.getTimeInMillis();
            }
            Log.d("milliscurrent", "" + System.currentTimeMillis());
            Log.d("millisalarm", "" + millis);
            AlarmManager configSettingAlarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            configSettingAlarm.cancel(pendingIntent);
            // Inexact repeating lets the system shift delivery, so the daily alarm may drift from
            // the exact minute.
            configSettingAlarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, millis, AlarmManager.INTERVAL_DAY, pendingIntent);
        }
    }


}
