/*
 * Applies the theme picked in a radio group: dark, light or follow-system. Each choice writes all
 * three night-mode keys to the activity's preferences so that only the chosen one is true. It then
 * sets AppCompat's default night mode and closes the dialog. A checked id other than the three
 * buttons changes nothing and leaves the dialog open.
 */
package com.milazo.parmismobile.Main.newui;

import android.app.Dialog;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.internal.measurement.SharedSteps;
import com.milazo.parmismobile.R;

public final class ThemeModeListener implements RadioGroup.OnCheckedChangeListener {
    public final BaseSettingActivityNewUI activity;
    public final Dialog dialog;

    public ThemeModeListener(BaseSettingActivityNewUI activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        BaseSettingActivityNewUI activity = this.activity;
        Dialog dialog = this.dialog;
        if (i == R.id.dark) {
            // The other two keys are cleared as well, so a true value left by an earlier choice
            // does not remain.
            SharedSteps.putBoolean(activity.preferences, "MODE_NIGHT_FOLLOW_SYSTEM", false);
            SharedSteps.putBoolean(activity.preferences, "MODE_NIGHT_NO", false);
            activity.preferences.edit().putBoolean("MODE_NIGHT_YES", true).apply();
            // In AppCompatDelegate, 2 is MODE_NIGHT_YES, 1 is MODE_NIGHT_NO and -1 is
            // MODE_NIGHT_FOLLOW_SYSTEM.
            AppCompatDelegate.setDefaultNightMode(2);
            dialog.dismiss();
        } else if (i == R.id.light) {
            SharedSteps.putBoolean(activity.preferences, "MODE_NIGHT_FOLLOW_SYSTEM", false);
            SharedSteps.putBoolean(activity.preferences, "MODE_NIGHT_NO", true);
            activity.preferences.edit().putBoolean("MODE_NIGHT_YES", false).apply();
            AppCompatDelegate.setDefaultNightMode(1);
            dialog.dismiss();
        } else if (i == R.id.system) {
            SharedSteps.putBoolean(activity.preferences, "MODE_NIGHT_FOLLOW_SYSTEM", true);
            SharedSteps.putBoolean(activity.preferences, "MODE_NIGHT_NO", false);
            activity.preferences.edit().putBoolean("MODE_NIGHT_YES", false).apply();
            AppCompatDelegate.setDefaultNightMode(-1);
            dialog.dismiss();
        }
    }
}
