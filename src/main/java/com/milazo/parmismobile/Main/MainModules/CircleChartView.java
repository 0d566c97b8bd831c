/*
 * Shows a chart comparing income and expense totals for a chosen date range: two arcs carry the
 * amounts and percentages, and a smile face changes shape depending on which total is larger. The
 * range kind is kept as an int under "ChartLimitType" in the activity's private preferences.
 * prepareChartData reads it through determineChartLimit to set firstDate and secDate, loads totals
 * in fillAmounts, then updates the smile and arcs. The period dialog, the custom-date sheet and
 * the forward/backward arrows each change that state and then call prepareChartData again. The
 * context is cast to Activity throughout, so it must be one.
 */
package com.milazo.parmismobile.Main.MainModules;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.milazo.parmismobile.Class.Animations.CircleAngleAnimation;
import com.milazo.parmismobile.Class.Components.Smile;
import com.milazo.parmismobile.Class.Components.arc;
import com.milazo.parmismobile.Class.Helper.CustomDialog;
import com.milazo.parmismobile.Class.Helper.DateFormatter;
import com.milazo.parmismobile.Class.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Class.Localize.CalendarTypes;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.NumFa;
import com.milazo.parmismobile.R;

import java.util.ArrayList;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

public class CircleChartView implements IBaseItemView {
    /**
     * mArc1 receives the income amount and percentage and mArc2 the expense ones, as set in
     * prepareChartData.
     */
    private arc mArc1, mArc2;
    private Smile _smile;
    private TextView timeLimit;
    /**
     * Percentages from fillAmounts: the larger total gets 100 and the smaller gets a value from 9
     * to 100.
     */
    private int totalOutcome, totalIncome;
    private ImageView forward, backward;
    LayoutInflater _inflater;
    ViewGroup _parent;
    private View _view;
    private JavaDateFormatter jdf;
    private final Context _context;

    private NumberPicker startnpYear, startnpMonth, startnpDay, endnpYear, endnpMonth, endnpDay;

    /**
     * A selected value of -1 means nothing has been chosen yet, so determineChartLimit uses
     * today's value. The Diff fields are offsets from today that the arrows step. In the day case
     * only DayDiff decides the date.
     */
    int selectedMonth = -1, selectedDay = -1, selectedYear = -1, YearDiff = 0, MonthDiff = 0, DayDiff = 0;
    /**
     * Range bounds passed to the balance query. The defaults are the same values
     * determineChartLimit uses for the no-limit case.
     */
    private String firstDate = "", secDate = "9999/99/99";
    /**
     * Absolute totals from the last query, used for the percentages, the smile shape and the arc
     * amounts.
     */
    private double outcomeValue = 0, incomeValue = 0;

    public CircleChartView(LayoutInflater inflater, ViewGroup parent, Context c) {
        if (c != null) {
            Localize localize = new Localize(c);
            localize.setCurrentLocale();
        }
        // Inflation happens after the locale is applied, and makeView follows at once, so building
        // the object already runs the database query and draws the chart.
        _view = inflater.inflate(R.layout.circlechart, parent, false);
        _inflater = inflater;
        _parent = parent;
        _context = c;
        jdf = new JavaDateFormatter();
        makeView();
    }

    @Override
    public View getView() {
        // The locale is applied again on every call. The view is inflated and built only when none
        // is held.
        Localize localize = new Localize(_context);
        localize.setCurrentLocale();
        if (_view == null) {
            _view = _inflater.inflate(R.layout.circlechart, _parent, false);
            jdf = new JavaDateFormatter();
            makeView();
        }
        return _view;
    }

    private void initViews() {
        _smile = _view.findViewById(R.id.smile);
        timeLimit = _view.findViewById(R.id.circular_handle);
        forward = _view.findViewById(R.id.forward_image);
        backward = _view.findViewById(R.id.backward_image);
        // Tapping the range label opens the period dialog. That is the only way to change the
        // range kind.
        timeLimit.setOnClickListener(v -> timePeriod(v));

        mArc1 = _view.findViewById(R.id.mArc);
        mArc1.setType(20);
        mArc2 = _view.findViewById(R.id.mArc2);
        mArc2.setType(30);
        // The arrows start hidden. determineChartLimit shows them only for the year, month and day
        // kinds.
        forward.setVisibility(View.GONE);
        backward.setVisibility(View.GONE);

        forward.setOnClickListener(view -> dateForward());
        backward.setOnClickListener(view -> dateBackward());
        LinearLayout linearLayout = _view.findViewById(R.id.chart_parent);
        // h is the longer display side. It is divided by 5 when the side matching the orientation
        // (width in portrait, height in landscape) exceeds 1200 pixels, otherwise by 4. For
        // example, a 1080×2340 portrait screen gives 2340/4 = 585, and 1440×3200 gives 3200/5 =
        // 640.
        int h = Math.max(((Activity) _context).getWindowManager().getDefaultDisplay().getHeight(), ((Activity) _context).getWindowManager().getDefaultDisplay().getWidth());
        int orientation = this._context.getResources().getConfiguration().orientation;
        DisplayMetrics displaymetrics = this._context.getResources().getDisplayMetrics();
        int screenSize = orientation == Configuration.ORIENTATION_PORTRAIT ? displaymetrics.widthPixels : displaymetrics.heightPixels;
        if (screenSize > 1200)
            h /= 5;
        else
            h /= 4;
        // The height is written straight into the existing layout params of the chart container.
        linearLayout.getLayoutParams().height = h;
    }

    /**
     * The Diff is incremented before it is added, so the first press moves one unit from today.
     * For example, month 5 with MonthDiff 0 gives selectedMonth 6. A month past the range is
     * wrapped later in determineChartLimit; a day goes on into the next month.
     */
    private void dateForward() {
        // The stored range kind decides which offset moves. Today's date is read fresh on every
        // press, so each offset always counts from the current date.
        int type = ((Activity) _context).getPreferences(Context.MODE_PRIVATE).getInt("ChartLimitType", 0);
        String currentDate = DateFormatter.convertLocaleDate(jdf.getIranianDateFormatted());
        int year = DateFormatter.getYear(currentDate);
        int month = DateFormatter.getMonth(currentDate);
        int day = DateFormatter.getDay(currentDate);
        // Kinds 0 (no limit) and 4 (custom) have nothing to step, so the press changes nothing and
        // no redraw happens.
        switch (type) {
            //NoLimit
            case 0:
                break;
            case 1:
                // Years are not wrapped. With a current year of 1402 and YearDiff 0, a press gives
                // 1403.
                selectedYear = year + ++YearDiff;
                prepareChartData();
                break;
            case 2:
                selectedMonth = month + ++MonthDiff;
                prepareChartData();
                break;
            case 3:
                selectedDay = day + ++DayDiff;
                prepareChartData();
                break;
            case 4:
                break;
        }
    }

    /**
     * This mirrors dateForward. Pre-decrementing turns the first press into today minus one, and a
     * month of 0 is wrapped in determineChartLimit.
     */
    private void dateBackward() {
        // Reads the same preference and today's date as dateForward, so both arrows share one
        // offset per kind.
        int type = ((Activity) _context).getPreferences(Context.MODE_PRIVATE).getInt("ChartLimitType", 0);
        String currentDate = DateFormatter.convertLocaleDate(jdf.getIranianDateFormatted());
        int year = DateFormatter.getYear(currentDate);
        int month = DateFormatter.getMonth(currentDate);
        int day = DateFormatter.getDay(currentDate);
        switch (type) {
            //NoLimit
            case 0:
                break;
            case 1:
                // A current year of 1402 with YearDiff 0 gives 1401. Repeated presses keep going
                // down without a lower bound.
                selectedYear = year + --YearDiff;
                prepareChartData();
                break;
            case 2:
                selectedMonth = month + --MonthDiff;
                prepareChartData();
                break;
            case 3:
                // Only DayDiff is used when the range is rebuilt. selectedDay may drop below 1
                // without effect.
                selectedDay = day + --DayDiff;
                prepareChartData();
                break;
            case 4:
                break;
        }
    }

    private void fillAmounts() {
        DBContext dbContext = new DBContext(_context);
        List<Account> accountList;
        // Only the first two of the eleven account-type flags are set. The query is limited by the
        // current firstDate and secDate, so determineChartLimit must run first.
        boolean[] acctypes = {true, true, false, false, false, false, false, false, false, false, false};
        List<Account> accounts = new ArrayList<>();
        accountList = dbContext.getFirstPageBalanceLimited(acctypes, firstDate, secDate);
        Log.e("fillAmounts", firstDate + "|" + secDate);
        // Entry 0 of the result is taken as the expense total and entry 1 as income. Absolute
        // values make the comparison independent of sign.
        outcomeValue = Math.abs(accountList.get(0).getTotalBalance());
        incomeValue = Math.abs(accountList.get(1).getTotalBalance());

        // The larger total gets 100. The smaller gets its truncated share plus one, raised to at
        // least 9 so a tiny arc stays visible. Example: income 250 and expense 1000 give
        // (int)(25.0)+1 = 26, while income 30 gives 3+1 = 4, raised to 9.
        if (outcomeValue > incomeValue) {
            totalIncome = (int) ((incomeValue / outcomeValue) * 100) + 1;
            if (totalIncome < 9) totalIncome = 9;
            totalOutcome = 100;
        } else if (outcomeValue < incomeValue) {
            totalOutcome = (int) ((outcomeValue / incomeValue) * 100) + 1;
            if (totalOutcome < 9) totalOutcome = 9;
            totalIncome = 100;
        } else {
            // In this branch the two totals are equal, so testing expense for zero covers both.
            // Two zero totals give 9 each, and equal non-zero totals give 50 each.
            if (outcomeValue == 0 && outcomeValue == 0) {
                totalIncome = 9;
                totalOutcome = 9;
            } else {
                totalIncome = 50;
                totalOutcome = 50;
            }
        }
    }

    private void chekSmile() {
        // Shape 1 when expense exceeds income, 2 when income is larger, 3 when they are equal.
        if (outcomeValue > incomeValue)
            _smile.shape = 1;
        else if (outcomeValue < incomeValue)
            _smile.shape = 2;
        else
            _smile.shape = 3;
        // Setting the angle back to 10 before starting gives every refresh the same starting
        // point. The animation is built with a target of 140 and runs for 1400 ms.
        _smile.setAngle(10);
        CircleAngleAnimation anim = new CircleAngleAnimation(_smile, 140);
        anim.setDuration(1400);
        _smile.startAnimation(anim);
    }

    private void makeView() {

        // initViews must come first because prepareChartData writes to the arcs, the label and the
        // arrows that it looks up.
        initViews();
        prepareChartData();
    }


    public void timePeriod(View v) {
        final Dialog tpdalog = new Dialog(_context);
        tpdalog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Localize localize = new Localize(_context);
        localize.setCurrentLocale();
        tpdalog.setContentView(R.layout.time_filter_dialog);
        tpdalog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        Button all = tpdalog.findViewById(R.id.timefilter_all);
        Button year = tpdalog.findViewById(R.id.timefilter_year);
        Button month = tpdalog.findViewById(R.id.timefilter_month);
        Button week = tpdalog.findViewById(R.id.timefilter_week);
        Button customDate = tpdalog.findViewById(R.id.timefilter_custom);
        Button byDay = tpdalog.findViewById(R.id.timefilter_day);
        // The week option is hidden, so the dialog offers all, year, month, day and custom.
        week.setVisibility(View.GONE);
        // Stores kind 0. determineChartLimit then resets the bounds and hides the arrows.
        all.setOnClickListener(v2 -> {
            SharedPreferences.Editor editor1 = ((Activity) _context).getPreferences(Context.MODE_PRIVATE).edit();
            int chartlimtType = chartLimitTypes.NoLimit.getx();
            editor1.putInt("ChartLimitType", chartlimtType);
            editor1.apply();
            prepareChartData();
            tpdalog.dismiss();
        });
        year.setOnClickListener(v2 -> {
            String currentDate = DateFormatter.convertLocaleDate(jdf.getIranianDateFormatted());
            Log.i("yearY", currentDate);
            int indexOfSlash = currentDate.indexOf("/");
            Log.i("dateYear", currentDate);
            // The year is the text before the first slash of today's locale date.
            String yearS = currentDate.substring(0, indexOfSlash);
            firstDate = DateFormatter.convertLocaleDateToShamsi(yearS + "/01/01");
            // Each range is built in the locale calendar and then converted to Shamsi before it is
            // stored for the query.
            // A Gregorian or Hijri year ends on its last month's own last day; a solar year on 12/29.
            secDate = DateFormatter.convertLocaleDateToShamsi(yearS + "/12/" + (Localize.getCalendar() == CalendarTypes.Gregorian ? java.time.YearMonth.of(Integer.valueOf(yearS), 12).lengthOfMonth()
                    : Localize.getCalendar() == CalendarTypes.Hijri ? new org.joda.time.LocalDate(Integer.valueOf(yearS), 12, 1, org.joda.time.chrono.IslamicChronology.getInstance()).dayOfMonth().getMaximumValue() : 29));
            // prepareChartData rebuilds the range from selectedYear, so the bounds set above are
            // replaced by the ones computed there. Resetting YearDiff makes the arrows step from
            // this year.
            selectedYear = Integer.valueOf(yearS);
            YearDiff = 0;
            SharedPreferences.Editor editor1 = ((Activity) _context).getPreferences(Context.MODE_PRIVATE).edit();
            int chartlimtType = chartLimitTypes.Year.getx();
            editor1.putInt("ChartLimitType", chartlimtType);
            editor1.apply();
            prepareChartData();
            tpdalog.dismiss();
        });
        month.setOnClickListener(v2 -> {
            String currentDate = DateFormatter.convertLocaleDate(jdf.getIranianDateFormatted());
            int monthD = DateFormatter.getMonth(currentDate);
            int yearD = DateFormatter.getYear(currentDate);
            // The month is zero-padded to two digits, so 3 becomes "03", keeping the date string
            // in yyyy/MM/dd form.
            String monthDay = NumFa.convertEn(String.format("%02d", monthD));
            String first = yearD + "/" + monthDay + "/" + "01";
            String sec = "";
            // End days here follow 31 for months 1–6, 30 for 7–11 and 29 for month 12, whatever
            // the locale calendar.
            if (monthD <= 6) {
                sec = yearD + "/" + monthDay + "/" + "31";
            } else if (monthD <= 11) {
                sec = yearD + "/" + monthDay + "/" + "30";
            } else {
                sec = yearD + "/" + monthDay + "/" + "29";
            }
            Log.i("mothDays", first + "\n" + sec);
            firstDate = DateFormatter.convertLocaleDateToShamsi(first);
            secDate = DateFormatter.convertLocaleDateToShamsi(sec);
            // prepareChartData rebuilds the month range from selectedMonth. MonthDiff is reset so
            // the arrows step from the current month.
            selectedMonth = monthD;
            MonthDiff = 0;
            SharedPreferences.Editor editor1 = ((Activity) _context).getPreferences(Context.MODE_PRIVATE).edit();
            int chartlimtType = chartLimitTypes.Month.getx();
            editor1.putInt("ChartLimitType", chartlimtType);
            editor1.apply();
            prepareChartData();
            tpdalog.dismiss();
        });
        byDay.setOnClickListener(v2 -> {
            String currentDate = DateFormatter.convertLocaleDate(jdf.getIranianDateFormatted());
            int yearD = DateFormatter.getYear(currentDate);
            int monthD = DateFormatter.getMonth(currentDate);
            int dayD = DateFormatter.getDay(currentDate);
            String day = yearD + "/" + NumFa.convertEn(String.format("%02d", monthD)) + "/" + NumFa.convertEn(String.format("%02d", dayD));
            selectedDay = dayD;
            DayDiff = 0;
            firstDate = DateFormatter.convertLocaleDateToShamsi(day);
            // A single-day range uses the same date as both bounds.
            secDate = firstDate;
            int chartlimtType = chartLimitTypes.Day.getx();
            ((Activity) _context).getPreferences(Context.MODE_PRIVATE).edit().putInt("ChartLimitType", chartlimtType).commit();
            prepareChartData();
            tpdalog.dismiss();
        });

        customDate.setOnClickListener(v2 -> {
            // The kind is not changed here. It becomes custom only when the sheet's OK passes
            // dateChecking.
            forward.setVisibility(View.GONE);
            backward.setVisibility(View.GONE);
            customDate();
            tpdalog.dismiss();
        });
        tpdalog.show();
    }

    public void customDate() {
        BottomSheetDialog btmdialog = new BottomSheetDialog((Activity) _context);
        Localize localize = new Localize(_context);
        localize.setCurrentLocale();
        btmdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        btmdialog.setContentView(R.layout.timepicker_dialog);
        // In landscape the sheet window is widened to the full width.
        if (((Activity) _context).getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            Window window = btmdialog.getWindow();
            params.copyFrom(window.getAttributes());
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        startnpYear = btmdialog.findViewById(R.id.start_yearpicker);
        startnpMonth = btmdialog.findViewById(R.id.start_monthpicker);
        startnpDay = btmdialog.findViewById(R.id.start_daypicker);
        endnpDay = btmdialog.findViewById(R.id.end_daypicker);
        endnpMonth = btmdialog.findViewById(R.id.end_monthpicker);
        endnpYear = btmdialog.findViewById(R.id.end_yearpicker);
        Button set_datepick = btmdialog.findViewById(R.id.timepicker_dialog_ok);
        // A Gregorian or Hijri month allows its own length in the picked year; otherwise months
        // 1–6 allow 31 days and the rest allow 30. Other pickers are ignored because this listener is
        // attached only to startnpMonth.
        NumberPicker.OnValueChangeListener array_month_valuechange = (picker, oldVal, newVal) -> {
            if (picker == startnpMonth) {
                if (Localize.getCalendar() == CalendarTypes.Gregorian) {
                    startnpDay.setMaxValue(java.time.YearMonth.of(startnpYear.getValue(), newVal).lengthOfMonth());
                } else if (Localize.getCalendar() == CalendarTypes.Hijri) {
                    startnpDay.setMaxValue(new org.joda.time.LocalDate(startnpYear.getValue(), newVal, 1, org.joda.time.chrono.IslamicChronology.getInstance()).dayOfMonth().getMaximumValue());
                } else if (newVal <= 6) {
                    startnpDay.setMaxValue(31);
                } else {
                    startnpDay.setMaxValue(30);
                }
            }

        };
        // Same rule as the start listener, applied to the end day picker when the end month
        // changes.
        NumberPicker.OnValueChangeListener array_month_valuechange2 = (picker, oldVal, newVal) -> {
            if (picker == endnpMonth) {
                if (Localize.getCalendar() == CalendarTypes.Gregorian) {
                    endnpDay.setMaxValue(java.time.YearMonth.of(endnpYear.getValue(), newVal).lengthOfMonth());
                } else if (Localize.getCalendar() == CalendarTypes.Hijri) {
                    endnpDay.setMaxValue(new org.joda.time.LocalDate(endnpYear.getValue(), newVal, 1, org.joda.time.chrono.IslamicChronology.getInstance()).dayOfMonth().getMaximumValue());
                } else if (newVal <= 6) {
                    endnpDay.setMaxValue(31);
                } else {
                    endnpDay.setMaxValue(30);
                }
            }

        };

        startnpMonth.setOnValueChangedListener(array_month_valuechange);
        // year range of the pickers depends on the calendar in use
        int beginYear;
        int endYear;
        if (Localize.getCalendar() == CalendarTypes.Gregorian) {
            beginYear = 2010;
            endYear = 2050;
        } else if (Localize.getCalendar() == CalendarTypes.Hijri) {
            beginYear = 1430;
            endYear = 1500;
        } else {
            beginYear = 1380;
            endYear = 1450;
        }
        startnpYear.setMinValue(beginYear);
        startnpYear.setMaxValue(endYear);
        startnpYear.setWrapSelectorWheel(true);
        startnpMonth.setMinValue(1);
        startnpMonth.setMaxValue(12);
        // Month names are shown in place of numbers, while the picker values stay 1–12 for
        // building the date.
        String[] array_spinner = DateFormatter.getMonthNames();
        startnpMonth.setDisplayedValues(array_spinner);
        startnpDay.setMinValue(1);
        // Until the month is changed, the day picker allows 30 days for Hijri and 31 otherwise.
        if (Localize.getCalendar() == CalendarTypes.Hijri) {
            startnpDay.setMaxValue(30);
        } else {
            startnpDay.setMaxValue(31);
        }
        // The start pickers default to 30 days before today.
        JavaDateFormatter dateFormatterstart = new JavaDateFormatter();
        dateFormatterstart.previousDay(30);
        String startset = DateFormatter.convertLocaleDate(dateFormatterstart.getIranianDateFormatted());
        int yearnow = DateFormatter.getYear(startset);
        int monthnow = DateFormatter.getMonth(startset);
        int daynow = DateFormatter.getDay(startset);
        startnpYear.setValue(yearnow);
        startnpMonth.setValue(monthnow);
        startnpDay.setValue(daynow);

        endnpMonth.setOnValueChangedListener(array_month_valuechange2);
        endnpYear.setMinValue(beginYear);
        endnpYear.setMaxValue(endYear);
        endnpYear.setWrapSelectorWheel(true);
        endnpMonth.setMinValue(1);
        endnpMonth.setMaxValue(12);
        String[] array_spinner2 = DateFormatter.getMonthNames();
        endnpMonth.setDisplayedValues(array_spinner2);
        endnpDay.setMinValue(1);
        if (Localize.getCalendar() == CalendarTypes.Hijri) {
            endnpDay.setMaxValue(30);
        } else {
            endnpDay.setMaxValue(31);
        }


        // The end pickers default to today, so the default range covers the last 30 days.
        JavaDateFormatter dateFormatterend = new JavaDateFormatter();
        String endset = DateFormatter.convertLocaleDate(dateFormatterend.getIranianDateFormatted());
        int yearnow2 = DateFormatter.getYear(endset);
        int monthnow2 = DateFormatter.getMonth(endset);
        int daynow2 = DateFormatter.getDay(endset);
        endnpYear.setValue(yearnow2);

        endnpMonth.setValue(monthnow2);

        endnpDay.setValue(daynow2);


        set_datepick.setOnClickListener(save -> {
                    String endDateresultfinal = "";
                    String firstDateresultfinal = "";
                    // Month and day are zero-padded so both strings have the fixed yyyy/MM/dd
                    // shape that dateChecking compares.
                    endDateresultfinal = endnpYear.getValue()
                            + "/" + NumFa.convertEn(String.format("%02d", endnpMonth.getValue()))
                            + "/" + NumFa.convertEn(String.format("%02d", endnpDay.getValue()));

                    firstDateresultfinal = startnpYear.getValue()
                            + "/" + NumFa.convertEn(String.format("%02d", startnpMonth.getValue()))
                            + "/" + NumFa.convertEn(String.format("%02d", startnpDay.getValue()));

                    // Both dates are checked in the locale calendar before they are converted for
                    // storage.
                    boolean flag = dateChecking(endDateresultfinal, firstDateresultfinal);
                    if (flag) {
                        firstDate = DateFormatter.convertLocaleDateToShamsi(firstDateresultfinal);
                        secDate = DateFormatter.convertLocaleDateToShamsi(endDateresultfinal);
                        // Custom ranges have no arrows, so every offset goes back to zero.
                        YearDiff = 0;
                        MonthDiff = 0;
                        DayDiff = 0;
                        Log.i("customdate", "" + chartLimitTypes.chosenDate.getx());
                        SharedPreferences.Editor editor = ((Activity) _context).getPreferences(Context.MODE_PRIVATE).edit();
                        // The bounds are saved with the kind so determineChartLimit's custom case
                        // can reload them on later refreshes.
                        editor.putInt("ChartLimitType", chartLimitTypes.chosenDate.getx());
                        editor.putString("customDateStart", firstDate);
                        editor.putString("customDateEnd", secDate);
                        editor.commit();
                        prepareChartData();
                        btmdialog.dismiss();
                    } else {
                        // When the start falls after the end, an error dialog is shown and the
                        // sheet stays open for correction.
                        CustomDialog.makeErrorDialog(_context, _context.getString(R.string.parmis), _context.getString(R.string.alert_endDate_lower_beginDate));
                    }
                }

        );
        btmdialog.show();

    }

    public boolean dateChecking(String endDate, String firstdate) {//firstDate must not be after endDate; enter values in the form "yyyy/MM/dd"
        // The comparison is plain string order, which matches date order only because every field
        // has a fixed width. Equal dates pass, giving a one-day range. Example: "1402/05/01"
        // against "1402/04/30" compares '5' with '4', giving a positive result and false.
        int result = firstdate.compareTo(endDate);
        if (result <= 0)
            return true;
        else {
            return false;
        }

    }

    public void prepareChartData() {
        // The order matters: bounds, then totals from those bounds, then shapes and arcs drawn
        // from those totals.
        determineChartLimit();
        fillAmounts();
        chekSmile();
        mArc1.setAmount(incomeValue);
        mArc2.setAmount(outcomeValue);
        mArc1.setPercent(totalIncome);
        mArc2.setPercent(totalOutcome);
        mArc1.reDraw();
        mArc2.reDraw();
    }

    private void determineChartLimit() {
        int type = ((Activity) _context).getPreferences(Context.MODE_PRIVATE).getInt("ChartLimitType", 0);
        Log.i("determineChartLimit", type + "");
        // Today's date goes through NumFa.convertEn before locale conversion, and its year, month
        // and day seed every case below.
        String currentDate = NumFa.convertEn(jdf.getIranianDateFormatted());
        String date = DateFormatter.convertLocaleDate(currentDate);
        int year = DateFormatter.getYear(date);
        int month = DateFormatter.getMonth(date);
        int day = DateFormatter.getDay(date);
        switch (type) {
            //NoLimit
            case 0:
                forward.setVisibility(View.GONE);
                backward.setVisibility(View.GONE);
                // No limit: the bounds go back to the field defaults and the arrows are hidden.
                secDate = "9999/99/99";
                firstDate = "";
                timeLimit.setText(_context.getString(R.string.all_transactions));
                break;

            case 1:
                forward.setVisibility(View.VISIBLE);
                backward.setVisibility(View.VISIBLE);
                String yearS = date.substring(0, date.indexOf("/"));
                // The first time the year kind is used, selectedYear takes today's year. After
                // that the arrows move it.
                if (selectedYear == -1) {
                    selectedYear = Integer.valueOf(yearS);
                }
                firstDate = DateFormatter.convertLocaleDateToShamsi((selectedYear) + "/01/01");
                secDate = DateFormatter.convertLocaleDateToShamsi((selectedYear) + "/12/" + (Localize.getCalendar() == CalendarTypes.Gregorian ? java.time.YearMonth.of(selectedYear, 12).lengthOfMonth()
                        : Localize.getCalendar() == CalendarTypes.Hijri ? new org.joda.time.LocalDate(selectedYear, 12, 1, org.joda.time.chrono.IslamicChronology.getInstance()).dayOfMonth().getMaximumValue() : 29));
                timeLimit.setText(_context.getString(R.string.year) + selectedYear);
                break;
            case 2:
                forward.setVisibility(View.VISIBLE);
                backward.setVisibility(View.VISIBLE);
                if (selectedMonth == -1) {
                    selectedMonth = month;
                } else {
                    // A backward step to month 0 wraps to 12. MonthDiff becomes 12 minus today's
                    // month so the next step follows on. With today in month 4, MonthDiff becomes
                    // 8, and the next backward press gives 4+7 = 11.
                    if (selectedMonth == 0) {
                        MonthDiff = 12 - month;
                        selectedMonth = 12;
                    }
                }
                // A forward step past 12 wraps to 1 with MonthDiff = 1 − month. With today in
                // month 4 that is −3, and the next forward press gives 4−2 = 2.
                if (selectedMonth > 12) {
                    MonthDiff = -month + 1;
                    selectedMonth = 1;
                }
                String monthDayS = NumFa.convertEn(String.format("%02d", selectedMonth));
                // The year is always today's year, so the months cycle within it instead of moving
                // into another year.
                String first = year + "/" + monthDayS + "/" + "01";
                String sec = "";
                // Months 1–6 end on day 31. All others, including month 12, end on day 30.
                if (selectedMonth <= 6) {
                    sec = year + "/" + monthDayS + "/" + "31";
                } else if (selectedMonth <= 11) {
                    sec = year + "/" + monthDayS + "/" + "30";
                } else {
                    sec = year + "/" + monthDayS + "/" + "30";
                }
                Log.i("logmonth", "" + sec);
                firstDate = DateFormatter.convertLocaleDateToShamsi(first);
                secDate = DateFormatter.convertLocaleDateToShamsi(sec);
                // The label shows the month name taken from the range's first day.
                String monthS = DateFormatter.getMonthName(_context, first);
                timeLimit.setText(monthS);
                break;
            case 3:
                forward.setVisibility(View.VISIBLE);
                backward.setVisibility(View.VISIBLE);
                // selectedDay is only given a starting value here. The date itself comes from
                // DayDiff below.
                if (selectedDay == -1) {
                    selectedDay = day;
                }
                // the day is today moved by DayDiff days, so a step past a month's first or last
                // day goes on into the month (and year) beside it
                JavaDateFormatter dayJdf = new JavaDateFormatter();
                // A separate formatter is moved, so jdf keeps today's date for the other methods
                // that read it.
                dayJdf.setIranianDate(jdf.getIranianYear(), jdf.getIranianMonth(), jdf.getIranianDay());
                dayJdf.nextDay(DayDiff);
                String dayString = DateFormatter.convertLocaleDate(NumFa.convertEn(dayJdf.getIranianDateFormatted()));
                firstDate = DateFormatter.convertLocaleDateToShamsi(dayString);
                secDate = firstDate;
                String dString = DateFormatter.getTextDate(_context, dayString);
                timeLimit.setText(dString);
                break;
            case 4:
                forward.setVisibility(View.GONE);
                backward.setVisibility(View.GONE);
                timeLimit.setText(R.string.custom_date);
                // Custom bounds come from the values saved by the sheet's OK. When none are
                // stored, the defaults match the no-limit range.
                firstDate = ((Activity) _context).getPreferences(Context.MODE_PRIVATE).getString("customDateStart", "");
                secDate = ((Activity) _context).getPreferences(Context.MODE_PRIVATE).getString("customDateEnd", "9999/99/99");
                break;

        }
    }

    /**
     * Each constant's number is the value stored under "ChartLimitType". The switch cases in this
     * class use those same literal numbers, so the two must stay in step.
     */
    enum chartLimitTypes {
        NoLimit(0), Year(1), Month(2), Day(3), chosenDate(4);
        private int x;
        chartLimitTypes(int x) {
            this.x = x;
        }
        int getx() {
            return this.x;
        }
    }
}
