/*
 * Keeps the day picker's upper limit matched to the month just chosen on the closing-fiscal-year
 * dialog. Mode 0 reacts to the start month picker. Any other mode reacts to the end month picker,
 * stored in the activity's monthPicker, with its day and year in dayPicker and yearPicker. Events
 * from other pickers change nothing. The year is read from the year picker at the moment the month
 * changes.
 */
package app.fiscalyear.listeners;

import pickers.ConfirmListener;

import com.milazo.parmismobile.Class.Localize.CalendarTypes;
import com.milazo.parmismobile.FiscalYear.ClosingFiscalYearActivity;

import net.simonvt.numberpicker.NumberPicker;

import app.notify.AppHelper;

public final class ClosingFiscalYearPickerListener implements ConfirmListener {
	public final int mode;
	public final ClosingFiscalYearActivity activity;

	public ClosingFiscalYearPickerListener(final ClosingFiscalYearActivity activity,
										   final int mode) {
		this.mode = mode;
		this.activity = activity;
	}
	@Override
	public void onValueChanged(NumberPicker picker, int newVal) {
		switch (this.mode) {
			case 0:
				if (picker == this.activity.startMonthPicker) {
					// A Gregorian or Hijri month gets its own length in the picked year; otherwise
					// months 1 to 6 get 31 days and months 7 to 12 get 30. This replaces the calendar-based
					// limit set when the dialog opened.
					if (AppHelper.getCalendarType() == CalendarTypes.Gregorian) {
						// For example, year 2024 with month 2 gives 29 days, and year 2023 gives
						// 28.
						this.activity.startDayPicker.setMaxValue(java.time.YearMonth.of(this.activity.startYearPicker.getValue(), newVal).lengthOfMonth());
					} else if (AppHelper.getCalendarType() == CalendarTypes.Hijri) {
						// Joda's Islamic chronology gives month 1 thirty days and month 2
						// twenty-nine.
						this.activity.startDayPicker.setMaxValue(new org.joda.time.LocalDate(this.activity.startYearPicker.getValue(), newVal, 1, org.joda.time.chrono.IslamicChronology.getInstance()).dayOfMonth().getMaximumValue());
					} else if (newVal <= 6) {
						this.activity.startDayPicker.setMaxValue(31);
					} else {
						this.activity.startDayPicker.setMaxValue(30);
					}
				}

				// Without this return, mode 0 would fall through into the default branch.
				return;
			default:
				if (picker == this.activity.monthPicker) {
					if (AppHelper.getCalendarType() == CalendarTypes.Gregorian) {
						// Same rules as the start case, applied to the end pickers.
						this.activity.dayPicker.setMaxValue(java.time.YearMonth.of(this.activity.yearPicker.getValue(), newVal).lengthOfMonth());
					} else if (AppHelper.getCalendarType() == CalendarTypes.Hijri) {
						this.activity.dayPicker.setMaxValue(new org.joda.time.LocalDate(this.activity.yearPicker.getValue(), newVal, 1, org.joda.time.chrono.IslamicChronology.getInstance()).dayOfMonth().getMaximumValue());
					} else if (newVal <= 6) {
						this.activity.dayPicker.setMaxValue(31);
					} else {
						this.activity.dayPicker.setMaxValue(30);
					}
				}
		}

	}
}
