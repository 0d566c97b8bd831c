/*
 * Builds one dashboard card that lists fund (type 3) or bank (type 4) subaccounts with their
 * balances over a chosen date range, together with a total, a pie chart and an empty-state panel.
 * The constructor inflates the layout and calls makeView, which wires the listeners, loads data
 * and restores the collapsed state. Every reload goes through updateListData, which first lets
 * determineChartLimit turn the stored limit type and the selected year, month or day into
 * firstDate and secDate, then queries DBContext and refreshes the list, sum and chart. The limit
 * type is kept in the host Activity's own preferences under prefKey, while the collapsed flag
 * lives in the "parmisPreference" file, so _context is cast to Activity and must be one.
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

import com.milazo.parmismobile.Accounts.AddBankAccountsActivity;
import com.milazo.parmismobile.Accounts.AddSubaccountsActivity;
import app.budget.indicator.GaugeSegment;
import com.milazo.parmismobile.Class.Components.PieView;
import com.milazo.parmismobile.Class.Helper.AmountTextColor;
import com.milazo.parmismobile.Class.Helper.AmountTextLocalize;
import com.milazo.parmismobile.Class.Helper.DateFormatter;
import com.milazo.parmismobile.Class.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Class.Helper.PreferenceHelper;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Reports.BalanceReportPageActivity;
import com.milazo.parmismobile.adapter.AdapterMainActivityBalances;

import java.util.ArrayList;
import java.util.List;

public class AccountBalanceView implements IAccountBalance {
    private final Context _context;
    private View _view;
    ViewGroup _parent;
    LayoutInflater _inflater;
    private PieView _pieView;
    /**
     * collapsed mirrors whether the body is hidden; chartShown comes from the "piechart" +
     * accountTitle preference and gates the chart in showAlertEmpty.
     */
    boolean collapsed = false, chartShown;
    LinearLayout header, footerLayout;
    RelativeLayout rlEmpty, rlChart;
    /**
     * The empty start and "9999/99/99" end form the unbounded range used for the no-limit type;
     * both are rewritten by determineChartLimit on each reload.
     */
    String secDate = "9999/99/99", firstDate = "";
    List<Account> rootList;
    ListView lvsub;
    DBContext db;
    ImageView collapse;
    String accountTitle;
    SharedPreferences _pref;

    int type;

    //chart
    TextView timeLimit;


    /**
     * -1 means no year, month or day has been chosen yet, and determineChartLimit then takes
     * today's value.
     */
    int selectedMonth = -1, selectedDay = -1, selectedYear = -1;
    /**
     * Offsets from today built up by the forward and backward arrows, so the selected value is
     * always today's part plus its Diff.
     */
    int YearDiff = 0, MonthDiff = 0, DayDiff = 0;

    JavaDateFormatter jdf = new JavaDateFormatter();
    /**
     * preferences is an editor and pref a reader, both on "parmisPreference", where the collapsed
     * flags are stored.
     */
    SharedPreferences.Editor preferences;
    SharedPreferences pref;

    String titleText;
    TextView title, sumText;
    private ImageView forward, backward;
    RelativeLayout sepForward, sepBackward;

    /**
     * Keeps banks and funds limit types apart in the Activity preferences, so each card remembers
     * its own filter.
     */
    final String prefKey;


    public AccountBalanceView(LayoutInflater inflater, ViewGroup parent, Context context, int type) {
        if (context != null)
            new Localize(context).setCurrentLocale();
        _view = inflater.inflate(R.layout.accountbalances, parent, false);
        _inflater = inflater;
        _parent = parent;
        _context = context;
        this.type = type;

        if (context != null)
            preferences = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE).edit();

        pref = context != null ? context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE) : null;
        if (type == 3) {
            titleText = context != null ? context.getString(R.string.funds) : " ";
        } else if (type == 4) {
            titleText = context != null ? context.getString(R.string.banks) : " ";
        }
        // Any type other than 4 shares the funds key.
        prefKey = type == 4 ? "BanksLimitType" : "FundsLimitType";
        makeView();
    }

    @Override
    public View getView() {
        new Localize(_context).setCurrentLocale();
        // The layout is inflated again only when no view is held, so repeated calls return the
        // same view with its listeners intact.
        if (_view == null) {
            _view = _inflater.inflate(R.layout.accountbalances, _parent, false);
            makeView();
        }

        return _view;
    }

    private void makeView() {

        if (_context != null)
            new Localize(_context).setCurrentLocale();
        lvsub = _view.findViewById(R.id.balanceList);
        collapse = _view.findViewById(R.id.collapse);
        rlChart = _view.findViewById(R.id.chart);
        title = (TextView) _view.findViewById(R.id.txt_title);
        timeLimit = _view.findViewById(R.id.timeLimit);
        forward = _view.findViewById(R.id.forward_image);
        backward = _view.findViewById(R.id.backward_image);
        sumText = _view.findViewById(R.id.sum);
        footerLayout = _view.findViewById(R.id.footer);
        textView = _view.findViewById(R.id.textView);
        _pieView = _view.findViewById(R.id.pie_view);
        rlEmpty = _view.findViewById(R.id.rlEmpty);
        header = _view.findViewById(R.id.header);
        sepForward = _view.findViewById(R.id.sepForward);
        sepBackward = _view.findViewById(R.id.sepBackward);


        TextView titleEmpty = _view.findViewById(R.id.titleEmpty);
        TextView alert = _view.findViewById(R.id.alertEmpty);
        RelativeLayout back_view = _view.findViewById(R.id.back_view);


        // Type 3 and type 4 differ only in the empty-state texts, the header colour and the parent
        // id passed to the report screen.
        if (type == 3) {
            titleEmpty.setText(R.string.no_funds);
            alert.setText(R.string.click_add_fund);
            int funds = 3;
            onclickHeader(funds, back_view);
            back_view.setBackgroundColor((_context != null ? (_context.getResources().getColor(R.color.main_page_funds_color)) : 0));
        }

        if (type == 4) {
            titleEmpty.setText(R.string.no_banks);
            alert.setText(R.string.click_add_bank);
            int banks = 4;
            onclickHeader(banks, back_view);
            back_view.setBackgroundColor((_context != null ? (_context.getResources().getColor(R.color.main_page_bank_color)) : 0));
        }

        title.setText(titleText);
        accountTitle = getAccountTitle();

        SharedPreferences sharedPreferences = _context != null ?
                _context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)
                : null;
        _pref = sharedPreferences;

        // Without a preferences file chartShown stays false, and a non-empty list then does not
        // show the chart.
        if (_pref != null)
            chartShown = _pref.getBoolean("piechart" + accountTitle, false);
        db = new DBContext(_context);
        // Data is loaded before perf runs below, because perf reads rootList.isEmpty().
        updateListData();
        timeLimit.setOnClickListener(view -> {
            // The filter dialog offers a time limit; each choice stores its limit type, resets
            // that unit's offset and reloads, and determineChartLimit then rebuilds the range from
            // the stored type.
            Dialog dialog;
            dialog = new Dialog(_context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            new Localize(_context).setCurrentLocale();
            dialog.setContentView(R.layout.time_filter_dialog);
            dialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            Button all = dialog.findViewById(R.id.timefilter_all);
            Button year = dialog.findViewById(R.id.timefilter_year);
            Button month = dialog.findViewById(R.id.timefilter_month);
            Button week = dialog.findViewById(R.id.timefilter_week);
            Button custom = dialog.findViewById(R.id.timefilter_custom);
            Button day = dialog.findViewById(R.id.timefilter_day);


            // Only all, year, month and day are offered; week and custom are hidden.
            week.setVisibility(View.GONE);
            custom.setVisibility(View.GONE);

            all.setOnClickListener(v -> {
                ((Activity) _context).getPreferences(Context.MODE_PRIVATE).edit().putInt(prefKey, chartLimitTypes.NoLimit.getX()).apply();
                updateListData();
                dialog.dismiss();
            });

            year.setOnClickListener(v -> {
                String date = jdf.getIranianDateFormatted();
                date = DateFormatter.convertLocaleDate(date);
                String year_s = date.substring(0, date.indexOf("/"));
                firstDate = year_s + "/01/01";
                secDate = (Integer.valueOf(year_s) + 1) + "/01/01";

                secDate = DateFormatter.convertLocaleDateToShamsi(secDate);
                firstDate = DateFormatter.convertLocaleDateToShamsi(firstDate);

                // determineChartLimit recomputes firstDate and secDate from selectedYear, so these
                // two fields are what carry the choice; YearDiff is reset so the arrows count from
                // this year again.
                selectedYear = Integer.valueOf(year_s);
                YearDiff = 0;
                ((Activity) _context).getPreferences(Context.MODE_PRIVATE).edit().putInt(prefKey, chartLimitTypes.Year.getX()).apply();
                updateListData();
                dialog.dismiss();
            });

            month.setOnClickListener(v -> {
                String date = jdf.getIranianDateFormatted();
                date = DateFormatter.convertLocaleDate(date);
                int mn = DateFormatter.getMonth(date);
                int yr = DateFormatter.getYear(date);

                String first_month;
                String second_month;
                // December rolls the end of the range into January of the next year, for example
                // year Y month 12 gives Y/12/01 to (Y+1)/01/01.
                if (mn != 12) {
                    first_month = yr + "/" + String.format("%02d", mn) + "/01";
                    second_month = yr + "/" + String.format("%02d", mn + 1) + "/01";
                } else {
                    first_month = yr + "/" + String.format("%02d", mn) + "/01";
                    second_month = yr + 1 + "/" + String.format("%02d", 1) + "/01";
                }

                firstDate = DateFormatter.convertLocaleDateToShamsi(first_month);
                secDate = DateFormatter.convertLocaleDateToShamsi(second_month);
                // Resetting to today's month and a zero offset keeps selectedMonth equal to mn +
                // MonthDiff, which the arrow handlers rely on.
                selectedMonth = mn;
                MonthDiff = 0;
                ((Activity) _context).getPreferences(Context.MODE_PRIVATE).edit().putInt(prefKey, chartLimitTypes.Month.getX()).apply();
                updateListData();
                dialog.dismiss();
            });

            day.setOnClickListener(v -> {
                String date = jdf.getIranianDateFormatted();
                date = DateFormatter.convertLocaleDate(date);
                int yearr = DateFormatter.getYear(date);
                int monthh = DateFormatter.getMonth(date);
                int dayy = DateFormatter.getDay(date);

                String day1 = yearr + "/" + String.format("%02d", monthh) + "/" + String.format("%02d", dayy);
                // The range itself is rebuilt in determineChartLimit from DayDiff, so resetting it
                // to 0 is what makes the filter show today.
                selectedDay = dayy;
                DayDiff = 0;
                day1 = DateFormatter.convertLocaleDateToShamsi(day1);
                firstDate = day1;
                secDate = day1;
                ((Activity) _context).getPreferences(Context.MODE_PRIVATE).edit().putInt(prefKey, chartLimitTypes.Day.getX()).apply();
                updateListData();
                dialog.dismiss();
            });

            dialog.show();
        });

        // Restores the expanded or collapsed state saved under the localized title, so each
        // language keeps its own flag.
        if (type == 3) {
            perf(_context.getString(R.string.funds));
        } else if (type == 4) {
            perf(_context.getString(R.string.banks));
        }

        collapse.setOnClickListener(v -> {
            // The stored flag is true for expanded and false for collapsed, matching what perf
            // reads back.
            if (!collapsed) {
                lvsub.setVisibility(View.GONE);
                rlChart.setVisibility(View.GONE);
                rlEmpty.setVisibility(View.GONE);
                footerLayout.setVisibility(View.GONE);
                header.setVisibility(View.GONE);
                collapse.setImageResource(R.drawable.ic_down);
                if (type == 3)
                    persistCollapsed(_context.getString(R.string.funds), false);
                else if (type == 4)
                    persistCollapsed(_context.getString(R.string.banks), false);
                collapsed = true;
            } else {
                lvsub.setVisibility(View.VISIBLE);
                footerLayout.setVisibility(View.VISIBLE);
                header.setVisibility(View.VISIBLE);
                collapse.setImageResource(R.drawable.ic_top);
                rlChart.setVisibility(View.VISIBLE);
                // Expanding an empty card brings back the empty panel and hides the chart again.
                if (rootList.isEmpty())
                    showAlertEmpty(true);
                if (type == 3 && _context != null)
                    persistCollapsed(_context.getString(R.string.funds), true);
                else if (type == 4 && _context != null)
                    persistCollapsed(_context.getString(R.string.banks), true);
                collapsed = false;
            }
        });

        forward.setOnClickListener(v -> dateForward());

        backward.setOnClickListener(v -> dateBackward());

        RelativeLayout btn = _view.findViewById(R.id.addAccount);
        btn.setOnClickListener(v -> addAccount());

    }

    /**
     * The header opens the balance report for the whole account group x over an unbounded range,
     * whatever limit the card shows.
     */
    void onclickHeader(int x, View view) {
        view.setOnClickListener(view1 -> {
            Intent i = new Intent(_context, BalanceReportPageActivity.class);
            String start = "";
            String end = "9999/99/99";
            i.putExtra("firstDate", start);
            i.putExtra("secDate", end);
            i.putExtra("parentId", x);

            i.putExtra("fromDashboard", true);
            _context.startActivity(i);
        });
    }

    /**
     * Advances the current unit by one and reloads; for example with limit Month, today month 5
     * and MonthDiff 0, one press gives MonthDiff 1 and selectedMonth 6. No limit and chosenDate do
     * nothing.
     */
    private void dateForward() {
        int timeType = ((Activity) _context).getPreferences(Context.MODE_PRIVATE).getInt(prefKey, 0);
        String date = jdf.getIranianDateFormatted();
        date = DateFormatter.convertLocaleDate(date);
        int year = DateFormatter.getYear(date);
        int mn = DateFormatter.getMonth(date);
        int day = DateFormatter.getDay(date);
        switch (timeType) {
            case 1: //year
                // The pre-increment updates YearDiff before the sum, so the stored offset and the
                // shown year stay in step.
                selectedYear = year + ++YearDiff;
                updateListData();
                break;
            case 2: //month
                selectedMonth = mn + ++MonthDiff;
                updateListData();
                break;
            case 3: //day
                selectedDay = day + ++DayDiff;
                updateListData();
                break;

        }
    }

    /**
     * Uses the editor made in the constructor; apply writes in the background without waiting.
     */
    private void persistCollapsed(String key, Boolean value) {
        preferences.putBoolean(key, value).apply();
    }

    /**
     * Defaults to true, so a card never toggled before starts expanded, and the value is written
     * back so the key exists afterwards.
     */
    private void perf(String title) {
        if (pref.getBoolean(title, true)) {
            lvsub.setVisibility(View.VISIBLE);
            footerLayout.setVisibility(View.VISIBLE);
            header.setVisibility(View.VISIBLE);
            collapse.setImageResource(R.drawable.ic_top);
            rlChart.setVisibility(View.VISIBLE);
            if (rootList.isEmpty())
                showAlertEmpty(true);
            collapsed = false;
            preferences.putBoolean(title, true).apply();
        } else {
            lvsub.setVisibility(View.GONE);
            rlChart.setVisibility(View.GONE);
            rlEmpty.setVisibility(View.GONE);
            footerLayout.setVisibility(View.GONE);
            header.setVisibility(View.GONE);
            collapse.setImageResource(R.drawable.ic_down);
            collapsed = true;
            preferences.putBoolean(title, false).apply();
        }
    }

    /**
     * Mirror of dateForward; selectedMonth can fall to 0 here, which determineChartLimit wraps to
     * December.
     */
    private void dateBackward() {
        int timetype = ((Activity) _context).getPreferences(Context.MODE_PRIVATE).getInt(prefKey, 0);
        String date = jdf.getIranianDateFormatted();
        date = DateFormatter.convertLocaleDate(date);
        int year = DateFormatter.getYear(date);
        int mn = DateFormatter.getMonth(date);
        int day = DateFormatter.getDay(date);
        switch (timetype) {
            case 1://year
                selectedYear = year + --YearDiff;
                updateListData();
                break;
            case 2://month
                selectedMonth = mn + --MonthDiff;
                updateListData();
                break;
            case 3://day
                selectedDay = day + --DayDiff;
                updateListData();
                break;

        }
    }

    /**
     * The x values are what is stored under prefKey and what the literal cases 0 to 3 in the
     * switches compare against; chosenDate (4) has no case, so the range is left as it was.
     */
    enum chartLimitTypes {
        NoLimit(0),
        Year(1),
        Month(2),
        Day(3),
        chosenDate(4);

        chartLimitTypes(int i) {
            x = i;
        }

        private int x;

        int getX() {
            return x;
        }
    }

    /**
     * The add pseudo-row has a zero total, so appending it does not change the sum; the colour
     * depends on the sign of the sum.
     */
    private void setSum(List<Account> list) {
        double sum = 0;
        for (int i = 0; i < list.size(); i++) {
            sum += list.get(i).getTotalBalance();
        }
        sumText.setText(AmountTextLocalize.checkAmount(sum));
        sumText.setTextColor(new AmountTextColor(_context).getAmountColor(sum));
    }

    /**
     * Each account's share is its absolute balance over the sum of absolute balances; shares of at
     * least 5 percent get their own segment and smaller ones are pooled. For example 960, 30 and
     * 10 give 96 alone and 3 + 1 = 4 as one pooled segment.
     */
    private void setPieView(PieView pieView, List<Account> list) {
        final ArrayList<GaugeSegment> mPieData = new ArrayList<>();
        double cntTrans = 0;
        for (int i = 0; i < list.size(); i++) {
            Account account = list.get(i);
            cntTrans += Math.abs(account.getTotalBalance());
        }
        float cntOther = 0;
        for (Account account :list
             ) {
            float perTrans = (float) (account.getTotalBalance() / cntTrans);
            perTrans = Math.abs(perTrans * 100);
            if (perTrans >= 5) {
                GaugeSegment currentPie = new GaugeSegment(perTrans, account.getTitle());
                mPieData.add(currentPie);
            } else {
                cntOther = cntOther + perTrans;
            }

        }
        // The pooled small shares appear as one segment only when they add up to more than zero.
        if (cntOther > 0)
            mPieData.add(new GaugeSegment(cntOther, _context.getString(R.string.other)));
        // With no balance at all the chart gets a single full segment labelled as having no data.
        if (cntTrans == 0)
            mPieData.add(new GaugeSegment(100, _context.getString(R.string.does_not_data)));
        pieView.setDate(mPieData);
        pieView.setOnPieClickListener(index -> {

            // -999 is the index passed when no slice was hit, which clears the label.
            if (index != -999) {
                textView.setText(mPieData.get(index).label);
            } else
                textView.setText("");

        });
    }

    /**
     * Used in the chart preference key, for example "piechartbanks".
     */
    private String getAccountTitle() {

        if (type == 4)
            return "banks";
        else return "funds";
    }

    /**
     * A placeholder row with zero balances and id -3 for funds or -4 for banks, appended to the
     * list after the real accounts.
     */
    private Account add() {

        Account accountAdd = new Account();
        accountAdd.setTitle(_context.getString(R.string.add));
        accountAdd.setBalance(0);
        accountAdd.setTotalBalance(0);
        if (type == 3)
            accountAdd.setId(-3);
        else accountAdd.setId(-4);
        return accountAdd;

    }


    private void determineChartLimit() {
        // Missing preference means NoLimit, so a first visit shows all transactions.
        int timeType = ((Activity) _context).getPreferences(Context.MODE_PRIVATE).getInt(prefKey, chartLimitTypes.NoLimit.getX());
        String date = jdf.getIranianDateFormatted();
        date = DateFormatter.convertLocaleDate(date);
        int year = DateFormatter.getYear(date);
        int mn = DateFormatter.getMonth(date);
        int day = DateFormatter.getDay(date);
        switch (timeType) {
            case 0: //no limit
                forward.setVisibility(View.INVISIBLE);
                backward.setVisibility(View.INVISIBLE);
                sepForward.setVisibility(View.INVISIBLE);
                sepBackward.setVisibility(View.INVISIBLE);
                secDate = "9999/99/99";
                firstDate = "";
                timeLimit.setText(_context.getString(R.string.all_transactions));
                break;
            case 1: //year
                forward.setVisibility(View.VISIBLE);
                backward.setVisibility(View.VISIBLE);
                sepForward.setVisibility(View.VISIBLE);
                sepBackward.setVisibility(View.VISIBLE);
                // The year is the text before the first "/" of today's converted date; with year Y
                // the range runs from Y/01/01 to (Y+1)/01/01 before conversion.
                String year_s = date.substring(0, date.indexOf("/"));

                if (selectedYear == -1) {
                    //first time seeing this screen
                    selectedYear = Integer.valueOf(year_s);
                }

                firstDate = selectedYear + "/01/01";
                secDate = (selectedYear + 1) + "/01/01";

                secDate = DateFormatter.convertLocaleDateToShamsi(secDate);
                firstDate = DateFormatter.convertLocaleDateToShamsi(firstDate);

                timeLimit.setText(_context.getString(R.string.year) + selectedYear);
                break;
            case 2: //month
                forward.setVisibility(View.VISIBLE);
                backward.setVisibility(View.VISIBLE);
                sepForward.setVisibility(View.VISIBLE);
                sepBackward.setVisibility(View.VISIBLE);

                //check if it is the first time
                if (selectedMonth == -1) {
                    selectedMonth = mn;
                } else if (selectedMonth == 0) {

                    // Stepping back from month 1 leaves 0, which wraps to 12; MonthDiff = 12 - mn
                    // keeps selectedMonth = mn + MonthDiff, for example mn 5 gives MonthDiff 7.
                    MonthDiff = 12 - mn;
                    selectedMonth = 12;


                }

                // Stepping forward past 12 wraps to 1 with MonthDiff = 1 - mn, for example -4 when
                // mn is 5.
                if (selectedMonth > 12) {


                    MonthDiff = 1 - mn;
                    selectedMonth = 1;

                }

                String first_month;
                String second_month;
                // The month range is built in today's year, with December's end moved into the
                // next year as in the filter dialog.
                if (selectedMonth != 12) {
                    first_month = year + "/" + String.format("%02d", (selectedMonth)) + "/01";
                    second_month = year + "/" + String.format("%02d", (selectedMonth + 1)) + "/01";
                } else {
                    first_month = year + "/" + String.format("%02d", (selectedMonth)) + "/01";
                    second_month = year + 1 + "/" + String.format("%02d", 1) + "/01";
                }

                firstDate = DateFormatter.convertLocaleDateToShamsi(first_month);
                secDate = DateFormatter.convertLocaleDateToShamsi(second_month);
                String mntText = DateFormatter.getMonthName(_context, first_month);
                timeLimit.setText(mntText);
                break;
            case 3: //day
                forward.setVisibility(View.VISIBLE);
                backward.setVisibility(View.VISIBLE);
                sepForward.setVisibility(View.VISIBLE);
                sepBackward.setVisibility(View.VISIBLE);
                // -1 means no day has been chosen yet. The day is today moved by DayDiff days, so a
                // step past a month's first or last day goes on into the month (and year) beside it.
                if (selectedDay == -1) {
                    //first time coming to this screen
                    selectedDay = day;
                }
                // A separate formatter is moved here so jdf keeps today's date for the other date
                // calculations.
                JavaDateFormatter dayJdf = new JavaDateFormatter();
                dayJdf.setIranianDate(jdf.getIranianYear(), jdf.getIranianMonth(), jdf.getIranianDay());
                dayJdf.nextDay(DayDiff);


                // A one-day range has firstDate equal to secDate.
                String day1 = DateFormatter.convertLocaleDate(dayJdf.getIranianDateFormatted());

                firstDate = DateFormatter.convertLocaleDateToShamsi(day1);
                secDate = DateFormatter.convertLocaleDateToShamsi(day1);
                String dayText = DateFormatter.getTextDate(_context, day1);
                timeLimit.setText(dayText);
                break;

        }

    }

    private void updateListData() {
        determineChartLimit();
        // The bank count sets the length of the checked-bank array read from PreferenceHelper; the
        // funds array is read without a length.
        ArrayList<String> banks = new DBContext(_context).getBanks();
        if (type == 3) {
            boolean[] checkedFundArray = new PreferenceHelper(_context).getFundsList();

            rootList = db.getSubaccountsOfAccountWithValue(type, firstDate, secDate, checkedFundArray);

        } else if (type == 4) {
            boolean[] checkedBankArray = new PreferenceHelper(_context).getFirstBanks(banks.size());

            rootList = db.getSubaccountsOfAccountWithValue(type, firstDate, secDate, checkedBankArray);
        }

        // The add row is appended only to a non-empty list, so an empty result stays empty and
        // shows the empty panel.
        if (!rootList.isEmpty())
            rootList.add(add());

        setSum(rootList);
        // The adapter gets the same range as the query, so each row works with the dates the card
        // shows.
        AdapterMainActivityBalances adapter = new AdapterMainActivityBalances(_context, android.R.layout.simple_list_item_1, rootList, firstDate, secDate);
        lvsub.setAdapter(adapter);
        setPieView(_pieView, rootList);
        showAlertEmpty(rootList.isEmpty());

    }

    /**
     * An empty list always hides the chart; a non-empty one shows it only when chartShown is set
     * and otherwise leaves its visibility as it was.
     */
    private void showAlertEmpty(boolean empty) {
        if (empty) {
            rlEmpty.setVisibility(View.VISIBLE);
            rlChart.setVisibility(View.GONE);
        } else {
            rlEmpty.setVisibility(View.GONE);
            if (chartShown)
                rlChart.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Funds open the subaccount screen with a "MustReturn" extra of "3"; every other type opens
     * the bank account screen.
     */
    public void addAccount() {
        Intent i;
        if (type == 3) {

            i = new Intent(_context, AddSubaccountsActivity.class);
            i.putExtra("MustReturn", "3");

        } else {
            i = new Intent(_context, AddBankAccountsActivity.class);
        }
        _context.startActivity(i);

    }

    /**
     * Shows the label of the last tapped pie slice, set by the listener in setPieView.
     */
    TextView textView;
}
