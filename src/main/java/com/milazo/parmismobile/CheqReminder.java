/*
 * Schedules and cancels wake-up alarms that fire CheqBrodCastReciver ahead of a cheque's date.
 * setReminder reads the user's on/off setting and builds a broadcast PendingIntent keyed by the
 * cheque id. It sets the alarm at the time calculateTriggerTime derives from the Iranian cheque
 * date, the days-before setting and the alarm hour. setAllReminder loads the stored reminders from
 * the database and sets each one. calculateTriggerTime reads the preferences that setReminder
 * loads, so it only runs from there.
 */
package com.milazo.parmismobile;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.milazo.parmismobile.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Helper.MyDatabaseHelper;
import com.milazo.parmismobile.utility.logger;

import java.util.Calendar;
import java.util.List;

/*
 * Class Name: CheqReminder
 * this class handle Reminder Service
 *
 */
public class CheqReminder {

    private Context _context;
    SharedPreferences preferences;

    public CheqReminder(Context context) {
        _context = context;
    }

    /*
     * set differnet reminder
     */
    public void setReminder(String cuurentTriggerDate, int cheqId) {
        preferences = _context.getSharedPreferences(
                "parmisPreference", Context.MODE_PRIVATE);
        boolean cheqReminderState = preferences.getBoolean("cheqReminderState",
                true);

        // Turning the setting off only skips new alarms; alarms already set stay in place.
        if (cheqReminderState) {

            Intent intent = new Intent(_context, CheqBrodCastReciver.class);
            intent.putExtra("cheqUniqueId", cheqId);
            intent.putExtra("cheqDate", cuurentTriggerDate);
            Log.d("in set reminder", "cheqDate is " + cuurentTriggerDate);
            Log.d("in set reminder", "cheqUniqueId is " + cheqId);
            int falg = 2;
            // The request code is the cheque id, so deleteReminder finds this same PendingIntent
            // with an intent that has no extras, since matching ignores extras.
            PendingIntent pintent = PendingIntent.getBroadcast(_context, cheqId,
                    intent, falg);
            AlarmManager alarm = (AlarmManager) _context
                    .getSystemService(Context.ALARM_SERVICE);

            // Only a date with at least three slash-separated parts gets an alarm.
            if (cuurentTriggerDate.split("/").length >= 3) {
                logger.g().prepare(this.getClass().getName());
                logger.g().w("error in set reminder ", "setReminder");
                logger.g().w("date is :" + cuurentTriggerDate);
                logger.g().close();

                // RTC_WAKEUP fires at wall-clock time and wakes the device.
                alarm.set(AlarmManager.RTC_WAKEUP,
                        calculateTriggerTime(cuurentTriggerDate), pintent);

            }
        }

    }

    public void deleteReminder(int cheqId) {
        Intent myIntent = new Intent(_context, CheqBrodCastReciver.class);
        int falg = 2;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(_context,
                cheqId, myIntent, falg);
        AlarmManager alarmManager = (AlarmManager) _context
                .getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        // Cancelling the PendingIntent as well removes it from the system, not just the scheduled
        // alarm.
        pendingIntent.cancel();
    }

    public void setAllReminder() {
        JavaDateFormatter jdf = new JavaDateFormatter();
        MyDatabaseHelper dbHelper = new MyDatabaseHelper(_context);
        List<CheqReminderObject> cheqReminderlist = dbHelper
                .getAllExsictReminder(jdf.getParmisDateFormat());
        // Each stored reminder is set with its date, and its activity id serves as the alarm id.
        for (int i = 0; i < cheqReminderlist.size(); i++) {
            setReminder(cheqReminderlist.get(i).getReminderDate(),
                    cheqReminderlist.get(i).getReminderActivityId());

        }

    }

    /**
     * Example: startBeforeDate 3 and alarmTime "18-00" give 18:00 three days before the cheque
     * date, after that Iranian date is converted to Gregorian. A date whose first three parts are
     * not numbers returns -1.
     */
    private long calculateTriggerTime(String cheqDate) {
        // number of days before the cheque date to raise the alarm
        int prevDayAlarm = preferences.getInt("startBeforeDate", 3);
        JavaDateFormatter cheqJdf = new JavaDateFormatter();

        String[] splitChequeDate = cheqDate.split("/");
        try {
            cheqJdf.setIranianDate(Integer.parseInt(splitChequeDate[0]),
                    Integer.parseInt(splitChequeDate[1]),
                    Integer.parseInt(splitChequeDate[2]));
        }
        catch (Exception e)//if parsing have problem you go back by -1 !!!
        {
            return -1;
        }

        // reminder date is on persian calender, so convert to gregorian
        // for the calculation with the gregorian calender
        String alarmTime = preferences.getString("alarmTime", "18-00");
        // alarmTime is stored as the hour and minute joined by '-'.
        String[] parts = alarmTime.split("-");
        Log.d("cheq reminder is set for ", " " + parts[0] + " : " + parts[1]);

        cheqJdf.previousDay(prevDayAlarm);
        Calendar calendar = Calendar.getInstance();
        // clear zeroes seconds and milliseconds, so only the date, hour and minute count.
        calendar.clear();
        // Calendar months start at 0, so the Gregorian month is lowered by one.
        calendar.set(cheqJdf.getGregorianYear(),
                cheqJdf.getGregorianMonth() - 1, cheqJdf.getGregorianDay());

        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(parts[1]));
        long expectedAlarmTime = calendar.getTimeInMillis();// in milisecond

        return expectedAlarmTime;
    }

    private boolean daysBetween(JavaDateFormatter cheqJdf, int prevDayAlarm) {

        int diffDay = 0;
        JavaDateFormatter todayJdf = new JavaDateFormatter();
        cheqJdf.previousDay(prevDayAlarm);
        for (int i = prevDayAlarm; i >= 0; i--) {
            if (cheqJdf.getIranianDate().compareTo(todayJdf.getIranianDate()) > 0) {
                ++diffDay;
                cheqJdf.nextDay();
                Log.d("diff plus one ", "done");
            }

        }
        return false;
    }

}
