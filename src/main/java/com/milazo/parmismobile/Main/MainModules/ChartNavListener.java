/*
 * Click handler for the circle chart's controls, chosen by mode. Mode 0 opens the time-period
 * dialog, mode 1 moves the shown period one step forward, and any other mode moves it one step
 * back. A step reads the ChartLimitType preference to decide whether the year, month or day moves.
 * It then changes the matching offset on the CircleChartHolder, sets the holder's year, month or
 * day to the model's current date part plus that offset, and calls updateChart to redraw. The
 * offsets live on the shared holder, so clicks on both arrows add up.
 */
package com.milazo.parmismobile.Main.MainModules;

import android.app.Activity;
import android.view.View;

public final class ChartNavListener implements View.OnClickListener {
    /**
     * 0 opens the period dialog, 1 steps forward, and any other value steps back; initViews uses
     * 0, 1 and 2.
     */
    public final int mode;
    public final CircleChartHolder chart;

    public ChartNavListener(CircleChartHolder circleChartHolder, int i) {
        this.mode = i;
        this.chart = circleChartHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.chart.timePeriod(view);
                return;
            case 1:
                CircleChartHolder circleChartHolder = this.chart;
                // Limit types 1, 2 and 3 step the year, month and day. Any other value (all,
                // custom range or unknown) returns without changing anything.
                int limitType = ((Activity) circleChartHolder.context).getPreferences(0).getInt("ChartLimitType", 0);
                // The new value is measured from the model's current date, not from the last shown
                // value. Example: current month 5 with monthOffset 2 after a click gives month 7,
                // and the next forward click gives 8.
                String date = com.google.firebase.DateConversions.toLocaleDate(circleChartHolder.chartModel.getCurrentDate());
                int year = com.google.firebase.DateConversions.getYear(date);
                int month = com.google.firebase.DateConversions.getMonth(date);
                int day = com.google.firebase.DateConversions.getDay(date);
                if (limitType != 1) {
                    if (limitType != 2) {
                        if (limitType == 3) {
                            // Values past the range, such as month 13, are left for updateChart
                            // to wrap; a day goes on into the next month.
                            int dayOffset = circleChartHolder.dayOffset + 1;
                            circleChartHolder.dayOffset = dayOffset;
                            circleChartHolder.day = day + dayOffset;
                            circleChartHolder.updateChart();
                            return;
                        }
                        return;
                    }
                    int monthOffset = circleChartHolder.monthOffset + 1;
                    circleChartHolder.monthOffset = monthOffset;
                    circleChartHolder.month = month + monthOffset;
                    circleChartHolder.updateChart();
                    return;
                }
                int yearOffset = circleChartHolder.yearOffset + 1;
                circleChartHolder.yearOffset = yearOffset;
                circleChartHolder.year = year + yearOffset;
                circleChartHolder.updateChart();
                return;
            // Mirrors the forward case with each offset decreased. Example: current month 5 and
            // monthOffset 0 gives monthOffset -1 and month 4; a fifth click back reaches month 0,
            // which updateChart wraps to 12 with monthOffset 7.
            default:
                CircleChartHolder circleChartHolder2 = this.chart;
                int limitType2 = ((Activity) circleChartHolder2.context).getPreferences(0).getInt("ChartLimitType", 0);
                String date2 = com.google.firebase.DateConversions.toLocaleDate(circleChartHolder2.chartModel.getCurrentDate());
                int year2 = com.google.firebase.DateConversions.getYear(date2);
                int month2 = com.google.firebase.DateConversions.getMonth(date2);
                int day2 = com.google.firebase.DateConversions.getDay(date2);
                if (limitType2 != 1) {
                    if (limitType2 != 2) {
                        if (limitType2 == 3) {
                            // updateChart builds the shown day from dayOffset added to the model's
                            // date, so the offset, not the day field, decides the date shown.
                            int dayOffset2 = circleChartHolder2.dayOffset - 1;
                            circleChartHolder2.dayOffset = dayOffset2;
                            circleChartHolder2.day = day2 + dayOffset2;
                            circleChartHolder2.updateChart();
                            return;
                        }
                        return;
                    }
                    int monthOffset2 = circleChartHolder2.monthOffset - 1;
                    circleChartHolder2.monthOffset = monthOffset2;
                    circleChartHolder2.month = month2 + monthOffset2;
                    circleChartHolder2.updateChart();
                    return;
                }
                int yearOffset2 = circleChartHolder2.yearOffset - 1;
                circleChartHolder2.yearOffset = yearOffset2;
                circleChartHolder2.year = year2 + yearOffset2;
                circleChartHolder2.updateChart();
                return;
        }
    }
}
