/*
 * The year picker is not passed in but found by id in the day picker's parent when the listener is
 * built, so that parent must contain R.id.yearpicker. All four cases run the same branch and react
 * only to the month picker; changing the year alone leaves the day limit as it was. The calendar
 * type is read from AppHelper on each change rather than stored.
 */
package com.milazo.parmismobile.SMS;

import android.view.View;

import com.milazo.parmismobile.Class.Localize.CalendarTypes;
import com.milazo.parmismobile.R;

import net.simonvt.numberpicker.NumberPicker;

import app.notify.AppHelper;

/**
 * Keeps the day picker's upper bound in step with the chosen month (and, under the Gregorian or Hijri
 * calendar, the year of the dialog's year picker beside it).
 */
public final class MonthValueChangeListener implements NumberPicker.OnValueChangeListener {

    public final int mode;
    public final NumberPicker monthPicker, dayPicker, yearPicker;

    public MonthValueChangeListener(NumberPicker monthPicker, NumberPicker dayPicker, int mode) {
        this.mode = mode;
        this.monthPicker = monthPicker;
        this.dayPicker = dayPicker;
        // Only the Gregorian and Hijri branches read this picker, so other calendars work even
        // when the lookup finds nothing.
        this.yearPicker = ((View) dayPicker.getParent()).findViewById(R.id.yearpicker);
    }

    @Override
    public final void onValueChange(NumberPicker numberPicker, int i, int newVal) {
        switch (mode) {
            case 0:
                // Changes from any other picker are ignored.
                if (numberPicker == monthPicker) {
                    // A Gregorian or Hijri month allows its own length in the picked year; otherwise
                    // months 1–6 allow 31 days and months 7–12 allow 30. Every mode applies this same rule.
                    if (AppHelper.getCalendarType() == CalendarTypes.Gregorian)
                        dayPicker.setMaxValue(java.time.YearMonth.of(yearPicker.getValue(), newVal).lengthOfMonth());
                    else if (AppHelper.getCalendarType() == CalendarTypes.Hijri)
                        dayPicker.setMaxValue(new org.joda.time.LocalDate(yearPicker.getValue(), newVal, 1, org.joda.time.chrono.IslamicChronology.getInstance()).dayOfMonth().getMaximumValue());
                    else if (newVal <= 6)
                        dayPicker.setMaxValue(31);
                    else
                        dayPicker.setMaxValue(30);
                }
                break;
            case 1:
                if (numberPicker == monthPicker) {
                    // Gregorian example: year 2024, month 2 gives a length of 29; year 2023, month
                    // 2 gives 28.
                    if (AppHelper.getCalendarType() == CalendarTypes.Gregorian)
                        dayPicker.setMaxValue(java.time.YearMonth.of(yearPicker.getValue(), newVal).lengthOfMonth());
                    else if (AppHelper.getCalendarType() == CalendarTypes.Hijri)
                        dayPicker.setMaxValue(new org.joda.time.LocalDate(yearPicker.getValue(), newVal, 1, org.joda.time.chrono.IslamicChronology.getInstance()).dayOfMonth().getMaximumValue());
                    else if (newVal <= 6)
                        dayPicker.setMaxValue(31);
                    else
                        dayPicker.setMaxValue(30);
                }
                break;
            case 2:
                if (numberPicker == monthPicker) {
                    // The Hijri limit is the maximum day of month for the first of that month in
                    // Joda-Time's Islamic chronology, e.g. 30 for month 1 and 29 for month 2.
                    if (AppHelper.getCalendarType() == CalendarTypes.Gregorian)
                        dayPicker.setMaxValue(java.time.YearMonth.of(yearPicker.getValue(), newVal).lengthOfMonth());
                    else if (AppHelper.getCalendarType() == CalendarTypes.Hijri)
                        dayPicker.setMaxValue(new org.joda.time.LocalDate(yearPicker.getValue(), newVal, 1, org.joda.time.chrono.IslamicChronology.getInstance()).dayOfMonth().getMaximumValue());
                    else if (newVal <= 6)
                        dayPicker.setMaxValue(31);
                    else
                        dayPicker.setMaxValue(30);
                }
                break;
            default:
                if (numberPicker == monthPicker) {
                    // Elsewhere month 6 allows 31 and month 7 allows 30; month 12 gets 30 in every
                    // year.
                    if (AppHelper.getCalendarType() == CalendarTypes.Gregorian)
                        dayPicker.setMaxValue(java.time.YearMonth.of(yearPicker.getValue(), newVal).lengthOfMonth());
                    else if (AppHelper.getCalendarType() == CalendarTypes.Hijri)
                        dayPicker.setMaxValue(new org.joda.time.LocalDate(yearPicker.getValue(), newVal, 1, org.joda.time.chrono.IslamicChronology.getInstance()).dayOfMonth().getMaximumValue());
                    else if (newVal <= 6)
                        dayPicker.setMaxValue(31);
                    else
                        dayPicker.setMaxValue(30);
                }
                break;
        }
    }

}
