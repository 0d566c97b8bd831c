/*
 * Commits the pending choice of ExcelAccountPickerActivity when OK is clicked. The selectedSubIds
 * and selectedSubNames entries are copied into selectedIds and selectedNames, the joined names are
 * shown on accountSelectorButton, and accountDialog is dismissed.
 */
package com.milazo.parmismobile.Reports;

import android.view.View;
import android.widget.TextView;

/**
 * Applies the pending account selection of ExcelAccountPickerActivity.
 * mode = 0 => two levels, otherwise three levels.
 */
public final class AccountPickerOkListener implements View.OnClickListener {
    public final int mode;
    public final AccountPickerRowAdapter holder;

    public AccountPickerOkListener(AccountPickerRowAdapter holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (mode == 0) {
            ExcelAccountPickerActivity a = holder.activity;
            a.selectedIds[0] = a.selectedSubIds[0];
            a.selectedIds[1] = a.selectedSubIds[1];
            // In two-level mode the third level is cleared to id -1 and an empty name, so no
            // earlier third-level choice is left behind.
            a.selectedIds[2] = -1;
            a.selectedNames[0] = a.selectedSubNames[0];
            a.selectedNames[1] = a.selectedSubNames[1];
            a.selectedNames[2] = "";
            // Two levels are joined first to second, e.g. "Assets - Cash".
            a.accountSelectorButton.setText(a.selectedNames[0] + " - " + a.selectedNames[1]);
            a.accountDialog.dismiss();
        } else {
            ExcelAccountPickerActivity a = holder.activity;
            a.selectedNames[0] = a.selectedSubNames[0];
            a.selectedNames[1] = a.selectedSubNames[1];
            a.selectedNames[2] = a.selectedSubNames[2];
            a.selectedIds[0] = a.selectedSubIds[0];
            a.selectedIds[1] = a.selectedSubIds[1];
            a.selectedIds[2] = a.selectedSubIds[2];
            TextView button = a.accountSelectorButton;
            // Three levels are joined in reverse, third to first, e.g. names {"Assets", "Bank",
            // "Main"} show as "Main - Bank - Assets".
            button.setText(a.selectedNames[2] + " - " + a.selectedNames[1] + " - " + a.selectedNames[0]);
            a.accountDialog.dismiss();
        }
    }
}
