/*
 * Caps the day picker at the length of the newly chosen month, so a day past the month's end
 * cannot be picked. It reads and writes the activity's picker fields directly and takes the year
 * from whichever picker holds the year range for that side. The result depends on
 * AppHelper.getCalendarType() at the moment the month changes.
 */
package com.milazo.parmismobile.Reports;

import com.milazo.parmismobile.Class.Localize.CalendarTypes;

import net.simonvt.numberpicker.NumberPicker;

import app.notify.AppHelper;
import pickers.ConfirmListener;

/**
 * Limits the day picker when a month changes: a Gregorian or Hijri month allows its own length in the
 * picked year (startDayPicker or endYearPicker), else months 1 to 6 allow 31 days and months 7 to
 * 12 allow 30. Mode 0 reacts only to startMonthPicker; mode 1 and any other value react only to
 * endMonthPicker.
 */
public final class DayLimitListener implements ConfirmListener {
    public final int mode;
    /**
     * Shared activity whose picker fields are read and written here; they must be assigned before
     * any month change fires this listener.
     */
    public final BalanceReportPageActivity activity;

    public DayLimitListener(BalanceReportPageActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
    /**
     * i is the month picker's new value, 1 to 12; the day limit is recomputed only here, so a year
     * change alone leaves the previous limit in place.
     */
    @Override
    public final void onValueChanged(NumberPicker numberPicker, int i) {
        switch (this.mode) {
            case 0:
                // Events from any other picker end in the plain return with no change.
                if (numberPicker == this.activity.startMonthPicker) {
                    if (AppHelper.getCalendarType() == CalendarTypes.Gregorian) {
                        // YearMonth gives the Gregorian length with leap years: year 2024 with
                        // month 2 gives 29, year 2023 gives 28.
                        this.activity.startYearPicker.setMaxValue(java.time.YearMonth.of(this.activity.startDayPicker.getValue(), i).lengthOfMonth());
                        return;
                    } else if (AppHelper.getCalendarType() == CalendarTypes.Hijri) {
                        // A Joda date on the 1st of the month in the Islamic chronology reports
                        // that month's largest day, 29 or 30 depending on month and year.
                        this.activity.startYearPicker.setMaxValue(new org.joda.time.LocalDate(this.activity.startDayPicker.getValue(), i, 1, org.joda.time.chrono.IslamicChronology.getInstance()).dayOfMonth().getMaximumValue());
                        return;
                    } else if (i <= 6) {
                        this.activity.startYearPicker.setMaxValue(31);
                        return;
                    } else {
                        this.activity.startYearPicker.setMaxValue(30);
                        return;
                    }
                }
                return;
            case 1:
            default:
                if (numberPicker == this.activity.endMonthPicker) {
                    if (AppHelper.getCalendarType() == CalendarTypes.Gregorian) {
                        // Same computation for the end side, with the year read from
                        // endYearPicker.
                        this.activity.endDayPicker.setMaxValue(java.time.YearMonth.of(this.activity.endYearPicker.getValue(), i).lengthOfMonth());
                        return;
                    } else if (AppHelper.getCalendarType() == CalendarTypes.Hijri) {
                        this.activity.endDayPicker.setMaxValue(new org.joda.time.LocalDate(this.activity.endYearPicker.getValue(), i, 1, org.joda.time.chrono.IslamicChronology.getInstance()).dayOfMonth().getMaximumValue());
                        return;
                    } else if (i <= 6) {
                        this.activity.endDayPicker.setMaxValue(31);
                        return;
                    } else {
                        this.activity.endDayPicker.setMaxValue(30);
                        return;
                    }
                }
                return;
        }
    }
}
