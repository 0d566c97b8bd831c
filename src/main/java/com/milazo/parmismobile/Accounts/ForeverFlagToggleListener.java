/*
 * Flips a check box on each click of the view it is attached to, then saves the new state under a
 * boolean preference key picked by kind. The stored value is the opposite of what the box showed
 * before the click.
 */
package com.milazo.parmismobile.Accounts;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

/**
 * Toggles a "show forever" check box on click and stores its state; {@code kind} selects the preference key.
 */
public final class ForeverFlagToggleListener implements View.OnClickListener {
    
    /**
     * 0 picks ShowAllAccountsForEver, 1 picks ShowForEverPay, 2 picks ShowForEverRec, and any
     * other value picks ShowForEverTransfer.
     */
    public final int kind;

    public final CheckBox checkBox;

    public final SharedPreferences preferences;

    public ForeverFlagToggleListener(CheckBox checkBox, SharedPreferences preferences, int kind) {
        this.kind = kind;
        this.checkBox = checkBox;
        this.preferences = preferences;
    }

    @Override
    public final void onClick(View view) {
        // Example: with kind 1 and the box checked, a click unchecks it and stores
        // ShowForEverPay=false. If the box also has an OnCheckedChangeListener, setChecked fires
        // it before the preference is written here.
        switch (this.kind) {
            case (0): {
                // Kinds 0 and 1 save with apply(), which returns at once and writes to disk in the
                // background.
                if (this.checkBox.isChecked()) {
                    this.checkBox.setChecked(false);
                    this.preferences.edit().putBoolean("ShowAllAccountsForEver", false).apply();
                } else {
                    this.checkBox.setChecked(true);
                    this.preferences.edit().putBoolean("ShowAllAccountsForEver", true).apply();
                }
                return;
            }
            case (1): {
                if (this.checkBox.isChecked()) {
                    this.checkBox.setChecked(false);
                    this.preferences.edit().putBoolean("ShowForEverPay", false).apply();
                    return;
                } else {
                    this.checkBox.setChecked(true);
                    this.preferences.edit().putBoolean("ShowForEverPay", true).apply();
                    return;
                }
            }
            case (2): {
                // Kind 2, larger kinds and negative kinds save with commit(), which blocks until
                // the write finishes.
                if (this.checkBox.isChecked()) {
                    this.checkBox.setChecked(false);
                    this.preferences.edit().putBoolean("ShowForEverRec", false).commit();
                    return;
                } else {
                    this.checkBox.setChecked(true);
                    this.preferences.edit().putBoolean("ShowForEverRec", true).commit();
                    return;
                }
            }
            default: {
                if (this.checkBox.isChecked()) {
                    this.checkBox.setChecked(false);
                    this.preferences.edit().putBoolean("ShowForEverTransfer", false).commit();
                    return;
                } else {
                    this.checkBox.setChecked(true);
                    this.preferences.edit().putBoolean("ShowForEverTransfer", true).commit();
                    return;
                }
            }
        }
    }
}
