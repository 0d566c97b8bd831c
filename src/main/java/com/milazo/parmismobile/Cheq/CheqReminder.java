/*
 * Schedules one-shot alarms that broadcast to CheqBrodCastReciver a set number of days before each
 * cheque date. The cheque's id serves as the PendingIntent request code, so each id matches one
 * alarm, which deleteReminder cancels. setAllReminder reloads stored reminders and re-registers
 * each of them. Trigger times come from shared preferences, and setReminder loads these into a
 * field that calculateTriggerTime reads.
 */
package com.milazo.parmismobile.Cheq;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.milazo.parmismobile.Class.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Class.utility.logger;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.CheqReminderObject;

import java.util.Calendar;
import java.util.List;

public class CheqReminder {

    private Context _context;
    SharedPreferences preferences;

    public CheqReminder(Context context) {
        this._context = context;
    }


    public void setReminder(String time, int triggerId) {

        // calculateTriggerTime reads this field, so it depends on setReminder running first.
        preferences = _context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        boolean cheqReminderState = preferences.getBoolean("cheqReminderState", true);

        // With the switch off (it defaults to on), nothing is scheduled and alarms already set are
        // left in place.
        if (cheqReminderState) {
            Intent i = new Intent(_context, CheqBrodCastReciver.class);
            i.putExtra("cheqUniqueId", triggerId);
            i.putExtra("cheqDate", time);
            Log.d("in set reminder", "cheqDate is " + time);
            Log.d("in set reminder", "cheqUniqueId is " + triggerId);

            // PendingIntent : Context, requestcode, intent, flags.
            PendingIntent pi = PendingIntent.getBroadcast(_context, triggerId, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            AlarmManager am = (AlarmManager) _context.getSystemService(Context.ALARM_SERVICE);
            String dateTime = time;

            // A date needs at least year/month/day parts, so "1402/05" with two parts schedules
            // nothing.
            if (dateTime.split("/").length < 3) {
                return;
            }

            logger.g().prepare(getClass().getName());
            logger.g().w("error in set reminder ", "setReminder");
            Log.e("class name", "cheqReminder");
            logger.g().w("date is :" + dateTime);
            logger.g().close();

            am.set(AlarmManager.RTC_WAKEUP, calculateTriggerTime(dateTime), pi);
        }
    }

    public void deleteReminder(int requestCode) {

        Intent intent1 = new Intent(_context, CheqBrodCastReciver.class);

        // Extras are not part of PendingIntent matching, so the same class and request code find
        // the PendingIntent built by setReminder and cancel both it and its alarm.
        PendingIntent pi = PendingIntent.getBroadcast(_context, requestCode, intent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) _context.getSystemService(_context.ALARM_SERVICE);
        alarmManager.cancel(pi);
        pi.cancel();

    }

    /**
     * Each reminder is deleted, then set again, and any exception silently ends the loop, which
     * skips the reminders that remain.
     */
    public void setAllReminder() {
        try {
            JavaDateFormatter javaDateFormatter = new JavaDateFormatter();
            MyDatabaseHelper db = new MyDatabaseHelper(_context);
            String persianDate = javaDateFormatter.getParmisDateFormat();
            List<CheqReminderObject> cheqReminderObjectList = db.getAllExsictReminder(persianDate);
            for (int i = 0; i < cheqReminderObjectList.size(); i++) {
                deleteReminder(cheqReminderObjectList.get(i).getReminderActivityId());
                setReminder(cheqReminderObjectList.get(i).getReminderDate(), cheqReminderObjectList.get(i).getReminderActivityId());
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Converts an Iranian year/month/day to epoch millis at the preferred time, startBeforeDate
     * days earlier. With the defaults, "1402/05/10" becomes 1402/05/07 at 18:00 local time, and a
     * bad number returns -1.
     */
    private long calculateTriggerTime(String dateTime) {

        int startBeforeDate = preferences.getInt("startBeforeDate", 3);

        JavaDateFormatter jdf = new JavaDateFormatter();
        String dfDate;
        String[] splitArray = dateTime.split("/");
        try {
            jdf.setIranianDate(Integer.parseInt(splitArray[0]), Integer.parseInt(splitArray[1]), Integer.parseInt(splitArray[2]));
        } catch (Exception ex) {
            return -1;
        }
        String time = preferences.getString("alarmTime", "18-00");
        // alarmTime must be "HH-MM", because a value without "-" throws here, outside the try.
        String[] lastSplit = time.split("-");
        String h = lastSplit[0];
        String m = lastSplit[1];
        Log.d("Cheq reminder", " " + h + " : " + m);
        jdf.previousDay(startBeforeDate);
        Calendar cal = Calendar.getInstance();
        cal.clear();
        // Calendar months count from zero, hence the -1, and clear() beforehand zeroes the seconds
        // and milliseconds.
        cal.set(jdf.getGregorianYear(), jdf.getGregorianMonth() - 1, jdf.getGregorianDay());

        cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(h));
        cal.set(Calendar.MINUTE, Integer.parseInt(m));
        dfDate = cal.getTimeInMillis() + "";

        return Long.parseLong(dfDate);
    }

    /**
     * Moves daySet back by days, then for days+1 rounds steps it forward one day while its Iranian
     * date string sorts after today's. The caller's object is changed, and false is returned.
     */
    private boolean daysBetween(JavaDateFormatter daySet, int days) {
        JavaDateFormatter today = new JavaDateFormatter();
        daySet.previousDay(days);
        while (days >= 0) {
            if (daySet.getIranianDate().compareTo(today.getIranianDate()) > 0) {
                daySet.nextDay();
                Log.d("diff plus one ", "done");
            }
            days--;
        }
        return false;
    }
}
