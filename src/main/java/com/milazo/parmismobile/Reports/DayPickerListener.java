/*
 * Keeps a day picker's upper limit in step with the month chosen on a SummeryActivity's date
 * pickers. Mode 0 drives the start-date pickers and any other mode drives the end-date pickers. On
 * each month change the listener reads the matching year picker and sets the day picker's maximum
 * from the calendar type that AppHelper reports.
 */
package com.milazo.parmismobile.Reports;

import com.milazo.parmismobile.Class.Localize.CalendarTypes;

import net.simonvt.numberpicker.NumberPicker;

import app.notify.AppHelper;
import pickers.ConfirmListener;

public final class DayPickerListener implements ConfirmListener {

    /**
     * A value of 0 selects the start-date pickers, and every other value selects the end-date
     * pickers.
     */
    public final int mode;
    public final SummeryActivity activity;

    public DayPickerListener(SummeryActivity activity, int mode) {
        this.mode=mode;
        this.activity=activity;
    }

    /**
     * A change on any picker other than the watched month picker does nothing here, so changing
     * only the year does not re-evaluate the day limit.
     */
    @Override
    public final void onValueChange(NumberPicker picker, int newValue) {
        SummeryActivity activity=this.activity;
        switch (mode) {
            case 0: {

                //a Gregorian or Hijri month has its own length in the chosen year; otherwise the first six
                //months have 31 days, the others 30
                if (picker == activity.startMonthPicker) {
                    // Month numbers are treated as 1-based, so on the solar calendar month
                    // 6 keeps 31 and month 7 and later, including 12, get 30.
                    if (AppHelper.getCalendarType() == CalendarTypes.Gregorian) {
                        // Example: year 2024 and month 2 give a YearMonth length of 29, so the
                        // days offered are 1 to 29. java.time throws for a month outside 1 to 12.
                        activity.startDayPicker.setMaxValue(java.time.YearMonth.of(activity.startYearPicker.getValue(), newValue).lengthOfMonth());
                    } else if (AppHelper.getCalendarType() == CalendarTypes.Hijri) {
                        // Uses the Islamic chronology's maximum day-of-month for that month in the
                        // chosen year, so the limit becomes 29 or 30.
                        activity.startDayPicker.setMaxValue(new org.joda.time.LocalDate(activity.startYearPicker.getValue(), newValue, 1, org.joda.time.chrono.IslamicChronology.getInstance()).dayOfMonth().getMaximumValue());
                    } else if (newValue <= 6) {
                        activity.startDayPicker.setMaxValue(31);
                    } else {
                        activity.startDayPicker.setMaxValue(30);
                    }
                }
                break;
            }
            default: {

                //the same rule, in the end year
                if (picker == activity.endMonthPicker) {
                    if (AppHelper.getCalendarType() == CalendarTypes.Gregorian) {
                        // Does the same lookups as the start branch, using the end year picker
                        // instead.
                        activity.endDayPicker.setMaxValue(java.time.YearMonth.of(activity.endYearPicker.getValue(), newValue).lengthOfMonth());
                    } else if (AppHelper.getCalendarType() == CalendarTypes.Hijri) {
                        activity.endDayPicker.setMaxValue(new org.joda.time.LocalDate(activity.endYearPicker.getValue(), newValue, 1, org.joda.time.chrono.IslamicChronology.getInstance()).dayOfMonth().getMaximumValue());
                    } else if (newValue <= 6) {
                        activity.endDayPicker.setMaxValue(31);
                    } else {
                        activity.endDayPicker.setMaxValue(30);
                    }
                }
                break;
            }
        }
    }
}
