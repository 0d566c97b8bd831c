/*
 * Schedules and cancels AlarmManager broadcasts to InstallmentBroadCastReciver for installment
 * dates. The PendingIntent request code is the reminder ID plus 20000, and setReminder and
 * deleteReminder must use the same offset to target the same alarm. setAllReminder reloads up to
 * 200 installments from DBContext and, for each one, deletes and then re-sets its reminder.
 */
package com.milazo.parmismobile.Class.utility;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.milazo.parmismobile.Class.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Installment.InstallmentBroadCastReciver;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Objects.InstallmentDetail;

import java.util.Calendar;
import java.util.List;

public class InstallmentReminder {
    /**
     * Assigned only in setReminder and read by calculateTriggerTime, which is called only after
     * that assignment.
     */
    SharedPreferences preferences;
    private Context _context;

    public InstallmentReminder(Context c) {
        this._context = c;
    }

    // set reminder with date and unique id of the desired cheq and then call broad cast receiver
    public void setReminder(String date, int uniqueID) {

        // Get shared preference
        preferences = _context.getSharedPreferences("parmisPreference",Context.MODE_PRIVATE);
        // check the cheq alarm reminder is ON or OFF before fire it

        boolean reminderState = preferences.getBoolean("cheqReminderState", true);
        // The user switch defaults to on; when it is off nothing is built or scheduled.
        if (!reminderState) {
            return;
        }
        // calculate unique if for fire
        int cheqUniqueID = uniqueID + 20000;

        // send the desired date and id to broad cast receiver

        Intent myIntent = new Intent(_context, InstallmentBroadCastReciver.class);
        myIntent.putExtra("cheqUniqueId", cheqUniqueID);
        myIntent.putExtra("cheqDate", date);

        JavaDateFormatter tj=new JavaDateFormatter();
        String todayDate=tj.getIranianDateFormatted();
        // A positive comparison is treated as the installment date lying before today, going by
        // the log text, so no alarm is set.
        int diff=JavaDateFormatter.DateCompare(date,todayDate);
        if (diff>0){
            logger.g().w("installment date is smaller than today", "setreminder");
            return;
        }
        Log.d("in set reminder","installment date is " + date );
        Log.d("in set reminder","installment unique id is " + cheqUniqueID );
        // PendingIntent matching ignores extras, so an existing alarm with the same request code
        // gets its extras replaced. FLAG_IMMUTABLE is required on newer Android versions.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(_context, cheqUniqueID, myIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) _context.getSystemService(Context.ALARM_SERVICE);

        // set the alarm to fire


        // calculate time to fire at this am on specific day

        int lg = date.split("/").length;

        // Needs at least three "/" parts before computing a trigger time; otherwise it only logs
        // the bad date.
        if (lg >= 3) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, calculateTriggerTime(date), pendingIntent);
        } else {
            logger.g().prepare(getClass().getName());
            logger.g().w( "error in set reminder ", "setReminder");
            logger.g().w("InstallmentReminder.java ===>date is :" + date);
            logger.g().close();
        }
    }

    // deleting reminder
    public void deleteReminder(int cheqID) {
        // Same offset as setReminder, so the rebuilt intent and request code match the scheduled
        // alarm even though it carries no extras.
        int ID = cheqID + 20000;
        Intent intent = new Intent(_context, InstallmentBroadCastReciver.class);
        PendingIntent sender = PendingIntent.getBroadcast(_context, ID, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarmManager = (AlarmManager) _context.getSystemService(Context.ALARM_SERVICE);
        // Cancels both the alarm and the PendingIntent itself. getBroadcast creates a new one if
        // none existed, and cancelling it is harmless.
        alarmManager.cancel(sender);
        sender.cancel();
    }

    public void setAllReminder() {
        JavaDateFormatter j = new JavaDateFormatter();
        DBContext db = new DBContext(_context);
        // Installments are selected by comparison with today's date in the app's own format. Only
        // the first 200 results are processed.
        List<InstallmentDetail> installmentList = db.getAllExsistReminderInst(j.getParmisDateFormat());
        int size = installmentList.size();
        if (installmentList.size() > 200) {
            size = 200;
        }

        for (int i = 0; i < size; i++) {

            // Deleting first removes any earlier alarm. If setReminder then returns early (switch
            // off or a past date), the installment is left with no alarm.
            deleteReminder(installmentList.get(i).getReminderID());
            setReminder(installmentList.get(i).getDate(), installmentList.get(i).getReminderID());

        }


    }

    // calculate trigger time
    @SuppressWarnings("unused")
    private long calculateTriggerTime(String date) {
        JavaDateFormatter dateConvertor = new JavaDateFormatter();
        // Number of days before the due date to fire, default 3.
        int startBeforeDate = preferences.getInt("startBeforeDate", 3);

        String[] arr = date.split("/");

        //check for date is valid
        try {
            dateConvertor.setIranianDate(Integer.parseInt(arr[0]), Integer.parseInt(arr[1]), Integer.parseInt(arr[2]));
        } catch (Exception e2) {
            return -1;
        }

        // The alarm time is stored as "HH-MM", default "18-00". A malformed value throws
        // NumberFormatException, which is not caught here.
        String[] arrTime = preferences.getString("alarmTime", "18-00").split("-");
        // With the defaults, an installment due on a given day fires three days earlier at 18:00.
        dateConvertor.previousDay(startBeforeDate);
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes seconds and milliseconds. The month is reduced by 1 because
        // java.util.Calendar months start at 0.
        calendar.clear();
        calendar.set(dateConvertor.getGregorianYear(), dateConvertor.getGregorianMonth() - 1, dateConvertor.getGregorianDay());
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(arrTime[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(arrTime[1]));
        return calendar.getTimeInMillis();
    }

    // moves the alarm date back, then forward while it is after today; always returns false
    @SuppressWarnings("unused")
    private boolean daysBetween(JavaDateFormatter dateAlarm, int startBeforeDate) {
        JavaDateFormatter dateCurrent = new JavaDateFormatter();

        int i = startBeforeDate;
        dateAlarm.previousDay(startBeforeDate);
        // Runs startBeforeDate + 1 times and moves forward at most one day per pass; with 3 it can
        // advance up to four days.
        while (i >= 0) {
            if (dateAlarm.getIranianDate().compareTo(dateCurrent.getIranianDate()) > 0) {
                dateAlarm.nextDay();
                Log.d("diff plus one ", "done");
            }
            i--;

        }
        return false;

    }
}
