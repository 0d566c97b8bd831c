/*
 * Turns a tap in the fragment's time filter dialog into a report range. Modes 0 to 4 compute a
 * preset range, store it on the fragment and start BalanceReportPageActivity with the same four
 * extras. Any other mode builds a custom range dialog from six NumberPickers and hands its OK
 * press to ItemClickListener. In every preset, the opening bound is kept in
 * fragment.selectedEndDate and sent as firstDate, and the closing bound is kept in
 * selectedStartDate and sent as secDate.
 */
package com.milazo.parmismobile.Reports;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.google.firebase.DateConversions;
import com.milazo.parmismobile.Class.Localize.CalendarTypes;
import com.milazo.parmismobile.R;

import app.listeners.DateHelper;
import app.dialogs.PickerDialog;
import app.notify.AppHelper;
import calculator.PersianDate;

/**
 * The filter dialog is dismissed first in every preset mode, but in the custom mode only after the
 * picker dialog has been shown.
 */
public final class ReportFilterClickListener implements View.OnClickListener {
    /**
     * 0 all, 1 year, 2 month, 3 week, 4 day; any other value opens the custom picker.
     */
    public final int mode;
    public final ReportPageFragmentNewUi fragment;
    public final Dialog dialog;

    public ReportFilterClickListener(ReportPageFragmentNewUi fragment, Dialog dialog, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        Dialog dialog = this.dialog;
        ReportPageFragmentNewUi fragment = this.fragment;
        switch (mode) {
            case 0:
                dialog.dismiss();
                // The pair "" and "9999/99/99" stands for no range; with it, the activity leaves
                // its footer dates empty.
                fragment.selectedEndDate = "";
                fragment.selectedStartDate = "9999/99/99";
                Intent intent = new Intent(fragment.requireContext(), BalanceReportPageActivity.class);
                intent.putExtra("firstDate", fragment.selectedEndDate);
                intent.putExtra("secDate", fragment.selectedStartDate);
                intent.putExtra("fromDashboard", false);
                intent.putExtra("FromTab", "Reports");
                fragment.startActivity(intent);
                return;
            case 1:
                dialog.dismiss();
                String yearDate = DateConversions.toLocaleDate(fragment.reportBuilder.getSelectedDate());
                // The year is the text before the first / of the locale form of the selected date.
                // Without a / in that text, indexOf returns -1 and substring throws.
                String yearText = yearDate.substring(0, yearDate.indexOf("/"));
                fragment.selectedEndDate = DateConversions.convertLocaleDateToShamsi(yearText + "/01/01");
                // The int is added to 1 before string concatenation, so year 1400 gives
                // 1401/01/01, not 14001/01/01. Both bounds are converted back from locale form.
                fragment.selectedStartDate = DateConversions.convertLocaleDateToShamsi(Integer.valueOf(yearText).intValue() + 1 + "/01/01");
                Intent yearlyIntent = new Intent(fragment.requireContext(), BalanceReportPageActivity.class);
                yearlyIntent.putExtra("firstDate", fragment.selectedEndDate);
                yearlyIntent.putExtra("secDate", fragment.selectedStartDate);
                yearlyIntent.putExtra("fromDashboard", false);
                yearlyIntent.putExtra("FromTab", "Reports");
                fragment.startActivity(yearlyIntent);
                return;
            case 2:
                dialog.dismiss();
                String selectedDate = DateConversions.toLocaleDate(fragment.reportBuilder.getSelectedDate());
                int month = DateConversions.getMonth(selectedDate);
                int year2 = DateConversions.getYear(selectedDate);

                String start;
                String end;

                if (month != 12) {
                    // The year is built into the format pattern and only the month is padded;
                    // month 3 of 1400 gives 1400/03/01 to 1400/04/01.
                    start = String.format(year2 + "" + "/" + "%02d",  month) + "/01";
                    end = String.format(year2 + "" + "/" + "%02d",  month + 1) + "/01";
                } else {
                    start = String.format(year2 + "" + "/" + "%02d",  month) + "/01";
                    // December rolls into January of the next year, so month 12 of 1400 ends at
                    // 1401/01/01.
                    end = (year2 + 1) + "/" + String.format("%02d", 1) + "/01";
                }
                // The end is the first day of the following month, not the last day of this one.
                fragment.selectedEndDate = DateConversions.convertLocaleDateToShamsi(start);
                fragment.selectedStartDate = DateConversions.convertLocaleDateToShamsi(end);
                Intent monthlyIntent = new Intent(fragment.requireContext(), BalanceReportPageActivity.class);
                monthlyIntent.putExtra("firstDate", fragment.selectedEndDate);
                monthlyIntent.putExtra("secDate", fragment.selectedStartDate);
                monthlyIntent.putExtra("fromDashboard", false);
                monthlyIntent.putExtra("FromTab", "Reports");
                fragment.startActivity(monthlyIntent);
                return;
            case 3:
                dialog.dismiss();
                // The weekly preset starts from today's date, not from the fragment's selected
                // date that the other presets use.
                PersianDate currentDate = new DateHelper().getCurrentDate();
                String weekStart = DateHelper.formatDate(currentDate);
                // The text is split at its first and last / into year, month and day, so it must
                // have the y/m/d shape; Integer.parseInt throws on anything else.
                int firstSlash = weekStart.indexOf("/");
                int lastSlash = weekStart.lastIndexOf("/");
                int year3 = Integer.parseInt(weekStart.substring(0, firstSlash));
                int month3 = Integer.parseInt(weekStart.substring(firstSlash + 1, lastSlash));
                int day3 = Integer.parseInt(weekStart.substring(lastSlash + 1));
                DateHelper dateHelper3 = new DateHelper();
                dateHelper3.setDate(year3, month3, day3);
                // The end is seven days after the start, read back with getDateString.
                dateHelper3.addDays(7);
                String endDate = dateHelper3.getDateString();
                // Unlike the other presets, these values are not passed through DateConversions.convertLocaleDateToShamsi.
                fragment.selectedEndDate = weekStart;
                fragment.selectedStartDate = endDate;
                Intent weeklyIntent = new Intent(fragment.requireContext(), BalanceReportPageActivity.class);
                weeklyIntent.putExtra("firstDate", fragment.selectedEndDate);
                weeklyIntent.putExtra("secDate", fragment.selectedStartDate);
                weeklyIntent.putExtra("fromDashboard", false);
                weeklyIntent.putExtra("FromTab", "Reports");
                fragment.startActivity(weeklyIntent);
                return;
            case 4:
                dialog.dismiss();
                String date = DateConversions.toLocaleDate(fragment.reportBuilder.getSelectedDate());
                int year4 = DateConversions.getYear(date);
                int month4 = DateConversions.getMonth(date);
                int day4 = DateConversions.getDay(date);
                String startDate2 = year4 + "" + "/" +
                        String.format("%02d", month4) + "/" +
                        String.format("%02d", day4) + "";
                // Start and end are the same day, with month and day zero-padded; month 3, day 7
                // of 1400 becomes 1400/03/07 before conversion.
                fragment.selectedStartDate = fragment.selectedEndDate = DateConversions.convertLocaleDateToShamsi(startDate2);
                Intent dailyIntent = new Intent(fragment.requireContext(), BalanceReportPageActivity.class);
                dailyIntent.putExtra("firstDate", fragment.selectedEndDate);
                dailyIntent.putExtra("secDate", fragment.selectedStartDate);
                dailyIntent.putExtra("fromDashboard", false);
                dailyIntent.putExtra("FromTab", "Reports");
                fragment.startActivity(dailyIntent);
                return;
            default:
                PickerDialog pickerDialog = new PickerDialog(fragment.requireContext());
                // Window.FEATURE_NO_TITLE must be requested before setContentView.
                pickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                pickerDialog.setContentView(R.layout.timepicker_dialog);

                int orientation = fragment.getResources().getConfiguration().orientation;
                // In landscape the dialog spans the full width.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                    Window window = pickerDialog.getWindow();
                    // Copying the current attributes first keeps every setting except the width,
                    // which becomes MATCH_PARENT.
                    params.copyFrom(window.getAttributes());
                    params.width = WindowManager.LayoutParams.MATCH_PARENT;
                    window.setAttributes(params);
                }

                // The fields are crossed with the layout ids: startDayPicker and endDayPicker hold
                // the year wheels, and startYearPicker and endYearPicker the day wheels.
                // MonthPickerChangeListener depends on this mapping when it reads the year and
                // caps the day.
                fragment.startDayPicker = pickerDialog.findViewById(R.id.start_yearpicker);
                fragment.startMonthPicker = pickerDialog.findViewById(R.id.start_monthpicker);
                fragment.startYearPicker = pickerDialog.findViewById(R.id.start_daypicker);
                fragment.endYearPicker = pickerDialog.findViewById(R.id.end_daypicker);
                fragment.endMonthPicker = pickerDialog.findViewById(R.id.end_monthpicker);
                fragment.endDayPicker = pickerDialog.findViewById(R.id.end_yearpicker);
                Button okButton = pickerDialog.findViewById(R.id.timepicker_dialog_ok);

                // Mode 1 handles the start side and mode 2 the end side.
                MonthPickerChangeListener startChange = new MonthPickerChangeListener(fragment, 1);
                MonthPickerChangeListener endChange = new MonthPickerChangeListener(fragment, 2);

                fragment.startMonthPicker.setOnValueChangedListener(startChange);
                int min;
                int max;
                // The year wheel bounds depend on the calendar type, and both sides use the same
                // bounds.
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

                fragment.startDayPicker.setMinValue(min);
                fragment.startDayPicker.setMaxValue(max);
                // Wrapping lets the year wheel roll from its maximum back to its minimum.
                fragment.startDayPicker.setWrapSelectorWheel(true);
                fragment.startMonthPicker.setMinValue(1);
                fragment.startMonthPicker.setMaxValue(12);
                fragment.startMonthPicker.setDisplayedValues(DateConversions.getMonthNames());
                fragment.startYearPicker.setMinValue(1);
                // The day wheel starts at 1 to 31; MonthPickerChangeListener narrows it once the
                // month changes.
                fragment.startYearPicker.setMaxValue(31);

                DateHelper dateHelper = new DateHelper();
                // The start defaults to the date that shiftDays(30) produces, converted to locale
                // form and then split into year, month and day.
                dateHelper.shiftDays(30);
                String startDate = dateHelper.getSelectedDate();

                // Normalize the date
                String normalized = DateConversions.toLocaleDate(startDate);

                // Extract values
                int startYear = DateConversions.getYear(normalized);
                int startMonth = DateConversions.getMonth(normalized);
                int startDay = DateConversions.getDay(normalized);

                // The year goes to startDayPicker and the day to startYearPicker, matching the
                // crossed mapping above.
                fragment.startDayPicker.setValue(startYear);
                fragment.startMonthPicker.setValue(startMonth);
                fragment.startYearPicker.setValue(startDay);

                fragment.endMonthPicker.setOnValueChangedListener(endChange);
                fragment.endDayPicker.setMinValue(min);
                fragment.endDayPicker.setMaxValue(max);
                fragment.endDayPicker.setWrapSelectorWheel(true);
                fragment.endMonthPicker.setMinValue(1);
                fragment.endMonthPicker.setMaxValue(12);
                fragment.endMonthPicker.setDisplayedValues(DateConversions.getMonthNames());
                fragment.endYearPicker.setMinValue(1);
                fragment.endYearPicker.setMaxValue(31);

                DateHelper today = new DateHelper();
                // The end side defaults to today's date, split the same way.
                String todayStr = today.getSelectedDate();

                // Normalize the date
                String normalizedToday = DateConversions.toLocaleDate(todayStr);

                // Extract values
                int todayYear = DateConversions.getYear(normalizedToday);
                int todayMonth = DateConversions.getMonth(normalizedToday);
                int todayDay = DateConversions.getDay(normalizedToday);

                // Apply to pickers
                fragment.endDayPicker.setValue(todayYear);
                fragment.endMonthPicker.setValue(todayMonth);
                fragment.endYearPicker.setValue(todayDay);

                // OK button listener
                okButton.setOnClickListener(new ItemClickListener(1, fragment, pickerDialog));

                // Show dialog
                pickerDialog.show();
                // The filter dialog closes only after the picker dialog has been shown.
                dialog.dismiss();
        }
    }
}
