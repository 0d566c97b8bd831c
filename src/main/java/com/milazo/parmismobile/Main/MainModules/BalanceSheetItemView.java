/*
 * Builds the dashboard card that lists first-page account balances with a pie chart, filtered by a
 * date range. The range comes from a filter type stored under BalanceLimitType in the host
 * Activity's preferences, together with the selectedX and XDiff fields. The time-filter dialog
 * stores a type and resets the offset, the arrows shift the offset, and every path ends in
 * UpdateListData. That method calls determineChartLimit to rebuild firstDate, secDate and the
 * header label, then reloads the list and the pie from the database. The collapse state is kept
 * separately in the parmisPreference file, so it survives recreation.
 */
package com.milazo.parmismobile.Main.MainModules;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import app.budget.indicator.GaugeSegment;
import com.milazo.parmismobile.Class.Components.PieView;
import com.milazo.parmismobile.Class.Helper.DateFormatter;
import com.milazo.parmismobile.Class.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Class.Helper.PreferenceHelper;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Class.utility.logger;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.NumFa;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Reports.BalanceReportPageActivity;
import com.milazo.parmismobile.adapter.AdapterMainActivity;

import java.util.ArrayList;
import java.util.List;

public class BalanceSheetItemView implements IBalanceSheetItemView {
    private View _view;

    private final Context _context;
    LayoutInflater _inflater;
    ViewGroup _parent;
    ListView lvsub;
    DBContext db;
    private PieView _pieView;
    TextView textView;
    SharedPreferences.Editor preferences;
    SharedPreferences pref;
    SharedPreferences _pref;
    private ImageView forward, backward;
    RelativeLayout sepForward, sepBackward;
    boolean chartShown;
    boolean collapsed = false;
    /**
     * Per-account flags from PreferenceHelper, passed unchanged to the database query to choose
     * which accounts are listed.
     */
    boolean[] accountList;
    /**
     * The range starts as the same pair that determineChartLimit sets for type 0: an empty start
     * and this end string.
     */
    String secDate="9999/99/99";
    String firstDate="";
    JavaDateFormatter dateFormatter=new JavaDateFormatter();
    /**
     * A value of -1 means nothing has been selected yet. determineChartLimit replaces it with
     * today's year, month or day on first use.
     */
    int selectedMonth=-1;
    int selectedDay=-1;
    int selectedYear=-1;
    /**
     * Offsets from today's date. Each arrow tap changes one of them by one, and choosing a filter
     * button resets it to 0.
     */
    int YearDiff = 0;
    int MonthDiff = 0;
    int DayDiff = 0;
    LinearLayout header;
    TextView timeLimit;
    ImageView collapse;
    List<Account> rootList;
    /**
     * Each constant's x is the int stored under BalanceLimitType. The switches compare raw ints 0
     * to 3 and have no case for chosenDate's 4, so that value leaves the range and the controls as
     * they were.
     */
    enum chartLimitTypes {
        NoLimit(0), Year(1), Month(2), Day(3), chosenDate(4);
        private int x;
        chartLimitTypes(int x) {
            this.x = x;
        }
        int getx() {
            return x;
        }
    }

    /**
     * The context must be a non-null Activity. The null check covers only localization, while the
     * preference calls below and the Activity casts in the handlers use the context directly.
     */
    public BalanceSheetItemView(LayoutInflater inflater, ViewGroup parent, Context context) {

        if (context != null) {
            Localize localize = new Localize(context);
            localize.setCurrentLocale();
        }
        _view = inflater.inflate(R.layout.balance_list_main_page, parent, false);
        _context = context;
        _inflater = inflater;
        _parent = parent;
        // The editor and the reader point at the same parmisPreference file, and the editor is
        // what saves the collapse flag.
        preferences = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE).edit();
        pref = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        makeView();
    }

    /**
     * Inflates and wires a new view only when none is held; otherwise it returns the view built in
     * the constructor.
     */
    @Override
    public View getView() {
        if (_view == null) {
            _view = _inflater.inflate(R.layout.balance_list_main_page, _parent, false);
            makeView();
        }
        return _view;
    }

    private void makeView() {
        lvsub = _view.findViewById(R.id.balancesheet);
        collapse = _view.findViewById(R.id.collapse);
        timeLimit = _view.findViewById(R.id.timeLimit);
        forward = _view.findViewById(R.id.forward_image);
        backward = _view.findViewById(R.id.backward_image);
        textView = _view.findViewById(R.id.textView);
        _pieView = _view.findViewById(R.id.pie_view);

        RelativeLayout viewReport = _view.findViewById(R.id.back_view);
        // Opens the full balance report with the no-limit range, whatever filter this card is
        // showing.
        viewReport.setOnClickListener(v -> {

            Intent intent = new Intent(_context, BalanceReportPageActivity.class);
            intent.putExtra("firstDate", "");
            intent.putExtra("secDate", "9999/99/99");
            intent.putExtra("fromDashboard",false);
            _context.startActivity(intent);
        });
        header=_view.findViewById(R.id.header);

        sepForward=_view.findViewById(R.id.sepForward);
        sepBackward=_view.findViewById(R.id.sepBackward);
        RelativeLayout chart=_view.findViewById(R.id.chart);

        // The database and the account flags must exist before UpdateListData runs a few lines
        // below, because its query uses both.
        db = new DBContext(_context);

        PreferenceHelper preferenceHelper = new PreferenceHelper(_context);
        accountList = preferenceHelper.getFirstPageAccounts();


        UpdateListData();
        // Restores the collapse state, defaulting to expanded. Writing the value it just read back
        // to preferences stores that default on first run.
        if (pref.getBoolean("report_balance_account", true)){
            lvsub.setVisibility(View.VISIBLE);
            header.setVisibility(View.VISIBLE);
            collapse.setImageResource(R.drawable.ic_top);
            chart.setVisibility(View.VISIBLE);
            collapsed = false;
            preferences.putBoolean("report_balance_account", true).apply();
        }
        else {
            lvsub.setVisibility(View.GONE);
            chart.setVisibility(View.GONE);
            header.setVisibility(View.GONE);
            collapse.setImageResource(R.drawable.ic_down);
            collapsed = true;
            preferences.putBoolean("report_balance_account", false).apply();
        }
        // Each tap flips the list, header and chart together and saves the new state straight
        // away.
        collapse.setOnClickListener(view -> {
            if (!collapsed) {
                lvsub.setVisibility(View.GONE);
                chart.setVisibility(View.GONE);
                header.setVisibility(View.GONE);
                collapse.setImageResource(R.drawable.ic_down);
                preferences.putBoolean("report_balance_account", false).apply();
                collapsed = true;
            } else {
                lvsub.setVisibility(View.VISIBLE);
                header.setVisibility(View.VISIBLE);
                collapse.setImageResource(R.drawable.ic_top);
                chart.setVisibility(View.VISIBLE);
                preferences.putBoolean("report_balance_account", true).apply();
                collapsed = false;
            }
        });
        // Each tap builds a fresh filter dialog. Week and custom are hidden, which leaves all,
        // year, month and day.
        timeLimit.setOnClickListener(view -> {
            final Dialog dialog = new Dialog(_context);
            Localize localize=new Localize(_context);
            localize.setCurrentLocale();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.time_filter_dialog);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            final Button allTimeButton = dialog.findViewById(R.id.timefilter_all);
            final Button yearButton = dialog.findViewById(R.id.timefilter_year);
            final Button monthButton = dialog.findViewById(R.id.timefilter_month);
            final Button weekButton = dialog.findViewById(R.id.timefilter_week);
            final Button customDateButton = dialog.findViewById(R.id.timefilter_custom);
            final Button dayButton = dialog.findViewById(R.id.timefilter_day);
            weekButton.setVisibility(View.GONE);
            customDateButton.setVisibility(View.GONE);

            // Stores type 0 in the Activity's private preferences. UpdateListData then clears the
            // range and hides the arrows.
            allTimeButton.setOnClickListener(view12 -> {
                ((Activity)_context).getPreferences(0).edit()
                        .putInt("BalanceLimitType",chartLimitTypes.NoLimit.getx()).apply();
                UpdateListData();
                dialog.dismiss();
            });
            yearButton.setOnClickListener(v -> {
                // Works from today's Iranian date as year/month/day; for year 1402 the range is
                // 1402/01/01 to 1403/01/01. UpdateListData rebuilds firstDate and secDate from
                // selectedYear, so selectedYear and the zeroed YearDiff are what carry forward.
                String iranianDate = dateFormatter.getIranianDateFormatted();
                iranianDate=DateFormatter.convertLocaleDate(iranianDate);
                String year = iranianDate.substring(0, iranianDate.indexOf("/"));
                firstDate=NumFa.convertEn(DateFormatter.convertLocaleDateToShamsi( year + "/01/01"));
                secDate= NumFa.convertEn(DateFormatter.convertLocaleDateToShamsi( NumFa.convertEn(Integer.valueOf(year) + 1 + "/01/01")));
                selectedYear=Integer.valueOf(year);
                YearDiff=0;
                ((Activity)_context).getPreferences(0).edit()
                        .putInt("BalanceLimitType",chartLimitTypes.Year.getx()).apply();
                UpdateListData();
                dialog.dismiss();

            });

            monthButton.setOnClickListener(view1 -> {
                String iranianDate = dateFormatter.getIranianDateFormatted();
                iranianDate=DateFormatter.convertLocaleDate(iranianDate);
                int selectedMonth2 = DateFormatter.getMonth(iranianDate);
                int selectedYear2 = DateFormatter.getYear(iranianDate);
                String firstDate2;
                String secondDate2;
                // December has no month 13, so its range ends at month 01 of the next year:
                // 1402/12 gives 1402/12/01 to 1403/01/01.
                if (selectedMonth2 != 12) {
                    firstDate2 = selectedYear2 + "/" + String.format("%02d",selectedMonth2) + "/01";
                    secondDate2 = selectedYear2 + "/" + String.format("%02d",selectedMonth2 + 1) + "/01";
                } else {
                    firstDate2 = selectedYear2 + "/" + String.format("%02d",selectedMonth2) + "/01";
                    secondDate2 = (selectedYear2 + 1) + "/" + String.format("%02d",1) + "/01";
                }
                firstDate= DateFormatter.convertLocaleDateToShamsi(NumFa.convertEn(firstDate2));
                secDate= DateFormatter.convertLocaleDateToShamsi(NumFa.convertEn(secondDate2));
                selectedMonth=selectedMonth2;
                MonthDiff=0;
                ((Activity)_context).getPreferences(0).edit()
                        .putInt("BalanceLimitType",chartLimitTypes.Month.getx()).apply();
                UpdateListData();
                dialog.dismiss();
            });


            dayButton.setOnClickListener(view1 -> {
                String iranianDate = dateFormatter.getIranianDateFormatted();
                iranianDate=DateFormatter.convertLocaleDate(iranianDate);
                int year2 = DateFormatter.getYear(iranianDate);
                int month = DateFormatter.getMonth(iranianDate);
                int day = DateFormatter.getDay(iranianDate);
                String firstDate2;
                firstDate2 = year2 + "/" + String.format("%02d",month) + "/" + String.format("%02d",day);
                firstDate= DateFormatter.convertLocaleDateToShamsi(NumFa.convertEn(firstDate2));
                // A single day serves as both the start and the end of the range.
                secDate=firstDate;
                selectedDay=day;
                // determineChartLimit places the shown day by DayDiff, so setting it to zero
                // returns the view to today.
                DayDiff=0;
                int vizLimit= chartLimitTypes.Day.getx();
                ((Activity)_context).getPreferences(0).edit().putInt("BalanceLimitType", vizLimit).commit();
                UpdateListData();
                dialog.dismiss();
            });

            dialog.show();
        });

        forward.setOnClickListener(view -> dateForward());
        backward.setOnClickListener(view -> dateBackward());

        _pref = _context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        chartShown = _pref.getBoolean("piechart_balance_sheet", false);
    }


    /**
     * Moves the selection one step later for the stored filter type. Types 0 and 4 change nothing.
     * A month may run past the end of the year, and determineChartLimit wraps it; a day goes on
     * into the next month.
     */
    private void dateForward(){

        // Reads the type stored by the filter dialog, which defaults to 0 when nothing has been
        // stored.
        int vizLimit = ((Activity)_context).getPreferences(0).getInt("BalanceLimitType",0);
        String iranianDate = dateFormatter.getIranianDateFormatted();
        iranianDate=DateFormatter.convertLocaleDate(iranianDate);
        int year=DateFormatter.getYear(iranianDate);
        int month=DateFormatter.getMonth(iranianDate);
        int day=DateFormatter.getDay(iranianDate);
        switch(vizLimit){

            // Offsets are counted from today, not from the last selection. With today in 1402 and
            // YearDiff at 0, successive taps give 1403 and then 1404.
            case 1: selectedYear=year+(++YearDiff);
                UpdateListData();
                break;
            case 2:selectedMonth=month+(++MonthDiff);
                UpdateListData();
                break;
            case 3:selectedDay=day+(++DayDiff);
                UpdateListData();
                break;
        }
    }

    /**
     * Mirror of dateForward. A month may reach 0, which determineChartLimit wraps to the last
     * month; a day goes back into the previous month.
     */
    private void dateBackward(){

        int vizLimit =((Activity)_context).getPreferences(0).getInt("BalanceLimitType",0);
        String iranianDate = dateFormatter.getIranianDateFormatted();
        iranianDate=DateFormatter.convertLocaleDate(iranianDate);
        int year=DateFormatter.getYear(iranianDate);
        int month=DateFormatter.getMonth(iranianDate);
        int day=DateFormatter.getDay(iranianDate);


        switch(vizLimit){
            case 1:selectedYear=year+(--YearDiff);
                UpdateListData();
                break;
            case 2: selectedMonth=month+(--MonthDiff);
                UpdateListData();
                break;
            case 3: selectedDay=day+(--DayDiff);
                UpdateListData();
                break;
        }
    }
    /**
     * Each slice is an account's share of the sum of absolute balances. Balances 90, -6 and 4 give
     * a sum of 100 and slices of 90 and 6, while the 4 goes into the other slice.
     */
    private void setPieView(PieView _pieView, List<Account> list){
        ArrayList<GaugeSegment> pieHelperList = new ArrayList<>();

        double sum = 0;
        for (int j = 0; j < list.size(); j++) {
            double b =Math.abs(list.get(j).getTotalBalance());

            sum += b;
        }
        // slices under 5 percent are merged into a single "other" slice
        float OtherSum=0;
        for (Account account :list) {

            float percent = Math.abs((float) (account.getTotalBalance() / sum) * 100);

            if (percent >= 5)
                pieHelperList.add(new GaugeSegment(percent, account.getTitle()));
            else
                OtherSum += percent;
        }
        if (OtherSum > 0)
            pieHelperList.add(new GaugeSegment(OtherSum, _context.getString(R.string.other)));
        // An empty list, or one where every balance is zero, gives a sum of 0 and a single full
        // no-data slice. In that case each 0/0 share is NaN, which fails both the 5 percent test
        // and the OtherSum > 0 test.
        if(sum==0)
            pieHelperList.add(new GaugeSegment(100,_context.getString(R.string.does_not_data)));
        _pieView.setDate(pieHelperList);
        // Positions index pieHelperList, including the other and no-data slices, and position -999
        // clears the label.
        _pieView.setOnPieClickListener(position -> {
            if (position != -999) {
                String selectedLabel = pieHelperList.get(position).label;
                textView.setText(selectedLabel);
            } else {
                textView.setText("");
            }
        });

    }




    /**
     * Turns the stored filter type and the selected fields into firstDate, secDate, the header
     * text and the arrow visibility. It is reached only through UpdateListData.
     */
    private void determineChartLimit(){

        int vizLimit = ((Activity)_context).getPreferences(0).getInt("BalanceLimitType",0);
        String iranianDate = dateFormatter.getIranianDateFormatted();
        iranianDate=DateFormatter.convertLocaleDate(iranianDate);
        int year=DateFormatter.getYear(iranianDate);
        int month=DateFormatter.getMonth(iranianDate);
        int day=DateFormatter.getDay(iranianDate);
        switch(vizLimit){

            // Type 0 hides the arrows and their separators, because there is no period to step
            // through.
            case 0: forward.setVisibility(View.INVISIBLE);
                backward.setVisibility(View.INVISIBLE);
                sepForward.setVisibility(View.INVISIBLE);
                sepBackward.setVisibility(View.INVISIBLE);
                secDate= "9999/99/99";
                firstDate="";
                timeLimit.setText(_context.getString(R.string.all_transactions));


                break;
            case 1: forward.setVisibility(View.VISIBLE);
                backward.setVisibility(View.VISIBLE);
                sepForward.setVisibility(View.VISIBLE);
                sepBackward.setVisibility(View.VISIBLE);
                String year2 = iranianDate.substring(0, iranianDate.indexOf("/"));
                // On the first load of a year filter with no selection yet, the current year is
                // used.
                if (selectedYear==-1)
                    selectedYear=Integer.valueOf(year2);
                firstDate=NumFa.convertEn(DateFormatter.convertLocaleDateToShamsi( NumFa.convertEn(selectedYear + "/01/01")));
                secDate= NumFa.convertEn(DateFormatter.convertLocaleDateToShamsi( selectedYear + 1 + "/01/01"));
                timeLimit.setText(_context.getString(R.string.year)+selectedYear);

                break;
            case 2:forward.setVisibility(View.VISIBLE);
                backward.setVisibility(View.VISIBLE);
                sepForward.setVisibility(View.VISIBLE);
                sepBackward.setVisibility(View.VISIBLE);
                String firstDate3;
                String secondDate3;
                // wrap the selected month around the ends of the year
                if(selectedMonth==-1)
                    selectedMonth=month;
                else if(selectedMonth==0) {
                    MonthDiff = 12 - month;
                    selectedMonth=12;
                }
                // Beyond month 12 the selection starts again at 1. With today in month 3 and
                // MonthDiff at 10, selectedMonth becomes 1 and MonthDiff becomes -2, which still
                // adds up to 1.
                if (selectedMonth > 12) {
                    month = - month + 1;
                    MonthDiff = month;
                    selectedMonth = 1;
                }
                // Uses the same month-range rule as the month button, built from today's year.
                if (selectedMonth != 12) {
                    firstDate3 = year + "/" + String.format("%02d",selectedMonth) + "/01";
                    secondDate3 = year + "/" + String.format("%02d",selectedMonth + 1) + "/01";
                } else {
                    firstDate3 = year + "/" + String.format("%02d",selectedMonth) + "/01";
                    secondDate3 = (year + 1) + "/" + String.format("%02d",1) + "/01";
                }
                firstDate= NumFa.convertEn(DateFormatter.convertLocaleDateToShamsi(firstDate3));
                secDate= NumFa.convertEn(DateFormatter.convertLocaleDateToShamsi(secondDate3));
                String date = firstDate3;
                // The month name is taken from the date string before it goes through the
                // conversions above.
                String monthName = DateFormatter.getMonthName(_context, date);
                timeLimit.setText(monthName);

                break;
            case 3:forward.setVisibility(View.VISIBLE);
                backward.setVisibility(View.VISIBLE);
                sepForward.setVisibility(View.VISIBLE);
                sepBackward.setVisibility(View.VISIBLE);
                String lastDate;
                // Like the year and month cases, an unset day falls back to today.
                if(selectedDay==-1)
                    selectedDay=day;


                // Single-day range, with start and end equal: today moved by DayDiff days, so a
                // step past a month's first or last day goes on into the month (and year) beside it.
                JavaDateFormatter dayDate = new JavaDateFormatter();
                dayDate.setIranianDate(dateFormatter.getIranianYear(), dateFormatter.getIranianMonth(), dateFormatter.getIranianDay());
                dayDate.nextDay(DayDiff);
                lastDate = DateFormatter.convertLocaleDate(dayDate.getIranianDateFormatted());
                firstDate=NumFa.convertEn(DateFormatter.convertLocaleDateToShamsi(lastDate));
                secDate=firstDate;

                // The header shows the day as text built from the same date that sets the range.
                String textDate=DateFormatter.getTextDate(_context,lastDate);
                timeLimit.setText(textDate);
        }
    }

    /**
     * Every filter change, every arrow tap and the first build come through here. Any exception
     * while querying or binding is logged and swallowed, so the list and the pie keep whatever was
     * set before the failure.
     */
    public void UpdateListData() {
        determineChartLimit();

        try {
            // Both bounds go through NumFa.convertEn again before they reach the query and the
            // adapter.
            rootList = db.getFirstPageBalanceLimited(accountList,  NumFa.convertEn(firstDate), NumFa.convertEn(secDate));
            lvsub.setAdapter(new AdapterMainActivity(_context, android.R.layout.simple_list_item_1, rootList,  NumFa.convertEn(firstDate), NumFa.convertEn(secDate)));
        setPieView(_pieView,rootList);
        } catch (Exception ex) {
            logger.g().w(ex.getMessage(), "prepareChartData");

        }
    }
}
