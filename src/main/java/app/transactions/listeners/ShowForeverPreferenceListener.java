/*
 * Saves the checked state of a switch under the key "ShowForEverTransfer" in the given
 * preferences. commit writes synchronously on the calling thread, and its boolean result is not
 * checked.
 */
package app.transactions.listeners;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

public final class ShowForeverPreferenceListener implements CompoundButton.OnCheckedChangeListener {
    public final SharedPreferences preferences;

    public ShowForeverPreferenceListener(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            preferences.edit().putBoolean("ShowForEverTransfer", true).commit();
        } else {
            preferences.edit().putBoolean("ShowForEverTransfer", false).commit();
        }
    }
}
