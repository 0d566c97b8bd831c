/*
 * Keeps a day picker in step with its month picker, so that when the month changes, the matching
 * day picker's maximum becomes that month's length in the app's calendar. The mode picks which
 * trio of ReportPage pickers is handled. The page's picker fields are read on every change, so
 * they must be assigned before the listener is attached. ReportPeriodClickListener wires one
 * instance to each month picker of its custom-range dialog.
 */
package com.milazo.parmismobile.Reports;

import com.milazo.parmismobile.Class.Localize.CalendarTypes;

import net.simonvt.numberpicker.NumberPicker;

import app.notify.AppHelper;
import pickers.ConfirmListener;

public final class DayMaxChangeListener implements ConfirmListener {

    /**
     * 1 handles the start pickers (numberPicker1 to 3); any other value handles the end pickers
     * (numberPicker4 to 6).
     */
    public final int mode;
    public final ReportPage page;

    public DayMaxChangeListener(ReportPage reportPage, int caller) {
        this.mode = caller;
        this.page = reportPage;
    }

    // a Gregorian or Hijri month allows its own length in the picked year (numberPicker3 or numberPicker6);
    // otherwise the first six months allow 31 days, the others 30
    @Override
    public void onValueChanged(NumberPicker picker, int newVal) {
        switch (this.mode) {
            case 1:
                // Events from any picker other than the start month picker are ignored, so
                // changing only the year never recomputes the day limit.
                if (picker == this.page.numberPicker2) {
                    if (AppHelper.getCalendarType() == CalendarTypes.Gregorian) {
                        // The year comes from the year picker at this moment, e.g. year 2024 with
                        // newVal 2 gives YearMonth.of(2024, 2).lengthOfMonth() = 29, so the day
                        // picker tops out at 29.
                        this.page.numberPicker1.setMaxValue(java.time.YearMonth.of(this.page.numberPicker3.getValue(), newVal).lengthOfMonth());
                    } else if (AppHelper.getCalendarType() == CalendarTypes.Hijri) {
                        // Builds day 1 of that month in the Islamic chronology and takes the
                        // largest day-of-month the chronology allows for it.
                        this.page.numberPicker1.setMaxValue(new org.joda.time.LocalDate(this.page.numberPicker3.getValue(), newVal, 1, org.joda.time.chrono.IslamicChronology.getInstance()).dayOfMonth().getMaximumValue());
                    } else if (newVal <= 6) {
                        // Any other calendar type ignores the year: month 6 gives 31, while months
                        // 7 to 12 give 30.
                        this.page.numberPicker1.setMaxValue(31);
                    } else {
                        this.page.numberPicker1.setMaxValue(30);
                    }
                }
                break;
            default:
                if (picker == this.page.numberPicker5) {
                    if (AppHelper.getCalendarType() == CalendarTypes.Gregorian) {
                        this.page.numberPicker4.setMaxValue(java.time.YearMonth.of(this.page.numberPicker6.getValue(), newVal).lengthOfMonth());
                    } else if (AppHelper.getCalendarType() == CalendarTypes.Hijri) {
                        this.page.numberPicker4.setMaxValue(new org.joda.time.LocalDate(this.page.numberPicker6.getValue(), newVal, 1, org.joda.time.chrono.IslamicChronology.getInstance()).dayOfMonth().getMaximumValue());
                    } else if (newVal <= 6) {
                        this.page.numberPicker4.setMaxValue(31);
                    } else {
                        this.page.numberPicker4.setMaxValue(30);
                    }
                }
                break;
        }
    }
}
