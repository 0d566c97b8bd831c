/*
 * Responds to a month change in the custom range dialog by resizing the day wheel on the same
 * side. Mode 1 serves the start pickers and any other mode the end pickers. Each branch also
 * checks that the callback came from that side's month picker, so a call from any other picker
 * changes nothing. The fragment's picker fields are read on every call, so they must be assigned
 * before a change arrives.
 */
package com.milazo.parmismobile.Reports;

import com.milazo.parmismobile.Class.Localize.CalendarTypes;

import net.simonvt.numberpicker.NumberPicker;

import app.notify.AppHelper;
import pickers.ConfirmListener;

/**
 * Caps the day picker at the month's own length under the Gregorian or Hijri calendar (in the year that
 * the *DayPicker field holds), else at 31 for the first six months and at 30 for the rest.
 */
public final class MonthPickerChangeListener implements ConfirmListener {
    /**
     * ReportFilterClickListener passes 1 for the start side and 2 for the end side.
     */
    public final int mode;
    public final ReportPageFragmentNewUi fragment;

    public MonthPickerChangeListener(ReportPageFragmentNewUi fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int i) {
        int mode = this.mode;
        ReportPageFragmentNewUi fragment = this.fragment;
        switch (mode) {
            case 1:
                if (numberPicker == fragment.startMonthPicker && AppHelper.getCalendarType() == CalendarTypes.Gregorian) {
                    // i is the new month and startDayPicker holds the year; year 2024 with month 2
                    // gives a maximum of 29, and 2023 gives 28.
                    fragment.startYearPicker.setMaxValue(java.time.YearMonth.of(fragment.startDayPicker.getValue(), i).lengthOfMonth());
                } else if (numberPicker == fragment.startMonthPicker && AppHelper.getCalendarType() == CalendarTypes.Hijri) {
                    // Joda's IslamicChronology gives 29 or 30 as the last day of the month that
                    // contains day 1.
                    fragment.startYearPicker.setMaxValue(new org.joda.time.LocalDate(fragment.startDayPicker.getValue(), i, 1, org.joda.time.chrono.IslamicChronology.getInstance()).dayOfMonth().getMaximumValue());
                } else if (numberPicker == fragment.startMonthPicker && i <= 6) {
                    // For any other calendar type, months 1 to 6 get 31 and months 7 to 12 get 30;
                    // month 6 gives 31 and month 12 gives 30.
                    fragment.startYearPicker.setMaxValue(31);
                } else if (numberPicker == fragment.startMonthPicker) {
                    fragment.startYearPicker.setMaxValue(30);
                }
                break;
            default:
                if (numberPicker == fragment.endMonthPicker && AppHelper.getCalendarType() == CalendarTypes.Gregorian) {
                    // Same rule for the end side, with endDayPicker as the year source and
                    // endYearPicker as the day wheel.
                    fragment.endYearPicker.setMaxValue(java.time.YearMonth.of(fragment.endDayPicker.getValue(), i).lengthOfMonth());
                } else if (numberPicker == fragment.endMonthPicker && AppHelper.getCalendarType() == CalendarTypes.Hijri) {
                    fragment.endYearPicker.setMaxValue(new org.joda.time.LocalDate(fragment.endDayPicker.getValue(), i, 1, org.joda.time.chrono.IslamicChronology.getInstance()).dayOfMonth().getMaximumValue());
                } else if (numberPicker == fragment.endMonthPicker && i <= 6) {
                    fragment.endYearPicker.setMaxValue(31);
                } else if (numberPicker == fragment.endMonthPicker) {
                    fragment.endYearPicker.setMaxValue(30);
                }
        }
    }
}
