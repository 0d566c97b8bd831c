/*
 * Writes a checklist's flags to the preferences of a ReminderSettings and closes its picker dialog
 * when the footer is tapped. The array is read at tap time, not at construction, so changes made
 * to it while the sheet is open are the ones saved.
 */
package com.milazo.parmismobile.adapter;

import android.view.View;

import app.cheq.listeners.ReminderSettings;

// Stores the checked flags as a comma-separated list of 1/0 under a preference key chosen by type
public final class SelectionSaveClickListener implements View.OnClickListener {
    /**
     * 0 writes fundsSavePref, 1 writes accountList, and any other value writes bankName.
     */
    public final int type;
    public final ReminderSettings settings;
    public final boolean[] selection;
    public final app.dialogs.PickerDialog dialog;

    public SelectionSaveClickListener(ReminderSettings reminderSettings, boolean[] flags, app.dialogs.PickerDialog bottomSheetDialog, int i) {
        this.type = i;
        this.settings = reminderSettings;
        this.selection = flags;
        this.dialog = bottomSheetDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                ReminderSettings reminderSettings = this.settings;
                boolean[] flags = this.selection;
                app.dialogs.PickerDialog bottomSheetDialog = this.dialog;
                StringBuilder sb = new StringBuilder();
                // Every flag is followed by a comma, including the last: {true, false, true} gives
                // "1,0,1," before wrapValue.
                for (boolean checked : flags) {
                    sb.append(checked ? "1" : "0").append(",");
                }
                String string = sb.toString();
                String wrapValue = ReminderSettings.wrapValue(string);
                // apply() writes the preference asynchronously, so the dismiss below does not wait
                // for the disk write.
                reminderSettings.prefs.edit().putString("fundsSavePref", wrapValue).apply();
                bottomSheetDialog.dismiss();
                return;
            case 1:
                ReminderSettings reminderSettings2 = this.settings;
                boolean[] flags2 = this.selection;
                app.dialogs.PickerDialog bottomSheetDialog2 = this.dialog;
                StringBuilder sb2 = new StringBuilder();
                for (boolean checked2 : flags2) {
                    sb2.append(checked2 ? "1" : "0").append(",");
                }
                String string2 = sb2.toString();
                String wrapValue2 = ReminderSettings.wrapValue(string2);
                // This key is written for save code 1, which the account picker uses.
                reminderSettings2.prefs.edit().putString("accountList", wrapValue2).apply();
                bottomSheetDialog2.dismiss();
                return;
            default:
                ReminderSettings reminderSettings3 = this.settings;
                boolean[] flags3 = this.selection;
                app.dialogs.PickerDialog bottomSheetDialog3 = this.dialog;
                StringBuilder sb3 = new StringBuilder();
                for (boolean checked3 : flags3) {
                    sb3.append(checked3 ? "1" : "0").append(",");
                }
                String string3 = sb3.toString();
                String wrapValue3 = ReminderSettings.wrapValue(string3);
                // Bank flags land here through save code 2 or any other unlisted value.
                reminderSettings3.prefs.edit().putString("bankName", wrapValue3).apply();
                bottomSheetDialog3.dismiss();
                return;
        }
    }
}
