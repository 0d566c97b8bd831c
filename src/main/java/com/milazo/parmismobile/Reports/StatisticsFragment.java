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
import androidx.fragment.app.s_2;
import androidx.privacysandbox.ads.adservices.java.internal.a_2;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend$LegendForm;
import com.github.mikephil.charting.components.Legend$LegendOrientation;
import com.github.mikephil.charting.components.XAxis$XAxisPosition;
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar;

import chartanim.ChartPhaseAnimator;
import chartanim.EasingCurves;
import chartparts.ChartDescription;
import chartparts.ChartLegend;
import chartparts.ChartXAxis;
import chartparts.ChartYAxis;
import digits.DigitConverter;
import app.notify.AppHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StatisticsFragment extends s_2 {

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
    public ArrayList barColors;
    public String startDate, endDate, monthName, monthNameBefore, monthNameNext;
    public String startDateBefore, startDateNext, endDateBefore, endDateNext;

    public ArrayList payDates, payData, payTotals;
    public ArrayList incomeDates, incomeData, incomeTotals;

    @Override
    public final void C(Bundle savedInstanceState) {
        super.C(savedInstanceState);
        // With no arguments, all the date and month fields stay null.
        if (u != null) {
            startDate = u.getString("startDate");
            endDate = u.getString("endDate");
            startDateBefore = u.getString("startDate_before");
            endDateBefore = u.getString("endDate_before");
            startDateNext = u.getString("startDate_next");
            endDateNext = u.getString("endDate_next");
            monthName = u.getString("monthName");
            monthNameBefore = u.getString("monthNameBefore");
            monthNameNext = u.getString("monthNameNext");
        }
    }

    @Override
    public final View D(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(com.milazo.parmismobile.R.layout.fragment_statistics, container, false);
        if (p() != null) {
            AppHelper appHelper = new AppHelper(4, p());
            appHelper.restoreLocaleSettings();
        }
        SharedPreferences pref = p().getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        // Tracking is on when the preference was never saved.
        boolean isEnableAdTracker = pref.getBoolean("EnableAdTrace", true);
        // A missing preference splits to a single empty entry, which never equals eventToken.
        // Duplicate entries make the call fire once for each match, so "x,2cyxwh,2cyxwh" fires
        // twice.
        String[] events = pref.getString("AdTraceEvents", "").split(",");
        List<String> adTraceEvents = new ArrayList(Arrays.asList(events));
        String eventToken = "2cyxwh";

        if (isEnableAdTracker){
            for(String event : adTraceEvents){
                if(event.equals(eventToken)){
                    a_2.w(eventToken, true);
                }
            }
        }

        View incomePayBalanceHeader = rootView.findViewById(com.milazo.parmismobile.R.id.headerCostIncome);
        incomeView = incomePayBalanceHeader.findViewById(com.milazo.parmismobile.R.id.btnIncome);
        payView = incomePayBalanceHeader.findViewById(com.milazo.parmismobile.R.id.btnPay);
        balanceView = incomePayBalanceHeader.findViewById(com.milazo.parmismobile.R.id.btnBalance);
        incomeCurrencyView = incomePayBalanceHeader.findViewById(com.milazo.parmismobile.R.id.btnIncomeCurrency);
        payCurrencyView = incomePayBalanceHeader.findViewById(com.milazo.parmismobile.R.id.btnPayCurrency);
        balanceCurrencyView = incomePayBalanceHeader.findViewById(com.milazo.parmismobile.R.id.btnBalanceCurrency);

        dataList = (RecyclerView) rootView.findViewById(com.milazo.parmismobile.R.id.dataRecyclerview);
        noDataLayout = (ConstraintLayout) rootView.findViewById(com.milazo.parmismobile.R.id.txtNoData);
        titleView = (TextView) rootView.findViewById(com.milazo.parmismobile.R.id.txtTitle);
        loadingBar = (DilatingDotsProgressBar) rootView.findViewById(com.milazo.parmismobile.R.id.progress);
        barChart = (BarChart) rootView.findViewById(com.milazo.parmismobile.R.id.barChart);
        chartCard = (CardView) rootView.findViewById(com.milazo.parmismobile.R.id.chartCardView);
        scrollContainer = (NestedScrollView) rootView.findViewById(com.milazo.parmismobile.R.id.scrollView);

        topShimmer = (ShimmerFrameLayout) rootView.findViewById(com.milazo.parmismobile.R.id.shimmer_view_container);
        bottomShimmer = (ShimmerFrameLayout) rootView.findViewById(com.milazo.parmismobile.R.id.shimmer_view_container_bottom);

        // Both shimmers start before any data is requested, so they show while the tasks run.
        topShimmer.d();

        bottomShimmer.d();

        // Order matters: five colours, the middle one Black and the rest bar_char_text_color.
        barColors = new ArrayList();
        barColors.add(p().getResources().getColor(com.milazo.parmismobile.R.color.bar_char_text_color));
        barColors.add(p().getResources().getColor(com.milazo.parmismobile.R.color.bar_char_text_color));
        barColors.add(p().getResources().getColor(com.milazo.parmismobile.R.color.Black));
        barColors.add(p().getResources().getColor(com.milazo.parmismobile.R.color.bar_char_text_color));
        barColors.add(p().getResources().getColor(com.milazo.parmismobile.R.color.bar_char_text_color));

        barChart.setDrawGridBackground(false);
        barChart.setDrawBarShadow(false);
        barChart.setDrawBorders(false);

        ChartDescription d = new ChartDescription();
        d.enabled = false;
        barChart.setDescription(d);

        // ObjectAnimator finds setPhaseY and setPhaseX by name at runtime, so these property
        // strings must match those setters. Both animators drive the same object together, over
        // 1000 ms each.
        ChartPhaseAnimator yAnimation = barChart.G;
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(yAnimation, "phaseY", 0f, 1f);
        animatorY.setInterpolator(EasingCurves.defaultCurve);
        animatorY.setDuration(1000);
        animatorY.addUpdateListener(yAnimation.updateListener);
        animatorY.start();

        ChartPhaseAnimator xAnimation = barChart.G;
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(xAnimation, "phaseX", 0f, 1f);
        animatorX.setInterpolator(EasingCurves.defaultCurve);
        animatorX.setDuration(1000);
        animatorX.addUpdateListener(xAnimation.updateListener);
        animatorX.start();

        ChartXAxis xAxis = barChart.getXAxis();
        xAxis.position = XAxis$XAxisPosition.BOTTOM;
        // A granularity of 1 keeps x-axis steps whole, so one label is not repeated between bars.
        xAxis.granularity = 1;
        xAxis.granularityEnabled = true;
        xAxis.labelsEnabled = true;
        xAxis.gridLinesEnabled = false;

        ChartYAxis leftAxis = barChart.getAxisLeft();
        // Both y axes are turned off, so only the x-axis labels show.
        leftAxis.labelsEnabled = false;
        leftAxis.enabled = false;

        ChartYAxis rightAxis = barChart.getAxisRight();
        rightAxis.labelsEnabled = false;
        rightAxis.enabled = false;

        ChartLegend l = barChart.getLegend();
        // The legend is off. The form, size and orientation set below take effect only if it is
        // turned on again.
        l.enabled = false;
        l.form = Legend$LegendForm.LINE;
        l.setSize(13);
        l.orientation = Legend$LegendOrientation.HORIZONTAL;

        barChart.setBackgroundColor(p().getResources().getColor(com.milazo.parmismobile.R.color.main_page_item_background_color));

        // The null check covers a layout without R.id.progress.
        if (loadingBar != null) {
            loadingBar.g(0);
        }

        loadStatistics();
        return rootView;
    }

    public final void loadStatistics() {
        // Both tasks run at the same time on the pool executor and may finish in either order. The
        // second argument, 0 or 1, picks income or pay.
        incomeTask = new StatisticsLoadTask(this, 0);
        incomeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);

        payTask = new StatisticsLoadTask(this, 1);
        payTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 1);
    }

    /**
     * This hides the title and chart card and restarts both shimmers. Callers show the chart again
     * once data arrives.
     */
    public final void showLoading() {
        titleView.setVisibility(View.INVISIBLE);
        topShimmer.setVisibility(View.VISIBLE);
        topShimmer.d();
        bottomShimmer.setVisibility(View.VISIBLE);
        bottomShimmer.d();
        chartCard.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (p() != null) {
            AppHelper appHelper = new AppHelper(4, p());
            appHelper.restoreLocaleSettings();
        }
    }

    /**
     * Index 1 of incomeData must be a List of numeric strings. Digits are converted before
     * parsing, and abs makes signs ignored, so ["-120", "30"] sums to 150.0. A non-numeric entry
     * throws NumberFormatException.
     */
    public final Double sumIncome() {
        Double sum = 0.0;
        for (int i = 0; i < ((List) incomeData.get(1)).size(); i++) {
            sum += Math.abs(Double.parseDouble(DigitConverter.toEnglishDigits((String) ((List) incomeData.get(1)).get(i))));
        }
        return sum;
    }

    /**
     * Same rule as sumIncome, applied to payData index 1.
     */
    public final Double sumPay() {
        Double sum = 0.0;
        for (int i = 0; i < ((List) payData.get(1)).size(); i++) {
            sum += Math.abs(Double.parseDouble(DigitConverter.toEnglishDigits((String) ((List) payData.get(1)).get(i))));
        }
        return sum;
    }
}
