/*
 * Routes clicks on NotificationSetting by index. Index 0 opens the time picker. Index 1 cancels
 * the alarm and, if the activation box is checked, schedules a new one from the shown time. Any
 * other index saves the everyday checkbox to preferences.
 */
package app.settings;

import android.view.View;

import com.milazo.parmismobile.Settings.NotificationSetting;

public final class NotificationClickListener implements View.OnClickListener {
    public final NotificationSetting setting;
    public final int index;

    public NotificationClickListener(final NotificationSetting setting, final int index) {
        this.index = index;
        this.setting = setting;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.index) {
            case 0: {
                this.setting.showTimePicker(view);
                break;
            }
            case 1: {
                final NotificationSetting setting = this.setting;
                if (setting.activationBox.isChecked()) {
                    // cancelAlarm runs in both branches, so the old alarm is cleared whether or
                    // not a new one follows.
                    setting.cancelAlarm();
                    // timeText must read hours and minutes separated by " : ", e.g. "08 : 30"
                    // gives 8 and 30; other text makes parseInt or the array access throw.
                    final String[] split = setting.timeText.getText().toString().split(" : ");
                    setting.scheduleAlarm(Integer.parseInt(split[0]), Integer.parseInt(split[1]));
                    break;
                }
                setting.cancelAlarm();
                break;
            }
            default: {
                final NotificationSetting setting2 = this.setting;
                if (setting2.everydayBox.isChecked()) {
                    // notEveryDay stores 1 when the box is checked and 0 when it is not.
                    setting2.preferences.edit().putInt("notEveryDay", 1).apply();
                    break;
                }
                setting2.preferences.edit().putInt("notEveryDay", 0).apply();
                break;
            }
        }
    }
}
