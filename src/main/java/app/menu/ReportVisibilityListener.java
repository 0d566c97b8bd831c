/*
 * Reacts to check changes in the report-account list by showing the picker's submit button.
 */
package app.menu;

import android.view.View;

import com.milazo.parmismobile.activity.SelectReportAccounts;
import com.milazo.parmismobile.adapter.ToggleCallback;

public final class ReportVisibilityListener implements ToggleCallback {

    public final int mode;
    public final SelectReportAccounts activity;

    public ReportVisibilityListener(SelectReportAccounts activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChange(boolean hasCheckedItem) {
        switch (mode) {
            case 0:
                activity.submitButton.setVisibility(View.VISIBLE);
                break;
            default:
                activity.submitButton.setVisibility(View.VISIBLE);
        }
    }
}
