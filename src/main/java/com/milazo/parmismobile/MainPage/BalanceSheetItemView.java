/*
 * Shows the main page balance card: the balances of the chosen accounts over a selected period, as
 * a list and an optional pie chart. makeView finds the widgets, loads the account flags from
 * PreferenceHelper, fills the list once and wires the collapse, chart, period, settings and arrow
 * controls. The period type lives under "BalanceLimitType" in the activity's private preferences;
 * the time filter dialog writes it, the arrows move an offset from today, and UpdateListData
 * always calls determineChartLimit to turn type and offset into firstDate and secDate before
 * querying DBContext. The result feeds both AdapterMainActivity and setPieView.
 */
package com.milazo.parmismobile.MainPage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milazo.parmismobile.Adapter.AdapterMainActivity;
import com.milazo.parmismobile.Helper.DBContext;
import com.milazo.parmismobile.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Helper.PreferenceHelper;
import com.milazo.parmismobile.Helper.dateFormatter;
import com.milazo.parmismobile.MainPageSetting;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.components.PieHelper;
import com.milazo.parmismobile.components.PieView;
import com.milazo.parmismobile.dt.Account;
import com.milazo.parmismobile.utility.logger;

import java.util.ArrayList;
import java.util.List;

public class BalanceSheetItemView implements IBalanceSheetItemView {

    private final Context _context;
    private PieView _pieView;
    /**
     * collapsed says whether list, header and chart are hidden; chartShown is the chart's own
     * state, kept apart so expanding brings the chart back only if it was on.
     */
    boolean collapsed = false, chartShown;
    ImageView collapse, showChart;
    /**
     * Flags from PreferenceHelper.getFirstPageAccounts, passed unchanged to
     * getFirstPageBalanceLimited to choose which accounts are listed.
     */
    boolean[] accountList;
    DBContext db;
    LinearLayout header;
    ListView lvsub;
    private ImageView forward, backward;
    private View _view;
    /**
     * Starts empty so the adapter and pie view still get a list if the first query throws.
     */
    List<Account> rootList = new ArrayList<>();
    TextView timeLimit, textView;
    RelativeLayout sepForward, sepBackward;
    SharedPreferences _pref;
    /**
     * Bounds of the current query; determineChartLimit overwrites both on every UpdateListData,
     * and these start values match what its NoLimit case resets them to.
     */
    String secDate = "9999/99/99",
            firstDate = "";
    JavaDateFormatter jdf = new JavaDateFormatter();
    /**
     * The selected year, month or day; -1 means not chosen yet, and determineChartLimit then takes
     * the value from today's date.
     */
    int selectedMonth = -1, selectedDay = -1, selectedYear = -1;
    /**
     * Offsets from today that the arrows move by one per tap; MonthYearDiff is the year carry from
     * month steps that wrap past 12 or below 1.
     */
    int YearDiff = 0, MonthDiff = 0, DayDiff = 0, MonthYearDiff = 0;
    LayoutInflater _inflater;
    ViewGroup _parent;
    /**
     * Keeps the inflater and parent so getView can inflate and wire the layout again if _view is
     * null.
     */
    public BalanceSheetItemView(LayoutInflater inflater, ViewGroup parent, Context context) {
        _view = inflater.inflate(R.layout.balance_list_main_page, parent, false);
        _context = context;
        _inflater = inflater;
        _parent = parent;
        makeView();
    }

    @Override
    public View getView() {
        if(_view == null)
        {
            _view = _inflater.inflate(R.layout.balance_list_main_page, _parent, false);
            makeView();
        }
        return _view;
    }

    /**
     * Order matters: db and accountList are set before the first UpdateListData, and _pref is read
     * only at the end, right before showChart, which writes to it.
     */
    private void makeView() {
        lvsub = (ListView) _view.findViewById(R.id.balancesheet);
        collapse = (ImageView) _view.findViewById(R.id.collapse);
        showChart = (ImageView) _view.findViewById(R.id.showChart);
        ImageView settings = (ImageView) _view.findViewById(R.id.settings);
        timeLimit = (TextView) _view.findViewById(R.id.timeLimit);
        forward = (ImageView) _view.findViewById(R.id.forward_image);
        backward = (ImageView) _view.findViewById(R.id.backward_image);
        textView = (TextView) _view.findViewById(R.id.textView);
        _pieView = (PieView) _view.findViewById(R.id.pie_view);
        header = (LinearLayout) _view.findViewById(R.id.header);
        sepForward = (RelativeLayout) _view.findViewById(R.id.sepForward);
        sepBackward = (RelativeLayout) _view.findViewById(R.id.sepBackward);
        final RelativeLayout chart = (RelativeLayout) _view.findViewById(R.id.chart);
        db = new DBContext(_context);

        PreferenceHelper preferenceHelper = new PreferenceHelper(_context);
        accountList = preferenceHelper.getFirstPageAccounts();

        // Loads data for the period already stored in preferences; a missing key reads as 0, the
        // no-limit case.
        UpdateListData();

        showChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChart(chart);
            }
        });

        collapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing hides list, chart and header together; expanding shows list and
                // header and restores the chart only when chartShown is true.
                if (!collapsed) {
                    lvsub.setVisibility(View.GONE);
                    chart.setVisibility(View.GONE);
                    header.setVisibility(View.GONE);
                    collapse.setImageResource(R.drawable.down);
                    collapsed = true;
                } else {
                    lvsub.setVisibility(View.VISIBLE);
                    header.setVisibility(View.VISIBLE);
                    collapse.setImageResource(R.drawable.top);
                    if (!chartShown)
                        chart.setVisibility(View.GONE);
                    else chart.setVisibility(View.VISIBLE);

                    collapsed = false;
                }
            }
        });

        timeLimit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each filter button stores its type, sets the selection fields, reloads through
                // UpdateListData and dismisses the dialog.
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

                // Only all, year, month and day are offered here, so this dialog never stores
                // chosenDate.
                week.setVisibility(View.GONE);
                custom.setVisibility(View.GONE);
                // Storing NoLimit is enough: determineChartLimit then resets the bounds and hides
                // the arrows.
                all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((Activity) _context).getPreferences(Context.MODE_PRIVATE).edit().putInt("BalanceLimitType", chartLimitTypes.NoLimit.getx()).commit();
                        UpdateListData();
                        dialog.dismiss();

                    }
                });

                year.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The year is the text before the first '/' of today's converted date;
                        // determineChartLimit rebuilds the same year bounds from selectedYear, and
                        // YearDiff is reset so arrow steps count from this year.
                        String date = dateFormatter.convertLocaleDate(_context, jdf.getIranianDateFormatted());

                        int f = date.indexOf("/");
                        String tYear = date.substring(0, f);

                        date = tYear + "/01/01";
                        firstDate = dateFormatter.convertLocaleDateToShamsi(_context, date);

                        // Integer.valueOf(tYear) + 1 is summed as integers before the string is
                        // joined, so year y gives y+1 followed by "/01/01".
                        date = Integer.valueOf(tYear) + 1 + "/01/01";
                        secDate = dateFormatter.convertLocaleDateToShamsi(_context, date);

                        selectedYear = Integer.valueOf(tYear);

                        YearDiff = 0;
                        ((Activity) _context).getPreferences(Context.MODE_PRIVATE).edit().putInt("BalanceLimitType", chartLimitTypes.Year.getx()).commit();
                        UpdateListData();
                        dialog.dismiss();
                    }
                });

                month.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String date = dateFormatter.convertLocaleDate(_context, jdf.getIranianDateFormatted());

                        int month = dateFormatter.getMonth(date);
                        int year = dateFormatter.getYear(date);
                        String tempFirstDate, tempSecDate;

                        // Month 5 gives bounds year/05/01 and year/06/01; month 12 ends instead at
                        // month 01 of the next year, where 1 + year is also summed before joining.
                        if (month != 12) {
                            tempFirstDate = year + "/" + String.format("%02d", month) + "/01";
                            tempSecDate = year + "/" + String.format("%02d", month + 1) + "/01";
                        } else {
                            tempFirstDate = year + "/" + String.format("%02d", month) + "/01";
                            tempSecDate = 1 + year + "/" + String.format("%02d", (1)) + "/01";
                        }

                        firstDate = dateFormatter.convertLocaleDateToShamsi(_context, tempFirstDate);
                        secDate = dateFormatter.convertLocaleDateToShamsi(_context, tempSecDate);

                        // The offsets are reset so arrow steps count from the current month;
                        // UpdateListData then rebuilds the bounds from selectedMonth.
                        selectedMonth = month;
                        MonthDiff = 0;
                        MonthYearDiff = 0;
                        ((Activity) _context).getPreferences(Context.MODE_PRIVATE).edit().putInt("BalanceLimitType", chartLimitTypes.Month.getx()).commit();
                        UpdateListData();
                        dialog.dismiss();
                    }
                });

                today.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String date = dateFormatter.convertLocaleDate(_context, jdf.getIranianDateFormatted());

                        int year = dateFormatter.getYear(date);
                        int month = dateFormatter.getMonth(date);
                        int day = dateFormatter.getDay(date);
                        String tempDate = year + "/" + String.format("%02d", month) + "/" + String.format("%02d", day);

                        // DayDiff is reset because determineChartLimit derives the shown day from
                        // today plus DayDiff, not from selectedDay; both bounds are the same day.
                        selectedDay = day;
                        DayDiff = 0;
                        firstDate = dateFormatter.convertLocaleDateToShamsi(_context, tempDate);
                        secDate = firstDate;
                        ((Activity) _context).getPreferences(Context.MODE_PRIVATE).edit().putInt("BalanceLimitType", chartLimitTypes.Day.getx()).commit();
                        UpdateListData();
                        dialog.dismiss();
                    }
                });


                dialog.show();
            }
        });

        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same menu as the other cards: Settings starts MainPageSetting and dismisses, Add
                // only dismisses.
                final Dialog dialog = new Dialog(_context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.settingmenufirstpage);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                Button settings = (Button) dialog.findViewById(R.id.settings);
                Button add = (Button) dialog.findViewById(R.id.add);
                Button hide = (Button) dialog.findViewById(R.id.hide);

                settings.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(_context, MainPageSetting.class);
                        _context.startActivity(intent);
                        dialog.dismiss();
                    }
                });

                add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                hide.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                dialog.show();
            }
        });

        forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateForward();
            }
        });

        backward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateBackward();
            }
        });

        // Because showChart flips chartShown, calling it right after loading the stored flag shows
        // the chart when the flag is false and hides it when true.
        _pref = _context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        //Get state of chart from preference
        chartShown = _pref.getBoolean("piechart_balance_sheet", false);
        //Hide or show chart
        showChart(chart);
    }

    /**
     * Adds one to the offset of the stored period type, sets the selection to today's value plus
     * that offset and reloads; a type outside 1 to 3 matches no case and nothing reloads. E.g. in
     * month mode with today in month 5, two taps give MonthDiff 2 and selectedMonth 7; a value
     * past 12 is wrapped by determineChartLimit.
     */
    private void dateForward() {
        int limitType = ((Activity) _context).getPreferences(Context.MODE_PRIVATE).getInt("BalanceLimitType", 0);
        String date = dateFormatter.convertLocaleDate(_context, jdf.getIranianDateFormatted());

        int year = dateFormatter.getYear(date);
        int month = dateFormatter.getMonth(date);
        int day = dateFormatter.getDay(date);

        switch (limitType) {
            case 1:
                selectedYear = ++YearDiff + year;
                UpdateListData();
                break;
            case 2:
                selectedMonth = ++MonthDiff + month;
                UpdateListData();
                break;
            case 3:
                selectedDay = ++DayDiff + day;
                UpdateListData();
                break;
        }
    }

    private void dateBackward() {
        // Mirror of dateForward. A month of 0 is wrapped by determineChartLimit to the last month;
        // a day goes back into the previous month.
        int limitType = ((Activity) _context).getPreferences(Context.MODE_PRIVATE).getInt("BalanceLimitType", 0);
        String date = dateFormatter.convertLocaleDate(_context, jdf.getIranianDateFormatted());

        int year = dateFormatter.getYear(date);
        int month = dateFormatter.getMonth(date);
        int day = dateFormatter.getDay(date);

        switch (limitType) {
            case 1:
                selectedYear = --YearDiff + year;
                UpdateListData();
                break;
            case 2:
                selectedMonth = --MonthDiff + month;
                UpdateListData();
                break;
            case 3:
                selectedDay = --DayDiff + day;
                UpdateListData();
                break;
        }
    }

    /**
     * Slices use absolute balances: total is the sum of each |balance| and each share is |balance
     * / total| × 100. Shares of 5 or more get their own slice titled by account, smaller ones are
     * summed into one other slice. E.g. balances 900, -80 and 20 give total 1000 and shares 90, 8
     * and 2, so slices 90, 8 and other 2.
     */
    private void setPieView(PieView pieView, final List<Account> list) {
        final ArrayList<PieHelper> pieHelperArrayList = new ArrayList<>();
        double total = 0;
        for (int i = 0; i < list.size(); i++) {
            total += Math.abs(list.get(i).getTotalBalance());
        }
        float otherSum = 0;
        for (Account a : list) {
            float percent = (float) (a.getTotalBalance() / total) * 100;
            percent = Math.abs(percent);
            if (percent >= 5) {
                pieHelperArrayList.add(new PieHelper(percent, a.getTitle()));
            } else
                otherSum += percent;
        }

        if (otherSum > 0)
            pieHelperArrayList.add(new PieHelper(otherSum, _context.getString(R.string.other)));
        // With an empty list or all-zero balances total is 0, every share is NaN and fails both
        // comparisons above, so the only slice is a 100 no-data slice.
        if (total == 0)
            pieHelperArrayList.add(new PieHelper(100, _context.getString(R.string.does_not_data)));

        pieView.setDate(pieHelperArrayList);
        pieView.setOnPieClickListener(new PieView.OnPieClickListener() {
            @Override
            public void onPieClick(int i) {
                // Any index other than -999 is looked up in the slice list built above, so it must
                // be within its bounds; -999 clears the label.
                if (i != -999)
                    textView.setText(pieHelperArrayList.get(i).getTitle());
                else
                    textView.setText("");
            }
        });
    }

    /**
     * Toggles chart visibility, swaps the icon, flips chartShown and commits a flag under
     * "piechart_balance_sheet", which makeView reads at the next build.
     */
    private void showChart(RelativeLayout chart) {
        if (!chartShown) {
            chart.setVisibility(View.VISIBLE);
            showChart.setImageResource(R.drawable.piechartmainon);
            chartShown = true;
            _pref.edit().putBoolean("piechart_balance_sheet", false).commit();
        } else {
            chart.setVisibility(View.GONE);
            showChart.setImageResource(R.drawable.piechartmain);
            chartShown = false;
            _pref.edit().putBoolean("piechart_balance_sheet", true).commit();
        }
    }

    /**
     * Turns the stored type and the selection fields into firstDate, secDate, the header text and
     * the arrow visibility; it runs at the start of every UpdateListData, so bounds set in the
     * dialog handlers are replaced here.
     */
    private void determineChartLimit() {
        int limitType = ((Activity) _context).getPreferences(Context.MODE_PRIVATE).getInt("BalanceLimitType", 0);
        String date = dateFormatter.convertLocaleDate(_context, jdf.getIranianDateFormatted());

        int year = dateFormatter.getYear(date);
        int month = dateFormatter.getMonth(date);
        int day = dateFormatter.getDay(date);


        // Case numbers are the chartLimitTypes values: 0 NoLimit, 1 Year, 2 Month, 3 Day.
        switch (limitType) {
            case 0:
                // INVISIBLE rather than GONE keeps the arrows' space in the header while there is
                // nothing to step.
                forward.setVisibility(View.INVISIBLE);
                backward.setVisibility(View.INVISIBLE);

                sepForward.setVisibility(View.INVISIBLE);
                sepBackward.setVisibility(View.INVISIBLE);

                secDate = "9999/99/99";
                firstDate = "";

                timeLimit.setText(_context.getString(R.string.all_transactions));
                break;

            case 1: {
                forward.setVisibility(View.VISIBLE);
                backward.setVisibility(View.VISIBLE);

                sepForward.setVisibility(View.VISIBLE);
                sepBackward.setVisibility(View.VISIBLE);

                int f = date.indexOf("/");
                String tYear = date.substring(0, f);

                // An unset year falls back to the text before the first '/' of today's date; the
                // bounds run from selectedYear/01/01 up to the next year's 01/01.
                if (selectedYear == -1)
                    selectedYear = Integer.valueOf(tYear);

                date = selectedYear + "/01/01";
                firstDate = dateFormatter.convertLocaleDateToShamsi(_context, date);

                date = selectedYear + 1 + "/01/01";
                secDate = dateFormatter.convertLocaleDateToShamsi(_context, date);

                timeLimit.setText(_context.getString(R.string.year) + selectedYear);
                break;
            }


            case 2: {
                forward.setVisibility(View.VISIBLE);
                backward.setVisibility(View.VISIBLE);

                sepForward.setVisibility(View.VISIBLE);
                sepBackward.setVisibility(View.VISIBLE);

                // Wraps the month into 1..12 while keeping selectedMonth equal to month +
                // MonthDiff. With today in month 5, going back to 0 sets MonthDiff 7,
                // selectedMonth 12 and MonthYearDiff -1, so the next back tap gives 11; going
                // forward to 13 sets MonthDiff -4, selectedMonth 1 and MonthYearDiff +1.
                if (selectedMonth == -1)
                    selectedMonth = month;
                else if (selectedMonth == 0) {
                    MonthDiff = 12 - month;
                    selectedMonth = 12;
                    MonthYearDiff--;
                }
                if (selectedMonth > 12) {
                    MonthDiff = -month + 1;
                    selectedMonth = 1;
                    MonthYearDiff++;
                }
                String tempFirtDate, tempSecDate;
                // The bound year is this year plus the carry gathered by wrapping.
                int monthYear = year + MonthYearDiff;

                // As in the month filter, month 12 ends at month 01 of the following year.
                if (selectedMonth != 12) {
                    tempFirtDate = monthYear + "/" + String.format("%02d", selectedMonth) + "/01";
                    tempSecDate = monthYear + "/" + String.format("%02d", (selectedMonth + 1)) + "/01";
                } else {
                    tempFirtDate = monthYear + "/" + String.format("%02d", selectedMonth) + "/01";
                    tempSecDate = (1 + monthYear) + "/" + String.format("%02d", (1)) + "/01";
                }


                firstDate = dateFormatter.convertLocaleDateToShamsi(_context, tempFirtDate);
                secDate = dateFormatter.convertLocaleDateToShamsi(_context, tempSecDate);

                String monthName = dateFormatter.getMonthName(_context, tempFirtDate);
                timeLimit.setText(monthName);
                break;
            }

            case 3: {
                forward.setVisibility(View.VISIBLE);
                backward.setVisibility(View.VISIBLE);

                sepForward.setVisibility(View.VISIBLE);
                sepBackward.setVisibility(View.VISIBLE);

                // selectedDay is filled here, but the shown day comes from DayDiff below.
                if (selectedDay == -1)
                    selectedDay = day;
                // The day is today moved by DayDiff days, so a step past a month's first or last
                // day goes on into the month (and year) beside it.
                JavaDateFormatter dayJdf = new JavaDateFormatter();
                // A fresh formatter is set to today's date and moved by DayDiff, leaving jdf
                // untouched by this step.
                dayJdf.setIranianDate(jdf.getIranianYear(), jdf.getIranianMonth(), jdf.getIranianDay());
                dayJdf.nextDay(DayDiff);
                String tempDate = dateFormatter.convertLocaleDate(_context, dayJdf.getIranianDateFormatted());

                firstDate = dateFormatter.convertLocaleDateToShamsi(_context, tempDate);
                // A day range has equal bounds; the query gets the same date for both.
                secDate = firstDate;
                String textDate = dateFormatter.getTextDate(_context, tempDate);
                timeLimit.setText(textDate);
                break;
            }
        }
    }

    /**
     * Recomputes the bounds, queries balances for the flagged accounts and rebuilds both the list
     * adapter and the pie chart. If the query throws, the message is logged and the previous
     * rootList is shown again.
     */
    public void UpdateListData() {
        determineChartLimit();
        try {
            rootList = db.getFirstPageBalanceLimited(accountList, firstDate, secDate);
        } catch (Exception exc) {
            logger.g().w(exc.getMessage(), "prepareChartData");
        }
        lvsub.setAdapter(new AdapterMainActivity(_context, android.R.layout.simple_list_item_1, rootList, firstDate, secDate));
        setPieView(_pieView, rootList);

    }
    /**
     * Codes stored under "BalanceLimitType"; the switches in dateForward, dateBackward and
     * determineChartLimit match the raw ints 0 to 3, so changing a value here breaks those cases.
     */
    private enum chartLimitTypes {
        NoLimit(0),
        Year(1),
        Month(2),
        Day(3),
        chosenDate(4);

        private int x;

        private chartLimitTypes(int x) {
            this.x = x;
        }

        int getx() {
            return x;
        }
    }
}
