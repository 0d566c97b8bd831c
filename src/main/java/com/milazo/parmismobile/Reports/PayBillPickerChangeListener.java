/*
 * Keeps the day picker's maximum in line with the month chosen in PayBillPageActivity's date range
 * dialog. On a value change it first checks that the event came from the month picker for its
 * mode. It then sets the matching day picker's maximum from the calendar type and from the year
 * the year picker shows at that moment. Gregorian lengths come from java.time.YearMonth, Hijri
 * lengths from Joda-Time's IslamicChronology, and any other calendar uses a fixed 31 or 30.
 */
package com.milazo.parmismobile.Reports;

import com.milazo.parmismobile.Class.Localize.CalendarTypes;

import net.simonvt.numberpicker.NumberPicker;

import app.notify.AppHelper;
import pickers.ConfirmListener;

/**
 * Adjusts the maximum day when a month picker of PayBillPageActivity changes.
 * Modes: 0=start month (adjusts startDayPicker), otherwise end month (adjusts endDayPicker)
 */
public final class PayBillPickerChangeListener implements ConfirmListener {

    public final int mode;
    public final PayBillPageActivity activity;

    public PayBillPickerChangeListener(PayBillPageActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onValueChange(NumberPicker picker, int newVal) {
        if (mode == 0) {
            // Events from any picker other than the start month picker are ignored.
            if (picker == activity.startMonthPicker) {
                // A Gregorian or Hijri month allows its own length in the chosen year; otherwise
                // months 1 to 6 allow 31 days and months 7 to 12 allow 30.
                if (AppHelper.getCalendarType() == CalendarTypes.Gregorian)
                    activity.startDayPicker.setMaxValue(java.time.YearMonth.of(activity.startYearPicker.getValue(), newVal).lengthOfMonth());
                else if (AppHelper.getCalendarType() == CalendarTypes.Hijri)
                    activity.startDayPicker.setMaxValue(new org.joda.time.LocalDate(activity.startYearPicker.getValue(), newVal, 1, org.joda.time.chrono.IslamicChronology.getInstance()).dayOfMonth().getMaximumValue());
                else if (newVal <= 6)
                    activity.startDayPicker.setMaxValue(31);
                else
                    activity.startDayPicker.setMaxValue(30);
            }
        } else {
            // This is the same rule for the end pickers. For example, Gregorian year 2024 with
            // month 2 gives a maximum of 29, 2023 with month 2 gives 28, and under the fallback
            // month 7 gives 30.
            if (picker == activity.endMonthPicker) {
                if (AppHelper.getCalendarType() == CalendarTypes.Gregorian)
                    activity.endDayPicker.setMaxValue(java.time.YearMonth.of(activity.endYearPicker.getValue(), newVal).lengthOfMonth());
                else if (AppHelper.getCalendarType() == CalendarTypes.Hijri)
                    activity.endDayPicker.setMaxValue(new org.joda.time.LocalDate(activity.endYearPicker.getValue(), newVal, 1, org.joda.time.chrono.IslamicChronology.getInstance()).dayOfMonth().getMaximumValue());
                else if (newVal <= 6)
                    activity.endDayPicker.setMaxValue(31);
                else
                    activity.endDayPicker.setMaxValue(30);
            }
        }
    }
}
