/*
 * Reacts to a checkbox or radio change in one of three adapters, picked by type, and casts first
 * and second to that adapter's row data. Type 0 toggles a main-page module in a comma-joined key
 * string, writes it to preferences, and refuses to hide a module when too few would remain. Type 1
 * and the default record a report-account choice in the shared labels and selectedPositions arrays
 * of a SelectReportAccountAdapter: slot 0 for the top level, slot 2 for a child. Each unchecks the
 * radio last remembered for its level, stores the new one, and tells the adapter's listener.
 */
package com.milazo.parmismobile.adapter;

import android.content.SharedPreferences;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.internal.measurement.SharedSteps;
import com.milazo.parmismobile.Model.ModelSelectReportAccount;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Settings.MainPageSetting;

import java.util.ArrayList;

public final class CheckChangeListener2 implements CompoundButton.OnCheckedChangeListener {
    /**
     * 0 for MainPageAdapter, 1 for SelectReportAccountAdapter, and any other value for
     * ChildAccountAdapter; it also fixes how first and second are cast.
     */
    public final int type;
    public final androidx.recyclerview.widget.RecyclerView.Adapter owner;
    public final Object first;
    public final Object second;

    public CheckChangeListener2(androidx.recyclerview.widget.RecyclerView.Adapter adapter, Object obj2, Object obj3, int i) {
        this.type = i;
        this.owner = adapter;
        this.first = obj2;
        this.second = obj3;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.type) {
            case 0:
                MainPageAdapter adapter = (MainPageAdapter) this.owner;
                String accountName = (String) this.first;
                TextView visibleText = ((DraggableAccountViewHolder) this.second).visibleText;

                ArrayList moduleNames = adapter.moduleNames;
                MainPageSetting labelSettings = adapter.labelSettings;

                if (z) {
                    // Enabling appends a comma and the module key, e.g. "a,b" becomes "a,b,c" for
                    // key c.
                    adapter.enabledModuleKeys = adapter.enabledModuleKeys + "," + adapter.getModuleKey(accountName);
                    Log.d("toggle", "isOn");
                    visibleText.setText(labelSettings.getResources().getString(R.string.show));

                } else {
                    // Counts modules whose key occurs as a substring of the enabled string; the
                    // module being turned off is still in it, so it is counted too.
                    int enabledCount = 0;
                    for (int i = 0; i < moduleNames.size(); i++) {
                        String key = adapter.getModuleKey((String) moduleNames.get(i));
                        if (adapter.enabledModuleKeys.contains(key)) {
                            enabledCount++;
                        }
                    }

                    // More than three means at least three stay visible after removal: with four
                    // enabled, hiding one leaves three; with three enabled, the hide is refused.
                    if (enabledCount > 3) {

                        // replaceAll reads its first argument as a regular expression, so the
                        // comma-prefixed key is matched as a pattern and every match is removed.
                        adapter.enabledModuleKeys = adapter.enabledModuleKeys.replaceAll(
                                ",".concat(adapter.getModuleKey(accountName)), "");

                        Log.d("toggle", "isOff");

                        visibleText.setText(labelSettings.getResources().getString(R.string.no_show));

                        adapter.notifyItemChanged(((DraggableAccountViewHolder) this.second).getAdapterPosition());
                    } else {
                        androidx.datastore.preferences.protobuf.DialogHelper.showMessage(labelSettings, labelSettings.getString(R.string.parmis),
                                labelSettings.getString(R.string.alert_hide_module));
                        // Re-checking the button undoes the user's uncheck so the switch matches
                        // the unchanged string.
                        compoundButton.setChecked(true);
                    }
                }

                // The string is written on every change, including a refused hide, when it is
                // unchanged.
                SharedPreferences sharedPreferences = adapter.preferences;
                String enabledModuleKeys = adapter.enabledModuleKeys;
                SharedSteps.putString(sharedPreferences, "modules", enabledModuleKeys);
                return;
            case 1:
                SelectReportAccountAdapter adapter2 = (SelectReportAccountAdapter) this.owner;
                MainSettingViewHolder holder2 = (MainSettingViewHolder) this.first;
                ModelSelectReportAccount account2 = (ModelSelectReportAccount) this.second;
                String[] records = adapter2.labels;
                int[] idArray = adapter2.selectedPositions;
                TextView titleView = holder2.title;
                RadioButton radioBtn = holder2.check;
                if (z) {
                    titleView.setPaintFlags(32);
                } else {
                    titleView.setPaintFlags(1283);
                }
                // Slot 0 holds the top-level choice; the previously remembered radio is unchecked
                // when it is a different button, and the field is cleared before the new button is
                // stored.
                if (z) {
                    idArray[0] = account2.getId();
                    records[0] = account2.getName();
                    CompoundButton previousRadio = adapter2.radioButton1;
                    if (previousRadio != null) {
                        if (previousRadio != radioBtn) {
                            previousRadio.setChecked(false);
                        }
                        adapter2.radioButton1 = null;
                    }
                    adapter2.radioButton1 = radioBtn;
                    adapter2.listener.onCheckedChange(z);
                }
                // isPressed separates a user's touch from programmatic setChecked calls, so only a
                // real tap clears the levels below: slots 1 and 2 go back to -1 and an empty name,
                // and their radios are unchecked.
                if (compoundButton.isPressed()) {
                    idArray[1] = -1;
                    records[1] = "";
                    idArray[2] = -1;
                    records[2] = "";
                    CompoundButton radioBtn2 = adapter2.radioButton2;
                    if (radioBtn2 != null) {
                        radioBtn2.setChecked(false);
                    }
                    CompoundButton radioBtn3 = adapter2.radioButton3;
                    if (radioBtn3 != null) {
                        radioBtn3.setChecked(false);
                    }
                    return;
                }
                return;
            default:
                ChildAccountAdapter adapter3 = (ChildAccountAdapter) this.owner;
                MainSettingViewHolder holder = (MainSettingViewHolder) this.first;
                ModelSelectReportAccount account = (ModelSelectReportAccount) this.second;
                SelectReportAccountAdapter selection = adapter3.selection;
                TextView titleView2 = holder.title;
                RadioButton radioBtn4 = holder.check;
                if (z) {
                    titleView2.setPaintFlags(32);
                } else {
                    titleView2.setPaintFlags(1283);
                }
                // A child choice fills slot 2 of the parent SelectReportAccountAdapter's arrays
                // and its radioButton3, the same slot that a top-level tap clears.
                if (z) {
                    selection.labels[2] = account.getName();
                    selection.selectedPositions[2] = account.getId();
                    CompoundButton previousRadio2 = selection.radioButton3;
                    if (previousRadio2 != null) {
                        if (previousRadio2 != radioBtn4) {
                            previousRadio2.setChecked(false);
                        }
                        selection.radioButton3 = null;
                    }
                    selection.radioButton3 = radioBtn4;
                    adapter3.listener.onCheckedChange(z);
                    return;
                }
                return;
        }
    }
}
