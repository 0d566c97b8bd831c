/*
 * Keeps the day picker of the inventory report's start or end date within the length of the month
 * just chosen. The action code picks the start set or the end set of pickers, and only a change
 * from that set's month picker does anything. The day limit follows the calendar type AppHelper
 * reports, and the year is read from the activity's year picker at the moment of the change.
 */
package app.assetmanagement.callbacks;

import com.milazo.parmismobile.Class.Localize.CalendarTypes;
import com.milazo.parmismobile.assetmanagement.view.AssetsInventoryReportActivity;

import net.simonvt.numberpicker.NumberPicker;
import app.notify.AppHelper;
import pickers.ConfirmListener;

public final class AssetsInventoryDatePickerListener implements ConfirmListener {
    // 1: start date pickers, otherwise: end date pickers
    public final int action;
    public final AssetsInventoryReportActivity activity;

    public AssetsInventoryDatePickerListener(AssetsInventoryReportActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onValueChanged(NumberPicker picker, int value) {
        switch (action) {
            case 1:
                // The month arrives as value; the year picker is not watched here, so only a month
                // change recomputes the limit.
                if (picker == activity.getFirstNumberPicker()) {
                    // a Gregorian or Hijri month has its own length in the start year (secondNumberPicker);
                    // otherwise the first six months have 31 days, the rest 30
                    if (AppHelper.getCalendarType() == CalendarTypes.Gregorian) {
                        NumberPicker dayPicker = activity.getStartDayPicker();
                        if (dayPicker != null) {
                            // Example: year 2024 and value 2 give YearMonth 2024-02, whose
                            // lengthOfMonth is 29, so the day picker's maximum becomes 29; a value
                            // outside 1 to 12 makes YearMonth.of throw DateTimeException.
                            dayPicker.setMaxValue(java.time.YearMonth.of(activity.getSecondNumberPicker().getValue(), value).lengthOfMonth());
                        }
                    } else if (AppHelper.getCalendarType() == CalendarTypes.Hijri) {
                        NumberPicker dayPicker = activity.getStartDayPicker();
                        if (dayPicker != null) {
                            // Builds day 1 of that month in Joda's Islamic chronology and takes
                            // the largest day of month it allows, so the limit is that month's
                            // length in the chosen Hijri year.
                            dayPicker.setMaxValue(new org.joda.time.LocalDate(activity.getSecondNumberPicker().getValue(), value, 1, org.joda.time.chrono.IslamicChronology.getInstance()).dayOfMonth().getMaximumValue());
                        }
                    } else if (value <= 6) {
                        NumberPicker dayPicker = activity.getStartDayPicker();
                        if (dayPicker != null) {
                            dayPicker.setMaxValue(31);
                        }
                    } else {
                        NumberPicker dayPicker2 = activity.getStartDayPicker();
                        if (dayPicker2 != null) {
                            dayPicker2.setMaxValue(30);
                        }
                    }
                }
                return;
            // Every action other than 1 drives the end pickers.
            default:
                // Same three rules for the end date: the month comes from getFourthNumberPicker,
                // the year from getFifthNumberPicker, and the limit goes to getThirdNumberPicker.
                if (picker == activity.getFourthNumberPicker()) {
                    // in the end year (fifthNumberPicker)
                    if (AppHelper.getCalendarType() == CalendarTypes.Gregorian) {
                        NumberPicker dayPicker = activity.getThirdNumberPicker();
                        if (dayPicker != null) {
                            dayPicker.setMaxValue(java.time.YearMonth.of(activity.getFifthNumberPicker().getValue(), value).lengthOfMonth());
                        }
                    } else if (AppHelper.getCalendarType() == CalendarTypes.Hijri) {
                        NumberPicker dayPicker = activity.getThirdNumberPicker();
                        if (dayPicker != null) {
                            dayPicker.setMaxValue(new org.joda.time.LocalDate(activity.getFifthNumberPicker().getValue(), value, 1, org.joda.time.chrono.IslamicChronology.getInstance()).dayOfMonth().getMaximumValue());
                        }
                    } else if (value <= 6) {
                        NumberPicker dayPicker = activity.getThirdNumberPicker();
                        if (dayPicker != null) {
                            dayPicker.setMaxValue(31);
                        }
                    } else {
                        NumberPicker dayPicker2 = activity.getThirdNumberPicker();
                        if (dayPicker2 != null) {
                            dayPicker2.setMaxValue(30);
                        }
                    }
                }
                return;
        }
    }
}
