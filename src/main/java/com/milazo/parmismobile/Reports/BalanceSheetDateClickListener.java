/*
 * Handles the choices in BalanceSheetActivity's period dialog and turns each one into a date
 * range. The mode given at construction picks the choice: 0 runs from seven days before today to
 * today, 1 covers a single day, 2 leaves the range open, 3 covers a year and 4 a month. Each of
 * these presets writes fromDate and toDate on the activity, then either calls refreshList or, when
 * showingDetails is set, starts a mode-0 BalanceSheetLoadTask for selectedIndex, and then
 * dismisses the dialog. Any other mode opens a picker dialog for a custom range and leaves
 * applying it to ActionClickListener2 with code 22.
 */
package com.milazo.parmismobile.Reports;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.google.firebase.DateConversions;
import com.milazo.parmismobile.Accounts.ActionClickListener2;
import com.milazo.parmismobile.Class.Localize.CalendarTypes;
import com.milazo.parmismobile.R;

import calculator.PersianDate;
import app.listeners.DateHelper;
import app.dialogs.PickerDialog;
import app.notify.AppHelper;

import net.simonvt.numberpicker.NumberPicker;

public final class BalanceSheetDateClickListener implements View.OnClickListener {

    /**
     * 0 to 4 select a preset range; any other value opens the custom picker.
     */
    public final int mode;
    public final BalanceSheetActivity activity;
    /**
     * The period dialog this listener belongs to. Every branch dismisses it once it has acted.
     */
    public final Dialog dialog;

    public BalanceSheetDateClickListener(BalanceSheetActivity activity, Dialog dialog, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.dialog = dialog;
    }


    @Override
    public final void onClick(View view) {

        switch (this.mode) {
            case 0: {
                PersianDate pDate = new DateHelper().getCalendarDate();

                // The end of the range is today's date as DateHelper.format writes it, and the
                // same string is split below to seed the helper that gives the start.
                String endDate = DateHelper.format(pDate);

                // The string must contain '/' twice. With only one, spos equals epos, the month
                // substring is empty and parseInt throws. For example, slashes at indexes 4 and 7
                // give the year from characters 0-3, the month from 5-6 and the day from 8 on.
                int spos = endDate.indexOf("/");
                int epos = endDate.lastIndexOf("/");

                int month = Integer
                        .parseInt(endDate.substring(spos + 1, epos));
                int year = Integer.parseInt(endDate.substring(0, spos));
                int day = Integer.parseInt(endDate.substring(epos + 1));

                DateHelper dateHelper = new DateHelper();
                // A new helper is set to today's parts so that the subtraction below leaves the
                // date behind endDate untouched.
                dateHelper.setDate(year, month, day);

                // Moves the helper's date 7 days before today before it is read back as a string.
                dateHelper.subtractDays(7);
                String startDate = dateHelper.getDateString();


                // Both fields are set before the reload starts, since refreshList and the load
                // task read fromDate and toDate from the activity.
                activity.fromDate = startDate;
                activity.toDate = endDate;
                if (!activity.showingDetails) {
                    activity.refreshList();
                } else {
                    // With the sub-account list open, only that account's list is reloaded,
                    // through selectedIndex. THREAD_POOL_EXECUTOR lets the task run alongside
                    // other AsyncTasks instead of queuing on the serial default.
                    new BalanceSheetLoadTask(activity, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{activity.selectedIndex});
                }
                // The dialog is dismissed only after the reload has been started.
                dialog.dismiss();

                break;
            }
            case 1: {
                // Set the range to a single day.
                String temp;

                // The activity's current dateHelper date supplies the day, taken apart into year,
                // month and day through its locale form.
                temp = DateConversions.toLocaleDate(activity.dateHelper.getDate());

                int year;
                int month;
                int day;
                year = DateConversions.getYear(temp);
                month = DateConversions.getMonth(temp);
                day = DateConversions.getDay(temp);


                // Month and day are zero-padded to two digits; for example, month 3 becomes "03",
                // so the string always has the year/MM/DD shape.
                String gDate = year + "" + "/" + String.format("%02d", month) + "/" + String.format("%02d", day) + "";
                temp = DateConversions.convertLocaleDateToShamsi(gDate);

                // The same converted string is used for both ends, so the range starts and ends on
                // that one day.
                activity.toDate = temp;
                activity.fromDate = temp;
                if (!activity.showingDetails) {
                    activity.refreshList();
                } else {
                    new BalanceSheetLoadTask(activity, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{activity.selectedIndex});
                }
                dialog.dismiss();
                break;
            }
            case 2: {
                // Set an infinite range for the period
                activity.fromDate = "";
                // Only the text is set here: fromDate is empty and toDate is a year/MM/DD string
                // with nines in every place. An empty fromDate is also the case the load tasks
                // test for with equals("").
                activity.toDate = "9999/99/99";
                if (!activity.showingDetails) {
                    activity.refreshList();
                } else {
                    new BalanceSheetLoadTask(activity, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{activity.selectedIndex});
                }
                dialog.dismiss();
                break;
            }
            case 3: {
                String temp;

                temp = DateConversions.toLocaleDate(activity.dateHelper.getDate());
                int year;

                // The year is the text before the first '/' of the locale date; if that text is
                // not a number, Integer.valueOf throws.
                String subDate = temp.substring(0, temp.indexOf("/"));
                // Set the year between the first day of the year to the first day of next year
                activity.fromDate = DateConversions.convertLocaleDateToShamsi(subDate + "/01/01");
                year = Integer.valueOf(subDate);
                // For example, "1402" gives a start of 1402/01/01 and an end of 1403/01/01 before
                // DateConversions.convertLocaleDateToShamsi, so the end is the first day of the next year.
                year += 1;
                // Both ends are converted with convertLocaleDateToShamsi only after being built in
                // the locale calendar.
                activity.toDate = DateConversions.convertLocaleDateToShamsi(year + "/01/01");


                if (!activity.showingDetails) {
                    activity.refreshList();
                } else {
                    new BalanceSheetLoadTask(activity, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{activity.selectedIndex});
                }
                dialog.dismiss();
                break;
            }
            case 4: {

                // Set the range to the whole month.
                String temp;
                // Month bounds come from the activity's current dateHelper date, read in the
                // locale calendar.
                temp = DateConversions.toLocaleDate(activity.dateHelper.getDate());

                int year;
                int month;

                month = DateConversions.getMonth(temp);
                year = DateConversions.getYear(temp);

                // The first day is always 01; for example, month 7 gives "/07/01".
                String firstDay = year + "" + "/" + String.format("%02d", month) + "" + "/01";
                // A Gregorian or Hijri month ends on its own last day; a solar one keeps day 31,
                // which as text also takes in a month of 30 days.
                String lastDay = year + "" + "/" + String.format("%02d", month) + "" + "/" + (AppHelper.getCalendarType() == CalendarTypes.Gregorian ? java.time.YearMonth.of(year, month).lengthOfMonth()
                        : AppHelper.getCalendarType() == CalendarTypes.Hijri ? new org.joda.time.LocalDate(year, month, 1, org.joda.time.chrono.IslamicChronology.getInstance()).dayOfMonth().getMaximumValue() : 31);
                // Both ends are built in the locale calendar, so the month length above comes from
                // that calendar, and they are converted only afterwards.
                firstDay = DateConversions.convertLocaleDateToShamsi(firstDay);
                lastDay = DateConversions.convertLocaleDateToShamsi(lastDay);

                activity.fromDate = firstDay;
                activity.toDate = lastDay;

                if (!activity.showingDetails) {
                    activity.refreshList();
                } else {
                    new BalanceSheetLoadTask(activity, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{activity.selectedIndex});
                }
                dialog.dismiss();
                break;
            }
            default: {
                // The custom range uses a new PickerDialog with no title bar and separate year,
                // month and day pickers for the start and the end.
                final PickerDialog timepickerdialog = new PickerDialog(activity);

                // no title bar
                timepickerdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                timepickerdialog.setContentView(R.layout.timepicker_dialog);

                // In landscape the window is widened to MATCH_PARENT; copying the current
                // attributes first keeps the dialog's other window settings.
                if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // full width
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    lp.copyFrom(timepickerdialog.getWindow().getAttributes());
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    timepickerdialog.getWindow().setAttributes(lp);
                }

                // The pickers are stored on the activity so BalanceSheetPickerListener and the OK
                // handler can read them. They are replaced each time this dialog opens.
                activity.fromYearPicker = timepickerdialog.findViewById(R.id.start_yearpicker);
                activity.fromMonthPicker = timepickerdialog.findViewById(R.id.start_monthpicker);
                activity.fromDayPicker = timepickerdialog.findViewById(R.id.start_daypicker);

                activity.toDayPicker = timepickerdialog.findViewById(R.id.end_daypicker);
                activity.toMonthPicker = timepickerdialog.findViewById(R.id.end_monthpicker);
                activity.toYearPicker = timepickerdialog.findViewById(R.id.end_yearpicker);


                Button timeButton = timepickerdialog.findViewById(R.id.timepicker_dialog_ok);
                // Mode 0 watches the start month and mode 1 the end month; each changes only its
                // own day picker.
                BalanceSheetPickerListener startPickerListener = new BalanceSheetPickerListener(activity, 0);
                BalanceSheetPickerListener endPickerListener = new BalanceSheetPickerListener(activity, 1);

                // Only the month pickers get a listener, so the day maximum follows a change of
                // month but not a change of year.
                activity.fromMonthPicker.setOnValueChangedListener(startPickerListener);
                int min;
                int max;
                // Year range for the calendar type
                if (AppHelper.getCalendarType() == CalendarTypes.Gregorian) {
                    min = 2010;
                    max = 2050;
                } else if (AppHelper.getCalendarType() == CalendarTypes.Hijri) {
                    min = 1430;
                    max = 1500;
                } else {
                    min = 1380;
                    max = 1450;
                }
                // Set the range for the starting date
                activity.fromYearPicker.setMinValue(min);
                activity.fromYearPicker.setMaxValue(max);

                // Wrapping lets the year wheel run from the maximum year back to the minimum.
                activity.fromYearPicker.setWrapSelectorWheel(true);

                activity.fromMonthPicker.setMinValue(1);
                activity.fromMonthPicker.setMaxValue(12);
                // The month picker shows names in place of the numbers 1 to 12, one name per
                // value.
                activity.fromMonthPicker.setDisplayedValues(DateConversions.getMonthNames());
                // Set the range for the starting date
                activity.fromDayPicker.setMinValue(1);
                // The day maximum starts at 31 whatever the month and is narrowed only when the
                // month picker changes.
                activity.fromDayPicker.setMaxValue(31);

                String temp;
                // The start pickers default to the date 30 days before today, read in the locale
                // calendar.
                DateHelper date1 = new DateHelper();
                date1.subtractDays(30);
                temp = DateConversions.toLocaleDate(date1.getDate());
                int year = DateConversions.getYear(temp);
                int month = DateConversions.getMonth(temp);
                int day = DateConversions.getDay(temp);
                // The values are set after the ranges so that they fall inside the bounds just
                // configured.
                activity.fromYearPicker.setValue(year);
                activity.fromMonthPicker.setValue(month);
                activity.fromDayPicker.setValue(day);

                //getting end date
                activity.toMonthPicker.setOnValueChangedListener(endPickerListener);
                // Set the range for the ending date
                activity.toYearPicker.setMinValue(min);
                activity.toYearPicker.setMaxValue(max);

                activity.toYearPicker.setWrapSelectorWheel(true);

                activity.toMonthPicker.setMinValue(1);
                activity.toMonthPicker.setMaxValue(12);
                activity.toMonthPicker.setDisplayedValues(DateConversions.getMonthNames());
                // Set the range fot the ending date
                activity.toDayPicker.setMinValue(1);
                activity.toDayPicker.setMaxValue(31);
                // Set the current date to default
                temp = DateConversions.toLocaleDate(new DateHelper().getDate());
                year = DateConversions.getYear(temp);
                month = DateConversions.getMonth(temp);
                day = DateConversions.getDay(temp);
                activity.toYearPicker.setValue(year);
                activity.toMonthPicker.setValue(month);
                activity.toDayPicker.setValue(day);

                // ActionClickListener2 with code 22 handles the OK button and receives the picker
                // dialog.
                timeButton.setOnClickListener(
                        new ActionClickListener2(22, activity, timepickerdialog));

                // The picker dialog is shown before the period dialog is dismissed.
                timepickerdialog.show();
                dialog.dismiss();
            }
        }

    }
}
