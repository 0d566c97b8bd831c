/*
 * Keeps one checked top-level account in the report picker. When a check button turns on, it
 * records the account's name and id at index 1 of the shared SelectReportAccountAdapter arrays,
 * unchecks the previously checked button and notifies the adapter's listener. A pressed button
 * also clears the index 2 selection.
 */
package com.milazo.parmismobile.adapter;

import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.milazo.parmismobile.Model.ModelSelectReportAccount;

public final class ReportAccountCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final ReportAccountAdapter adapter;
    public final MainSettingViewHolder holder;
    public final ModelSelectReportAccount account;
    /**
     * ReportAccountAdapter passes the account id here, so selectedPositions[1] stores an id, not a
     * row index.
     */
    public final int position;

    public ReportAccountCheckedListener(int position,ModelSelectReportAccount account,ReportAccountAdapter adapter,MainSettingViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
        this.account = account;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton checkView, boolean isChecked) {
        SelectReportAccountAdapter source = adapter.selection;
        TextView title = holder.title;
        RadioButton checkbox = holder.check;
        // fake bold while checked, the default text flags otherwise
        title.setPaintFlags(isChecked ? 32 : 1283);

        
        if(isChecked){
            source.labels[1] = account.getName();
            source.selectedPositions[1] = position;
            if(source.radioButton2 != null) {
                // Unchecking the previous button runs that button's own listener with isChecked
                // false; there it only resets the title flags, because a setChecked call from code
                // does not press the button.
                if(source.radioButton2 != checkbox){
                    source.radioButton2.setChecked(false);
                }
                source.radioButton2 = null ;
            }
            source.radioButton2 = checkbox;

            adapter.listener.onCheckedChange(true);
        }
        // Runs for both checking and unchecking when the user presses the button, so choosing a
        // top-level account drops any index 2 choice.
        if(checkView.isPressed()){
            source.selectedPositions[2] = -1;
            source.labels[2] = "";
            if(source.radioButton3 != null)
            source.radioButton3.setChecked(false);
        }
    }
}
