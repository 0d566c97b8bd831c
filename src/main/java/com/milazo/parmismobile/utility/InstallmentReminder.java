/*
 * Schedules and cancels one-shot AlarmManager broadcasts to InstallmentBroadCastReciver that
 * remind the user about an installment date. setReminder reads the shared preferences, checks the
 * reminder switch and the date, and sets an RTC_WAKEUP alarm at the time calculateTriggerTime
 * derives from the stored lead-day count and clock time. Each reminder ID is offset by 20000 to
 * form the PendingIntent request code, and deleteReminder rebuilds that code to cancel the same
 * alarm. The preferences field is loaded only in setReminder, so calculateTriggerTime depends on
 * setReminder having run first.
 */
package com.milazo.parmismobile.utility;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.milazo.parmismobile.Helper.JavaDateFormatter;
import com.milazo.parmismobile.InstallmentBroadCastReciver;

import java.util.Calendar;

public class InstallmentReminder {

    /**
     * Loaded in setReminder and read later by calculateTriggerTime; it stays null until
     * setReminder runs.
     */
    SharedPreferences preferences;
    private Context _context;

    public InstallmentReminder(Context context){
        this._context = context;
    }

    public void setReminder(String date,int _reminderID) {

        preferences = _context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);

        // Reminders are on unless false has been stored for this key; when they are off, the
        // method returns without scheduling anything.
        boolean reminderState = preferences.getBoolean("cheqReminderState", true);

        if (reminderState) {


            // Offset request code: ID 5 becomes 20005, and deleteReminder must apply the same
            // offset.
            int uniqueId = _reminderID + 20000;
            Intent installmentAlarmIntent = new Intent(_context, InstallmentBroadCastReciver.class);
            installmentAlarmIntent.putExtra("cheqUniqueId", uniqueId);
            installmentAlarmIntent.putExtra("cheqDate", date);

            JavaDateFormatter jdf = new JavaDateFormatter();
            int dateDiff = JavaDateFormatter.DateCompare(date, jdf.getIranianDateFormatted());

            // A positive comparison result skips scheduling and only records a warning.
            if (dateDiff > 0) {
                logger.g().w("installment date is smaller than today", "setreminder");
            } else {
                Log.d("in set reminder", "installment date is " + date);
                Log.d("in set reminder", "installment unique id is " + uniqueId);

                // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the
                // same request code, so calling again for one ID reschedules the alarm rather than
                // adding a second one.
                PendingIntent installmentReminderIntent = PendingIntent.getBroadcast(_context, uniqueId, installmentAlarmIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


                AlarmManager installmentAlarmManager = (AlarmManager) _context.getSystemService(Context.ALARM_SERVICE);

                // With fewer than three slash-separated parts, calculateTriggerTime would index
                // past its array, so such dates are only logged.
                if (date.split("/").length < 3) {
                    logger.g().prepare(this.getClass().getName());
                    logger.g().w("error in set reminder ", "setReminder");
                    logger.g().w("date is :" + date);
                    logger.g().close();
                } else {
                    installmentAlarmManager.set(AlarmManager.RTC_WAKEUP, calculateTriggerTime(date), installmentReminderIntent);
                }

            }

        }

    }

    public void deleteReminder(int _reminderID){


        // must match the intent used in setReminder so the same alarm is found
        Intent  installmentReminderIntent1 = new Intent(_context,  InstallmentBroadCastReciver.class);

        // Intent extras are not part of PendingIntent matching, so this extras-free intent with
        // the same class and request code resolves to the alarm set earlier; the alarm and the
        // PendingIntent are then both cancelled.
        PendingIntent installmentReminderIntent=PendingIntent.getBroadcast(_context,
                _reminderID + 20000,installmentReminderIntent1,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager am=(AlarmManager)_context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(installmentReminderIntent);

        installmentReminderIntent.cancel();

    }

    private long calculateTriggerTime(String date) {

        // Lead days default to 3.
        int prevDayAlarm = preferences.getInt("startBeforeDate", 3);
        JavaDateFormatter cheqJdf = new JavaDateFormatter();

        long triggerTime = -1;


        String[] splitDate = date.split("/");

        // A non-numeric date part makes the method return -1 instead of a time.
        try {
            cheqJdf.setIranianDate(
                    Integer.parseInt(splitDate[0]),
                    Integer.parseInt(splitDate[1]),
                    Integer.parseInt(splitDate[2])

            );

        } catch (Exception e) {

            return triggerTime;
        }
        // Stored as hour and minute joined by a dash; the default is "18-00".
        String alarmTime = preferences.getString("alarmTime", "18-00");
        String[] time = alarmTime.split("-");
        Log.d("cheq reminder is set for ", " " + time[0] + " : " + time[1]);


        // The lead-day count goes to previousDay before the Gregorian fields are read, so the
        // alarm date comes from the adjusted date rather than the raw due date.
        cheqJdf.previousDay(prevDayAlarm);

        Calendar calendar = Calendar.getInstance();
        // clear() zeroes every field first, so seconds and milliseconds are 0 and no current-time
        // value carries over; the month is reduced by one because Calendar months start at 0.
        calendar.clear();
        calendar.set(
                cheqJdf.getGregorianYear(),
                cheqJdf.getGregorianMonth() - 1,
                cheqJdf.getGregorianDay());
        // With "18-00", hour 18 and minute 0 give a 6 PM trigger in the device's default time
        // zone.
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(time[1]));
        triggerTime = calendar.getTimeInMillis();

        return triggerTime;


    }

    private boolean daysBetween(JavaDateFormatter cheqJdf, int prevDayAlarm) {

        int diffDay = 0;
        JavaDateFormatter todayJdf = new JavaDateFormatter();

        cheqJdf.previousDay(prevDayAlarm);

        for (int i = prevDayAlarm; i >= 0; i--) {

            if (cheqJdf.getIranianDate().compareTo(todayJdf.getIranianDate()) > 0) {

                diffDay++;
                cheqJdf.nextDay();
                Log.d("diff plus one ", "done");
    
            }
        }


        return false;
    }


}
