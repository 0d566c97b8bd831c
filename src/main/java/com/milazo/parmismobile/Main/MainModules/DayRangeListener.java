/*
 * Mode 0 serves the start-date pickers of the CircleChartHolder, and any other mode serves the
 * end-date pickers. Each mode acts only when the changed picker is that side's month picker. It
 * reads the year from the same side's year picker and sets the day picker's maximum.
 */
package com.milazo.parmismobile.Main.MainModules;

import com.milazo.parmismobile.Class.Localize.CalendarTypes;

import net.simonvt.numberpicker.NumberPicker;

import app.notify.AppHelper;
import pickers.ConfirmListener;

/**
 * Keeps a day picker's maximum in line with its month: a Gregorian or Hijri month allows its own
 * length in the picked year; otherwise months 1–6 allow 31 days, later months allow 30.
 */
public final class DayRangeListener implements ConfirmListener {
    /**
     * 0 watches the start pickers; any other value watches the end pickers.
     */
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
                // Changes from any other picker fall through with no effect.
                if (picker == circleChartHolder.startMonthPicker) {
                    if (AppHelper.getCalendarType() == CalendarTypes.Gregorian) {
                        circleChartHolder.startDayPicker.setMaxValue(java.time.YearMonth.of(circleChartHolder.startYearPicker.getValue(), i).lengthOfMonth());
                        return;
                    } else if (AppHelper.getCalendarType() == CalendarTypes.Hijri) {
                        // Joda's Islamic chronology gives the month's maximum day of month for
                        // that year.
                        circleChartHolder.startDayPicker.setMaxValue(new org.joda.time.LocalDate(circleChartHolder.startYearPicker.getValue(), i, 1, org.joda.time.chrono.IslamicChronology.getInstance()).dayOfMonth().getMaximumValue());
                        return;
                    } else if (i <= 6) {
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
                // Same rules as the start side, applied to the end pickers.
                if (picker == circleChartHolder2.endMonthPicker) {
                    if (AppHelper.getCalendarType() == CalendarTypes.Gregorian) {
                        circleChartHolder2.endDayPicker.setMaxValue(java.time.YearMonth.of(circleChartHolder2.endYearPicker.getValue(), i).lengthOfMonth());
                        return;
                    } else if (AppHelper.getCalendarType() == CalendarTypes.Hijri) {
                        circleChartHolder2.endDayPicker.setMaxValue(new org.joda.time.LocalDate(circleChartHolder2.endYearPicker.getValue(), i, 1, org.joda.time.chrono.IslamicChronology.getInstance()).dayOfMonth().getMaximumValue());
                        return;
                    } else if (i <= 6) {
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
