/*
 * Handles the choices in the circle chart's period dialog. Modes 0 to 3 store a ChartLimitType in
 * the Activity's preferences (none, year, month, day), set the holder's start and end dates from
 * the chart model's date, and reset that period's step offset. They then call updateChart and
 * dismiss the dialog, so the stored type and the dates are in place before the chart reads them.
 * Any other mode replaces the dialog with a picker of start and end year, month and day, whose OK
 * button hands the choice to a MainClickListener.
 */
package com.milazo.parmismobile.Main.MainModules;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.Log;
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
import digits.DigitConverter;

/**
 * با استفاده از این کلاس کاربر می‌تواند بروی انواع مشخص کردن بازه زمانی کلیک کند
 */
public final class PeriodDialogListener implements View.OnClickListener {
    /**
     * Selects which period the clicked button sets; fixed at construction.
     */
    public final int mode;
    public final CircleChartHolder holder;
    public final Dialog dialog;

    public PeriodDialogListener(CircleChartHolder circleChartHolder, Dialog dialog, int i) {
        this.mode = i;
        this.holder = circleChartHolder;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        int i = this.mode;
        Dialog dialog = this.dialog;
        CircleChartHolder circleChartHolder = this.holder;
        switch (i) {
            case 0:
                ((Activity) circleChartHolder.context).getPreferences(0).edit().putInt("ChartLimitType",
                        CircleChartView.chartLimitTypes.NoLimit.getx()).apply();
                circleChartHolder.updateChart();
                dialog.dismiss();
                break;
            case 1:
                // Today is taken from the chart model's date, not the system clock, in every case.
                String nowYear = DateConversions.toLocaleDate(circleChartHolder.chartModel.getDate());
                String y = "yearY";
                Log.i(y, nowYear);
                int index = nowYear.indexOf("/");
                Log.i("dateYear", nowYear);
                // The year is the text before the first slash, for example 1402 from 1402/05/10.
                String yearStr = nowYear.substring(0, index);

                // The year range ends in month 12 of the same year, not at the first of the next: on
                // its own last day under Gregorian or Hijri, on 12/29 under solar.
                // yearOffset 0 restarts stepping from the year read here.
                circleChartHolder.startDate = DateConversions.convertLocaleDateToShamsi(yearStr + "/01/01");
                circleChartHolder.endDate = DateConversions.convertLocaleDateToShamsi(yearStr + "/12/" + (AppHelper.getCalendarType() == CalendarTypes.Gregorian ? java.time.YearMonth.of(Integer.valueOf(yearStr), 12).lengthOfMonth()
                        : AppHelper.getCalendarType() == CalendarTypes.Hijri ? new org.joda.time.LocalDate(Integer.valueOf(yearStr), 12, 1, org.joda.time.chrono.IslamicChronology.getInstance()).dayOfMonth().getMaximumValue() : 29));
                // Stored so later steps start from this year.
                circleChartHolder.year = Integer.valueOf(yearStr);
                circleChartHolder.yearOffset = 0;

                ((Activity) circleChartHolder.context).getPreferences(0).edit().putInt("ChartLimitType",
                        CircleChartView.chartLimitTypes.Year.getx()).apply();
                circleChartHolder.updateChart();
                dialog.dismiss();
                break;
            case 2: {
                String nowMonth = DateConversions.toLocaleDate(circleChartHolder.chartModel.getDate());
                int month = DateConversions.getMonth(nowMonth);
                int year = DateConversions.getYear(nowMonth);
                // The month is zero-padded, then digit-normalized, so month 8 becomes 08 in both
                // dates.
                String monthStr = DigitConverter.normalize(String.format("%02d", month));

                String startDateStr = year + "/" + monthStr + "/01";
                String endDateStr = "";
                // A Gregorian or Hijri month ends on its own last day. A solar month's length is
                // fixed by month number: 31 for 1 to 6, 30 for 7 to 11 and 29 for 12. For example,
                // solar month 8 gives year/08/01 to year/08/30.
                if (AppHelper.getCalendarType() == CalendarTypes.Gregorian) {
                    // YearMonth gives the real Gregorian month length, so 2024 with month 2 gives
                    // 2024/02/01 to 2024/02/29.
                    endDateStr = year + "/" + monthStr + "/" + java.time.YearMonth.of(year, month).lengthOfMonth();
                } else if (AppHelper.getCalendarType() == CalendarTypes.Hijri) {
                    endDateStr = year + "/" + monthStr + "/" + new org.joda.time.LocalDate(year, month, 1, org.joda.time.chrono.IslamicChronology.getInstance()).dayOfMonth().getMaximumValue();
                } else if (month <= 6) {
                    endDateStr = year + "/" + monthStr + "/31";
                } else if (month <= 11) {
                    endDateStr = year + "/" + monthStr + "/30";
                } else {
                    endDateStr = year + "/" + monthStr + "/29";
                }
                String t = "mothDays";
                Log.i(t, startDateStr + "\n" + endDateStr);
                circleChartHolder.startDate = DateConversions.convertLocaleDateToShamsi(startDateStr);
                circleChartHolder.endDate = DateConversions.convertLocaleDateToShamsi(endDateStr);
                // Resetting monthOffset makes later steps count from this month.
                circleChartHolder.month = month;
                circleChartHolder.monthOffset = 0;
                ((Activity) circleChartHolder.context).getPreferences(0).edit().putInt("ChartLimitType",
                        CircleChartView.chartLimitTypes.Month.getx()).apply();
                circleChartHolder.updateChart();
                dialog.dismiss();
                break;
            }
            case 3: {
                String nowDay = DateConversions.toLocaleDate(circleChartHolder.chartModel.getDate());
                int year1 = DateConversions.getYear(nowDay);
                int month1 = DateConversions.getMonth(nowDay);
                int day = DateConversions.getDay(nowDay);
                // Month and day are zero-padded, so 2024, 3 and 7 give 2024/03/07.
                String dayStr = year1 + "/" + DigitConverter.normalize(String.format("%02d", month1)) + "/"
                        + DigitConverter.normalize(String.format("%02d", day));

                circleChartHolder.day = day;
                circleChartHolder.dayOffset = 0;

                circleChartHolder.startDate = DateConversions.convertLocaleDateToShamsi(dayStr);
                // Start and end are the same converted date, a one-day range.
                circleChartHolder.endDate = circleChartHolder.startDate;
                int limitType = CircleChartView.chartLimitTypes.Day.getx();
                SharedPreferences.Editor editor = ((Activity) circleChartHolder.context)
                        .getPreferences(Context.MODE_PRIVATE).edit();
                // commit writes synchronously and returns a result, which is ignored; the other
                // cases use apply.
                editor.putInt("ChartLimitType", limitType).commit();
                circleChartHolder.updateChart();
                dialog.dismiss();
                break;
            }
            default:
                // A custom range has no step; updateChart hides the arrows once one is chosen, so a
                // cancelled picker leaves the current period's arrows in place.
                final PickerDialog pdpFilter = new PickerDialog((Activity) circleChartHolder.context);
                new AppHelper(4, circleChartHolder.context).restoreLocaleSettings();
                // Window features must be requested before content is set, so this precedes
                // setContentView.
                pdpFilter.requestWindowFeature(Window.FEATURE_NO_TITLE);

                pdpFilter.setContentView(R.layout.timepicker_dialog);

                Configuration config = ((Activity) circleChartHolder.context).getResources().getConfiguration();
                // Only in landscape is the picker's window width set to fill its parent; portrait
                // keeps the layout's width.
                if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    Window window = pdpFilter.getWindow();
                    layoutParams.copyFrom(window.getAttributes());
                    layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
                    window.setAttributes(layoutParams);
                }

                // The pickers are stored on the holder so the day-range listeners and the OK
                // handler can read them.
                circleChartHolder.startYearPicker = pdpFilter.findViewById(R.id.start_yearpicker);
                circleChartHolder.startMonthPicker = pdpFilter.findViewById(R.id.start_monthpicker);
                circleChartHolder.startDayPicker = pdpFilter.findViewById(R.id.start_daypicker);
                circleChartHolder.endDayPicker = pdpFilter.findViewById(R.id.end_daypicker);
                circleChartHolder.endMonthPicker = pdpFilter.findViewById(R.id.end_monthpicker);
                circleChartHolder.endYearPicker = pdpFilter.findViewById(R.id.end_yearpicker);
                Button timepickerOKButton = pdpFilter.findViewById(R.id.timepicker_dialog_ok);
                int minYear, maxYear;

                // Mode 0 serves the start pickers and mode 1 the end pickers; each is attached to
                // its month picker.
                final DayRangeListener startDayNumberChangeListener = new DayRangeListener(circleChartHolder, 0);

                final DayRangeListener endDayNumberChangeListener = new DayRangeListener(circleChartHolder, 1);
                circleChartHolder.startMonthPicker.setOnValueChangedListener(startDayNumberChangeListener);

                //start date yearPicker
                if (AppHelper.getCalendarType() == CalendarTypes.Gregorian) {
                    // The year wheels' bounds depend on the active calendar type and are shared by
                    // start and end.
                    minYear = 2010;
                    maxYear = 2050;
                } else if (AppHelper.getCalendarType() == CalendarTypes.Hijri) {
                    minYear = 1430;
                    maxYear = 1500;
                } else {
                    minYear = 1380;
                    maxYear = 1450;
                }

                circleChartHolder.startYearPicker.setMinValue(minYear);
                circleChartHolder.startYearPicker.setMaxValue(maxYear);
                circleChartHolder.startYearPicker.setWrapSelectorWheel(true);

                //start date monthPicker
                circleChartHolder.startMonthPicker.setMinValue(1);
                circleChartHolder.startMonthPicker.setMaxValue(12);
                // Month names replace the numbers 1 to 12 on the wheel, while getValue still
                // returns the number.
                circleChartHolder.startMonthPicker.setDisplayedValues(DateConversions.getMonthNames());

                //start date dayPicker
                circleChartHolder.startDayPicker.setMinValue(1);
                // The day limit is set once here, 30 for Hijri and 31 otherwise, whatever month is
                // first shown.
                if (AppHelper.getCalendarType() == CalendarTypes.Hijri)
                    circleChartHolder.startDayPicker.setMaxValue(30);
                else
                    circleChartHolder.startDayPicker.setMaxValue(31);

                // ست کردن تاریخ شروع
                DateHelper calendar = new DateHelper();
                // The start date is a fresh DateHelper moved by shiftDays(30), so it differs from
                // the end date set below.
                calendar.shiftDays(30);
                String startDate = DateConversions.toLocaleDate(calendar.getDate());

                int year = DateConversions.getYear(startDate);
                int month = DateConversions.getMonth(startDate);
                int day = DateConversions.getDay(startDate);

                circleChartHolder.startYearPicker.setValue(year);
                circleChartHolder.startMonthPicker.setValue(month);
                circleChartHolder.startDayPicker.setValue(day);

                //end date yearPicker
                circleChartHolder.endMonthPicker.setOnValueChangedListener(endDayNumberChangeListener);

                circleChartHolder.endYearPicker.setMinValue(minYear);
                circleChartHolder.endYearPicker.setMaxValue(maxYear);
                circleChartHolder.endYearPicker.setWrapSelectorWheel(true);

                //end date monthPicker
                circleChartHolder.endMonthPicker.setMinValue(1);
                circleChartHolder.endMonthPicker.setMaxValue(12);
                circleChartHolder.endMonthPicker.setDisplayedValues(DateConversions.getMonthNames());

                //end date dayPicker
                circleChartHolder.endDayPicker.setMinValue(1);
                if (AppHelper.getCalendarType() == CalendarTypes.Hijri)
                    circleChartHolder.endDayPicker.setMaxValue(30);
                else
                    circleChartHolder.endDayPicker.setMaxValue(31);

                // ست کردن تاریخ پایان
                String endDate = DateConversions.toLocaleDate(new DateHelper().getDate());

                year = DateConversions.getYear(endDate);
                month = DateConversions.getMonth(endDate);
                day = DateConversions.getDay(endDate);

                circleChartHolder.endYearPicker.setValue(year);
                circleChartHolder.endMonthPicker.setValue(month);
                circleChartHolder.endDayPicker.setValue(day);

                // The OK handler gets the picker dialog and mode 0. The period dialog is dismissed
                // right after the picker is shown, so the picker stays on screen alone.
                timepickerOKButton.setOnClickListener(new MainClickListener(circleChartHolder, pdpFilter, 0));
                pdpFilter.show();
                dialog.dismiss();
        }
    }
}
