/*
 * Flips the stored TranslateAccount preference whenever the switch changes, without reading the
 * checked state passed in, then sets the switch to the stored value. A missing key counts as true,
 * so the first change stores false. The two mode branches run the same code.
 */
package com.milazo.parmismobile.Main.newui;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

public final class TranslateAccountToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final SharedPreferences preferences;
    public final SwitchCompat switchView;
    public final int mode;

    public TranslateAccountToggleListener(SharedPreferences preferences,
                                          SwitchCompat switchView, int mode) {
        this.mode = mode;
        this.preferences = preferences;
        this.switchView = switchView;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.mode) {
            case 0:
                // The stored value, not the switch's new state, decides which way to flip.
                if (this.preferences.getBoolean("TranslateAccount", true)) {
                    this.preferences.edit().putBoolean("TranslateAccount", false).apply();
                    // The switch is set to the value just stored, so it shows the preference
                    // rather than the tap.
                    this.switchView.setChecked(false);
                } else {
                    this.preferences.edit().putBoolean("TranslateAccount", true).apply();
                    this.switchView.setChecked(true);
                }
                break;
            default:
                if (this.preferences.getBoolean("TranslateAccount", true)) {
                    this.preferences.edit().putBoolean("TranslateAccount", false).apply();
                    this.switchView.setChecked(false);
                } else {
                    this.preferences.edit().putBoolean("TranslateAccount", true).apply();
                    this.switchView.setChecked(true);
                }
                break;
        }
    }
}
