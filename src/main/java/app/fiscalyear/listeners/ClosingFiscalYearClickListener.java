/*
 * Handles the buttons of the closing-fiscal-year screen by mode. Mode 0 builds and shows a dialog
 * of start and end year, month and day pickers, 1 goes home, 2 submits, and any other mode fires a
 * VIEW intent for a fixed support address. The start pickers go into the activity's
 * startYearPicker, startMonthPicker and startDayPicker fields and the end pickers into yearPicker,
 * monthPicker and dayPicker. There ClosingFiscalYearPickerListener adjusts day limits and the OK
 * handler (ActionClickListener code 15) reads the dates. Both dates are preset from DateHelper
 * defaults, not from any saved value.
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
import com.milazo.parmismobile.FiscalYear.ClosingFiscalYearActivity;
import com.milazo.parmismobile.R;

import app.dialogs.PickerDialog;

public final class ClosingFiscalYearClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; a mode other than 0, 1 or 2 takes the default branch.
     */
    public final int mode;
    public final ClosingFiscalYearActivity activity;

    public ClosingFiscalYearClickListener(final ClosingFiscalYearActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ClosingFiscalYearActivity activity = this.activity;
        switch (this.mode) {
            case 0: {
                PickerDialog dialog = new PickerDialog(activity);
                // The no-title feature must be requested before
                // setContentView. Here it comes before the locale restore, unlike on the add
                // screen.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                new AppHelper(4, activity).restoreLocaleSettings();
                dialog.setContentView(R.layout.timepicker_dialog);
                // In landscape the dialog width is set to match parent.
                if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                    Window window = dialog.getWindow();
                    params.copyFrom(window.getAttributes());
                    params.width = WindowManager.LayoutParams.MATCH_PARENT;
                    window.setAttributes(params);
                }

                // Each opening overwrites these activity fields, so the picker listeners and the
                // OK handler act on the pickers of the latest dialog.
                activity.startYearPicker = dialog.findViewById(R.id.start_yearpicker);
                activity.startMonthPicker = dialog.findViewById(R.id.start_monthpicker);
                activity.startDayPicker = dialog.findViewById(R.id.start_daypicker);
                // The end pickers are stored under the unprefixed names dayPicker, monthPicker and
                // yearPicker, which mode 1 of ClosingFiscalYearPickerListener checks against.
                activity.dayPicker = dialog.findViewById(R.id.end_daypicker);
                activity.monthPicker = dialog.findViewById(R.id.end_monthpicker);
                activity.yearPicker = dialog.findViewById(R.id.end_yearpicker);
                Button okButton = dialog.findViewById(R.id.timepicker_dialog_ok);
                // Mode 0 resets the start day picker's limit and mode 1 the end day picker's.
                ClosingFiscalYearPickerListener startMonthListener = new ClosingFiscalYearPickerListener(activity, 0);
                ClosingFiscalYearPickerListener endMonthListener = new ClosingFiscalYearPickerListener(activity, 1);
                // Only the start month picker gets its listener here; the end month picker gets
                // its listener further down.
                activity.startMonthPicker.setOnValueChangedListener(startMonthListener);
                int minYear;
                int maxYear;
                // Year bounds per calendar are Gregorian 2010 to 2050, Hijri 1430 to 1500, and
                // 1380 to 1450 for any other type, wider than on the add screen. Both year pickers
                // share these bounds and wrap around.
                if (AppHelper.getCalendarType() == CalendarTypes.Gregorian) {
                    minYear = 2010;
                    maxYear = 2050;
                } else if (AppHelper.getCalendarType() == CalendarTypes.Hijri) {
                    minYear = 1430;
                    maxYear = 1500;
                } else {
                    minYear = 1380;
                    maxYear = 1450;
                }

                activity.startYearPicker.setMinValue(minYear);
                activity.startYearPicker.setMaxValue(maxYear);
                activity.startYearPicker.setWrapSelectorWheel(true);
                activity.startMonthPicker.setMinValue(1);
                activity.startMonthPicker.setMaxValue(12);
                activity.startMonthPicker.setDisplayedValues(DateConversions.getMonthNames());
                activity.startDayPicker.setMinValue(1);
                // Hijri allows at most 30 days and other calendars 31. Changing the month replaces
                // this limit with the month's own length (Gregorian or Hijri), else 31 or 30.
                if (AppHelper.getCalendarType() == CalendarTypes.Hijri) {
                    activity.startDayPicker.setMaxValue(30);
                } else {
                    activity.startDayPicker.setMaxValue(31);
                }

                // The start date always comes from a DateHelper given offset 30; no saved date is
                // consulted.
                DateHelper startDateHelper = new DateHelper();
                startDateHelper.setOffset(30);
                // The locale date text is split into year, month and day to preset the start
                // pickers.
                String startText = DateConversions.toLocaleDate(startDateHelper.getFormattedDate());
                int startYear = DateConversions.getYear(startText);
                int startMonth = DateConversions.getMonth(startText);
                int startDay = DateConversions.getDay(startText);
                activity.startYearPicker.setValue(startYear);
                activity.startMonthPicker.setValue(startMonth);
                activity.startDayPicker.setValue(startDay);
                activity.monthPicker.setOnValueChangedListener(endMonthListener);
                activity.yearPicker.setMinValue(minYear);
                activity.yearPicker.setMaxValue(maxYear);
                activity.yearPicker.setWrapSelectorWheel(true);
                activity.monthPicker.setMinValue(1);
                activity.monthPicker.setMaxValue(12);
                activity.monthPicker.setDisplayedValues(DateConversions.getMonthNames());
                // The end day picker gets the same calendar-based first limit as the start one.
                activity.dayPicker.setMinValue(1);
                if (AppHelper.getCalendarType() == CalendarTypes.Hijri) {
                    activity.dayPicker.setMaxValue(30);
                } else {
                    activity.dayPicker.setMaxValue(31);
                }

                // The end date comes from a fresh DateHelper with no offset set.
                String endText = DateConversions.toLocaleDate(new DateHelper().getFormattedDate());
                int endYear = DateConversions.getYear(endText);
                int endMonth = DateConversions.getMonth(endText);
                int endDay = DateConversions.getDay(endText);
                activity.yearPicker.setValue(endYear);
                activity.monthPicker.setValue(endMonth);
                activity.dayPicker.setValue(endDay);
                // The OK button gets ActionClickListener code 15, which receives the activity and
                // this dialog.
                okButton.setOnClickListener(new ActionClickListener(15, activity, dialog));
                dialog.show();
                break;
            }
            // Modes 1 and 2 run in the opposite order to the add screen, where 1 submits and 2
            // goes back.
            case 1:
                activity.goHome(v);
                break;
            case 2:
                activity.submit(v);
                break;
            default:
                activity.startActivity(new Intent("android.intent.action.VIEW",
                        Uri.parse("https://app-vendor.example/support/channel/edu-app/item/1485")));
                break;
        }
    }
}
