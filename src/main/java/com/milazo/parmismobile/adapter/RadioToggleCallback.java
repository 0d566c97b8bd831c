/*
 * Applies a check change from a ReportAccountAdapter row to that row's radio, records it as
 * radioButton2 in the adapter's shared selection, and forwards the change to the adapter's
 * listener.
 */
package com.milazo.parmismobile.adapter;

public final class RadioToggleCallback implements ToggleCallback {
    public final int type;
    public final ReportAccountAdapter adapter;
    public final MainSettingViewHolder holder;

    public RadioToggleCallback(ReportAccountAdapter reportAccountAdapter, MainSettingViewHolder mainSettingViewHolder, int i) {
        this.type = i;
        this.adapter = reportAccountAdapter;
        this.holder = mainSettingViewHolder;
    }

    @Override
    public final void onCheckedChange(boolean z) {
        // Both type values run identical steps, so the type has no effect on the result.
        switch (this.type) {
            case 0:
                ReportAccountAdapter reportAdapter = this.adapter;
                MainSettingViewHolder rowHolder = this.holder;
                rowHolder.check.setChecked(z);
                // Storing the radio as radioButton2 lets a top-level tap in CheckChangeListener2
                // uncheck it later.
                reportAdapter.selection.radioButton2 = rowHolder.check;
                reportAdapter.listener.onCheckedChange(z);
                return;
            default:
                ReportAccountAdapter adapter = this.adapter;
                MainSettingViewHolder holder = this.holder;
                holder.check.setChecked(z);
                adapter.selection.radioButton2 = holder.check;
                adapter.listener.onCheckedChange(z);
                return;
        }
    }
}
