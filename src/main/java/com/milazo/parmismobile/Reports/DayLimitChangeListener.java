/*
 * Keeps the day picker's upper limit in step with the chosen month in the report's custom date
 * dialog. One instance serves the start pickers and one the end pickers, chosen by pickerRole.
 * Only a change on that role's own month picker resizes the day range; changing the year alone
 * leaves the limit as it was.
 */
package com.milazo.parmismobile.Reports;

import com.milazo.parmismobile.Class.Localize.CalendarTypes;

import net.simonvt.numberpicker.NumberPicker;

import app.notify.AppHelper;
import pickers.ConfirmListener;

/**
 * Listener for date-picker day-range adjustment.
 * When the month changes, max day = the month's own length under the Gregorian or Hijri calendar
 * (in the year that the *DayPicker field holds), else 31 for first six months, 30 for rest.
 */
public final class DayLimitChangeListener implements ConfirmListener {

    public final int pickerRole; // 0 = start date, otherwise end date
    public final TagReportActivity activity;

    public DayLimitChangeListener(TagReportActivity activity, int pickerRole) {
        this.pickerRole = pickerRole;
        this.activity = activity;
    }

    @Override
    public final void onValueChange(NumberPicker picker, int newVal) {
        // A call from any picker other than the role's own month picker does nothing.
        switch (pickerRole) {
        case 0:
            if (picker == activity.startMonthPicker) {
                if (AppHelper.getCalendarType() == CalendarTypes.Gregorian) {
                    // The Gregorian length comes from java.time; for example, year 2024 month 2
                    // gives 29, and year 2023 month 2 gives 28.
                    activity.startYearPicker.setMaxValue(java.time.YearMonth.of(activity.startDayPicker.getValue(), newVal).lengthOfMonth());
                } else if (AppHelper.getCalendarType() == CalendarTypes.Hijri) {
                    // The Hijri length is the maximum day of month in Joda's IslamicChronology,
                    // taken from the first of that month; month 1 gives 30 and month 2 gives 29.
                    activity.startYearPicker.setMaxValue(new org.joda.time.LocalDate(activity.startDayPicker.getValue(), newVal, 1, org.joda.time.chrono.IslamicChronology.getInstance()).dayOfMonth().getMaximumValue());
                } else if (newVal <= 6) {
                    activity.startYearPicker.setMaxValue(31);
                } else {
                    activity.startYearPicker.setMaxValue(30);
                }
            }
            break;
        default:
            // The same rules apply to the end pickers, reading the year from endDayPicker.
            if (picker == activity.endMonthPicker) {
                if (AppHelper.getCalendarType() == CalendarTypes.Gregorian) {
                    activity.endYearPicker.setMaxValue(java.time.YearMonth.of(activity.endDayPicker.getValue(), newVal).lengthOfMonth());
                } else if (AppHelper.getCalendarType() == CalendarTypes.Hijri) {
                    activity.endYearPicker.setMaxValue(new org.joda.time.LocalDate(activity.endDayPicker.getValue(), newVal, 1, org.joda.time.chrono.IslamicChronology.getInstance()).dayOfMonth().getMaximumValue());
                } else if (newVal <= 6) {
                    activity.endYearPicker.setMaxValue(31);
                } else {
                    activity.endYearPicker.setMaxValue(30);
                }
            }
            break;
        }
    }
}
