/*
 * Routes a click to one ShowExcelReportActivity handler chosen by the action number: 0 goHome, 1
 * searchOpen with the clicked view, 2 closeSearch, and any other value filterFiles.
 */
package com.milazo.parmismobile.Reports;

import android.view.View;

public final class ShowExcelReportClickListener implements View.OnClickListener {

    public final ShowExcelReportActivity activity;
    // selects which activity handler the click runs
    public final int action;

    public ShowExcelReportClickListener(ShowExcelReportActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ShowExcelReportActivity activity = this.activity;
        switch (this.action) {
            case 0:
                // Passes the activity's backButton, not the view that was clicked.
                activity.goHome(activity.backButton);
                break;

            case 1:
                activity.searchOpen(v);
                break;

            case 2:
                activity.closeSearch();
                break;

            default:
                activity.filterFiles();
                break;

        }
    }
}
