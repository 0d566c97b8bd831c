/*
 * Opens reminder settings from the base-settings screen, chosen by mode. Mode 0 shows a day picker
 * for how many days ahead to remind, and 1 shows an hour and minute picker for the alarm time. Any
 * other value turns the cheque reminder state on, cancels the existing reminders and closes the
 * dialog. The picker modes read their start values from the activity's preferences and pass the
 * pickers, the new PickerDialog and the parent dialog to a submit listener;
 * AlarmTimeSubmitListener then closes both dialogs.
 */
package com.milazo.parmismobile.Main.newui;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.milazo.parmismobile.Accounts.DialogClickListener;
import com.milazo.parmismobile.R;

import app.dialogs.PickerDialog;

import app.cheq.listeners.ReminderSettings;

import net.simonvt.numberpicker.NumberPicker;

public final class ReminderClickListener implements View.OnClickListener {
    public final BaseSettingActivityNewUI activity;
    public final Dialog dialog;
    public final int mode;

    public ReminderClickListener(BaseSettingActivityNewUI activity, Dialog dialog, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                BaseSettingActivityNewUI activity = this.activity;
                PickerDialog pickerDialog = new PickerDialog(activity);
                // Window.FEATURE_NO_TITLE must be requested before
                // setContentView.
                pickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                pickerDialog.setContentView(R.layout.timepicker_reminder_setting);
                Button submitButton = pickerDialog.findViewById(R.id.reminder_datepicker_submit);
                NumberPicker dayPicker = pickerDialog.findViewById(R.id.reminder_datepicker_np);
                // The bounds are set before the stored value; the range is 1 to 30 days and the
                // value is 3 when unset.
                dayPicker.setMaxValue(30);
                dayPicker.setMinValue(1);
                int startBeforeDate = activity.preferences.getInt("startBeforeDate", 3);
                dayPicker.setValue(startBeforeDate);
                submitButton.setOnClickListener(
                        new DialogClickListener(activity, startBeforeDate, dayPicker, pickerDialog, this.dialog, 1));
                pickerDialog.show();
                return;
            }
            case 1: {
                BaseSettingActivityNewUI activity = this.activity;
                PickerDialog pickerDialog = new PickerDialog(activity);
                pickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                pickerDialog.setContentView(R.layout.timepicker_reminder_time_setting);
                NumberPicker hourPicker = pickerDialog.findViewById(R.id.reminder_timepicker_hour);
                NumberPicker minutePicker = pickerDialog.findViewById(R.id.reminder_timepicker_minute);
                Button submitButton = pickerDialog.findViewById(R.id.reminder_timepicker_submit);
                // Stored as hour-dash-minute; when unset, "18-00" gives hour 18 and minute 0.
                String[] times = activity.preferences.getString("alarmTime", "18-00").split("-");
                hourPicker.setMinValue(0);
                hourPicker.setMaxValue(23);
                hourPicker.setValue(Integer.parseInt(times[0]));
                // These labels replace the numbers on screen, so the activity's hours array needs
                // at least 24 entries and minutes at least 60.
                hourPicker.setDisplayedValues(activity.hours);
                minutePicker.setMinValue(0);
                minutePicker.setMaxValue(59);
                minutePicker.setValue(Integer.parseInt(times[1]));
                minutePicker.setDisplayedValues(activity.minutes);
                submitButton.setOnClickListener(
                        new AlarmTimeSubmitListener(activity, times, hourPicker, minutePicker, pickerDialog, this.dialog, 0));
                pickerDialog.show();
                return;
            }
            default: {
                BaseSettingActivityNewUI activity = this.activity;
                // commit() writes synchronously before the reminders are cancelled, unlike the
                // apply() calls in the other listeners.
                activity.preferences.edit().putBoolean("cheqReminderState", true).commit();
                new ReminderSettings(0, activity).cancelAllReminders();
                this.dialog.dismiss();
                return;
            }
        }
    }
}
