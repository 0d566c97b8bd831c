/*
 * Handles the buttons of the add-fiscal-year screen, choosing by action code. Code 0 builds and
 * shows a dialog of start and end year, month and day pickers, 1 submits the activity, 2 goes
 * back, and any other code fires a VIEW intent for a fixed support address. The dialog's pickers
 * are stored in the activity's fields. There AddFiscalYearPickerListener updates the day limits as
 * months change, and the OK button's ActionClickListener (code 13) reads the chosen dates. Year
 * ranges and day limits depend on AppHelper's calendar type.
 */
package app.fiscalyear.listeners;

import app.clicks.ActionClickListener;
import app.listeners.DateHelper;
import app.notify.AppHelper;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.google.firebase.DateConversions;
import com.milazo.parmismobile.Class.Localize.CalendarTypes;
import com.milazo.parmismobile.FiscalYear.AddFiscalYearActivity;
import com.milazo.parmismobile.R;

import app.dialogs.PickerDialog;

public final class AddFiscalYearClickListener implements View.OnClickListener {
	/**
	 * Fixed at construction; any value other than 0, 1 or 2 falls to the default branch.
	 */
	public final int action;
	public final AddFiscalYearActivity activity;

	public AddFiscalYearClickListener(final AddFiscalYearActivity activity,
									  final int action) {
		this.action = action;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AddFiscalYearActivity activity = this.activity;
		switch (action) {
			case 0: {
				PickerDialog dialog = new PickerDialog(activity);
				new AppHelper(4, activity).restoreLocaleSettings();
				// The no-title feature must be requested before setContentView,
				// or the window throws.
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.timepicker_dialog);
				// In landscape the dialog width is set to match parent.
				if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					WindowManager.LayoutParams params = new WindowManager.LayoutParams();
					Window window = dialog.getWindow();
					params.copyFrom(window.getAttributes());
					params.width = WindowManager.LayoutParams.MATCH_PARENT;
					window.setAttributes(params);
				}

				// Each opening of the dialog overwrites these activity fields, so the listeners
				// read the pickers of the latest dialog.
				activity.startYearPicker = dialog.findViewById(R.id.start_yearpicker);
				activity.startMonthPicker = dialog.findViewById(R.id.start_monthpicker);
				activity.startDayPicker = dialog.findViewById(R.id.start_daypicker);
				activity.endDayPicker = dialog.findViewById(R.id.end_daypicker);
				activity.endMonthPicker = dialog.findViewById(R.id.end_monthpicker);
				activity.endYearPicker = dialog.findViewById(R.id.end_yearpicker);
				Button okButton = dialog.findViewById(R.id.timepicker_dialog_ok);
				// Mode 0 watches the start month picker and mode 1 the end month picker; each
				// resets only its own day picker's maximum.
				AddFiscalYearPickerListener startMonthListener = new AddFiscalYearPickerListener(activity, 0);
				AddFiscalYearPickerListener endMonthListener = new AddFiscalYearPickerListener(activity, 1);
				activity.startMonthPicker.setOnValueChangedListener(startMonthListener);
				int minYear;
				int maxYear;
				// Year bounds per calendar are Gregorian 2016 to 2030, Hijri 1430 to 1460, and
				// 1390 to 1410 for any other type. Both year pickers share these bounds and wrap
				// around.
				if (AppHelper.getCalendarType() == CalendarTypes.Gregorian) {
					minYear = 2016;
					maxYear = 2030;
				} else if (AppHelper.getCalendarType() == CalendarTypes.Hijri) {
					minYear = 1430;
					maxYear = 1460;
				} else {
					minYear = 1390;
					maxYear = 1410;
				}

				activity.startYearPicker.setMinValue(minYear);
				activity.startYearPicker.setMaxValue(maxYear);
				activity.startYearPicker.setWrapSelectorWheel(true);
				activity.startMonthPicker.setMinValue(1);
				activity.startMonthPicker.setMaxValue(12);
				activity.startMonthPicker.setDisplayedValues(DateConversions.getMonthNames());
				activity.startDayPicker.setMinValue(1);
				// Until a month is changed, a Hijri day picker stops at 30 and the others at 31.
				if (AppHelper.getCalendarType() == CalendarTypes.Hijri) {
					activity.startDayPicker.setMaxValue(30);
				} else {
					activity.startDayPicker.setMaxValue(31);
				}

				DateHelper startDateHelper = new DateHelper();
				startDateHelper.setOffset(30);
				String startText;
				// A saved begin date counts only if it has more than one character after trimming;
				// otherwise the default comes from a DateHelper given offset 30.
				if (activity.beginDate.trim().length() > 1) {
					startText = DateConversions.toLocaleDate(activity.beginDate);
				} else {
					startText = DateConversions.toLocaleDate(startDateHelper.getFormattedDate());
				}

				// The locale date text is split into the year, month and day used to preset the
				// start pickers.
				int startYear = DateConversions.getYear(startText);
				int startMonth = DateConversions.getMonth(startText);
				int startDay = DateConversions.getDay(startText);
				activity.startYearPicker.setValue(startYear);
				activity.startMonthPicker.setValue(startMonth);
				activity.startDayPicker.setValue(startDay);
				activity.endMonthPicker.setOnValueChangedListener(endMonthListener);
				activity.endYearPicker.setMinValue(minYear);
				activity.endYearPicker.setMaxValue(maxYear);
				activity.endYearPicker.setWrapSelectorWheel(true);
				activity.endMonthPicker.setMinValue(1);
				activity.endMonthPicker.setMaxValue(12);
				activity.endMonthPicker.setDisplayedValues(DateConversions.getMonthNames());
				activity.endDayPicker.setMinValue(1);
				if (AppHelper.getCalendarType() == CalendarTypes.Hijri) {
					activity.endDayPicker.setMaxValue(30);
				} else {
					activity.endDayPicker.setMaxValue(31);
				}

				DateHelper endDateHelper = new DateHelper();
				String endText;
				// The end date falls back to a DateHelper with no offset set.
				if (activity.endDate.trim().length() > 1) {
					endText = DateConversions.toLocaleDate(activity.endDate);
				} else {
					endText = DateConversions.toLocaleDate(endDateHelper.getFormattedDate());
				}

				int endYear = DateConversions.getYear(endText);
				int endMonth = DateConversions.getMonth(endText);
				int endDay = DateConversions.getDay(endText);
				activity.endYearPicker.setValue(endYear);
				activity.endMonthPicker.setValue(endMonth);
				activity.endDayPicker.setValue(endDay);
				// The OK button gets ActionClickListener code 13, which receives both the activity
				// and this dialog.
				okButton.setOnClickListener(new ActionClickListener(13, activity, dialog));
				dialog.show();
				break;
			}
			case 1:
				activity.submit(v);
				break;
			case 2:
				activity.onBackPressed();
				break;
			default:
				activity.startActivity(new Intent("android.intent.action.VIEW",
						Uri.parse("https://app-vendor.example/support/channel/edu-app/item/1485")));
				break;
		}

	}
}
