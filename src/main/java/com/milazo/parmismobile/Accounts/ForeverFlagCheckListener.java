/*
 * Writes a compound button's new checked state directly into SharedPreferences, using the
 * constructor's kind to pick one of three boolean keys. The stored value is the button's state as
 * given, not a toggle of the old value.
 */
package com.milazo.parmismobile.Accounts;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.google.android.gms.internal.measurement.SharedSteps;

/**
 * Stores the checked state of a "show forever" check box; {@code kind} selects the preference key.
 */
public final class ForeverFlagCheckListener implements CompoundButton.OnCheckedChangeListener {
    
    /**
     * 0 selects ShowAllAccountsForEver, 1 selects ShowForEverPay, and every other value, negative
     * ones included, selects ShowForEverRec.
     */
    public final int kind;

    public final SharedPreferences preferences;

    public ForeverFlagCheckListener(int kind, SharedPreferences preferences) {
        this.kind = kind;
        this.preferences = preferences;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (this.kind) {
            case (0): {
                if (isChecked) {
                    SharedSteps.putBoolean(this.preferences, "ShowAllAccountsForEver", true);
                } else {
                    SharedSteps.putBoolean(this.preferences, "ShowAllAccountsForEver", false);
                }
                return;
            }
            case (1): {
                if (isChecked) {
                    SharedSteps.putBoolean(this.preferences, "ShowForEverPay", true);
                } else {
                    SharedSteps.putBoolean(this.preferences, "ShowForEverPay", false);
                }
                return;
            }
            // Unlike the first two cases, this key is written with commit(), which saves
            // synchronously on the calling thread before returning.
            default: {
                if (isChecked) {
                    this.preferences.edit().putBoolean("ShowForEverRec", true).commit();
                } else {
                    this.preferences.edit().putBoolean("ShowForEverRec", false).commit();
                }
                return;
            }
        }
    }
}
