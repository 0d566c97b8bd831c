/*
 * Builds the balance-sheet panel of the main page. It inflates the layout, finds its views and
 * reads the selected-account flags from preferences. It then turns a stored period type and the
 * cursor fields into a start and end date, queries DBContext for account balances in that range,
 * and feeds them to both the list adapter and the pie chart. initViews needs rootView, and
 * updateTimeRange needs the views and flags that initViews assigns, so the order is inflate, then
 * initViews, then updateTimeRange. The cursor and offset fields are public, and this instance is
 * handed to the navigation, collapse and pie listeners, so they share this state.
 */
package com.milazo.parmismobile.Main.MainModules;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.internal.measurement.SharedSteps;
import com.google.firebase.DateConversions;
import com.milazo.parmismobile.Class.Components.PieView;
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.adapter.AccountListAdapter;
import app.budget.indicator.GaugeSegment;
import app.listeners.DateHelper;
import androidx.privacysandbox.ads.adservices.java.internal.TextSteps;
import digits.DigitConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * در این کلاس بلانس‌شیت حساب‌ها نمایش داده می‌شود
 */
public final class BalanceModule implements ViewProvider {

    /**
     * Used for preferences, string resources and the database; updateTimeRange also casts it to
     * Activity, so it must be an Activity there.
     */
    public final Context context;
    public final SharedPreferences preferences;
    public final SharedPreferences.Editor editor;
    public final ViewGroup container;
    public final LayoutInflater inflater;
    public View rootView;
    public ListView balanceListView;
    public ImageView collapseImage;
    public TextView timeLimitText;
    public ImageView forwardImage, backwardImage;
    public TextView titleText;
    public PieView pieView;
    public LinearLayout headerLayout;
    public RelativeLayout sepForwardView, sepBackwardView;
    /**
     * Created anew each time initViews runs; updateTimeRange queries it inside a try, so a failure
     * there is logged rather than thrown.
     */
    public DBContext dbContext = null;
    /**
     * Raw list whose items are cast to Account in fillPieChart; it is replaced on each successful
     * query in updateTimeRange.
     */
    public List accounts = null;
    /**
     * These defaults equal what period type 0 assigns. Both bounds are digit-normalized again
     * before they reach the query and the adapter.
     */
    public String endDate = "9999/99/99", startDate = "";
    /**
     * One flag per comma-separated item of the "accountList" preference, in order; it is passed as
     * is to getFirstPageBalanceLimited.
     */
    public boolean[] selectedAccounts;
    /**
     * The inverse of the persisted "report_balance_account" flag, set together with it in
     * initViews.
     */
    public boolean collapsed = false;

    /**
     * Source of today's date for every period type; day mode copies its fields instead of moving
     * it.
     */
    public final DateHelper calendar = new DateHelper();
    /**
     * -1 means a cursor is not set yet. updateTimeRange fills it from the current date on first
     * use, and wraps values that step past either end of the year's months.
     */
    public int monthCursor = -1, dayCursor = -1, yearCursor = -1;
    /**
     * monthOffset is reassigned when the month cursor wraps past either end, and dayOffset is the
     * number of days day mode moves away from today.
     */
    public int modeFlag = 0, monthOffset = 0, dayOffset = 0;

    /**
     * initViews runs last because it reads rootView, context, preferences and editor, all of which
     * must be assigned first.
     */
    public BalanceModule(LayoutInflater inflater, ViewGroup container, Context context) {
        if (context != null) {
            TextSteps.loadFonts(context);
        }
        // attachToRoot is false, so the view is inflated against container's layout params but not
        // added to it here.
        this.rootView = inflater.inflate(R.layout.balance_list_main_page, container, false);
        this.context = context;
        this.inflater = inflater;
        this.container = container;
        // The editor and the preferences below both use the same "parmisPreference" file;
        // initViews writes the collapse flag through this editor.
        this.editor = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE).edit();
        this.preferences = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        initViews();
    }

    @Override
    public final View getView() {
        // Re-inflates and rewires only when rootView has been cleared; otherwise every call
        // returns the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.balance_list_main_page, container, false);
            initViews();
        }
        return rootView;
    }


    /**
     * مشخص کردن یک بازه زمانی برای نمایش اطلاعات<br/>
     * ابتدا نوع بازه زمانی از فایل تنظیمات بازیافت می‌شود؛<br/>
     * در صورتی که نوع بازه زمانی سالانه باشد، پیمایشگر برای سال جاری قرار می‌گیرد<br/>
     * در صورتی که نوع بازه زمانی ماهانه باشد، پیمایشگر برای ماه جاری قرار می‌گیرد<br/>
     * در صورتی که نوع بازه زمانی روزانه باشد، پیمایشگر برای روز جاری قرار می‌گیرد
     */
    public final void updateTimeRange() {

        // The period type comes from the Activity's own preferences file, not from
        // "parmisPreference"; an unset value gives 0, the all-time range.
        SharedPreferences sharedPreferences = ((Activity) context).getPreferences(Context.MODE_PRIVATE);
        int limitType = sharedPreferences.getInt("BalanceLimitType", 0);
        // nowDate is a slash-separated year/month/day string; the year case below relies on the
        // first slash to cut out the year.
        String nowDate = DateConversions.toLocaleDate(this.calendar.getDate());
        int year = DateConversions.getYear(nowDate);
        int month = DateConversions.getMonth(nowDate);
        int day = DateConversions.getDay(nowDate);

        // Values other than 0 to 3 match no case, so the previous dates and labels stay and the
        // query below still runs with them.
        switch (limitType) {
            case 0:
                //اختصاص بازه زمانی کل به نمودار
                forwardImage.setVisibility(View.INVISIBLE);
                backwardImage.setVisibility(View.INVISIBLE);
                sepForwardView.setVisibility(View.INVISIBLE);
                sepBackwardView.setVisibility(View.INVISIBLE);
                endDate = "9999/99/99";
                startDate = "";
                timeLimitText.setText(context.getString(R.string.all_transactions));
                break;
            case 1:
                //اختصاص بازه زمانی سالانه به نمودار
                forwardImage.setVisibility(View.VISIBLE);
                backwardImage.setVisibility(View.VISIBLE);
                sepForwardView.setVisibility(View.VISIBLE);
                sepBackwardView.setVisibility(View.VISIBLE);
                String nowYear = nowDate.substring(0, nowDate.indexOf("/"));

                // Seeded from today only on first use; after that the stored cursor is kept, so a
                // stepped year survives later calls.
                if (yearCursor == -1) {
                    yearCursor = Integer.valueOf(nowYear);
                }
                // For a cursor of 1402 the range is 1402/01/01 to 1403/01/01, each passed through
                // convertLocaleDateToShamsi and normalized.
                startDate = DigitConverter.normalize(DateConversions.convertLocaleDateToShamsi(DigitConverter.normalize(yearCursor + "/01/01")));
                endDate = DigitConverter.normalize(DateConversions.convertLocaleDateToShamsi((yearCursor + 1) + "/01/01"));
                timeLimitText.setText(context.getString(R.string.year) + yearCursor);
                break;
            case 2:
                //اختصاص بازه زمانی ماهانه به نمودار
                forwardImage.setVisibility(View.VISIBLE);
                backwardImage.setVisibility(View.VISIBLE);
                sepForwardView.setVisibility(View.VISIBLE);
                sepBackwardView.setVisibility(View.VISIBLE);
                String startDateStr, endDateStr, labelText;

                // When the cursor steps back to 0 it becomes 12 with monthOffset = 12 - month, and
                // past 12 it becomes 1 with monthOffset = 1 - month. If today is in month 5,
                // cursor 0 gives 12 with offset 7, and cursor 13 gives 1 with offset -4.
                if (monthCursor == -1) {
                    monthCursor = month;
                } else if (monthCursor == 0) {
                    monthOffset = 12 - month;
                    monthCursor = 12;
                }

                if (monthCursor > 12) {
                    monthOffset = -month + 1;
                    monthCursor = 1;
                }
                // Months below 12 end on the first of the next month in the same year, e.g. cursor
                // 3 gives year/03/01 to year/04/01. Month 12 ends on the first day of year + 1,
                // (year + 1)/01/01.
                if (monthCursor != 12) {
                    // The year part is today's year from the lines above, whatever the month
                    // cursor is.
                    startDateStr = year + "/" + String.format("%02d", monthCursor) + "/01";
                    endDateStr = year + "/" + String.format("%02d", (monthCursor + 1)) + "/01";
                } else {
                    startDateStr = year + "/" + String.format("%02d", monthCursor) + "/01";
                    endDateStr = (year + 1) + "/01/01";

                }

                startDate = DigitConverter.normalize(DateConversions.convertLocaleDateToShamsi(startDateStr));
                endDate = DigitConverter.normalize(DateConversions.convertLocaleDateToShamsi(endDateStr));
                // The label is taken from the unconverted start string, so the shown month name
                // follows the locale date, not the converted one.
                labelText = DateConversions.getMonthName(context, startDateStr);
                timeLimitText.setText(labelText);
                break;
            case 3:
                //اختصاص بازه زمانی روزانه به نمودار
                forwardImage.setVisibility(View.VISIBLE);
                backwardImage.setVisibility(View.VISIBLE);
                sepForwardView.setVisibility(View.VISIBLE);
                sepBackwardView.setVisibility(View.VISIBLE);

                if (dayCursor == -1) {
                    // Only seeded here; the date itself is built from dayOffset below.
                    dayCursor = day;
                }
                // The day is today moved by dayOffset days, so a step past a month's first or last
                // day goes on into the month (and year) beside it. Start and end get the same
                // value, which makes a one-day range.
                DateHelper dayDate = new DateHelper();
                // A copy of today is moved, so the shared calendar field keeps today's date for
                // later calls.
                dayDate.setDate(calendar.year, calendar.month, calendar.day);
                dayDate.addDays(dayOffset);
                String dayStr = DateConversions.toLocaleDate(dayDate.getDate());
                startDate = endDate = DigitConverter.normalize(DateConversions.convertLocaleDateToShamsi(dayStr));
                labelText = DateConversions.getTextDate(dayStr);
                timeLimitText.setText(labelText);
                break;
        }
        // The query, the adapter and the chart run in that order. If any step throws, including on
        // a null view or database, the exception is logged under "prepareChartData" and the list
        // and chart keep their earlier contents.
        try {
            accounts = dbContext.getFirstPageBalanceLimited(selectedAccounts, DigitConverter.normalize(startDate),
                    DigitConverter.normalize(endDate));
            AccountListAdapter adapter = new AccountListAdapter(context, accounts, DigitConverter.normalize(startDate),
                    DigitConverter.normalize(endDate), 0);
            balanceListView.setAdapter(adapter);
            fillPieChart(pieView, accounts);
        } catch (Exception ex) {
            MixedUtilityHelper.getInstance().logTagged((ex.getMessage()), "prepareChartData");
        }
    }

    /**
     * مقدار دهی اولیه متغیرهای کلاس
     */
    public final void initViews() {
        // Every view lookup must precede updateTimeRange below, which sets visibility and text on
        // these views and adapters on the list.
        balanceListView = rootView.findViewById(R.id.balancesheet);
        collapseImage = rootView.findViewById(R.id.collapse);
        timeLimitText = rootView.findViewById(R.id.timeLimit);
        forwardImage = rootView.findViewById(R.id.forward_image);
        backwardImage = rootView.findViewById(R.id.backward_image);
        titleText = rootView.findViewById(R.id.textView);
        pieView = rootView.findViewById(R.id.pie_view);
        RelativeLayout backView = rootView.findViewById(R.id.back_view);

        // Each navigation view gets its own ChartNavigationListener on this instance, told apart
        // by the mode argument (0 here, 1 to 3 below).
        backView.setOnClickListener(new ChartNavigationListener(this, 0));
        headerLayout = rootView.findViewById(R.id.header);
        sepForwardView = rootView.findViewById(R.id.sepForward);
        sepBackwardView = rootView.findViewById(R.id.sepBackward);
        RelativeLayout chart = rootView.findViewById(R.id.chart);
        dbContext = new DBContext(context);
        SharedPreferences prefs = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        SharedPreferences pref = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);

        // The default is written only when the key is absent, so a saved selection is never
        // overwritten here.
        if (!pref.contains("accountList")) {
            SharedSteps.putString(pref, "accountList", "1,1,1,1,0,0,0,0,0,0,0");
        }

        // The default "1,1,1,1,0,0,0,0,0,0,0" gives 11 flags with the first four true; any item
        // other than exactly "1" becomes false.
        String[] items = prefs.getString("accountList", "1,1,1,1,0,0,0,0,0,0,0").split(",");
        selectedAccounts = new boolean[items.length];

        for (int i = 0; i < items.length; i++) {
            selectedAccounts[i] = items[i].equals("1");
        }

        // Runs after the views and account flags are set and before the collapse state is applied,
        // so the data loads even when the panel starts collapsed.
        updateTimeRange();

        // Defaults to expanded. Each branch writes the flag back, so the key exists after the
        // first run.
        if (preferences.getBoolean("report_balance_account", true)) {
            balanceListView.setVisibility(View.VISIBLE);
            headerLayout.setVisibility(View.VISIBLE);
            collapseImage.setImageResource(R.drawable.ic_top);
            chart.setVisibility(View.VISIBLE);
            collapsed = false;
            editor.putBoolean("report_balance_account", true).apply();
        } else {
            balanceListView.setVisibility(View.GONE);
            chart.setVisibility(View.GONE);
            headerLayout.setVisibility(View.GONE);
            collapseImage.setImageResource(R.drawable.ic_down);
            collapsed = true;
            editor.putBoolean("report_balance_account", false).apply();
        }
        collapseImage.setOnClickListener(new MainClickListener(this, chart, 3));
        timeLimitText.setOnClickListener(new ChartNavigationListener(this, 1));
        forwardImage.setOnClickListener(new ChartNavigationListener(this, 2));
        backwardImage.setOnClickListener(new ChartNavigationListener(this, 3));

        context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE).getBoolean("piechart_balance_sheet", false);
    }

    /**
     * تکمیل کردن نمودار داده‌های آماری مربوط به بدهی و طلبکاری‌ها
     * @param p نمودار آماری تکمیل می‌شود
     * @param accounts لیست از اطلاعات مربوط به حساب‌ها(عنوان حساب و مقدار موجودی حساب)، نمودار بر مبنای آن تکمیل می‌شود
     */
    public final void fillPieChart(PieView p, List accounts) {
        // Works in two passes: first the total of absolute balances, then each account's share of
        // it. Shares of 5 percent or more get their own segment, and smaller ones are summed into
        // one "other" segment. For balances 950, 30 and 20 the total is 1000, giving 95 alone and
        // 3 + 2 = 5 as other.
        double total = 0;
        float otherPrecentage = 0, precent = 0;
        ArrayList<GaugeSegment> gaugeSegmentList = new ArrayList<>();

        for (int i = 0; i < accounts.size(); i++) {
            total += Math.abs(((Account) accounts.get(i)).getTotalBalance());
        }

        for (Object account : accounts) {
            precent = Math.abs((float) (((Account) account).getTotalBalance() / total) * 100);

            if (Math.abs(precent) >= 5.0) {
                gaugeSegmentList.add(new GaugeSegment(Math.abs(precent), ((Account) account).getTitle()));
            } else {
                otherPrecentage += Math.abs(precent);
            }
        }

        Context context1 = this.context;
        if (otherPrecentage > 0) {
            gaugeSegmentList.add(new GaugeSegment(otherPrecentage, context1.getString(R.string.other)));
        }
        // With an empty list or all-zero balances, each share is 0/0, which is NaN. NaN fails both
        // the >= 5 and the > 0 tests, so the single 100 percent no-data segment is the chart's
        // only segment.
        if (total == 0) {
            gaugeSegmentList.add(new GaugeSegment((float) 100, context1.getString(R.string.does_not_data)));
        }

        p.setDate(gaugeSegmentList);
        // The click listener is given the same segment list the chart draws, with mode 1.
        p.setOnPieClickListener(new SelectionCallback(this, gaugeSegmentList, 1));
    }
}
