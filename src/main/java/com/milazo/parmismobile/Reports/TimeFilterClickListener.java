/*
 * Applies one choice from the balance report's period dialog to BalanceReportPageActivity: mode
 * selects all, year, month, week, day, or a custom range for any other value. Each preset writes
 * the bounds into the activity's startDate and endDate, starts a BalanceReportTask, fills the
 * footer labels and dismisses the dialog. The task gets argument 1 and no parameters while the
 * activity's filterApplied is false, and argument 0 with reportCount once it is true. The custom
 * mode instead opens a PickerDialog wired to DayLimitListener and leaves reading the pickers to
 * that dialog's OK button.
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
import androidx.privacysandbox.ads.adservices.java.internal.TextSteps;
import calculator.PersianDate;
import app.listeners.DateHelper;
import app.dialogs.PickerDialog;
import digits.DigitConverter;
import app.notify.AppHelper;
import com.milazo.parmismobile.Class.Localize.CalendarTypes;
import com.milazo.parmismobile.R;

import net.simonvt.numberpicker.NumberPicker;

public final class TimeFilterClickListener implements View.OnClickListener {
    /**
     * Fixed per button; 0 to 4 are presets and every other value opens the custom picker.
     */
    public final int mode;
    public final BalanceReportPageActivity activity;
    /**
     * The period dialog; every branch dismisses it.
     */
    public final Dialog dialog;

    public TimeFilterClickListener(BalanceReportPageActivity activity, Dialog dialog, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {

        switch (this.mode) {
            case 0:  //all
                // The open pair of bounds; the labels are cleared instead of showing them.
                activity.startDate = "";
                activity.endDate = "9999/99/99";
                // The same filterApplied check and choice of task argument repeat in every preset
                // branch.
                if (!activity.filterApplied) {
                    new BalanceReportTask(activity, 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new BalanceReportTask(activity, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, activity.reportCount);
                }
                activity.startDateText.setText("");
                activity.endDateText.setText("");

                dialog.dismiss();
                return;
            case 1:   //year
            {
                String today = DateConversions.toLocaleDate(activity.calendar.getDateString());
                // The year is the text before the first "/", so today's string must contain a
                // slash; "1402/05/10" gives "1402", and the range becomes 1402/01/01 to
                // 1403/01/01.
                String date = today.substring(0, today.indexOf("/"));
                String startDate = TextSteps.concat(date, "/01/01");

                // The stored bounds go through convertLocaleDateToShamsi, while the labels show
                // the unconverted locale strings.
                activity.startDate = (DateConversions.convertLocaleDateToShamsi(startDate));
                // The end is the first day of the following year, not the last day of this one.
                String endDate = (Integer.valueOf(date) + 1) + "/01/01";
                activity.endDate = (DateConversions.convertLocaleDateToShamsi(endDate));


                if (!activity.filterApplied) {
                    new BalanceReportTask(activity, 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new BalanceReportTask(activity, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, activity.reportCount);
                }
                activity.startDateText.setText(startDate);
                activity.endDateText.setText(endDate);

                dialog.dismiss();
            }
            break;
            case 2:   //month
            {
                String today = DateConversions.toLocaleDate(activity.calendar.getDateString());
                int month = DateConversions.getMonth(today);
                int year = DateConversions.getYear(today);

                String startDate;
                String endDate;
                // December rolls into the next year: year 1402 with month 12 gives 1402/12/01 to
                // 1403/01/01, while month 5 gives 1402/05/01 to 1402/06/01.
                if (month != 12) {
                    String nextMonth = String.format("%02d", (month + 1)); //formating in two digit
                    startDate = year + "" + "/" + String.format("%02d", month) + "/01";
                    endDate = year + "" + "/" + nextMonth + "/01";

                } else {
                    startDate = year + "" + "/" + String.format("%02d", month) + "/01";
                    endDate = (year + 1) + "/" + String.format("%02d", (1)) + "/01";
                }


                activity.startDate = (DateConversions.convertLocaleDateToShamsi(startDate));
                activity.endDate = (DateConversions.convertLocaleDateToShamsi(endDate));


                if (!activity.filterApplied) {
                    new BalanceReportTask(activity, 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new BalanceReportTask(activity, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, activity.reportCount);
                }
                activity.startDateText.setText(startDate);
                activity.endDateText.setText(endDate);

                dialog.dismiss();
            }
            break;
            case 3:     //week
            {
                int entryTypeId = BalanceReportPageActivity.defaultValue;
                int period = 7;
                // The week starts from a fresh DateHelper's today rather than activity.calendar,
                // and its text is split at the first and last "/" into year, month and day.
                PersianDate today = (new DateHelper()).getToday();
                String currentDate = DateHelper.formatDate(today);

                int delimiterIndex = currentDate.indexOf("/");
                int secondDelimeterIndex = currentDate.lastIndexOf("/");
                int currentYear = Integer.parseInt(currentDate.substring(0, delimiterIndex));
                int currentMonth = Integer.parseInt(currentDate.substring(delimiterIndex + 1, secondDelimeterIndex));
                int currentDayTilNow = Integer.parseInt(currentDate.substring(secondDelimeterIndex + 1));
                DateHelper calendar = new DateHelper();
                calendar.setDate(currentYear, currentMonth, currentDayTilNow);
                // The end is whatever date DateHelper.addDays reaches seven days after today.
                calendar.addDays(period);

                String endDate = calendar.getFormattedDate();

                // Both bounds are stored as the DateHelper formatters produce them, without
                // convertLocaleDateToShamsi; only the labels go through toLocaleDate.
                activity.startDate = (currentDate);
                activity.endDate = (endDate);

                if (!activity.filterApplied) {
                    // Unlike the other presets, the first-time task here goes to SERIAL_EXECUTOR,
                    // so it waits behind any task already queued there.
                    new BalanceReportTask(activity, 1).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                } else {
                    new BalanceReportTask(activity, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, activity.reportCount);
                }
                activity.startDateText.setText(DateConversions.toLocaleDate(currentDate));
                activity.endDateText.setText(DateConversions.toLocaleDate(endDate));
                dialog.dismiss();
            }
            break;
            case 4:  //day
            {
                String today = DateConversions.toLocaleDate(activity.calendar.getDateString());

                int year = DateConversions.getYear(today);
                int month = DateConversions.getMonth(today);
                int day = DateConversions.getDay(today);
                // Rebuilds today with a two-digit month and day, so 1402, 5 and 7 give
                // "1402/05/07"; both bounds then get the same converted string, which makes a
                // one-day range.
                String gDate = year + "" + "/" + String.format("%02d", month) + "/" + String.format("%02d", day) + "";
                activity.endDate = (activity.startDate = DigitConverter.convertDigits(DateConversions.convertLocaleDateToShamsi(gDate)));


                if  (!activity.filterApplied) {
                    new BalanceReportTask(activity, 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new BalanceReportTask(activity, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, activity.reportCount);
                }

                activity.startDateText.setText(gDate);
                activity.endDateText.setText(gDate);
                dialog.dismiss();
            }
            break;
            default:    //custom date value choose

            {
                int entryTypeId = BalanceReportPageActivity.defaultValue;
                PickerDialog pickerDialog = new PickerDialog(activity);
                pickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                pickerDialog.setContentView(R.layout.timepicker_dialog);

                // The dialog is widened to full width only in landscape; portrait keeps the
                // layout's own width.
                if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    Window window = pickerDialog.getWindow();
                    lp.copyFrom(window.getAttributes());
                    //This makes the dialog take up the full width
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    window.setAttributes(lp);
                }

                // startDayPicker is bound to start_yearpicker and startYearPicker to
                // start_daypicker. So below, startDayPicker gets the year range and
                // startYearPicker the day range, the pairing DayLimitListener mode 0 reads.
                activity.startDayPicker = pickerDialog.findViewById(R.id.start_yearpicker);
                activity.startMonthPicker = pickerDialog.findViewById(R.id.start_monthpicker);
                activity.startYearPicker = pickerDialog.findViewById(R.id.start_daypicker);

                activity.endDayPicker = pickerDialog.findViewById(R.id.end_daypicker);
                activity.endMonthPicker = pickerDialog.findViewById(R.id.end_monthpicker);
                activity.endYearPicker = pickerDialog.findViewById(R.id.end_yearpicker);

                Button ok = pickerDialog.findViewById(R.id.timepicker_dialog_ok);

                // One listener per side: mode 0 serves the start month picker and mode 1 the end
                // one.
                DayLimitListener monthListener = new DayLimitListener(activity, 0);
                DayLimitListener monthListener2 = new DayLimitListener(activity, 1);

                activity.startMonthPicker.setOnValueChangedListener(monthListener);
                int minPersianYear;
                int maxPersianYear;
                // The year range follows the calendar type: Gregorian 2010 to 2050, Hijri 1430 to
                // 1500, otherwise 1380 to 1450, and both sides use the same range.
                if (AppHelper.getCalendarType() == CalendarTypes.Gregorian) {
                    minPersianYear = 2010;
                    maxPersianYear = 2050;
                } else if (AppHelper.getCalendarType() == CalendarTypes.Hijri) {
                    minPersianYear = 1430;
                    maxPersianYear = 1500;
                } else {
                    minPersianYear = 1380;
                    maxPersianYear = 1450;
                }
                activity.startDayPicker.setMinValue(minPersianYear);
                activity.startDayPicker.setMaxValue(maxPersianYear);
                // Wrapping lets the year wheel scroll from the top of the range back to the
                // bottom.
                activity.startDayPicker.setWrapSelectorWheel(true);

                activity.startMonthPicker.setMinValue(1);
                activity.startMonthPicker.setMaxValue(12);
                activity.startMonthPicker.setDisplayedValues(DateConversions.getMonthNames());

                activity.startYearPicker.setMinValue(1);
                // The day limit starts at 31; DayLimitListener tightens it only when the month is
                // changed.
                activity.startYearPicker.setMaxValue(31);

                DateHelper calendar = new DateHelper();
                calendar.subtractDays(30);
                String startdate;
                // A stored start longer than one character is reused; "" as the all preset leaves
                // it falls back to 30 days before today.
                if (activity.startDate.trim().length() > 1) {
                    startdate = DateConversions.toLocaleDate(activity.startDate);
                } else {
                    startdate = DateConversions.toLocaleDate(calendar.getDateString());
                }

                int pyear = DateConversions.getYear(startdate);
                int pmonth = DateConversions.getMonth(startdate);
                int pday = DateConversions.getDay(startdate);

                activity.startDayPicker.setValue(pyear);
                activity.startMonthPicker.setValue(pmonth);
                activity.startYearPicker.setValue(pday);

                activity.endMonthPicker.setOnValueChangedListener(monthListener2);

                activity.endYearPicker.setMinValue(minPersianYear);
                activity.endYearPicker.setMaxValue(maxPersianYear);
                activity.endYearPicker.setWrapSelectorWheel(true);

                activity.endMonthPicker.setMinValue(1);
                activity.endMonthPicker.setMaxValue(12);
                activity.endMonthPicker.setDisplayedValues(DateConversions.getMonthNames());

                activity.endDayPicker.setMinValue(1);
                activity.endDayPicker.setMaxValue(31);

                DateHelper calendar2 = new DateHelper();
                String enddate;
                // The end falls back to today; the "9999/99/99" left by the all preset is longer
                // than one character, so it is passed to toLocaleDate as it is.
                if (activity.endDate.trim().length() > 1) {
                    enddate = DateConversions.toLocaleDate(activity.endDate);
                } else {
                    enddate = DateConversions.toLocaleDate(calendar2.getDateString());
                }

                int pyear2 = DateConversions.getYear(enddate);
                int pmonth2 = DateConversions.getMonth(enddate);
                int pday2 = DateConversions.getDay(enddate);

                activity.endYearPicker.setValue(pyear2);
                activity.endMonthPicker.setValue(pmonth2);
                activity.endDayPicker.setValue(pday2);

                // Reading the pickers and applying the range is left to ActionClickListener2 mode
                // 21 on the OK button.
                ok.setOnClickListener(new com.milazo.parmismobile.Accounts.ActionClickListener2(21, activity, pickerDialog));
                pickerDialog.show();
                // The picker dialog is shown before the period dialog is dismissed.
                dialog.dismiss();

            }
            break;

        }

    }
}
