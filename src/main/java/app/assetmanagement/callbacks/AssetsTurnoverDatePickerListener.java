/*
 * Caps the day picker of the turnover report's start or end date at the length of the chosen
 * month, so a day such as 31 cannot stay selectable in a 30-day month. The action code picks the
 * start trio or the end trio of pickers; changes from any picker other than that trio's month
 * picker are ignored. The year is read from the matching year picker when the month changes, and
 * the calendar type from AppHelper decides how the length is computed.
 */
package app.assetmanagement.callbacks;

import com.milazo.parmismobile.Class.Localize.CalendarTypes;
import com.milazo.parmismobile.assetmanagement.view.AssetsTurnoverReportActivity;

import net.simonvt.numberpicker.NumberPicker;
import app.notify.AppHelper;
import pickers.ConfirmListener;

public final class AssetsTurnoverDatePickerListener implements ConfirmListener {
    // 1: start date pickers, otherwise: end date pickers
    public final int action;
    public final AssetsTurnoverReportActivity activity;

    public AssetsTurnoverDatePickerListener(AssetsTurnoverReportActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onValueChanged(NumberPicker numberPicker, int i) {
        switch (action) {
            case 1:
                if (numberPicker == activity.getStartMonthPicker()) {
                    // a Gregorian or Hijri month has its own length in the start year; otherwise
                    // the first six months have 31 days, the rest 30
                    if (AppHelper.getCalendarType() == CalendarTypes.Gregorian) {
                        NumberPicker startDayPicker = activity.getStartDayPicker();
                        if (startDayPicker != null) {
                            // Example: start year 2023 and month 4 give YearMonth 2023-04, so
                            // lengthOfMonth is 30 and the maximum becomes 30; month 2 of 2024
                            // would give 29.
                            startDayPicker.setMaxValue(java.time.YearMonth.of(activity.getStartYearPicker().getValue(), i).lengthOfMonth());
                        }
                    } else if (AppHelper.getCalendarType() == CalendarTypes.Hijri) {
                        NumberPicker startDayPicker = activity.getStartDayPicker();
                        if (startDayPicker != null) {
                            // The Hijri limit is the largest day of month Joda's Islamic
                            // chronology allows for day 1 of month i in the start year.
                            startDayPicker.setMaxValue(new org.joda.time.LocalDate(activity.getStartYearPicker().getValue(), i, 1, org.joda.time.chrono.IslamicChronology.getInstance()).dayOfMonth().getMaximumValue());
                        }
                    } else if (i <= 6) {
                        NumberPicker startDayPicker = activity.getStartDayPicker();
                        if (startDayPicker != null) {
                            startDayPicker.setMaxValue(31);
                        }
                    } else {
                        NumberPicker startDayPicker2 = activity.getStartDayPicker();
                        if (startDayPicker2 != null) {
                            startDayPicker2.setMaxValue(30);
                        }
                    }
                }
                return;
            // Every action other than 1 drives the end pickers.
            default:
                // Mirrors the start branch using the end month, end year and end day pickers.
                if (numberPicker == activity.getEndMonthPicker()) {
                    if (AppHelper.getCalendarType() == CalendarTypes.Gregorian) {
                        NumberPicker endDayPicker = activity.getEndDayPicker();
                        if (endDayPicker != null) {
                            endDayPicker.setMaxValue(java.time.YearMonth.of(activity.getEndYearPicker().getValue(), i).lengthOfMonth());
                        }
                    } else if (AppHelper.getCalendarType() == CalendarTypes.Hijri) {
                        NumberPicker endDayPicker = activity.getEndDayPicker();
                        if (endDayPicker != null) {
                            endDayPicker.setMaxValue(new org.joda.time.LocalDate(activity.getEndYearPicker().getValue(), i, 1, org.joda.time.chrono.IslamicChronology.getInstance()).dayOfMonth().getMaximumValue());
                        }
                    } else if (i <= 6) {
                        NumberPicker endDayPicker = activity.getEndDayPicker();
                        if (endDayPicker != null) {
                            endDayPicker.setMaxValue(31);
                        }
                    } else {
                        NumberPicker endDayPicker2 = activity.getEndDayPicker();
                        if (endDayPicker2 != null) {
                            endDayPicker2.setMaxValue(30);
                        }
                    }
                }
                return;
        }
    }
}
