/*
 * Handles a tap on one option in a settings dialog, with the action number fixed at construction
 * deciding what the tap does. Font actions save a font name under "fontStyle", load the matching
 * asset into the shared FontHolder.typeface, and relaunch the Setting activity so its views are
 * rebuilt with that font. Reminder actions open a second PickerDialog preset from stored
 * preferences and attach a submit listener that also gets the original dialog. The fallback action
 * saves cheqReminderState as true and calls cancelAllReminders on a new ReminderSettings.
 */
package app.settings;

import app.cheq.listeners.ReminderSettings;
import app.dialogs.PickerDialog;
import fonts.FontHolder;

import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.milazo.parmismobile.Accounts.DialogClickListener;
import com.milazo.parmismobile.Main.newui.AlarmTimeSubmitListener;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Settings.Setting;

import net.simonvt.numberpicker.NumberPicker;

public final class SettingOptionListener implements View.OnClickListener {
    /**
     * Set by whoever creates the listener; values outside 0 to 5 are not rejected and go to the
     * default branch.
     */
    public final int action;
    public final Setting setting;
    public final Dialog dialog;

    public SettingOptionListener(Setting setting, Dialog dialog, int action) {
        this.action = action;
        this.setting = setting;
        this.dialog = dialog;
    }

    // Actions 0-3 switch the app font and restart the screen, 4 and 5 open the reminder pickers,
    // any other value turns the cheque reminder on.
    @Override public final void onClick(View view) {
        switch (action) {
            case 0:
                Setting setting = this.setting;
                // commit writes synchronously, so the new font name is stored before the activity
                // is finished and relaunched.
                setting.preferences.edit().putString("fontStyle", "IRANYekanMobileBold").commit();
                FontHolder.typeface = Typeface.createFromAsset(setting.getAssets(), "fonts/IRANYekanMobileBold.ttf");
                // Finishing the activity and then starting its own intent relaunches the screen,
                // so every view is built again with the new typeface.
                setting.finish();
                setting.startActivity(setting.getIntent());
                dialog.dismiss();
                return;
            case 1:
                setting = this.setting;
                setting.preferences.edit().putString("fontStyle", "ParmisYekan").commit();
                FontHolder.typeface = Typeface.createFromAsset(setting.getAssets(), "fonts/ParmisYekan.ttf");
                setting.finish();
                setting.startActivity(setting.getIntent());
                dialog.dismiss();
                return;
            case 2:
                setting = this.setting;
                setting.preferences.edit().putString("fontStyle", "droidna").commit();
                FontHolder.typeface = Typeface.createFromAsset(setting.getAssets(), "fonts/droidna.ttf");
                setting.finish();
                setting.startActivity(setting.getIntent());
                dialog.dismiss();
                return;
            case 3:
                setting = this.setting;
                setting.preferences.edit().putString("fontStyle", "droidna2").commit();
                FontHolder.typeface = Typeface.createFromAsset(setting.getAssets(), "fonts/droidna2.ttf");
                setting.finish();
                setting.startActivity(setting.getIntent());
                dialog.dismiss();
                return;
            case 4:
                Setting dialogActivity = this.setting;
                int i = Setting.DEFAULT_INDEX;
                PickerDialog reminderDialog = new PickerDialog(dialogActivity);
                reminderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                reminderDialog.setContentView(R.layout.timepicker_reminder_setting);
                Button reminder_datepicker_submit = reminderDialog.findViewById(R.id.reminder_datepicker_submit);
                NumberPicker reminderDatePicker =  reminderDialog.findViewById(R.id.reminder_datepicker_np);
                // The days-before range is 1 to 30, and the stored startBeforeDate, or 3 if none
                // is saved, becomes the starting value.
                reminderDatePicker.setMaxValue(30);
                reminderDatePicker.setMinValue(1);
                int startBeforeDateValue = dialogActivity.preferences.getInt("startBeforeDate", 3);
                reminderDatePicker.setValue(startBeforeDateValue);
                // The submit listener gets the value shown when the dialog opened, the picker,
                // this picker dialog, the original options dialog and the number 2.
                reminder_datepicker_submit.setOnClickListener(new DialogClickListener(dialogActivity, startBeforeDateValue, reminderDatePicker, reminderDialog, this.dialog, 2));
                reminderDialog.show();
                return;
            case 5:
                dialogActivity = this.setting;
                PickerDialog newAlamTime = new PickerDialog(dialogActivity);
                newAlamTime.requestWindowFeature(Window.FEATURE_NO_TITLE);
                newAlamTime.setContentView(R.layout.timepicker_reminder_time_setting);
                NumberPicker hours =  newAlamTime.findViewById(R.id.reminder_timepicker_hour);
                NumberPicker  minutes =  newAlamTime.findViewById(R.id.reminder_timepicker_minute);
                Button datepicker_submit = newAlamTime.findViewById(R.id.reminder_timepicker_submit);
                // The time is stored as hour-dash-minute, so the default "18-00" splits into "18"
                // and "00" and gives hour 18 and minute 0. A stored value with no dash, or with
                // parts that are not numbers, throws an exception here.
                String alarmTime = dialogActivity.preferences.getString("alarmTime", "18-00");
                String[] alarm = alarmTime.split("-");
                hours.setMinValue(0);
                hours.setMaxValue(23);
                hours.setValue(Integer.parseInt(alarm[0]));
                // The wheel shows labels from the activity's hours array, while the picker's value
                // stays the 0 to 23 number.
                hours.setDisplayedValues(dialogActivity.hours);
                minutes.setMinValue(0);
                minutes.setMaxValue(59);
                minutes.setValue(Integer.parseInt(alarm[1]));
                minutes.setDisplayedValues(dialogActivity.minutes);
                datepicker_submit.setOnClickListener(new AlarmTimeSubmitListener(dialogActivity, alarm, hours, minutes, newAlamTime, this.dialog, 1));
                newAlamTime.show();
                return;
            default:
                setting = this.setting;
                // The flag is saved as true before cancelAllReminders runs on a ReminderSettings
                // built with 0 and this activity.
                setting.preferences.edit().putBoolean("cheqReminderState", true).commit();
                new ReminderSettings(0, setting).cancelAllReminders();
                dialog.dismiss();
                return;
        }
    }
}
