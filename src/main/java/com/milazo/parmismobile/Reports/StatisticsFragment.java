/*
 * Shows one month's income and payment statistics with a bar chart. onCreate copies the date
 * ranges and names for the current, previous and next month from the arguments. onCreateView binds
 * the header, list, shimmer and chart views, sets the chart's look and animation, then calls
 * loadStatistics, which starts one task for income and one for payments on the thread pool.
 * sumIncome and sumPay total the amount lists in incomeData and payData, so those must be filled
 * before either is called. showLoading returns the screen to its placeholder state.
 */
package com.milazo.parmismobile.Reports;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.privacysandbox.ads.adservices.java.internal.TextSteps;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend.LegendForm;
import com.github.mikephil.charting.components.Legend.LegendOrientation;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import digits.DigitConverter;
import app.notify.AppHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StatisticsFragment extends Fragment {

    public View rootView;
    public TextView incomeView, payView, balanceView, titleView;
    public TextView incomeCurrencyView, payCurrencyView, balanceCurrencyView;
    public RecyclerView dataList;
    public ConstraintLayout noDataLayout;
    public DilatingDotsProgressBar loadingBar;
    public NestedScrollView scrollContainer;
    public ShimmerFrameLayout topShimmer, bottomShimmer;
    public BarChart barChart;
    public CardView chartCard;

    public List tasks;
    public StatisticsLoadTask incomeTask;
    public StatisticsLoadTask payTask;
    /**
     * Five chart colours built in onCreateView: all use one text colour except the middle entry,
     * which is black.
     */
    public ArrayList barColors;
    /**
     * Date range and month names for the shown month and the months before and after it, read from
     * the arguments.
     */
    public String startDate, endDate, monthName, monthNameBefore, monthNameNext;
    public String startDateBefore, startDateNext, endDateBefore, endDateNext;

    /**
     * sumPay and sumIncome read entry 1 of payData and incomeData as a list of amount strings.
     */
    public ArrayList<List<String>> payDates, payData, payTotals;
    public ArrayList<List<String>> incomeDates, incomeData, incomeTotals;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, every date and month field stays null; a missing key also leaves its
        // field null.
        if (getArguments() != null) {
            startDate = getArguments().getString("startDate");
            endDate = getArguments().getString("endDate");
            startDateBefore = getArguments().getString("startDate_before");
            endDateBefore = getArguments().getString("endDate_before");
            startDateNext = getArguments().getString("startDate_next");
            endDateNext = getArguments().getString("endDate_next");
            monthName = getArguments().getString("monthName");
            monthNameBefore = getArguments().getString("monthNameBefore");
            monthNameNext = getArguments().getString("monthNameNext");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(com.milazo.parmismobile.R.layout.fragment_statistics, container, false);
        if (requireContext() != null) {
            AppHelper appHelper = new AppHelper(4, requireContext());
            appHelper.restoreLocaleSettings();
        }
        // Reads the ad-tracking switch, which is on by default, and a comma-separated list of
        // enabled events from the app preferences.
        SharedPreferences pref = requireContext().getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        boolean isEnableAdTracker = pref.getBoolean("EnableAdTrace", true);
        // An empty preference splits into a single empty entry, which matches nothing, so no event
        // is tracked.
        String[] events = pref.getString("AdTraceEvents", "").split(",");
        List<String> adTraceEvents = new ArrayList(Arrays.asList(events));
        String eventToken = "2cyxwh";

        if (isEnableAdTracker){
            // The event is tracked once for each matching entry, so a token listed twice is sent
            // twice.
            for(String event : adTraceEvents){
                if(event.equals(eventToken)){
                    TextSteps.trackEvent(eventToken, true);
                }
            }
        }

        View incomePayBalanceHeader = rootView.findViewById(com.milazo.parmismobile.R.id.headerCostIncome);
        // The six amount and currency views are looked up inside the header view, not in the whole
        // root.
        incomeView = incomePayBalanceHeader.findViewById(com.milazo.parmismobile.R.id.btnIncome);
        payView = incomePayBalanceHeader.findViewById(com.milazo.parmismobile.R.id.btnPay);
        balanceView = incomePayBalanceHeader.findViewById(com.milazo.parmismobile.R.id.btnBalance);
        incomeCurrencyView = incomePayBalanceHeader.findViewById(com.milazo.parmismobile.R.id.btnIncomeCurrency);
        payCurrencyView = incomePayBalanceHeader.findViewById(com.milazo.parmismobile.R.id.btnPayCurrency);
        balanceCurrencyView = incomePayBalanceHeader.findViewById(com.milazo.parmismobile.R.id.btnBalanceCurrency);

        dataList = rootView.findViewById(com.milazo.parmismobile.R.id.dataRecyclerview);
        noDataLayout = rootView.findViewById(com.milazo.parmismobile.R.id.txtNoData);
        titleView = rootView.findViewById(com.milazo.parmismobile.R.id.txtTitle);
        loadingBar = rootView.findViewById(com.milazo.parmismobile.R.id.progress);
        barChart = rootView.findViewById(com.milazo.parmismobile.R.id.barChart);
        chartCard = rootView.findViewById(com.milazo.parmismobile.R.id.chartCardView);
        scrollContainer = rootView.findViewById(com.milazo.parmismobile.R.id.scrollView);

        topShimmer = rootView.findViewById(com.milazo.parmismobile.R.id.shimmer_view_container);
        bottomShimmer = rootView.findViewById(com.milazo.parmismobile.R.id.shimmer_view_container_bottom);

        // Both shimmers start at once, so the placeholders animate while the data loads.
        topShimmer.startShimmer();

        bottomShimmer.startShimmer();

        barColors = new ArrayList();
        barColors.add(requireContext().getResources().getColor(com.milazo.parmismobile.R.color.bar_char_text_color));
        barColors.add(requireContext().getResources().getColor(com.milazo.parmismobile.R.color.bar_char_text_color));
        barColors.add(requireContext().getResources().getColor(com.milazo.parmismobile.R.color.Black));
        barColors.add(requireContext().getResources().getColor(com.milazo.parmismobile.R.color.bar_char_text_color));
        barColors.add(requireContext().getResources().getColor(com.milazo.parmismobile.R.color.bar_char_text_color));

        barChart.setDrawGridBackground(false);
        barChart.setDrawBarShadow(false);
        barChart.setDrawBorders(false);

        // A disabled Description keeps the chart library's default description text off the chart.
        Description d = new Description();
        d.setEnabled(false);
        barChart.setDescription(d);

        // getAnimator returns the chart's single animator, so yAnimation and xAnimation are the
        // same object. The two ObjectAnimators drive its phaseY and phaseX from 0 to 1 linearly
        // over 1000 ms, and each step is passed to its update listener.
        ChartAnimator yAnimation = barChart.getAnimator();
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(yAnimation, "phaseY", 0f, 1f);
        animatorY.setInterpolator(Easing.Linear);
        animatorY.setDuration(1000);
        animatorY.addUpdateListener(yAnimation.updateListener);
        animatorY.start();

        ChartAnimator xAnimation = barChart.getAnimator();
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(xAnimation, "phaseX", 0f, 1f);
        animatorX.setInterpolator(Easing.Linear);
        animatorX.setDuration(1000);
        animatorX.addUpdateListener(xAnimation.updateListener);
        animatorX.start();

        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxisPosition.BOTTOM);
        // Granularity 1 keeps x labels at least one unit apart, so zooming in never repeats a
        // bar's label.
        xAxis.setGranularity(1);
        xAxis.setGranularityEnabled(true);
        xAxis.setDrawLabels(true);
        xAxis.setDrawGridLines(false);

        YAxis leftAxis = barChart.getAxisLeft();
        // Both y axes are switched off, so only the bars and x labels are drawn.
        leftAxis.setDrawLabels(false);
        leftAxis.setEnabled(false);

        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setDrawLabels(false);
        rightAxis.setEnabled(false);

        Legend l = barChart.getLegend();
        // The legend is disabled; the form, size and orientation set below only take effect if it
        // is turned back on.
        l.setEnabled(false);
        l.setForm(LegendForm.LINE);
        l.setFormSize(13);
        l.setOrientation(LegendOrientation.HORIZONTAL);

        barChart.setBackgroundColor(requireContext().getResources().getColor(com.milazo.parmismobile.R.color.main_page_item_background_color));

        if (loadingBar != null) {
            loadingBar.show(0);
        }

        // Loading starts only after every view and the chart are configured.
        loadStatistics();
        return rootView;
    }

    /**
     * The two tasks run in parallel on the thread pool, so income (0) and payments (1) can finish
     * in either order.
     */
    public final void loadStatistics() {
        incomeTask = new StatisticsLoadTask(this, 0);
        incomeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);

        payTask = new StatisticsLoadTask(this, 1);
        payTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 1);
    }

    /**
     * INVISIBLE rather than GONE keeps the space of the title and chart card, so the layout does
     * not shift when they come back.
     */
    public final void showLoading() {
        titleView.setVisibility(View.INVISIBLE);
        topShimmer.setVisibility(View.VISIBLE);
        topShimmer.startShimmer();
        bottomShimmer.setVisibility(View.VISIBLE);
        bottomShimmer.startShimmer();
        chartCard.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The saved locale is applied again after a configuration change such as a rotation.
        if (requireContext() != null) {
            AppHelper appHelper = new AppHelper(4, requireContext());
            appHelper.restoreLocaleSettings();
        }
    }

    /**
     * Adds the absolute value of each amount in incomeData entry 1 after converting its digits:
     * amounts "-1200" and "300" give 1500.0. It returns 0.0 for an empty list and throws if an
     * amount is not a number.
     */
    public final Double sumIncome() {
        Double sum = 0.0;
        for (int i = 0; i < ((List) incomeData.get(1)).size(); i++) {
            sum += Math.abs(Double.parseDouble(DigitConverter.toEnglishDigits((String) ((List) incomeData.get(1)).get(i))));
        }
        return sum;
    }

    /**
     * Same totalling over payData entry 1. Signs are dropped, so payments stored as negatives
     * still add up as a positive total.
     */
    public final Double sumPay() {
        Double sum = 0.0;
        for (int i = 0; i < ((List) payData.get(1)).size(); i++) {
            sum += Math.abs(Double.parseDouble(DigitConverter.toEnglishDigits((String) ((List) payData.get(1)).get(i))));
        }
        return sum;
    }
}
