/*
 * Keeps the day picker's upper limit matched to the month just chosen on the add-fiscal-year
 * dialog. Mode 0 reacts to the start month picker and any other mode to the end month picker, both
 * read from the activity fields set when the dialog opens. Events from other pickers change
 * nothing. The limit is recomputed only on a month change, using the year picker's value at that
 * moment.
 */
package app.fiscalyear.listeners;

import pickers.ConfirmListener;

import com.milazo.parmismobile.Class.Localize.CalendarTypes;
import com.milazo.parmismobile.FiscalYear.AddFiscalYearActivity;

import net.simonvt.numberpicker.NumberPicker;

import app.notify.AppHelper;

public final class AddFiscalYearPickerListener implements ConfirmListener {
	public final int mode;
	public final AddFiscalYearActivity activity;


	public AddFiscalYearPickerListener(final AddFiscalYearActivity activity,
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
					// months 1 to 6 get 31 days and months 7 to 12 get 30.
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
				if (picker == this.activity.endMonthPicker) {
					if (AppHelper.getCalendarType() == CalendarTypes.Gregorian) {
						this.activity.endDayPicker.setMaxValue(java.time.YearMonth.of(this.activity.endYearPicker.getValue(), newVal).lengthOfMonth());
					} else if (AppHelper.getCalendarType() == CalendarTypes.Hijri) {
						this.activity.endDayPicker.setMaxValue(new org.joda.time.LocalDate(this.activity.endYearPicker.getValue(), newVal, 1, org.joda.time.chrono.IslamicChronology.getInstance()).dayOfMonth().getMaximumValue());
					} else if (newVal <= 6) {
						this.activity.endDayPicker.setMaxValue(31);
					} else {
						this.activity.endDayPicker.setMaxValue(30);
					}
				}
		}

	}
}
