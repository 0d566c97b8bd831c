/*
 * Caps the day picker at the length of the month chosen on the cheque page's month picker, reading
 * the year and writing the limit through the pickers stored on CheqPage. It depends on
 * CheqDateClickListener having filled those picker slots first. Changes to any other picker,
 * including the year, are ignored.
 */
package app.cheq.listeners;

import com.milazo.parmismobile.Cheq.CheqPage;
import com.milazo.parmismobile.Class.Localize.CalendarTypes;

import net.simonvt.numberpicker.NumberPicker;

import app.notify.AppHelper;
import pickers.ConfirmListener;

public final class DayRangeChangeListener implements ConfirmListener {

    public final CheqPage page;
    /**
     * 0 for the end-date dialog and 1 for the begin-date one; both branches apply the same rule.
     */
    public final int mode;

    public DayRangeChangeListener(CheqPage _page, int type) {
        mode = type;
        page = _page;
    }

    @Override
    public void onValueChanged(NumberPicker picker, int newVal) {
        // a Gregorian or Hijri month has its own length in the year on pickerOne; otherwise the
        // first six months have 31 days, the rest 30
        switch (mode) {
            case 0:
                // The check compares references with the page's current month picker, so a
                // listener left on an older dialog's picker stops reacting once a new dialog
                // replaces the slot.
                if (picker == page.pickerTwo) {
                    // For example, on the solar calendar month 6 allows day 31, while month 7 caps the day at 30.
                    if (AppHelper.getCalendarType() == CalendarTypes.Gregorian) {
                        // YearMonth accounts for leap years: year 2024 with month 2 gives 29,
                        // while 2023 gives 28.
                        page.pickerThree.setMaxValue(java.time.YearMonth.of(page.pickerOne.getValue(), newVal).lengthOfMonth());
                    } else if (AppHelper.getCalendarType() == CalendarTypes.Hijri) {
                        // Builds the first day of that Islamic month and reads its day-of-month
                        // maximum, which is 29 or 30.
                        page.pickerThree.setMaxValue(new org.joda.time.LocalDate(page.pickerOne.getValue(), newVal, 1, org.joda.time.chrono.IslamicChronology.getInstance()).dayOfMonth().getMaximumValue());
                    } else if (newVal <= 6) {
                        page.pickerThree.setMaxValue(31);
                    } else {
                        page.pickerThree.setMaxValue(30);
                    }
                }
                break;
            default:
                if (picker == page.pickerTwo) {
                    if (AppHelper.getCalendarType() == CalendarTypes.Gregorian) {
                        page.pickerThree.setMaxValue(java.time.YearMonth.of(page.pickerOne.getValue(), newVal).lengthOfMonth());
                    } else if (AppHelper.getCalendarType() == CalendarTypes.Hijri) {
                        page.pickerThree.setMaxValue(new org.joda.time.LocalDate(page.pickerOne.getValue(), newVal, 1, org.joda.time.chrono.IslamicChronology.getInstance()).dayOfMonth().getMaximumValue());
                    } else if (newVal <= 6) {
                        page.pickerThree.setMaxValue(31);
                    } else {
                        page.pickerThree.setMaxValue(30);
                    }
                }
                break;
        }
    }
}
