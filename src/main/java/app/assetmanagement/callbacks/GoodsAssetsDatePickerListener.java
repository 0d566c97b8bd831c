/*
 * Limits the day picker of the goods assets screen's start or end date to the length of the chosen
 * month. The action code picks start or end; only a change from getMonthPicker for the start or
 * getToDayPicker for the end does anything. The year is read from getFirstPicker or
 * getSecondPicker, and the limit is written to getYearPicker for the start and getFromDayPicker
 * for the end, computed by AppHelper's calendar type.
 */
package app.assetmanagement.callbacks;

import com.milazo.parmismobile.Class.Localize.CalendarTypes;
import com.milazo.parmismobile.assetmanagement.view.GoodsAssetsActivity;

import net.simonvt.numberpicker.NumberPicker;
import app.notify.AppHelper;
import pickers.ConfirmListener;

public final class GoodsAssetsDatePickerListener implements ConfirmListener {
    // 1: start date pickers, otherwise: end date pickers
    public final int action;
    public final GoodsAssetsActivity activity;

    public GoodsAssetsDatePickerListener(GoodsAssetsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onValueChanged(NumberPicker numberPicker, int i) {
        // The pickers are fetched from the activity on every change, so the listener keeps no
        // picker references of its own.
        switch (action) {
            case 1:
                if (numberPicker == activity.getMonthPicker()) {
                    // a Gregorian or Hijri month has its own length in the start year (firstPicker);
                    // otherwise the first six months have 31 days, the rest 30
                    if (AppHelper.getCalendarType() == CalendarTypes.Gregorian) {
                        NumberPicker dayPicker = activity.getYearPicker();
                        if (dayPicker != null) {
                            // Example: year 2025 and month 1 give YearMonth 2025-01 with
                            // lengthOfMonth 31, so the maximum becomes 31; a month outside 1 to 12
                            // makes YearMonth.of throw DateTimeException.
                            dayPicker.setMaxValue(java.time.YearMonth.of(activity.getFirstPicker().getValue(), i).lengthOfMonth());
                        }
                    } else if (AppHelper.getCalendarType() == CalendarTypes.Hijri) {
                        NumberPicker dayPicker = activity.getYearPicker();
                        if (dayPicker != null) {
                            // Takes the largest day of month Joda's Islamic chronology allows for
                            // day 1 of month i in the start year.
                            dayPicker.setMaxValue(new org.joda.time.LocalDate(activity.getFirstPicker().getValue(), i, 1, org.joda.time.chrono.IslamicChronology.getInstance()).dayOfMonth().getMaximumValue());
                        }
                    } else if (i <= 6) {
                        NumberPicker dayPicker = activity.getYearPicker();
                        if (dayPicker != null) {
                            dayPicker.setMaxValue(31);
                        }
                    } else {
                        NumberPicker dayPicker2 = activity.getYearPicker();
                        if (dayPicker2 != null) {
                            dayPicker2.setMaxValue(30);
                        }
                    }
                }
                return;
            // Every action other than 1 drives the end pickers.
            default:
                // Same three rules for the end date. Changes from any other picker, including the
                // year pickers, leave the limit as it is.
                if (numberPicker == activity.getToDayPicker()) {
                    // in the end year (secondPicker)
                    if (AppHelper.getCalendarType() == CalendarTypes.Gregorian) {
                        NumberPicker dayPicker = activity.getFromDayPicker();
                        if (dayPicker != null) {
                            dayPicker.setMaxValue(java.time.YearMonth.of(activity.getSecondPicker().getValue(), i).lengthOfMonth());
                        }
                    } else if (AppHelper.getCalendarType() == CalendarTypes.Hijri) {
                        NumberPicker dayPicker = activity.getFromDayPicker();
                        if (dayPicker != null) {
                            dayPicker.setMaxValue(new org.joda.time.LocalDate(activity.getSecondPicker().getValue(), i, 1, org.joda.time.chrono.IslamicChronology.getInstance()).dayOfMonth().getMaximumValue());
                        }
                    } else if (i <= 6) {
                        NumberPicker dayPicker = activity.getFromDayPicker();
                        if (dayPicker != null) {
                            dayPicker.setMaxValue(31);
                        }
                    } else {
                        NumberPicker dayPicker2 = activity.getFromDayPicker();
                        if (dayPicker2 != null) {
                            dayPicker2.setMaxValue(30);
                        }
                    }
                }
                return;
        }
    }
}
