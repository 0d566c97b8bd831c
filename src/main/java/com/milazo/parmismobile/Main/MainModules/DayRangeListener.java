package com.milazo.parmismobile.Main.MainModules;

import net.simonvt.numberpicker.NumberPicker;

import pickers.ConfirmListener;

/**
 * Keeps a day picker's maximum in line with its month: months 1–6 allow 31 days, later months
 * allow 30.
 */
public final class DayRangeListener implements ConfirmListener {
    public final int mode;
    public final CircleChartHolder chart;

    public DayRangeListener(CircleChartHolder circleChartHolder, int i) {
        this.mode = i;
        this.chart = circleChartHolder;
    }

    @Override // picker.ConfirmListener
    public final void onValueChanged(NumberPicker picker, int i) {
        switch (this.mode) {
            case 0:
                CircleChartHolder circleChartHolder = this.chart;
                // Mode 0 reacts only to the start month picker. Other modes react only to the end
                // month picker.
                if (picker == circleChartHolder.startMonthPicker) {
                    if (i <= 6) {
                        circleChartHolder.startDayPicker.setMaxValue(31);
                        return;
                    } else {
                        circleChartHolder.startDayPicker.setMaxValue(30);
                        return;
                    }
                }
                return;
            default:
                CircleChartHolder circleChartHolder2 = this.chart;
                if (picker == circleChartHolder2.endMonthPicker) {
                    if (i <= 6) {
                        circleChartHolder2.endDayPicker.setMaxValue(31);
                        return;
                    } else {
                        circleChartHolder2.endDayPicker.setMaxValue(30);
                        return;
                    }
                }
                return;
        }
    }
}
