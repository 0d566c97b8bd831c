/*
 * Applies one option of a report date-range chooser: the action value either sets a fixed range on
 * the TagReportActivity or opens a custom picker dialog. A fixed range writes fromDate and toDate
 * and then reloads the report. Outside the detail view the reload goes through loadData; while a
 * tag's detail is shown it goes through a MainAsyncTask with mode 8 and the tag id. The code then
 * updates the start and end labels and the filter card and dismisses the chooser. The custom
 * option fills six NumberPickers on the activity, attaches a DayLimitChangeListener to each month
 * picker and gives the OK button to ItemClickListener with action 7.
 */
package com.milazo.parmismobile.Reports;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.privacysandbox.ads.adservices.java.internal.TextSteps;

import com.google.android.gms.internal.measurement.SharedSteps;
import com.google.firebase.DateConversions;
import com.milazo.parmismobile.Class.Localize.CalendarTypes;
import com.milazo.parmismobile.Main.MainModules.MainAsyncTask;
import com.milazo.parmismobile.R;

import app.listeners.DateHelper;
import app.dialogs.PickerDialog;
import app.notify.AppHelper;

import net.simonvt.numberpicker.NumberPicker;

/**
 * One instance is made per chooser option; the final action fixes which branch of onClick runs on
 * each click.
 */
public final class DateRangeClickListener implements View.OnClickListener {
    /**
     * 0 is today plus seven days, 1 is today only, 2 clears the range, 3 is the current year, 4 is
     * the current month; any other value opens the custom picker.
     */
    public final int action;
    public final TagReportActivity activity;
    /**
     * The chooser dialog; every branch dismisses it once its work is done.
     */
    public final Dialog dialog;

    public DateRangeClickListener(TagReportActivity activity, Dialog dialog, int action) {
        this.action = action;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
        case 0:
            {
                // The date text is split at its first and last slash in year/month/day order. For
                // example, "1402/05/10" gives index1 4 and index2 7, so year 1402, month 5 and day
                // 10.
                String today = new DateHelper().currentDate();
                int index1 = today.indexOf("/");
                int index2 = today.lastIndexOf("/");
                int syear = Integer.parseInt(today.substring(0, index1));
                int smonth = Integer.parseInt(today.substring(index1 + 1,
                        index2));
                int sday = Integer.parseInt(today.substring(index2 + 1));

                // A fresh helper is set to today and moved seven days on, so the range ends a week
                // later. The from field keeps today's text as returned, while both labels show the
                // locale form.
                DateHelper p = new DateHelper();
                p.setDate(syear, smonth, sday);
                p.addDays(7);
                String to_date = p.getDateString();
                activity.fromDate = today;
                activity.toDate = to_date;
                // Both fields are assigned before this reload runs. In the detail view,
                // MainAsyncTask mode 8 reloads for activity.tagId on the thread pool executor, so
                // it need not wait behind other AsyncTasks.
                if (!activity.isShowingDetail) {
                    activity.loadData();
                } else {
                    new MainAsyncTask(activity, 8)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{activity.tagId});
                }
                activity.startDateView.setText(DateConversions.toLocaleDate(today));
                activity.endDateView.setText(DateConversions.toLocaleDate(to_date));
                activity.filterCard.setVisibility(View.VISIBLE);
                dialog.dismiss();
            }
            break;
        case 1:
            {
                // Today is rebuilt as year/month/day with month and day padded to two digits, so
                // month 3 becomes 03. From and to get the same converted date, making a one-day
                // range.
                String today = DateConversions.toLocaleDate(activity.calendar.getCurrentDateString());
                int year = DateConversions.getYear(today);
                int month = DateConversions.getMonth(today);
                int day = DateConversions.getDay(today);
                StringBuilder builder = SharedSteps.newBuilder(year, "", "/").append(String.format("%02d", Integer.valueOf(month)))
                        .append("/");
                String first = SharedSteps.appendFormattedText("%02d", new Object[]{day}, builder, "");
                activity.toDate = activity.fromDate = DateConversions.convertLocaleDateToShamsi(first);

                if (!activity.isShowingDetail) {
                    activity.loadData();
                } else {
                    new MainAsyncTask(activity, 8)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{activity.tagId});
                }

                activity.startDateView.setText(first);
                activity.endDateView.setText(first);
                activity.filterCard.setVisibility(View.VISIBLE);
                dialog.dismiss();
            }
            break;
        case 2:
            {
                // An empty start and the 9999/99/99 end are stored as the bounds. The labels are
                // blanked and the filter card is hidden because there is no range to show.
                String toString = "9999/99/99";
                activity.fromDate = "";
                activity.toDate = toString;

                if (!activity.isShowingDetail) {
                    activity.loadData();
                } else {
                    new MainAsyncTask(activity, 8)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{activity.tagId});
                }

                activity.startDateView.setText("");
                activity.endDateView.setText("");
                activity.filterCard.setVisibility(View.GONE);
                dialog.dismiss();
            }
            break;
        case 3:
            {
                // The year is the text before the first slash, and the range runs from January
                // first of that year to January first of the next. The labels show the locale
                // text, while the fields get the converted form.
                String today = DateConversions.toLocaleDate(activity.calendar.getCurrentDateString());
                String syear = today.substring(0, today.indexOf("/"));
                String first = TextSteps.concat(syear, "/01/01");
                activity.fromDate = DateConversions.convertLocaleDateToShamsi(first);
                // The int sum is evaluated before the string is joined, so "1402" gives 1403/01/01
                // and not 14021/01/01.
                String last = Integer.valueOf(syear).intValue() + 1 + "/01/01";
                activity.toDate = DateConversions.convertLocaleDateToShamsi(last);
                if (!activity.isShowingDetail) {
                    activity.loadData();
                } else {
                    new MainAsyncTask(activity, 8)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{activity.tagId});
                }

                activity.startDateView.setText(first);
                activity.endDateView.setText(last);
                activity.filterCard.setVisibility(View.VISIBLE);
                dialog.dismiss();
            }
            break;
        case 4:
            {
                // The range runs from the first of the current month to the first of the following
                // month.
                String today = DateConversions.toLocaleDate(activity.calendar.getCurrentDateString());
                int cmonth = DateConversions.getMonth(today);
                int year = DateConversions.getYear(today);
                String first_sq;
                String last_sq;
                // Months 1 to 11 keep the year and add one to the month, so 2024/05 gives
                // 2024/05/01 to 2024/06/01.
                if (cmonth != 12) {
                    StringBuilder builder = SharedSteps.newBuilder(year, "", "/");
                    first_sq = SharedSteps.appendFormattedText("%02d", new Object[]{cmonth}, builder, "/01");
                    StringBuilder builder1 = SharedSteps.newBuilder(year, "", "/");
                    last_sq = SharedSteps.appendFormattedText("%02d", new Object[]{cmonth + 1}, builder1, "/01");
                } else {
                    // December rolls the end into month 1 of the next year, so 2024/12 gives
                    // 2024/12/01 to 2025/01/01.
                    StringBuilder builder = SharedSteps.newBuilder(year, "", "/");
                    first_sq = SharedSteps.appendFormattedText("%02d", new Object[]{cmonth}, builder, "/01");
                    StringBuilder builder1 = new StringBuilder("").append(year + 1).append("/");
                    last_sq = SharedSteps.appendFormattedText("%02d", new Object[]{1}, builder1, "/01");
                }

                activity.fromDate = DateConversions.convertLocaleDateToShamsi(first_sq);
                activity.toDate = DateConversions.convertLocaleDateToShamsi(last_sq);
                if (!activity.isShowingDetail) {
                    activity.loadData();
                } else {
                    new MainAsyncTask(activity, 8)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{activity.tagId});
                }

                activity.startDateView.setText(first_sq);
                activity.endDateView.setText(last_sq);
                activity.filterCard.setVisibility(View.VISIBLE);
                dialog.dismiss();
            }
            break;
        default:
            {
                // Opens the custom picker; the chosen range is applied later by the OK button's
                // listener, not in this branch.
                PickerDialog pickerDialog = new PickerDialog(activity);
                new AppHelper(4, activity).restoreLocaleSettings();

                pickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                pickerDialog.setContentView(R.layout.timepicker_dialog);

                // In landscape the dialog is stretched to full width (MATCH_PARENT).
                if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                    Window window = pickerDialog.getWindow();
                    params.copyFrom(window.getAttributes());
                    params.width = WindowManager.LayoutParams.MATCH_PARENT;
                    window.setAttributes(params);
                }
                // startDayPicker is bound to the start_yearpicker view and receives the year range
                // and year value below. startYearPicker is bound to start_daypicker and holds the
                // day. The end pickers are crossed the same way.
                activity.startDayPicker = (NumberPicker) pickerDialog
                        .findViewById(R.id.start_yearpicker);
                activity.startMonthPicker = (NumberPicker) pickerDialog
                        .findViewById(R.id.start_monthpicker);
                activity.startYearPicker = (NumberPicker) pickerDialog
                        .findViewById(R.id.start_daypicker);

                activity.endYearPicker = (NumberPicker) pickerDialog
                        .findViewById(R.id.end_daypicker);
                activity.endMonthPicker = (NumberPicker) pickerDialog
                        .findViewById(R.id.end_monthpicker);
                activity.endDayPicker = (NumberPicker) pickerDialog
                        .findViewById(R.id.end_yearpicker);
                Button timepicker_dialog_ok = (Button) pickerDialog
                        .findViewById(R.id.timepicker_dialog_ok);
                // Role 0 reacts to the start month picker and role 1 to the end month picker.
                DayLimitChangeListener startListener = new DayLimitChangeListener(activity, 0);
                DayLimitChangeListener endListener = new DayLimitChangeListener(activity, 1);
                activity.startMonthPicker.setOnValueChangedListener(startListener);
                int min;
                int dmin;
                // Year bounds follow the calendar type: Gregorian 2010 to 2050, Hijri 1430 to
                // 1500, and any other type 1380 to 1450. The start and end year pickers share
                // these bounds.
                if (AppHelper.getCalendarType() == CalendarTypes.Gregorian) {
                    min = 2010;
                    dmin = 2050;
                } else if (AppHelper.getCalendarType() == CalendarTypes.Hijri) {
                    min = 1430;
                    dmin = 1500;
                } else {
                    min = 1380;
                    dmin = 1450;
                }
                activity.startDayPicker.setMinValue(min);
                activity.startDayPicker.setMaxValue(dmin);
                // With wrapping on, scrolling past the last year returns to the first.
                activity.startDayPicker.setWrapSelectorWheel(true);
                activity.startMonthPicker.setMinValue(1);
                activity.startMonthPicker.setMaxValue(12);
                // Month names replace the numbers 1 to 12, so the array needs at least twelve
                // entries.
                activity.startMonthPicker.setDisplayedValues(DateConversions.getMonthNames());

                // Outside the Gregorian calendar the day picker's last day follows the initial
                // month, as the month listener sets it on a change.
                activity.startYearPicker.setMinValue(1);
                activity.startYearPicker.setMaxValue(31);
                // The start defaults to the date thirty days back, split into year, month and day
                // in locale form.
                DateHelper p = new DateHelper();
                p.subtractDays(30);
                String da = DateConversions.toLocaleDate(p.getCurrentDateString());
                int year = DateConversions.getYear(da);
                int month = DateConversions.getMonth(da);
                int day = DateConversions.getDay(da);
                // Year and month are set before the day. This way, outside the Gregorian calendar,
                // the month's day limit is already in place when the day value is set.
                activity.startDayPicker.setValue(year);
                activity.startMonthPicker.setValue(month);
                if (AppHelper.getCalendarType() != CalendarTypes.Gregorian)
                    activity.startYearPicker.setMaxValue(month <= 6 ? 31 : 30);
                activity.startYearPicker.setValue(day);
                activity.endMonthPicker.setOnValueChangedListener(endListener);
                activity.endDayPicker.setMinValue(min);
                activity.endDayPicker.setMaxValue(dmin);
                activity.endDayPicker.setWrapSelectorWheel(true);
                activity.endMonthPicker.setMinValue(1);
                activity.endMonthPicker.setMaxValue(12);
                activity.endMonthPicker.setDisplayedValues(DateConversions.getMonthNames());

                activity.endYearPicker.setMinValue(1);
                activity.endYearPicker.setMaxValue(31);
                // The end defaults to today and is prepared the same way as the start.
                String endDate = DateConversions.toLocaleDate(new DateHelper().getCurrentDateString());
                int endYear = DateConversions.getYear(endDate);
                int endMonth = DateConversions.getMonth(endDate);
                int endDay = DateConversions.getDay(endDate);
                activity.endDayPicker.setValue(endYear);
                activity.endMonthPicker.setValue(endMonth);
                if (AppHelper.getCalendarType() != CalendarTypes.Gregorian)
                    activity.endYearPicker.setMaxValue(endMonth <= 6 ? 31 : 30);
                activity.endYearPicker.setValue(endDay);
                // ItemClickListener with action 7 and the picker dialog handles the confirm step.
                timepicker_dialog_ok
                        .setOnClickListener(new ItemClickListener(7, activity,
                                pickerDialog));
                // The picker is shown first and then the chooser is closed.
                pickerDialog.show();
                dialog.dismiss();
            }
            break;
        }
    }
}
