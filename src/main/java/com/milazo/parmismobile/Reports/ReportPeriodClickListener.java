/*
 * Handles taps on the report period menu. Each fixed mode computes a pair of date strings, stores
 * them on the ReportPage and opens BalanceReportPageActivity. In every mode page.endDate is sent
 * as the firstDate extra and page.startDate as secDate. The last mode instead opens a dialog of
 * six number pickers for a custom range, whose OK button is handled by ActionClickListener2. The
 * fixed modes dismiss the menu dialog before starting the activity; the custom mode dismisses it
 * only after its picker dialog is shown.
 */
package com.milazo.parmismobile.Reports;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import calculator.PersianDate;
import app.listeners.DateHelper;
import app.dialogs.PickerDialog;
import app.notify.AppHelper;

import com.google.firebase.DateConversions;
import com.milazo.parmismobile.Accounts.ActionClickListener2;
import com.milazo.parmismobile.Class.Localize.CalendarTypes;
import com.milazo.parmismobile.R;

import net.simonvt.numberpicker.NumberPicker;

public final class ReportPeriodClickListener implements View.OnClickListener {
    public final int mode;

    public final ReportPage page;

    public final Dialog menuDialog;

    /**
     * The int chooses the branch in onClick, and the dialog is the menu that each branch
     * dismisses.
     */
    public ReportPeriodClickListener(ReportPage reportPage, Dialog dialog, int i) {
        this.mode = i;
        this.page = reportPage;
        this.menuDialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Modes 0 to 4 are fixed periods; any other value, including negatives, opens the custom
        // range pickers.
        switch (this.mode) {
            case 0: {
                // whole period
                Dialog d = this.menuDialog;
                int i = ReportPage.DEFAULT_VALUE;
                d.dismiss();
                // The whole-period range is an empty first date and the literal "9999/99/99" as
                // the second, and neither goes through a conversion.
                page.endDate = "";
                page.startDate = "9999/99/99";

                Intent intent = new Intent(page, BalanceReportPageActivity.class);
                intent.putExtra("firstDate", page.endDate);
                intent.putExtra("secDate", page.startDate);
                intent.putExtra("fromDashboard", false);
                page.startActivity(intent);
                break;
            }
            case 1: {
                // current year
                Dialog d2 = this.menuDialog;
                int i2 = ReportPage.DEFAULT_VALUE;
                d2.dismiss();

                String nowPersian = DateConversions.toLocaleDate(page.dateHelper.getDate());
                // The year is everything before the first '/'. For a year Y, the range runs from
                // Y/01/01 to (Y+1)/01/01, and each end is passed through
                // convertLocaleDateToShamsi.
                String year_str = nowPersian.substring(0, nowPersian.indexOf("/"));
                page.endDate = DateConversions.convertLocaleDateToShamsi(year_str + "/01/01");
                // The year text must parse as an integer, or Integer.valueOf throws
                // NumberFormatException.
                page.startDate = DateConversions.convertLocaleDateToShamsi((Integer.valueOf(year_str).intValue() + 1) + "/01/01");

                Intent yearIntent = new Intent(page, BalanceReportPageActivity.class);
                yearIntent.putExtra("firstDate", page.endDate);
                yearIntent.putExtra("secDate", page.startDate);
                yearIntent.putExtra("fromDashboard", false);
                page.startActivity(yearIntent);
                break;
            }
            case 2: {
                // current month
                Dialog d3 = this.menuDialog;
                int i3 = ReportPage.DEFAULT_VALUE;
                d3.dismiss();

                String nowPersian2 = DateConversions.toLocaleDate(page.dateHelper.getDate());
                int month = DateConversions.getMonth(nowPersian2);
                int year = DateConversions.getYear(nowPersian2);

                final String start_date;
                final String last_date;

                // Both ends are the first day of a month, with the month zero-padded by %02d.
                // Month 7 of year Y gives Y/07/01 and Y/08/01, while month 12 rolls over to
                // (Y+1)/01/01.
                if (month != 12) {
                    start_date = year + "" + "/" + String.format("%02d", new Object[]{Integer.valueOf(month)}) + "/01";
                    last_date = year + "" + "/" + String.format("%02d", new Object[]{Integer.valueOf(month + 1)}) + "/01";
                } else {
                    start_date = year + "" + "/" + String.format("%02d", new Object[]{Integer.valueOf(month)}) + "/01";
                    last_date = (year + 1) + "/" + String.format("%02d", new Object[]{Integer.valueOf(1)}) + "/01";
                }

                page.endDate = DateConversions.convertLocaleDateToShamsi(start_date);
                page.startDate = DateConversions.convertLocaleDateToShamsi(last_date);

                Intent monthIntent = new Intent(page, BalanceReportPageActivity.class);
                monthIntent.putExtra("firstDate", page.endDate);
                monthIntent.putExtra("secDate", page.startDate);
                monthIntent.putExtra("fromDashboard", false);
                page.startActivity(monthIntent);
                break;
            }
            case 3: {
                // current week
                Dialog d4 = this.menuDialog;
                int i4 = ReportPage.DEFAULT_VALUE;
                d4.dismiss();

                // Today comes from a fresh DateHelper's getPersianDate, formatted by
                // page.dateHelper. Unlike the other fixed modes, neither end of the week range
                // goes through convertLocaleDateToShamsi.
                DateHelper prsnToday = new DateHelper();
                PersianDate persianDate = prsnToday.getPersianDate();

                DateHelper d1_week = page.dateHelper;
                d1_week.getClass();
                String startDate = d1_week.formatDate(persianDate);

                // Splits on the first and last '/', so the parts need not be zero-padded, but each
                // part must be numeric or parseInt throws.
                int index = startDate.indexOf("/");
                int lastindex = startDate.lastIndexOf("/");
                int year = Integer.parseInt(startDate.substring(0, index));
                int month = Integer.parseInt(startDate.substring(index + 1, lastindex));
                int day = Integer.parseInt(startDate.substring(lastindex + 1));

                DateHelper prsnDate1 = page.dateHelper;
                prsnDate1.getClass();
                DateHelper prsnDate = new DateHelper();
                // A separate DateHelper is set to the start date and moved seven days forward,
                // which leaves the start string as it was formatted.
                prsnDate.setDate(year, month, day);
                prsnDate.addDays(7);
                String endDate = prsnDate.getDateString();

                page.endDate = startDate;
                page.startDate = endDate;

                Intent weekIntent = new Intent(page, BalanceReportPageActivity.class);
                weekIntent.putExtra("firstDate", page.endDate);
                weekIntent.putExtra("secDate", page.startDate);
                weekIntent.putExtra("fromDashboard", false);
                page.startActivity(weekIntent);
                break;
            }
            case 4: {
                // today
                Dialog d5 = this.menuDialog;
                int i5 = ReportPage.DEFAULT_VALUE;
                d5.dismiss();

                String nowPersian3 = DateConversions.toLocaleDate(page.dateHelper.getDate());
                int year2 = DateConversions.getYear(nowPersian3);
                int month2 = DateConversions.getMonth(nowPersian3);
                int day2 = DateConversions.getDay(nowPersian3);

                // Rebuilds today as year/MM/DD with both fields padded, e.g. month 3 and day 9
                // become /03/09. The converted value is used for both ends, so the range is a
                // single day.
                String date = year2 + "" + "/" + String.format("%02d", new Object[]{Integer.valueOf(month2)}) + "/" + String.format("%02d", new Object[]{Integer.valueOf(day2)}) + "";

                page.startDate = DateConversions.convertLocaleDateToShamsi(date);
                page.endDate = page.startDate;

                Intent dayIntent = new Intent(page, BalanceReportPageActivity.class);
                dayIntent.putExtra("firstDate", page.endDate);
                dayIntent.putExtra("secDate", page.startDate);
                dayIntent.putExtra("fromDashboard", false);
                page.startActivity(dayIntent);
                break;
            }
            default: {
                // custom range chosen with date pickers
                ReportPage reportPage = this.page;
                Dialog tempDialog = this.menuDialog;
                int i6 = ReportPage.DEFAULT_VALUE;
                // The custom range uses a PickerDialog with the timepicker layout and no title
                // bar.
                PickerDialog dialog = new PickerDialog(reportPage);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.timepicker_dialog);

                // In landscape the dialog is stretched to the full width. The current window
                // attributes are copied first so only the width changes.
                if (reportPage.getResources().getConfiguration().orientation ==
                        Configuration.ORIENTATION_LANDSCAPE) {
                    Window dialog_window = dialog.getWindow();
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

                    lp.copyFrom(dialog_window.getAttributes());
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;

                    dialog_window.setAttributes(lp);
                }

                // The six pickers are stored on the page so that DayMaxChangeListener and the OK
                // handler read the same instances. They must be assigned before either listener is
                // created or fired.
                reportPage.numberPicker3 = (NumberPicker) dialog
                        .findViewById(R.id.start_yearpicker);
                reportPage.numberPicker2 = (NumberPicker) dialog
                        .findViewById(R.id.start_monthpicker);
                reportPage.numberPicker1 = (NumberPicker) dialog
                        .findViewById(R.id.start_daypicker);
                reportPage.numberPicker4 = (NumberPicker) dialog
                        .findViewById(R.id.end_daypicker);
                reportPage.numberPicker5 = (NumberPicker) dialog
                        .findViewById(R.id.end_monthpicker);
                reportPage.numberPicker6 = (NumberPicker) dialog
                        .findViewById(R.id.end_yearpicker);

                Button ok_btn = dialog.findViewById(R.id.timepicker_dialog_ok);

                // Mode 1 drives the start day picker and mode 2 the end day picker, matching the
                // two modes DayMaxChangeListener recognizes.
                DayMaxChangeListener listener1 = new DayMaxChangeListener(reportPage, 1);
                DayMaxChangeListener listener2 = new DayMaxChangeListener(reportPage, 2);

                reportPage.numberPicker2.setOnValueChangedListener(listener1);

                int start_year;
                int end_year;
                // The year range depends on the calendar: Gregorian 2010 to 2050, Hijri 1430 to
                // 1500, and any other type 1380 to 1450. Both year pickers share the range and
                // wrap around.
                if (AppHelper.getCalendarType() == CalendarTypes.Gregorian) {
                    start_year = 2010;
                    end_year = 2050;
                } else if (AppHelper.getCalendarType() == CalendarTypes.Hijri) {
                    start_year = 1430;
                    end_year = 1500;
                } else {
                    start_year = 1380;
                    end_year = 1450;
                }

                reportPage.numberPicker3.setMinValue(start_year);
                reportPage.numberPicker3.setMaxValue(end_year);
                reportPage.numberPicker3.setWrapSelectorWheel(true);

                reportPage.numberPicker2.setMinValue(1);
                reportPage.numberPicker2.setMaxValue(12);
                // The array from DateConversions.getMonthNames() supplies the month labels and needs one entry for each of
                // the 12 values.
                reportPage.numberPicker2.setDisplayedValues(DateConversions
                        .getMonthNames());

                // The day maximum starts at 31 whatever the month, and only a later change of the
                // month picker narrows it.
                reportPage.numberPicker1.setMinValue(1);
                reportPage.numberPicker1.setMaxValue(31);

                // The start pickers default to 30 days before now, converted with toLocaleDate and
                // split into year, month and day.
                DateHelper min = new DateHelper();

                min.subtractDays(30);

                String prsnDate = DateConversions.toLocaleDate(min.getDate());

                int start_date_year = DateConversions.getYear(prsnDate);
                int start_date_month = DateConversions.getMonth(prsnDate);
                int start_date_day = DateConversions.getDay(prsnDate);

                // The year must fall inside the picker's range set above for the value to show as
                // intended.
                reportPage.numberPicker3.setValue(start_date_year);
                reportPage.numberPicker2.setValue(start_date_month);
                reportPage.numberPicker1.setValue(start_date_day);

                reportPage.numberPicker5.setOnValueChangedListener(listener2);

                reportPage.numberPicker6.setMinValue(start_year);
                reportPage.numberPicker6.setMaxValue(end_year);
                reportPage.numberPicker6.setWrapSelectorWheel(true);

                reportPage.numberPicker5.setMinValue(1);
                reportPage.numberPicker5.setMaxValue(12);
                reportPage.numberPicker5.setDisplayedValues(DateConversions
                        .getMonthNames());

                reportPage.numberPicker4.setMinValue(1);
                reportPage.numberPicker4.setMaxValue(31);

                // The end pickers default to today, taken the same way from a new DateHelper.
                String prsnDate2 = DateConversions.toLocaleDate(new DateHelper().getDate());

                int end_date_year = DateConversions.getYear(prsnDate2);
                int end_date_month = DateConversions.getMonth(prsnDate2);
                int end_date_day = DateConversions.getDay(prsnDate2);

                reportPage.numberPicker6.setValue(end_date_year);
                reportPage.numberPicker5.setValue(end_date_month);
                reportPage.numberPicker4.setValue(end_date_day);

                // The OK button gets ActionClickListener2 with code 29, the page and this picker
                // dialog, which is the one it can dismiss.
                ok_btn.setOnClickListener(new ActionClickListener2(
                        29, reportPage, dialog));

                dialog.show();
                // The menu dialog is closed only after the picker dialog is shown.
                tempDialog.dismiss();
                break;
            }
        }
    }
}
