/*
 * Shows a monthly income and cost report in three tabbed fragments (resources, categories and
 * statistics) inside a ViewPager, with arrows for moving between months. updateMonthRange turns
 * the fields year, month and yearOffset into date strings for the shown month and the months on
 * either side of it. onCreate must run it before building the fragments, because each fragment's
 * arguments are copied from those fields. Later date changes go through refreshOnDateChange, which
 * writes the new range into the selected tab's fragment and starts that fragment's reload.
 * onDestroy cancels the loading tasks the fragments keep.
 */
package com.milazo.parmismobile.Reports;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.DateConversions;
import com.milazo.parmismobile.Accounts.ActionClickListener2;
import com.milazo.parmismobile.Class.Localize.CalendarTypes;
import com.milazo.parmismobile.Main.MainModules.MainAsyncTask;
import com.milazo.parmismobile.Main.newui.NewMainActivity;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.activity.BaseActivity;
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar;
import app.listeners.DateHelper;
import digits.DigitConverter;
import fonts.FontHolder;
import app.notify.AppHelper;
import theme.ThemeUtils;

public class NewChartBalancePageActivity extends BaseActivity {
    public static final int defaultCode = 0;


    public ViewPager pager;

    public DateHelper dateProvider;

    /**
     * Date strings and month names for the shown month and its neighbours. updateMonthRange
     * rewrites all of them together, and onCreate and refreshOnDateChange read them.
     */
    public String monthName, startDate, endDate, startDateBefore, endDateBefore, startDateNext, endDateNext, monthNameBefore, monthNameNext;
    /**
     * year and month start at -1, meaning not yet set, so the first updateMonthRange takes them
     * from today. A month of 0 or above 12 is wrapped by updateMonthRange into the year before or
     * after. yearOffset counts how many years the shown month lies from the current year.
     */
    public int year = -1, month = -1, yearOffset = 0, monthOffset = 0;
    public ImageView backwardImage, forwardImage;
    public TextView timeLimitText;

    public String[] tabTitles;
    public TabLayout tabLayout;
    /**
     * Counts navigation steps. goToPreviousMonth never takes it below 0, and updateArrowButtons
     * disables both arrows once it reaches 4.
     */
    public int navigationIndex = 0;
    /**
     * Stays empty unless the starting intent carries a FromTab extra; goHome compares it to
     * "Reports".
     */
    public String fromTab="";

    public StatisticsFragment statisticsFragment;
    public ReportCategoriesFragment categoriesFragment;
    public ReportResourcesFragment resourcesFragment;

    /**
     * Coming from the Reports tab, NewMainActivity is started again with the same FromTab extra.
     * In every case this activity then finishes.
     */
    public void goHome(View view) {
        if (fromTab.equals("Reports"))
        {
            Intent intent = new Intent(this, NewMainActivity.class);
            intent.putExtra("FromTab", fromTab);
            startActivity(intent);
        } 
        finish();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the saved locale settings after the framework has applied the new
        // configuration.
        new AppHelper(4, this).restoreLocaleSettings();
    }

    @Override
    public final void onCreate(Bundle o) {
        super.onCreate(o);
        // A window feature has to be requested before setContentView adds content, so this call
        // must stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //refreshing
        new AppHelper(4, this).restoreLocaleSettings();

        setContentView(R.layout.activity_chartbalancepage_new);

        ImageButton back = findViewById(R.id.back);
        BaseActivity.setupBackButton(back);

        timeLimitText = findViewById(R.id.timeLimit);

        back.setOnClickListener(new ActionClickListener2(26, this, back));
        BaseActivity.setupBackButton(back);

        pager = findViewById(R.id.pager);
        int pageCount = 2;
        // A ViewPager keeps this many pages alive on each side of the current one, so neighbouring
        // tabs are not rebuilt when the user swipes.
        pager.setOffscreenPageLimit(pageCount);
        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setBackgroundColor(ThemeUtils.getPrimaryColor(this));

        // Title order is resource, category, statistics; refreshOnDateChange relies on the same
        // position order.
        tabTitles = new String[]{getString(R.string.new_cost_income_resource), getString(R.string.new_cost_income_category), getString(R.string.new_cost_income_amar)};

        backwardImage = findViewById(R.id.backward_image);
        backwardImage.setOnClickListener(new ChartBalanceNavListener(this, 0));
        forwardImage = findViewById(R.id.forward_image);
        forwardImage.setOnClickListener(new ChartBalanceNavListener(this, 1));

        dateProvider = new DateHelper();
        

        // Must run after dateProvider and timeLimitText are set, since it reads today's date from
        // the first and writes the month label into the second. It must also run before the
        // fragments below, whose arguments copy the fields it fills.
        updateMonthRange();

        String startDate = this.startDate;
        String endDate = this.endDate;
        // The resources fragment receives only the shown month's range.
        resourcesFragment = new ReportResourcesFragment();
        Bundle arguments = new Bundle();
        arguments.putString("startDate", startDate);
        arguments.putString("endDate", endDate);
        resourcesFragment.setArguments(arguments);
        Log.i("EVENT123","RESOURCE First");
        String startDate2 = this.startDate;
        String endDate2 = this.endDate;
        String startDateBefore2 = this.startDateBefore;
        String endDateBefore2 = this.endDateBefore;
        // The categories fragment also receives the previous month's range, under the keys
        // startDate_before and endDate_before.
        categoriesFragment = new ReportCategoriesFragment();
        Bundle arguments2 = new Bundle();
        arguments2.putString("startDate", startDate2);
        arguments2.putString("endDate", endDate2);
        arguments2.putString("startDate_before", startDateBefore2);
        arguments2.putString("endDate_before", endDateBefore2);
        categoriesFragment.setArguments(arguments2);
        Log.i("EVENT123","CATEGORY First");
        String startDate3 = this.startDate;
        String endDate3 = this.endDate;
        String startDateBefore3 = this.startDateBefore;
        String endDateBefore3 = this.endDateBefore;
        String startDateNext2 = this.startDateNext;
        String endDateNext2 = this.endDateNext;
        String monthName2 = this.monthName;
        String monthNameBefore2 = this.monthNameBefore;
        String monthNameNext2 = this.monthNameNext;
        // The statistics fragment receives all three ranges and all three month names.
        statisticsFragment = new StatisticsFragment();
        Bundle arguments3 = new Bundle();
        arguments3.putString("startDate", startDate3);
        arguments3.putString("endDate", endDate3);
        arguments3.putString("startDate_before", startDateBefore3);
        arguments3.putString("endDate_before", endDateBefore3);
        arguments3.putString("startDate_next", startDateNext2);
        arguments3.putString("endDate_next", endDateNext2);
        arguments3.putString("monthName", monthName2);
        arguments3.putString("monthNameBefore", monthNameBefore2);
        arguments3.putString("monthNameNext", monthNameNext2);
        statisticsFragment.setArguments(arguments3);
        Log.i("EVENT123","STATISTIC First");

        ReportPagerAdapter2 adapter = new ReportPagerAdapter2(this, getSupportFragmentManager());
        pager.setAdapter(adapter);


        // Opens on the page at index 2.
        pager.setCurrentItem(2);


        // setupWithViewPager creates the tab views from the adapter, so the typeface loop below
        // only finds them after this call.
        tabLayout.setupWithViewPager(pager);


        // The TabLayout's first child is the strip that holds one view per tab. Every TextView
        // directly inside a tab view gets the main typeface.
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(FontHolder.mainTypeface, Typeface.NORMAL);
                }
            }
        }
        pager.addOnPageChangeListener(new TabPageChangeListener(this, 0));


        // Navigation starts at step 0, where updateArrowButtons would show both arrows as enabled.
        navigationIndex = 0;


        if (getIntent() != null && getIntent().hasExtra("FromTab")){
            fromTab = getIntent().getStringExtra("FromTab");
        }
    }

    @Override
    public final void onDestroy() {
        // Each cancel sits in its own try, so an exception from one (for example a task field that
        // is still null) does not skip the cancels after it.
        super.onDestroy();
        // stop the fragments' running loaders
        StatisticsFragment statisticsFragment = this.statisticsFragment;
        try {
            statisticsFragment.incomeTask.cancel(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            statisticsFragment.payTask.cancel(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ReportCategoriesFragment categoriesFragment = this.categoriesFragment;
        try {
            categoriesFragment.task.cancel(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ReportResourcesFragment resourcesFragment = this.resourcesFragment;
        try {
            resourcesFragment.loadTask.cancel(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only a hint to the runtime; collection is not guaranteed to run.
        Runtime.getRuntime().gc();
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public final void onResume() {
        super.onResume();
        //refreshing
        new AppHelper(4, this).restoreLocaleSettings();
    }

    /**
     * Only lowers navigationIndex, never below 0, and refreshes the arrows. The month and the date
     * fields are left as they are.
     */
    public final void goToPreviousMonth() {
        if (navigationIndex > 0) {
            navigationIndex--;
            Log.i("EVENT123","--"+navigationIndex);
            updateArrowButtons();
        }
    }

    /**
     * Rebuilds every date field from year and month after wrapping month into 1 to 12. Each date
     * is built as year/MM/DD in the locale calendar and then stored through
     * DateConversions.convertLocaleDateToShamsi. For example, with today in year Y, moving month
     * down to 0 gives month 12, yearOffset -1 and year Y-1. Moving it up to 13 from yearOffset 0
     * gives month 1, yearOffset 1 and year Y+1.
     */
    public final void updateMonthRange() {

        // Digits in today's text are normalised by DigitConverter before DateConversions parses
        // out the year and month.
        String today = DateConversions.toLocaleDate(DigitConverter.convertDigits(dateProvider.getCurrentDateText()));
        int year = DateConversions.getYear(today);
        int monthNum = DateConversions.getMonth(today);


        //set year initialize
        if (this.year == -1)
            this.year = year;

        //set month initialize
        if (month == -1)
            month = monthNum;

        else if (month == 0) {
            // Month 0 stands for a step back past the first month. It becomes month 12, and year
            // is recomputed as today's year plus the lowered yearOffset rather than from the
            // previous this.year. monthOffset becomes 12 minus today's month, for example 7 when
            // today is in month 5.
            monthOffset = 12 - monthNum;
            month = 12;
            this.year = year + (--yearOffset);
        }

        if (month > 12) {
            // A month above 12 becomes month 1 of the next offset year. monthOffset becomes 1
            // minus today's month, for example -4 in month 5.
            monthOffset = -monthNum + 1;
            month = 1;
            this.year = year + (++yearOffset);
        }

        // The month is padded to two digits (3 becomes "03") and digit-converted, so d1 is the
        // first day of the shown month.
        String month = DigitConverter.convertDigits(String.format("%02d", this.month));
        String d1 = this.year + "/" + month + "/01";
        String d2;
        // A Gregorian or Hijri month ends on its own last day. A solar month ends on day 31 in
        // months 1 to 6 and on day 30 in the rest, whatever the locale.
        if (AppHelper.getCalendarType() == CalendarTypes.Gregorian)
            d2 = this.year + "/" + month + "/" + java.time.YearMonth.of(this.year, this.month).lengthOfMonth();
        else if (AppHelper.getCalendarType() == CalendarTypes.Hijri)
            d2 = this.year + "/" + month + "/" + new org.joda.time.LocalDate(this.year, this.month, 1, org.joda.time.chrono.IslamicChronology.getInstance()).dayOfMonth().getMaximumValue();
        else if (this.month <= 6)
            d2 = this.year + "/" + month + "/31";
        else if (this.month <= 11)
            d2 = this.year + "/" + month + "/30";
        else
            d2 = this.year + "/" + month + "/30";

        Log.i("logMonth", "" + d2);

        //set startDate of month
        startDate = DateConversions.convertLocaleDateToShamsi(d1);

        //set endDate of month
        endDate = DateConversions.convertLocaleDateToShamsi(d2);

        // The label is the month name followed directly by the year, with no separator between
        // them.
        monthName = DateConversions.getMonthName(NewChartBalancePageActivity.this, d1);
        timeLimitText.setText(monthName + this.year);

        // The previous month wraps at the year start: month 1 of year Y gives month 12 of year
        // Y-1.
        int pastYear = this.year, pastMonth = this.month - 1;
        if (pastMonth == 0) {
            pastYear--;
            pastMonth = 12;
        }
        // Holds year/MM only; "/01" or the last day is appended below.
        String monthBefore = "" + pastYear + "/" + String.format("%02d", pastMonth);
        int lastDayPastMonth;
        // The month's own last day, chosen as for the shown month.
        if (AppHelper.getCalendarType() == CalendarTypes.Gregorian)
            lastDayPastMonth = java.time.YearMonth.of(pastYear, pastMonth).lengthOfMonth();
        else if (AppHelper.getCalendarType() == CalendarTypes.Hijri)
            lastDayPastMonth = new org.joda.time.LocalDate(pastYear, pastMonth, 1, org.joda.time.chrono.IslamicChronology.getInstance()).dayOfMonth().getMaximumValue();
        else if ((pastMonth) <= 6)
            lastDayPastMonth = 31;
        else
            lastDayPastMonth = 30;

        //set start date of month Before
        startDateBefore = DateConversions.convertLocaleDateToShamsi(monthBefore + "/01");

        //set end date of month Before
        endDateBefore = DateConversions.convertLocaleDateToShamsi(monthBefore + "/" + lastDayPastMonth);

        //set name of month Before
        monthNameBefore = DateConversions.getMonthName(NewChartBalancePageActivity.this
                , monthBefore + "/01");










        //set Next month
        int nextYear = this.year, nextMonth = this.month + 1;

        // Because month is already in 1 to 12 here, 13 only comes from month 12, and it wraps to
        // month 1 of the next year.
        if (nextMonth == 13) {
            nextYear++;
            nextMonth = 1;
        }

        String monthNext = "" + nextYear + "/" + String.format("%02d", nextMonth);

        int lastDayNextMonth;

        // The next month's own last day, chosen the same way as for the shown month.
        if (AppHelper.getCalendarType() == CalendarTypes.Gregorian)
            lastDayNextMonth = java.time.YearMonth.of(nextYear, nextMonth).lengthOfMonth();
        else if (AppHelper.getCalendarType() == CalendarTypes.Hijri)
            lastDayNextMonth = new org.joda.time.LocalDate(nextYear, nextMonth, 1, org.joda.time.chrono.IslamicChronology.getInstance()).dayOfMonth().getMaximumValue();
        else if ((nextMonth) <= 6)
            lastDayNextMonth = 31;
        else
            lastDayNextMonth = 30;


        //set start date of month Next
        startDateNext = DateConversions.convertLocaleDateToShamsi(monthNext + "/01");

        //set end date of month Next
        endDateNext = DateConversions.convertLocaleDateToShamsi(monthNext + "/" + lastDayNextMonth);

        //set name of month Next
        monthNameNext = DateConversions.getMonthName(NewChartBalancePageActivity.this
                , monthNext + "/01");

    }

    /**
     * Both arrows share one state. Below 4, both show enabled icons and take clicks; at 4 or
     * above, both show disabled icons and are neither enabled nor clickable.
     */
    public final void updateArrowButtons() {
        if (navigationIndex < 4) {
            forwardImage.setImageResource(R.drawable.ic_arrow_right_enable);
            backwardImage.setImageResource(R.drawable.ic_arrow_left_enable);
            backwardImage.setEnabled(true);
            backwardImage.setClickable(true);
            forwardImage.setEnabled(true);
            forwardImage.setClickable(true);
            Log.i("EVENT123","clickable true");

        } else {
            forwardImage.setImageResource(R.drawable.ic_arrow_right_disable);
            backwardImage.setImageResource(R.drawable.ic_arrow_left_disable);
            backwardImage.setEnabled(false);
            backwardImage.setClickable(false);
            forwardImage.setEnabled(false);
            forwardImage.setClickable(false);
            Log.i("EVENT123","clickable false");
        }
    }


    // pushes the current range into the selected tab's fragment and reloads it
    public final void refreshOnDateChange() {
        // Tab position 0 is handled as resources, 1 as categories and 2 as statistics, matching
        // the order of tabTitles. Any other position changes nothing.
        if (tabLayout.getSelectedTabPosition() == 0) {
            Log.i("EVENT123","RESOURCE DATE CHANGE");
            ReportResourcesFragment resourcesFragment = this.resourcesFragment;
            // The new range goes into the fragment's public fields; the arguments set in onCreate
            // keep the first range.
            resourcesFragment.startDate = startDate;
            resourcesFragment.endDate = endDate;
            resourcesFragment.progressBar.show(0);
            // After the loading state is shown, a new MainAsyncTask created with code 6 runs on
            // the thread pool. It is stored in loadTask, where onDestroy can cancel it.
            resourcesFragment.showLoading();
            (resourcesFragment.loadTask = new MainAsyncTask(resourcesFragment, 6))
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{0});
        } else if (tabLayout.getSelectedTabPosition() == 1) {
            Log.i("EVENT123","CATEGORY DATE CHANGE");
            ReportCategoriesFragment categoriesFragment = this.categoriesFragment;
            // The categories fragment gets both the shown month and the previous month.
            categoriesFragment.startDate = startDate;
            categoriesFragment.endDate = endDate;
            categoriesFragment.startDate_before = startDateBefore;
            categoriesFragment.endDate_before = endDateBefore;
            // The chart and list make way for the loading shimmer, as on a tab change.
            categoriesFragment.showLoadingState();
            categoriesFragment.startProgressAnimation();
            // selectedTab 0 loads type 0; any other value loads type 1.
            if (categoriesFragment.selectedTab == 0)
                categoriesFragment.loadData(0);
            else
                categoriesFragment.loadData(1);
        } else if (tabLayout.getSelectedTabPosition() == 2) {
            Log.i("EVENT123","STATISTIC DATE CHANGE");
            // The statistics fragment gets all nine range and name values before it reloads.
            StatisticsFragment statisticsFragment = this.statisticsFragment;
            statisticsFragment.startDate = startDate;
            statisticsFragment.endDate = endDate;
            statisticsFragment.startDateBefore = startDateBefore;
            statisticsFragment.endDateBefore = endDateBefore;
            statisticsFragment.startDateNext = startDateNext;
            statisticsFragment.endDateNext = endDateNext;
            statisticsFragment.monthName = monthName;
            statisticsFragment.monthNameBefore = monthNameBefore;
            statisticsFragment.monthNameNext = monthNameNext;
            statisticsFragment.showLoading();
            DilatingDotsProgressBar bar = statisticsFragment.loadingBar;
            // loadingBar can be null, so it is only shown when present.
            if (bar != null)
                bar.show(0);
            // The list and the no-data layout are both hidden, so neither the old result nor an
            // empty state shows while loadStatistics runs.
            statisticsFragment.dataList.setVisibility(View.GONE);
            statisticsFragment.noDataLayout.setVisibility(View.GONE);
            statisticsFragment.loadStatistics();
        }
    }

}
