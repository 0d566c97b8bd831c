/*
 * Keeps the day picker's maximum in step with the chosen month in BalanceSheetActivity's
 * custom-range dialog. Mode 0 answers the start month picker and sets the start day picker; any
 * other mode does the same for the end pickers. The month length uses the year shown in the
 * matching year picker at the moment the month changes. BalanceSheetDateClickListener registers
 * one listener of each mode on the two month pickers after storing those pickers on the activity.
 */
package com.milazo.parmismobile.Reports;

import com.milazo.parmismobile.Class.Localize.CalendarTypes;

import net.simonvt.numberpicker.NumberPicker;

import app.notify.AppHelper;
import pickers.ConfirmListener;

public final class BalanceSheetPickerListener implements ConfirmListener {

    /**
     * 0 for the start pickers; any other value for the end pickers.
     */
    public final int mode;
    public final BalanceSheetActivity activity;

    public BalanceSheetPickerListener(BalanceSheetActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onValueChange(NumberPicker picker, int value) {
        switch (this.mode) {
            case 0: {
                BalanceSheetActivity activity = this.activity;
                // Calls from any picker other than the activity's current start month picker are
                // ignored.
                if (picker == activity.fromMonthPicker) {
                    // a Gregorian or Hijri month has its own length in the chosen year; otherwise
                    // months 1-6 have 31 days, the rest 30
                    if (AppHelper.getCalendarType() == CalendarTypes.Gregorian) {
                        // For example, year 2024 with month 2 gives 29 and year 2023 gives 28. A
                        // later change to the year alone leaves this maximum as it is.
                        activity.fromDayPicker.setMaxValue(java.time.YearMonth.of(activity.fromYearPicker.getValue(), value).lengthOfMonth());
                    } else if (AppHelper.getCalendarType() == CalendarTypes.Hijri) {
                        activity.fromDayPicker.setMaxValue(new org.joda.time.LocalDate(activity.fromYearPicker.getValue(), value, 1, org.joda.time.chrono.IslamicChronology.getInstance()).dayOfMonth().getMaximumValue());
                    } else if (value <= 6) {
                        activity.fromDayPicker.setMaxValue(31);
                    } else {
                        activity.fromDayPicker.setMaxValue(30);
                    }
                }
                break;
            }
            default: {
                BalanceSheetActivity activity = this.activity;
                if (picker == activity.toMonthPicker) {
                    // the same rule, in the end year
                    if (AppHelper.getCalendarType() == CalendarTypes.Gregorian) {
                        // The end year picker's value is read here, so the start and end maximums
                        // are worked out on their own.
                        activity.toDayPicker.setMaxValue(java.time.YearMonth.of(activity.toYearPicker.getValue(), value).lengthOfMonth());
                    } else if (AppHelper.getCalendarType() == CalendarTypes.Hijri) {
                        activity.toDayPicker.setMaxValue(new org.joda.time.LocalDate(activity.toYearPicker.getValue(), value, 1, org.joda.time.chrono.IslamicChronology.getInstance()).dayOfMonth().getMaximumValue());
                    } else if (value <= 6) {
                        activity.toDayPicker.setMaxValue(31);
                    } else {
                        activity.toDayPicker.setMaxValue(30);
                    }
                }
            }
        }
    }
}
