/*
 * Click handler for the report-account picker. Mode 0 backs out. Any other mode hands the
 * adapter's selected positions and labels back to the caller as the "ids" and "accounts" extras
 * with RESULT_OK, then closes the picker.
 */
package app.menu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.milazo.parmismobile.activity.SelectReportAccounts;

public final class ReportAccountsClickListener implements View.OnClickListener {

    public final int mode;
    public final SelectReportAccounts activity;

    public ReportAccountsClickListener(SelectReportAccounts activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                activity.onBackPressed();
                break;
            default:
                // While the adapter is not yet set, the click is ignored and the screen stays open
                // with no result.
                if (activity.adapter != null) {
                    Intent intent = new Intent();
                    intent.putExtra("ids", activity.adapter.selectedPositions);
                    intent.putExtra("accounts", activity.adapter.labels);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                    break;
                }
        }
    }
}
