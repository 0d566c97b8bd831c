package com.milazo.parmismobile.Reports;

import android.util.Log;
import android.view.View;

import com.google.firebase.DateConversions;

/**
 * Navigation listener of NewChartBalancePageActivity.
 * Modes: 0=previous (decrement), otherwise forward (increment)
 */
public final class ChartBalanceNavListener implements View.OnClickListener {

    /**
     * 0 moves backward (monthOffset decreases) and any other value moves forward (monthOffset
     * increases).
     */
    public final int mode;
    public final NewChartBalancePageActivity activity;

    public ChartBalanceNavListener(NewChartBalancePageActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (mode == 0) {
            // Previous: navigate backward in time
            if (activity.navigationIndex < 5) {
                activity.navigationIndex++;
                Log.i("EVENT123", "BACKWARD");
                Log.i("EVENT123", "++" + activity.navigationIndex);
                // The prefix decrement means the new offset is added. For example, offset 0
                // becomes -1, so month is DateConversions.getMonth(...) - 1.
                activity.month = DateConversions.getMonth(DateConversions.toLocaleDate(activity.dateProvider.getDate())) + --activity.monthOffset;
                // The range is updated before the refresh so the reload uses the new month.
                activity.updateMonthRange();
                activity.refreshOnDateChange();
            }
            // This runs even when the limit blocks the move, so the arrows always reflect the
            // current index.
            activity.updateArrowButtons();
        } else {
            // Forward: navigate forward in time
            if (activity.navigationIndex < 4) {
                activity.navigationIndex++;
                Log.i("EVENT123", "++" + activity.navigationIndex);
                Log.i("EVENT123", "FORWARD");
                activity.month = DateConversions.getMonth(DateConversions.toLocaleDate(activity.dateProvider.getDate())) + ++activity.monthOffset;
                activity.updateMonthRange();
                activity.refreshOnDateChange();
            }
            activity.updateArrowButtons();
        }
    }
}
