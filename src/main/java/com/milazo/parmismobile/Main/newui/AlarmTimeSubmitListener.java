/*
 * Handles the submit button of the reminder-time picker. It compares the hour and minute now on
 * the two pickers with the stored time the dialog was opened with. If they match it only closes
 * both dialogs; otherwise it first cancels all reminders and saves the new time under "alarmTime".
 * Mode only picks the type the activity field is cast to: 0 expects BaseSettingActivityNewUI and
 * any other value expects Setting, so a mismatched pair throws ClassCastException on tap.
 */
package com.milazo.parmismobile.Main.newui;

import android.app.Dialog;
import android.view.View;

import com.milazo.parmismobile.Settings.Setting;
import com.milazo.parmismobile.activity.BaseActivity;

import app.dialogs.PickerDialog;

import app.cheq.listeners.ReminderSettings;

import net.simonvt.numberpicker.NumberPicker;

public final class AlarmTimeSubmitListener implements View.OnClickListener {
    public final BaseActivity activity;
    /**
     * Stored time split at the dash: index 0 is the hour and index 1 the minute, both parsed as
     * integers on each tap.
     */
    public final String[] times;
    public final NumberPicker hourPicker;
    public final NumberPicker minutePicker;
    public final PickerDialog pickerDialog;
    public final Dialog dialog;
    /**
     * 0 casts the activity to BaseSettingActivityNewUI; every other value casts it to Setting.
     */
    public final int mode;

    public AlarmTimeSubmitListener(BaseActivity activity, String[] times, NumberPicker hourPicker,
                                   NumberPicker minutePicker, PickerDialog timePickerDialog, Dialog dialog, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.times = times;
        this.hourPicker = hourPicker;
        this.minutePicker = minutePicker;
        this.pickerDialog = timePickerDialog;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                BaseSettingActivityNewUI settingActivity = (BaseSettingActivityNewUI) this.activity;
                // An unchanged choice, e.g. stored "18-00" with the pickers at 18 and 0, only
                // closes the picker and its parent dialog and leaves the reminders alone.
                if (Integer.parseInt(this.times[0]) == this.hourPicker.getValue()
                        && Integer.parseInt(this.times[1]) == this.minutePicker.getValue()) {
                    this.pickerDialog.dismiss();
                    this.dialog.dismiss();
                } else {
                    // Existing reminders are cancelled before the new time is stored; this
                    // listener does not schedule them again.
                    new ReminderSettings(0, settingActivity).cancelAllReminders();
                    // Values are joined without zero padding, so 9:05 is saved as "9-5"; apply()
                    // writes asynchronously.
                    settingActivity.preferences.edit().putString("alarmTime",
                            this.hourPicker.getValue() + "-" + this.minutePicker.getValue()).apply();
                    this.pickerDialog.dismiss();
                    this.dialog.dismiss();
                }
                return;
            }
            default: {
                Setting setting = (Setting) this.activity;
                if (Integer.parseInt(this.times[0]) == this.hourPicker.getValue()
                        && Integer.parseInt(this.times[1]) == this.minutePicker.getValue()) {
                    this.pickerDialog.dismiss();
                    this.dialog.dismiss();
                } else {
                    new ReminderSettings(0, setting).cancelAllReminders();
                    setting.preferences.edit().putString("alarmTime",
                            this.hourPicker.getValue() + "-" + this.minutePicker.getValue()).apply();
                    this.pickerDialog.dismiss();
                    this.dialog.dismiss();
                }
                return;
            }
        }
    }
}
