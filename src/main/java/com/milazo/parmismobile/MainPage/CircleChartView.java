/*
 * Shows an income-versus-spending chart for a chosen period: two arc views get the absolute totals
 * and their relative percentages, and a Smile view is set by which total is larger. The period
 * mode is kept in the activity's private preferences under ChartLimitType. determineChartLimit
 * turns that mode and the selected and Diff offsets into the firstDate and secDate bounds and the
 * label text. prepareChartData runs that step first, then reads the totals from DBContext, then
 * updates the smile and the arcs, so every path that changes the mode or an offset ends by calling
 * it. The period dialog, the custom date-picker dialog and the forward and backward arrows are the
 * three ways those values change.
 */
package com.milazo.parmismobile.MainPage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milazo.parmismobile.Animations.CircleAngleAnimation;
import com.milazo.parmismobile.Helper.CustomDialog;
import com.milazo.parmismobile.Helper.DBContext;
import com.milazo.parmismobile.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Helper.dateFormatter;
import com.milazo.parmismobile.Localize.CalendarTypes;
import com.milazo.parmismobile.Localize.Localize;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.components.Smile;
import com.milazo.parmismobile.components.arc;
import com.milazo.parmismobile.dt.Account;

import java.util.ArrayList;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

/**
 * The constructor inflates the layout and draws the chart at once. The Context passed in must be
 * an Activity, since every preference read and the display size lookup cast it to one.
 */
public class CircleChartView implements IBaseItemView {
    private JavaDateFormatter jdf;
    /**
     * mArc1 shows the income total and mArc2 the outcome total, as prepareChartData sets them.
     */
    private arc mArc1;
    private arc mArc2;
    //Draw time picker
    private NumberPicker startnpMonth;
    private NumberPicker startnpDay;
    private NumberPicker startnpYear;
    private NumberPicker endnpMonth;
    private NumberPicker endnpDay;
    private NumberPicker endnpYear;
    /**
     * These are the percentages given to the arcs. The larger total gets 100 and the smaller gets
     * its share of it, with a floor of 9, as fillAmounts computes.
     */
    private int totalIncome;
    private int totalOutcome;
    private ImageView forward;
    private ImageView backward;
    /**
     * A value of -1 marks the period value as not yet chosen; determineChartLimit then seeds it
     * from today's date.
     */
    int selectedMonth = -1;
    int selectedDay = -1;
    int selectedYear = -1;
    private TextView timeLimit;
    /**
     * These are offsets in years, months or days from today, moved by the arrows. dateForward and
     * dateBackward add them to today's date parts, and the period dialog resets the one it uses to
     * 0.
     */
    int YearDiff = 0;
    int MonthDiff = 0;
    int DayDiff = 0;
    /**
     * These are the lower and upper bounds passed to the balance query. determineChartLimit
     * rewrites them for modes 0 to 3, while mode 4 keeps whatever the custom dialog stored.
     */
    private String firstDate = "";
    private String secDate = "9999/99/99";
    /**
     * These are absolute totals, read in fillAmounts and compared in chekSmile.
     */
    private double outcomeValue = 0;
    private double incomeValue = 0;
    private Smile _smile;
    private View _view;
    LayoutInflater _inflater;
    ViewGroup _parent;
    private final Context _context;

    /**
     * Inflates without attaching to the parent; makeView then looks up the child views and draws
     * the chart for the stored mode.
     */
    public CircleChartView(LayoutInflater inflater, ViewGroup parent, Context context) {
        super();
        _view = inflater.inflate(R.layout.circlechart, parent, false);
        this._inflater = inflater;
        this._parent = parent;
        this._context = context;
        jdf = new JavaDateFormatter();
        makeView();
    }

    @Override
    public View getView() {
        // Rebuilds the layout and the formatter when no view is held, so the caller always gets a
        // populated view.
        if (_view == null) {
            _view = _inflater.inflate(R.layout.circlechart, _parent, false);
            jdf = new JavaDateFormatter();
            makeView();
        }
        return _view;
    }
    /**
     * Must run before prepareChartData, which writes into timeLimit, the arrows, the smile and
     * both arcs.
     */
    private void initViews() {
        _smile = (Smile) _view.findViewById(R.id.smile);
        timeLimit = (TextView) _view.findViewById(R.id.circular_handle);
        forward = (ImageView) _view.findViewById(R.id.forward_image);
        backward = (ImageView) _view.findViewById(R.id.backward_image);
        timeLimit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                timePeriod(null);
            }
        });
        mArc1 = (arc) _view.findViewById(R.id.mArc);
        // The types 20 and 30 are handed to the arc component as they are; that component decides
        // how each one draws.
        mArc1.setType(20);
        mArc2 = (arc) _view.findViewById(R.id.mArc2);
        mArc2.setType(30);
        // The arrows start hidden; determineChartLimit shows them only for the year, month and day
        // modes.
        forward.setVisibility(View.GONE);
        backward.setVisibility(View.GONE);
        forward.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dateForward();
            }
        });
        backward.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dateBackward();
            }
        });
        LinearLayout chartParent = (LinearLayout) _view.findViewById(R.id.chart_parent);
        // val is the longer screen side, which is the base for the chart height.
        int h = ((Activity) _context).getWindowManager().getDefaultDisplay().getHeight();
        int w = ((Activity) _context).getWindowManager().getDefaultDisplay().getWidth();
        int val = Math.max(h, w);
        int orientation = _context.getResources().getConfiguration().orientation;
        DisplayMetrics display = _context.getResources().getDisplayMetrics();
        int widthPixel;
        // widthPixel is the portrait width: widthPixels in portrait and heightPixels otherwise.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            widthPixel = display.widthPixels;
        } else {
            widthPixel = display.heightPixels;
        }
        int i =0;
        // Screens wider than 1200 pixels get a fifth of the longer side and others a quarter. For
        // example, 1080 by 1920 gives 1920 / 4 = 480 pixels, and 1440 by 2560 gives 2560 / 5 =
        // 512.
        if(widthPixel>1200)
        {
            i = val/5;
        }
        else {
            i = val/4;
        }
        // Changes the existing layout params in place, so the parent layout must already carry
        // params from inflation.
        chartParent.getLayoutParams().height = i;

    }
    private void dateForward() {
        // Reads the stored mode, which is 0 when none was saved. Today's date is read fresh on
        // each tap, so the selection is always today plus the running offset.
        int c = ((Activity) _context).getPreferences(Context.MODE_PRIVATE).getInt("ChartLimitType", chartLimitTypes.NoLimit.getx());

        String date = dateFormatter.convertLocaleDate(_context, jdf.getIranianDateFormatted());
        int iYear = dateFormatter.getYear(date);
        int iMonth = dateFormatter.getMonth(date);
        int iDay = dateFormatter.getDay(date);
        // The pre-increment updates the diff before the addition. For example, today's month 5
        // with MonthDiff 0 gives selectedMonth 6. Month values that go out of range, such as 13
        // or 0, are wrapped in determineChartLimit; a day goes on into the month beside it. Years
        // are not wrapped. Modes 0 and 4 fall through without any effect.
        switch (c) {
            case 1:
                selectedYear = iYear + ++YearDiff;
                prepareChartData();
                break;
            case 2:
                selectedMonth = iMonth + ++MonthDiff;
                prepareChartData();
                break;
            case 3:
                selectedDay = iDay + ++DayDiff;
                prepareChartData();
                break;
        }

    }
    private void dateBackward() {
        // Mirrors dateForward but uses pre-decrements. For example, in month mode with today's
        // month 1 and MonthDiff 0, MonthDiff becomes -1 and selectedMonth becomes 0.
        // determineChartLimit then turns that into month 12 with MonthDiff 11.
        int c = ((Activity) _context).getPreferences(Context.MODE_PRIVATE).getInt("ChartLimitType", chartLimitTypes.NoLimit.getx());
        String date = dateFormatter.convertLocaleDate(_context, jdf.getIranianDateFormatted());
        int iYear = dateFormatter.getYear(date);
        int iMonth = dateFormatter.getMonth(date);
        int iDay = dateFormatter.getDay(date);
        switch (c) {
            case 1:
                selectedYear = iYear + --YearDiff;
                prepareChartData();
                break;
            case 2:
                selectedMonth = iMonth + --MonthDiff;
                prepareChartData();
                break;
            case 3:
                selectedDay = iDay + --DayDiff;
                prepareChartData();
                break;
        }

    }

    /**
     * Must run after determineChartLimit, which sets the firstDate and secDate used in the query.
     */
    private void fillAmounts() {
        //Get an Account from Db then set here
        DBContext db = new DBContext(_context);
        boolean[] s = {true,true,false,false,false,false,false,false,false,false,false};
        List<Account> accountChart = new ArrayList<Account>();
        // The result must hold at least two accounts. Index 0 is read as the outcome total and
        // index 1 as the income total, and Math.abs makes both positive.
        accountChart = db.getFirstPageBalanceLimited(s, firstDate, secDate);
        outcomeValue = Math.abs(accountChart.get(0).getTotalBalance());
        incomeValue = Math.abs(accountChart.get(1).getTotalBalance());
        // The larger side gets 100 and the smaller gets its share plus 1, floored at 9. For
        // example, income 250 against outcome 1000 gives (int)25.0 + 1 = 26, while income 10
        // against 1000 gives 2, which is raised to 9.
        if (outcomeValue > incomeValue) {
            totalIncome = (int) ((incomeValue / outcomeValue) * 100) + 1;
            if (totalIncome < 9)
                totalIncome = 9;
            totalOutcome = 100;
        } else if (outcomeValue < incomeValue) {
            totalOutcome = (int) ((outcomeValue / incomeValue) * 100) + 1;
            if (totalOutcome < 9)
                totalOutcome = 9;
            totalIncome = 100;
        } else if (outcomeValue == 0 && outcomeValue == 0) {
            totalIncome = 9;
            totalOutcome = 9;
        } else {
            totalIncome = 50;
            totalOutcome = 50;
        }

    }

    /**
     * Type 1 means outcome is larger, 2 means income is larger, and 3 means they are equal; the
     * Smile view decides how each type draws.
     */
    private void chekSmile() {
        if (outcomeValue > incomeValue)
            _smile.type = 1;
        else if (outcomeValue < incomeValue)
            _smile.type = 2;
        else
            _smile.type = 3;
        // Resets the angle to 10 before starting a 1400 ms CircleAngleAnimation built with 140, so
        // each refresh replays the animation from the same start.
        _smile.setAngle(10);
        CircleAngleAnimation animation = new CircleAngleAnimation(_smile, 140);
        animation.setDuration(1400);
        _smile.startAnimation(animation);
    }

    /**
     * Views are looked up before the first draw, since prepareChartData writes into them.
     */
    private void makeView() {
        initViews();
        prepareChartData();
    }

    /**
     * Shows the period menu. Each period button stores its mode under ChartLimitType, resets the
     * matching offset and redraws, so the choice is kept for the next time the chart is built.
     */
    public void timePeriod(View view) {
        final Dialog dialog = new Dialog(_context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.time_filter_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button all = (Button) dialog.findViewById(R.id.timefilter_all);
        Button year = (Button) dialog.findViewById(R.id.timefilter_year);
        Button month = (Button) dialog.findViewById(R.id.timefilter_month);
        Button week = (Button) dialog.findViewById(R.id.timefilter_week);
        Button custom = (Button) dialog.findViewById(R.id.timefilter_custom);
        Button today = (Button) dialog.findViewById(R.id.timefilter_day);
        // The week option is hidden and gets no click handler.
        week.setVisibility(View.GONE);
        all.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ((Activity) _context).getPreferences(Context.MODE_PRIVATE).edit().putInt("ChartLimitType", chartLimitTypes.NoLimit.getx()).commit();
                // Mode 0 needs no bounds set here; determineChartLimit runs first inside
                // prepareChartData and sets the bounds and the label.
                prepareChartData();
                dialog.dismiss();
            }
        });
        year.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                String date = dateFormatter.convertLocaleDate(_context, jdf.getIranianDateFormatted());

                // The year is the text before the first slash of today's locale date. For example,
                // 1402/05/10 gives 1402, and the range runs from 1402/01/01 to 1403/01/01, in the
                // form convertLocaleDateToShamsi returns.
                int first = date.indexOf("/");
                String year = date.substring(0, first);
                date = year + "/01/01";
                firstDate = dateFormatter.convertLocaleDateToShamsi(_context, date);
                date = ((Integer.valueOf(year).intValue() + 1) + "/01/01");
                secDate = dateFormatter.convertLocaleDateToShamsi(_context, date);
                // selectedYear is set and YearDiff zeroed so the arrows step from the current
                // year; determineChartLimit rebuilds the same bounds from selectedYear.
                selectedYear = Integer.valueOf(year);
                YearDiff = 0;
                ((Activity) _context).getPreferences(Context.MODE_PRIVATE).edit().putInt("ChartLimitType", chartLimitTypes.Year.getx()).commit();
                prepareChartData();
                dialog.dismiss();
            }
        });
        month.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                String date = dateFormatter.convertLocaleDate(_context, jdf.getIranianDateFormatted());
                int iMonth = dateFormatter.getMonth(date);
                int iYear = dateFormatter.getYear(date);
                String tempFirstDate;
                String tempSecDate;
                // The end bound is the first day of the next month, and month 12 rolls over to
                // month 1 of the next year. For example, year 1402 with month 12 gives 1402/12/01
                // to 1403/01/01.
                if (iMonth != 12) {
                    tempFirstDate = iYear + "/" + String.format("%02d", iMonth) + "/01";
                    tempSecDate = iYear + "/" + String.format("%02d", iMonth + 1) + "/01";
                }
                else {
                    tempFirstDate = iYear + "/" + String.format("%02d", iMonth) + "/01";
                    tempSecDate = (iYear + 1) + "/" + String.format("%02d", 1) + "/01";
                }

                firstDate = dateFormatter.convertLocaleDateToShamsi(_context, tempFirstDate);
                secDate = dateFormatter.convertLocaleDateToShamsi(_context, tempSecDate);
                // Storing the month and zeroing MonthDiff makes later arrow steps count from
                // today's month.
                selectedMonth = iMonth;
                MonthDiff = 0;
                ((Activity) _context).getPreferences(Context.MODE_PRIVATE).edit().putInt("ChartLimitType", chartLimitTypes.Month.getx()).commit();
                prepareChartData();
                dialog.dismiss();
            }
        });
        today.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                String date = dateFormatter.convertLocaleDate(_context, jdf.getIranianDateFormatted());
                int iYear = dateFormatter.getYear(date);
                int iMonth = dateFormatter.getMonth(date);
                int iDay = dateFormatter.getDay(date);
                // Zero-padding keeps the date in YYYY/MM/DD form, matching the other bounds.
                String tempDate = iYear + "/" + String.format("%02d", iMonth) + "/" + String.format("%02d", iDay);

                selectedDay = iDay;
                DayDiff = 0;
                firstDate = dateFormatter.convertLocaleDateToShamsi(_context, tempDate);
                // A single day uses the same value for both bounds.
                secDate = firstDate;
                int m = chartLimitTypes.Day.getx();
                ((Activity) _context).getPreferences(Context.MODE_PRIVATE).edit().putInt("ChartLimitType", m).commit();
                prepareChartData();
                dialog.dismiss();
            }
        });
        custom.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The arrows are hidden while the picker is open. The picker's dismiss handler
                // calls determineChartLimit, which shows them again for modes 1 to 3.
                forward.setVisibility(View.GONE);
                backward.setVisibility(View.GONE);
                customDate();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens a start and end date picker in the active calendar. A valid submit stores both bounds
     * and switches to mode 4, and any dismissal reapplies the stored mode's label and arrows.
     */
    public void customDate() {
        final Dialog dialogDate = new Dialog(_context);
        dialogDate.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogDate.setContentView(R.layout.timepicker_dialog);
        int orientation = _context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = dialogDate.getWindow();
            lp.copyFrom(window.getAttributes());
// This makes the dialog take up the full width
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }

        startnpYear = (NumberPicker) dialogDate.findViewById(R.id.start_yearpicker);
        startnpMonth = (NumberPicker) dialogDate.findViewById(R.id.start_monthpicker);
        startnpDay = (NumberPicker) dialogDate.findViewById(R.id.start_daypicker);
        endnpDay = (NumberPicker) dialogDate.findViewById(R.id.end_daypicker);
        endnpMonth = (NumberPicker) dialogDate.findViewById(R.id.end_monthpicker);
        endnpYear = (NumberPicker) dialogDate.findViewById(R.id.end_yearpicker);
        Button submitDate = (Button) dialogDate.findViewById(R.id.timepicker_dialog_ok);
        Button cancelDate = (Button) dialogDate.findViewById(R.id.timepicker_dialog_cancel);
        // This listener is attached only to startnpMonth, so the day limit follows month changes,
        // using the year picker's value at that moment.
        final NumberPicker.OnValueChangeListener onChangeListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                //a Gregorian month has its own length in the picked year; otherwise the first six months have 31 days, the rest 30
                if (picker == startnpMonth) {
                    if (Localize.getCalendar() == CalendarTypes.Gregorian)
                        startnpDay.setMaxValue(java.time.YearMonth.of(startnpYear.getValue(), newVal).lengthOfMonth());
                    else if (newVal <= 6)
                        startnpDay.setMaxValue(31);
                    else
                        startnpDay.setMaxValue(30);
                }
            }
        };
        // The same rule applies to the end pickers, attached to endnpMonth.
        final NumberPicker.OnValueChangeListener onChangeListenerEnd = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                //a Gregorian month has its own length in the picked year; otherwise the first six months have 31 days, the rest 30
                if (picker == endnpMonth) {
                    if (Localize.getCalendar() == CalendarTypes.Gregorian)
                        endnpDay.setMaxValue(java.time.YearMonth.of(endnpYear.getValue(), newVal).lengthOfMonth());
                    else if (newVal <= 6)
                        endnpDay.setMaxValue(31);
                    else
                        endnpDay.setMaxValue(30);
                }
            }
        };
        startnpMonth.setOnValueChangedListener(onChangeListener);
        // This is the default year span for the remaining calendar type. Gregorian replaces it
        // with 2010 to 2030 and Hijri with 1430 to 1450.
        int minYear = 1380;
        int maxYear = 1400;
        if (Localize.getCalendar() == CalendarTypes.Gregorian) {
            minYear = 2010;
            maxYear = 2030;
        } else if (Localize.getCalendar() == CalendarTypes.Hijri) {
            minYear = 1430;
            maxYear = 1450;
        }
        //dataFill for start
        startnpYear.setMinValue(minYear);
        startnpYear.setMaxValue(maxYear);
        startnpYear.setWrapSelectorWheel(true);
        startnpMonth.setMinValue(1);
        startnpMonth.setMaxValue(12);
        // Month names from dateFormatter are shown in place of the numbers 1 to 12.
        startnpMonth.setDisplayedValues(dateFormatter.getMonthNames(_context));
        startnpDay.setMinValue(1);
        startnpDay.setMaxValue(31);
        // The start pickers default to today.
        JavaDateFormatter firstJdf = new JavaDateFormatter();
        String date = dateFormatter.convertLocaleDate(_context, firstJdf.getIranianDateFormatted());
        int iYear = dateFormatter.getYear(date);
        int iMonth = dateFormatter.getMonth(date);
        int iDay = dateFormatter.getDay(date);
        // The year maximum is raised to today's year when that is later than the span, so setValue
        // can select it.
        startnpYear.setMaxValue(Math.max(maxYear, iYear));
        startnpYear.setValue(iYear);
        startnpMonth.setValue(iMonth);
        startnpDay.setValue(iDay);
        //dataFill for End
        //Set a value change listener for NumberPicker
        endnpMonth.setOnValueChangedListener(onChangeListenerEnd);
        endnpYear.setMinValue(minYear);
        endnpYear.setMaxValue(maxYear);
        endnpYear.setWrapSelectorWheel(true);
        endnpMonth.setMinValue(1);
        endnpMonth.setMaxValue(12);
        endnpMonth.setDisplayedValues(dateFormatter.getMonthNames(_context));
        endnpDay.setMinValue(1);
        endnpDay.setMaxValue(31);
        JavaDateFormatter secondJdf = new JavaDateFormatter();
        // The end pickers default to 30 days after today.
        secondJdf.nextDay(30);

        String secoundDate = dateFormatter.convertLocaleDate(_context, secondJdf.getIranianDateFormatted());
        int iYear_sec = dateFormatter.getYear(secoundDate);
        int iMonth_sec = dateFormatter.getMonth(secoundDate);
        int iDay_sec = dateFormatter.getDay(secoundDate);

        // The same raise of the year maximum applies to the end year.
        endnpYear.setMaxValue(Math.max(maxYear, iYear_sec));
        endnpYear.setValue(iYear_sec);
        endnpMonth.setValue(iMonth_sec);
        endnpDay.setValue(iDay_sec);
        submitDate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both dates are built as YYYY/MM/DD with zero-padded month and day, so string
                // order matches date order for four-digit years.
                String tempSecDate = endnpYear.getValue() + "/" + String.format("%02d", endnpMonth.getValue()) + "/" + String.format("%02d", endnpDay.getValue());
                String tempFirstDate = startnpYear.getValue() + "/" + String.format("%02d", startnpMonth.getValue()) + "/" + String.format("%02d", startnpDay.getValue());
                // dateChecking gets the end date as start and the start date as end. It therefore
                // passes when the start sorts at or before the end, and equal dates are accepted.
                if (dateChecking(tempSecDate, tempFirstDate)) {
                    firstDate = dateFormatter.convertLocaleDateToShamsi(_context, tempFirstDate);
                    secDate = dateFormatter.convertLocaleDateToShamsi(_context, tempSecDate);

                    // All offsets are zeroed and mode 4 is stored, so determineChartLimit keeps
                    // these bounds instead of rebuilding them.
                    YearDiff = 0;
                    MonthDiff = 0;
                    DayDiff = 0;
                    ((Activity) _context).getPreferences(Context.MODE_PRIVATE).edit().putInt("ChartLimitType", chartLimitTypes.chosenDate.getx()).commit();
                    prepareChartData();
                    dialogDate.dismiss();
                } else {
                    // On a reversed range the picker dialog stays open for another try.
                    CustomDialog.makeErrorDialog(_context, _context.getString(R.string.parmis), _context.getString(R.string.alert_endDate_lower_beginDate));

                }

            }
        });
        cancelDate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDate.dismiss();
            }
        });
        // Runs after both submit and cancel. It only reapplies the label, arrows and bounds for
        // the stored mode and does not reload the totals.
        dialogDate.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                determineChartLimit();
            }
        });
        dialogDate.show();
    }

    /**
     * Returns true when end sorts at or before start by plain string comparison. For example, end
     * 1402/01/05 with start 1402/02/01 gives true, and equal strings also give true.
     */
    public boolean dateChecking(String start, String end) {
        if (end.compareTo(start) <= 0)
            return true;
        return false;
    }

    /**
     * The order matters: bounds first, then the totals read within them, then the smile and the
     * arcs drawn from those totals. reDraw is called after the new values are set.
     */
    public void prepareChartData() {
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
        // The stored mode decides the bounds, and it is 0 when no mode was saved.
        int c = ((Activity) _context).getPreferences(Context.MODE_PRIVATE).getInt("ChartLimitType", chartLimitTypes.NoLimit.getx());
        String date = dateFormatter.convertLocaleDate(_context, jdf.getIranianDateFormatted());
        int iYear = dateFormatter.getYear(date);
        int iMonth = dateFormatter.getMonth(date);
        int iDay = dateFormatter.getDay(date);
        switch (c) {
            // Clears firstDate and sets secDate to 9999/99/99, the same values the fields start
            // with.
            case 0://All
                forward.setVisibility(View.GONE);
                backward.setVisibility(View.GONE);
                secDate = "9999/99/99";
                firstDate = "";
                timeLimit.setText(_context.getString(R.string.all_transactions));
                break;
            case 1://Yearly
                forward.setVisibility(View.VISIBLE);
                backward.setVisibility(View.VISIBLE);
                int first = date.indexOf("/");
                String year = date.substring(0, first);

                // The year is taken from today only on first use; after that the arrows change
                // selectedYear directly.
                if (selectedYear == -1)
                    selectedYear = Integer.valueOf(year);

                date = (selectedYear + "/01/01");
                firstDate = dateFormatter.convertLocaleDateToShamsi(_context, date);
                date = ((selectedYear + 1) + "/01/01");
                secDate = dateFormatter.convertLocaleDateToShamsi(_context, date);
                timeLimit.setText(_context.getString(R.string.year) + selectedYear);
                break;
            case 2://Monthly
                forward.setVisibility(View.VISIBLE);
                backward.setVisibility(View.VISIBLE);
                String tempFirtDate;
                String tempSecDate;
                if (selectedMonth == -1)
                    selectedMonth = iMonth;
                else if (selectedMonth == 0) {//month min amount is 1
                    // Month 0 wraps to 12, and MonthDiff is set so that today's month plus the
                    // offset gives 12 again. For today's month 5, it becomes 7.
                    MonthDiff = -iMonth + 12;
                    selectedMonth = 12;
                }
                // Months above 12 wrap to 1 the same way; for today's month 5, MonthDiff becomes
                // -4. The year of the range stays today's year in both wraps.
                if (selectedMonth > 12) {
                    MonthDiff = -iMonth + 1;
                    selectedMonth = 1;
                }
                // Uses the same bound rule as the month button: month 12 ends at 01/01 of the
                // following year.
                if (selectedMonth != 12) {
                    tempFirtDate = iYear + "/" + String.format("%02d", selectedMonth) + "/01";
                    tempSecDate = iYear + "/" + String.format("%02d", selectedMonth + 1) + "/01";
                } else {
                    tempFirtDate = iYear + "/" + String.format("%02d", selectedMonth) + "/01";
                    tempSecDate = iYear + 1 + "/" + String.format("%02d", 1) + "/01";
                }

                firstDate = dateFormatter.convertLocaleDateToShamsi(_context, tempFirtDate);
                secDate = dateFormatter.convertLocaleDateToShamsi(_context, tempSecDate);
                // The label is the name of the selected month.
                String monthName = dateFormatter.getMonthName(_context, tempFirtDate);
                timeLimit.setText(monthName);
                break;
            case 3://One day
                forward.setVisibility(View.VISIBLE);
                backward.setVisibility(View.VISIBLE);
                // selectedDay is only seeded here; the day shown is built from DayDiff below.
                if (selectedDay == -1)
                    selectedDay = iDay;

                //the day is today moved by DayDiff days, so a step past a month's first or last day goes on into the month (and year) beside it
                JavaDateFormatter dayJdf = new JavaDateFormatter();
                // nextDay is applied to a fresh formatter set to jdf's date, leaving jdf on today.
                dayJdf.setIranianDate(jdf.getIranianYear(), jdf.getIranianMonth(), jdf.getIranianDay());
                dayJdf.nextDay(DayDiff);

                String tempDate = dateFormatter.convertLocaleDate(_context, dayJdf.getIranianDateFormatted());

                firstDate = dateFormatter.convertLocaleDateToShamsi(_context, tempDate);
                secDate = firstDate;
                String textDate = dateFormatter.getTextDate(_context, tempDate);
                timeLimit.setText(textDate);
                break;
            case 4://Custom Period
                // Mode 4 keeps the bounds the custom picker stored; only the arrows and the label
                // change.
                forward.setVisibility(View.GONE);
                backward.setVisibility(View.GONE);
                timeLimit.setText(R.string.custom_date);
                break;
        }
    }

    /**
     * These numbers are what is stored under ChartLimitType and what the switch statements test as
     * case labels. Changing one would break the match between saved preferences and the cases.
     */
    private enum chartLimitTypes {
        NoLimit(0),
        Year(1),
        Month(2),
        Day(3),
        chosenDate(4);
        private int x;

        private chartLimitTypes(int i) {
            x = i;
        }

        int getx() {
            return x;
        }
    }
}
