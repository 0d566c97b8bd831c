/*
 * Settings screen for the daily reminder, with an on/off box, an every-day box and a reminder
 * time, all stored in parmisPreference. onCreate shows the stored values, with "20 : 00" as the
 * default time, and wires the controls to NotificationClickListener by index. showTimePicker opens
 * a dialog whose submit button goes to ActionClickListener. scheduleAlarm saves the settings and
 * registers a repeating daily broadcast to DailyAlarm. cancelAlarm clears the activated flag and
 * removes that broadcast.
 */
package com.milazo.parmismobile.Settings;

import app.notify.AppHelper;

import app.cheq.listeners.ActionClickListener;

import theme.ThemeUtils;

import app.dialogs.PickerDialog;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.internal.measurement.SharedSteps;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.activity.BaseActivity;
import com.milazo.parmismobile.adapter.ClickDispatcher;

import app.settings.NotificationClickListener;

import java.util.Calendar;

import net.simonvt.numberpicker.NumberPicker;

public class NotificationSetting extends BaseActivity {
    public static final int NO_VALUE = 0;
    public CheckBox activationBox;
    public CheckBox everydayBox;
    public TextView timeText;
    /**
     * Assigned in onCreate. showTimePicker, scheduleAlarm and cancelAlarm all read or write
     * through it.
     */
    public SharedPreferences preferences;


    public void goBack(View view) {
        finish();
    }


    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        new AppHelper(4, this).restoreLocaleSettings();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        new AppHelper(4, this).restoreLocaleSettings();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_notification_setting);
        try {
            // Without extras, getExtras() returns null. The resulting NullPointerException is
            // caught below, and the notification with id 12345 stays as it is.
            if (getIntent().getExtras().getBoolean("fromDailyReminder")) {
                ((NotificationManager) getSystemService("notification")).cancel(12345);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ImageButton buttonBack = findViewById(R.id.back);
        buttonBack.setOnClickListener(new ClickDispatcher(22, this, buttonBack));
        BaseActivity.s(buttonBack);

        ImageButton buttonTime = findViewById(R.id.btn_time);
        buttonTime.setOnClickListener(new NotificationClickListener(this, 0));
        timeText = findViewById(R.id.time);
        activationBox = findViewById(R.id.activationBox);
        everydayBox = findViewById(R.id.everyday);
        activationBox.setOnClickListener(new NotificationClickListener(this, 1));
        everydayBox.setOnClickListener(new NotificationClickListener(this, 2));

        // Mode 0 is MODE_PRIVATE, the same file DailyAlarm and the language screen use.
        this.preferences = getSharedPreferences("parmisPreference", 0);
        int activated = preferences.getInt("activated", 0);
        // The default here is 0, while DailyAlarm reads an unset notEveryDay as 1.
        int notEveryDay = preferences.getInt("notEveryDay", 0);
        // scheduleAlarm stores the time without padding, for example "8 : 5". Splitting on " : "
        // gives ["8", "5"], shown as "08 : 05". A value not in this form makes the parsing or
        // indexing below throw.
        String[] time = preferences.getString("notificationAlarmTime", "20 : 00").split(" : ");
        TextView timeView = timeText;
        StringBuilder stringBuilder = new StringBuilder();
        SharedSteps.appendFormatted("%02d", new Object[]{Integer.valueOf(time[0])}, stringBuilder, " : ");
        stringBuilder.append(String.format("%02d", Integer.valueOf(time[1])));
        timeView.setText(stringBuilder.toString());
        // Only the value 1 checks the box. Any other value unchecks it.
        if (activated == 1) {
            activationBox.setChecked(true);
        } else {
            activationBox.setChecked(false);
        }
        if (notEveryDay == 1) {
            everydayBox.setChecked(true);
        } else {
            everydayBox.setChecked(false);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        new AppHelper(4, this).restoreLocaleSettings();
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ThemeUtils.getStatusBarColor(this));
    }

    public void showTimePicker(View view) {
        // The keyboard is hidden using the window token of the clicked view.
        InputMethodManager keyboardManager = (InputMethodManager) getSystemService("input_method");
        keyboardManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        String[] time = preferences.getString("notificationAlarmTime", "20 : 00").split(" : ");
        int hour = Integer.parseInt(time[0]);
        int minute = Integer.parseInt(time[1]);

        // One loop fills both label arrays: 60 minute labels "00" to "59", and hour labels only
        // while i < 24, giving "00" to "23". Their lengths match the picker ranges set below.
        String[] formattedMinutes = new String[60];
        String[] formattedHours = new String[24];
        for (int i = 0; i < 60; i++) {
            formattedMinutes[i] = String.format("%02d", i);
            if (i < 24) {
                formattedHours[i] = String.format("%02d", i);
            }
        }
        PickerDialog timePickerDialog = new PickerDialog(this);
        timePickerDialog.setContentView(R.layout.timepicker_reminder_time_setting);
        NumberPicker hourPicker = timePickerDialog.findViewById(R.id.reminder_timepicker_hour);
        NumberPicker minutePicker = timePickerDialog.findViewById(R.id.reminder_timepicker_minute);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        hourPicker.setValue(hour);
        hourPicker.setDisplayedValues(formattedHours);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setValue(minute);
        minutePicker.setDisplayedValues(formattedMinutes);
        timePickerDialog.show();
        // The same ids are looked up again after show. These references go to ActionClickListener,
        // together with the dialog and index 8.
        NumberPicker hourPickerDialog = timePickerDialog.findViewById(R.id.reminder_timepicker_hour);
        NumberPicker minutePickerDialog = timePickerDialog.findViewById(R.id.reminder_timepicker_minute);

        Button submitButton = timePickerDialog.findViewById(R.id.reminder_timepicker_submit);
        submitButton.setOnClickListener(new ActionClickListener(this, hourPickerDialog, minutePickerDialog, timePickerDialog, 8));
    }

    /**
     * The PendingIntent must match the one in scheduleAlarm (request code 123465, DailyAlarm
     * intent), or cancel matches nothing.
     */
    public final void cancelAlarm() {
        // activated is written as 0 before the alarm is cancelled, so onCreate shows the box
        // unchecked next time.
        preferences.edit().putInt("activated", 0).apply();
        PendingIntent alarmIntent = PendingIntent.getBroadcast(this, 123465, new Intent(getApplicationContext(), DailyAlarm.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) getSystemService("alarm")).cancel(alarmIntent);
    }

    public final void scheduleAlarm(int hour, int minute) {
        if (everydayBox.isChecked()) {
            // DailyAlarm reads this value. With 1, a day on which transactionDone is 1 gets no
            // reminder.
            preferences.edit().putInt("notEveryDay", 1).apply();
        } else {
            preferences.edit().putInt("notEveryDay", 0).apply();
        }
        SharedPreferences.Editor edit = preferences.edit();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(hour);
        stringBuilder.append(" : ");
        stringBuilder.append(minute);
        // The time is stored unpadded, so 8 and 5 become "8 : 5". onCreate and showTimePicker
        // parse that form back.
        edit.putString("notificationAlarmTime", stringBuilder.toString()).apply();
        // activated is set to 1 here whatever state activationBox is in.
        preferences.edit().putInt("activated", 1).apply();
        Calendar calendar = Calendar.getInstance();
        // This set call leaves seconds and milliseconds at the current time's values, so the
        // trigger falls somewhere inside the chosen minute.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), hour, minute);
        // The request code 123465 and the DailyAlarm intent match cancelAlarm, so both refer to
        // the same PendingIntent.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(this, 123465, new Intent(getApplicationContext(), DailyAlarm.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        long toFirstDate = calendar.getTimeInMillis();
        // For example, at 21:00 with hour 20, today's 20:00 has passed, so the date moves forward
        // one day to tomorrow at 20:00.
        if (toFirstDate < System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            toFirstDate = calendar.getTimeInMillis();
        }
        Log.d("milliscurrent", "" + System.currentTimeMillis());
        Log.d("millisalarm", "" + toFirstDate);
        AlarmManager alarmManager = (AlarmManager) getSystemService("alarm");
        // Any alarm already registered with this PendingIntent is removed before the new schedule
        // is set.
        alarmManager.cancel(alarmIntent);
        // The interval is 24 * 3600000 = 86,400,000 ms, one day. From API 19
        // repeating alarms are inexact, so delivery can drift from the set minute.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, toFirstDate, 24 * 3600000, alarmIntent);
    }
}
