/*
 * Lets the user turn a daily reminder on or off, choose its time and set a "not every day" option.
 * All of these are kept in the "parmisPreference" store, and onCreate reads them back into the
 * screen. Turning the reminder on, whether from the check box or from the time picker's submit
 * button, always cancels the existing alarm and then schedules a new one. Both steps go through a
 * single PendingIntent for DailyAlarm, so each new alarm replaces the previous one. The static
 * cancelNotification helper clears an already posted notification by its id.
 */
package com.milazo.parmismobile;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.milazo.parmismobile.Helper.CustomDialog;

import java.util.Calendar;

import net.simonvt.numberpicker.NumberPicker;

public class NotificationSetting extends SideView {

    TextView timePicker;
    CheckBox activationCheckBox;
    CheckBox notEveryDaYCheckBox;
    /**
     * Stores the activated flag (0 or 1), the notEveryDay flag (0 or 1) and the alarm time as "H :
     * M"; onCreate reads it and the scheduling methods write it.
     */
    SharedPreferences preferences;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_notification_setting);

        try {
            // When the screen is opened from the daily reminder, it clears notification 12345; if
            // the intent has no extras, getExtras() returns null, the exception is caught, and
            // nothing is cancelled.
            if (getIntent().getExtras().getBoolean("fromDailyReminder")) {
                cancelNotification(this, 12345);
            }
        } catch (Exception e) {
        }
        timePicker = (TextView)findViewById(R.id.time);
        activationCheckBox = (CheckBox)findViewById(R.id.activeOrNot);
        notEveryDaYCheckBox = (CheckBox) findViewById(R.id.everyday);
        preferences = getSharedPreferences("parmisPreference", 0);
        int isActivate = preferences.getInt("activated", 0);
        int notEveryDay = preferences.getInt("notEveryDay",0);
        String time = preferences.getString("notificationAlarmTime", "22 : 00");

        // Stored times may be unpadded, such as "7 : 5"; splitting on " : " and formatting with
        // %02d displays "07 : 05", and "22 : 00" is used when nothing is stored.
        String timeParts[] = time.split(" : ");
        timePicker.setText(String.format("%02d", Integer.valueOf(timeParts[0])) + " : " + String.format("%02d", Integer.valueOf(timeParts[1])));

        if (isActivate == 1){
            activationCheckBox.setChecked(true);
        }else{
            activationCheckBox.setChecked(false);
        }
        if(notEveryDay == 1){
            notEveryDaYCheckBox.setChecked(true);
        }else{
            notEveryDaYCheckBox.setChecked(false);
        }

    }

    /**
     * Called from the layout when the activation box is clicked: checking it schedules the alarm
     * at the time currently displayed, and unchecking it only cancels, which also stores activated
     * = 0.
     */
    public void checkBoxListener(View v){
        if(activationCheckBox.isChecked()){
            cancelAlarm();
            String timeParts[] = timePicker.getText().toString().split(" : ");
            int hour = Integer.parseInt(timeParts[0]);
            int minute = Integer.parseInt(timeParts[1]);
            scheduleAlarm(hour,minute);
        }else{
            cancelAlarm();
        }
    }
    public void everyDayCheckBoxListener(View v){
        if(notEveryDaYCheckBox.isChecked()){
            preferences.edit().putInt("notEveryDay",1).commit();
        }else{
            preferences.edit().putInt("notEveryDay",0).commit();
        }
    }
    /**
     * Hides the soft keyboard, then opens the picker preset to the stored time rather than the
     * displayed text.
     */
    public void showTimePicker(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

        String defaultCountOfCoins = preferences.getString("notificationAlarmTime", "22 : 00");

        String timeParts[] = defaultCountOfCoins.split(" : ");

        int hour = Integer.parseInt(timeParts[0]);
        int minute = Integer.parseInt(timeParts[1]);

        final Dialog timePickerDialog = CustomDialog.timePicker(this, hour, minute);

        final NumberPicker hourNp = (NumberPicker) timePickerDialog.findViewById(R.id.reminder_timepicker_hour);
        final NumberPicker minuteNp = (NumberPicker) timePickerDialog.findViewById(R.id.reminder_timepicker_minute);
        Button submit = (Button) timePickerDialog.findViewById(R.id.reminder_timepicker_submit);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Confirming pads the values for display, ticks the box and replaces the alarm;
                // cancelAlarm writes activated = 0, so it has to run before scheduleAlarm writes
                // 1.
                String result = String.format("%02d", Integer.valueOf(hourNp.getValue())) + " : " + String.format("%02d",Integer.valueOf(minuteNp.getValue()));
                timePicker.setText(result);
                activationCheckBox.setChecked(true);
                cancelAlarm();
                scheduleAlarm(hourNp.getValue(),minuteNp.getValue());

                timePickerDialog.dismiss();

            }
        });
    }


    public void sidemenu(View view) {
        this.getSlidingMenu().toggle(true);
    }

    /**
     * Starts Setting as a new activity instead of finishing this one.
     */
    public void goBack(View view){
        Intent intent=new Intent(this, Setting.class);
        startActivity(intent);
    }

    public void cancelAlarm(){
        preferences.edit().putInt("activated", 0).commit();
        Intent alarmIntent = new Intent(getApplicationContext(),DailyAlarm.class);
        // The DailyAlarm intent and request code 123465 match those in scheduleAlarm, which is
        // what lets AlarmManager find and cancel that alarm.
        PendingIntent pIntent = PendingIntent.getBroadcast(this, 123465,alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarm = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        alarm.cancel(pIntent);
    }

    public void scheduleAlarm(int hour ,int minute){
        if(notEveryDaYCheckBox.isChecked()){
            preferences.edit().putInt("notEveryDay",1).commit();
        }else{
            preferences.edit().putInt("notEveryDay",0).commit();
        }


        // The time is saved without zero padding; for example, hour 7 and minute 5 are saved as "7
        // : 5".
        preferences.edit().putString("notificationAlarmTime",hour + " : " + minute).commit();
        preferences.edit().putInt("activated", 1).commit();

        Calendar cal = Calendar.getInstance();
        // Keeps today's date with the chosen hour and minute; seconds and milliseconds stay as
        // they are in the current time.
        cal.set(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),cal.get(Calendar.DAY_OF_MONTH),hour,minute);

        Intent alarmIntent = new Intent(getApplicationContext(),DailyAlarm.class);
        PendingIntent pIntent = PendingIntent.getBroadcast(this, 123465, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        long date = cal.getTimeInMillis();
        // if today's time has already passed, start from tomorrow
        if (cal.getTimeInMillis() < System.currentTimeMillis()){
            // For example, asking for 22:00 at 23:10 puts today's 22:00 in the past, so the first
            // trigger moves to 22:00 tomorrow.
            cal.add(Calendar.DATE,1);
            date = cal.getTimeInMillis();
        }
        Log.d("milliscurrent",System.currentTimeMillis() + "");
        Log.d("millisalarm",date + "");
        AlarmManager alarm = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP may wake the device, and inexact repeating lets the system move each daily
        // trigger somewhat.
        alarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, date,AlarmManager.INTERVAL_DAY, pIntent);

    }

    /**
     * Static, so any Context can cancel a posted notification by its id.
     */
    public static void cancelNotification(Context ctx, int notifyId) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager nMgr = (NotificationManager) ctx.getSystemService(ns);
        nMgr.cancel(notifyId);
    }
}
