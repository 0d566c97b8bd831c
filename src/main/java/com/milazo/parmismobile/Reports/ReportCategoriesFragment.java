/*
 * Shows how payments or receipts for a date range split across categories, as a pie chart above a
 * list. The four dates come from the fragment arguments. onCreateView binds the views, styles the
 * chart, shows shimmer placeholders and starts a MainAsyncTask for the current tab. The task and
 * ReportCategoriesTabListener are both given this fragment. The public helpers work on shared
 * fields, above all data: three parallel string columns whose column 1 holds the amounts that
 * buildSortedData filters and orders and getTotalAbsoluteAmount sums.
 */
package com.milazo.parmismobile.Reports;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import digits.DigitConverter;
import fonts.FontHolder;
import app.notify.AppHelper;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.github.mikephil.charting.charts.PieChart;
import com.milazo.parmismobile.Main.MainModules.MainAsyncTask;
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReportCategoriesFragment extends Fragment {
    public PieChart pieChart;
    public TextView totalAmountText;
    public ImageView costIncomeImage;
    public TextView percentText;
    public TextView incomeButton, payButton, noDataText;

    public RecyclerView dataRecyclerview;
    public DilatingDotsProgressBar progress;
    /**
     * Formats with no grouping and at most two fraction digits, dropping trailing zeros, so 1234.5
     * becomes "1234.5" and 1234.567 becomes "1234.57".
     */
    DecimalFormat df = new DecimalFormat("###.##");

    public View leg1, leg2, leg3, leg4, leg5;
    /**
     * The five legend views, held in order leg1 to leg5; setNoDataVisible hides each of them.
     */
    public ArrayList<View> legs;
    /**
     * Filled only from the fragment arguments in onCreate; they stay null when no arguments were
     * supplied.
     */
    public String startDate, endDate, startDate_before, endDate_before;
    // 0 پرداختی 1 دریافتی
    public int selectedTab = 0;
    /**
     * Holds the most recent task; each loadData call replaces the reference with a new task.
     */
    public MainAsyncTask task;
    /**
     * The palette last given to the chart: one grey entry in the no-data case, five colours
     * otherwise.
     */
    public ArrayList<Integer> colors;

    public View rootView;

    /**
     * Three parallel columns indexed by row. Column 1 holds amount strings that may carry
     * localized digits, so they pass through DigitConverter.normalizeDigits before parsing. It
     * must be set before getTotalAbsoluteAmount or buildSortedData runs.
     */
    public ArrayList<ArrayList<String>> data;

    public CardView chartCardView;
    public NestedScrollView nestedScrollView;
    public CardView bottomCardView;
    public ShimmerFrameLayout mShimmerViewContainer;
    public ShimmerFrameLayout mShimmerViewContainerBottom;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            startDate = getArguments().getString("startDate");
            endDate = getArguments().getString("endDate");
            startDate_before = getArguments().getString("startDate_before");
            endDate_before = getArguments().getString("endDate_before");
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(com.milazo.parmismobile.R.layout.fragment_categories, container, false);

        if (requireContext()!=null) {


            // The locale is restored before any view below is looked up or given text.
            new AppHelper(4, requireContext()).restoreLocaleSettings();
        }
        chartCardView = rootView.findViewById(com.milazo.parmismobile.R.id.chartCardView);
        nestedScrollView =rootView.findViewById(com.milazo.parmismobile.R.id.scrollView);
        bottomCardView = rootView.findViewById(com.milazo.parmismobile.R.id.bottomCardView);
        mShimmerViewContainer = rootView.findViewById(com.milazo.parmismobile.R.id.shimmer_view_container);
        mShimmerViewContainerBottom = rootView.findViewById(com.milazo.parmismobile.R.id.shimmer_view_container_bottom);
        // The placeholders start animating as soon as they are bound, so something moves while
        // data loads.
        mShimmerViewContainer.startShimmer();
        mShimmerViewContainerBottom.startShimmer();

        costIncomeImage = rootView.findViewById(com.milazo.parmismobile.R.id.imgCostIncome);
        percentText = rootView.findViewById(com.milazo.parmismobile.R.id.txtPercent);
        pieChart = rootView.findViewById(com.milazo.parmismobile.R.id.pieChart);
        totalAmountText = rootView.findViewById(com.milazo.parmismobile.R.id.txtTotalAmount);
        incomeButton = rootView.findViewById(com.milazo.parmismobile.R.id.btnIncome);
        payButton = rootView.findViewById(com.milazo.parmismobile.R.id.btnPay);
        dataRecyclerview = rootView.findViewById(com.milazo.parmismobile.R.id.dataRecyclerview);
        noDataText = rootView.findViewById(com.milazo.parmismobile.R.id.txtNoData);
        progress = rootView.findViewById(com.milazo.parmismobile.R.id.progress);

        leg1 = rootView.findViewById(com.milazo.parmismobile.R.id.leg1);
        leg2 = rootView.findViewById(com.milazo.parmismobile.R.id.leg2);
        leg3 = rootView.findViewById(com.milazo.parmismobile.R.id.leg3);
        leg4 = rootView.findViewById(com.milazo.parmismobile.R.id.leg4);
        leg5 = rootView.findViewById(com.milazo.parmismobile.R.id.leg5);

        legs = new ArrayList<>();
        legs.add(leg1);
        legs.add(leg2);
        legs.add(leg3);
        legs.add(leg4);
        legs.add(leg5);

        // Must run after payButton, incomeButton and totalAmountText are bound, because it styles
        // all three.
        updateTabButtons();
        // The index passed to each listener follows the same numbering as selectedTab.
        payButton.setOnClickListener(new ReportCategoriesTabListener(this, 0));
        incomeButton.setOnClickListener(new ReportCategoriesTabListener(this, 1));


        // With percent values on, the chart turns each slice value into its share of the total
        // before PieChartPercentFormatter formats it.
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setExtraOffsets(16, 16, 16, 16);

        pieChart.setDragDecelerationFrictionCoef(0.95f);

        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);

        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);

        // The hole and the transparent circle share the 50f radius, so no translucent ring shows
        // outside the hole.
        pieChart.setHoleRadius(50f);
        pieChart.setTransparentCircleRadius(50f);

        pieChart.setDrawCenterText(false);

        pieChart.setRotationAngle(0);
        // disable rotation of the chart by touch
        pieChart.setRotationEnabled(false);
        // A tap highlights one slice, and the marker set below is drawn for that highlighted
        // entry.
        pieChart.setHighlightPerTapEnabled(true);

        pieChart.setTouchEnabled(true);
        pieChart.getLegend().setEnabled(false);

        // entry label styling
        pieChart.setEntryLabelColor(requireContext().getResources().getColor(com.milazo.parmismobile.R.color.pie_chart_entry_label_color));
        pieChart.setEntryLabelTextSize(10f);
        pieChart.setEntryLabelTypeface(FontHolder.appTypeface);
        // Slice labels are off, so the label colour, size and typeface above apply only if labels
        // are turned back on.
        pieChart.setDrawSliceText(false);

        CustomMarkerViewPieChart mv = new CustomMarkerViewPieChart(requireContext());
        pieChart.setBackgroundColor(requireContext().getResources().getColor(com.milazo.parmismobile.R.color.main_page_item_background_color));
        pieChart.setMarker(mv);

        // Hides both cards behind the shimmer until drawPieChart reveals the chart card.
        showLoadingState();

        // selectedTab is a field that lives as long as the fragment instance. A view recreated for
        // the same instance therefore reloads the tab last chosen; at first creation the value is
        // 0.
        if (selectedTab == 0) {
            loadData(0);
        } else {
            loadData(1);

        }

        //Ads
        SharedPreferences prefrences = requireContext().getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        // Consent defaults to true when nothing is stored. AdTraceEvents is a comma-separated
        // list, and an empty string splits into one empty element that matches no event.
        boolean adsConsentStatus = prefrences.getBoolean("EnableAdTrace", true);
        List<String> eventsList = new ArrayList<String>(Arrays.asList(prefrences.getString("AdTraceEvents", "").split(",")));

        if ((adsConsentStatus))
            for (String e : eventsList) {
                if (e.equals("wf0x5y"))
                    androidx.privacysandbox.ads.adservices.java.internal.TextSteps.trackEvent("wf0x5y", true);
            }

        return rootView;
    }

    /**
     * Sums the absolute values of column 1. For example, "-30", "50" and "10" give 30 + 50 + 10 =
     * 90.0. An empty column gives 0.0, and an unparsable amount throws NumberFormatException.
     */
    public Double getTotalAbsoluteAmount() {
        Double res = 0.0;
        for (int i = 0; i < data.get(1).size(); i++) {
            res += Math.abs(Double.parseDouble(DigitConverter.normalizeDigits(data.get(1).get(i))));
        }
        return res;
    }

    /**
     * The mode (0 or 1) is the task's only parameter. THREAD_POOL_EXECUTOR lets this task run
     * alongside other AsyncTasks instead of waiting in the default serial queue.
     */
    public void loadData(int mode) {
        task = new MainAsyncTask(this, 5);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{mode});
    }

    /**
     * The selected tab gets the filled background and white text, the other gets a border and
     * black text. The total is shown in red on the payments tab.
     */
    public void updateTabButtons() {
        payButton.setBackgroundResource(selectedTab == 0 ? com.milazo.parmismobile.R.drawable.selected_button : com.milazo.parmismobile.R.drawable.border_button);
        payButton.setTextColor(selectedTab == 0 ? Color.WHITE : requireContext().getResources().getColor(com.milazo.parmismobile.R.color.Black));
        totalAmountText.setTextColor(selectedTab == 0 ? Color.RED : requireContext().getResources().getColor(com.milazo.parmismobile.R.color.btn_second_text_color));
        incomeButton.setBackgroundResource(selectedTab == 1 ? com.milazo.parmismobile.R.drawable.selected_button : com.milazo.parmismobile.R.drawable.border_button);
        incomeButton.setTextColor(selectedTab == 1 ? Color.WHITE : requireContext().getResources().getColor(com.milazo.parmismobile.R.color.Black));
    }

    /**
     * Passing true clears the total and hides the percent, image, legend views and list, using
     * INVISIBLE where the layout should keep its space. Passing false only shows the list again
     * and hides the message; it leaves the legends, percent and image as they are.
     */
    public void setNoDataVisible(Boolean show) {
        if (!show) {
            dataRecyclerview.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
        } else {
            pieChart.setBackgroundColor(requireContext().getResources().getColor(com.milazo.parmismobile.R.color.main_page_item_background_color));
            percentText.setVisibility(View.INVISIBLE);
            costIncomeImage.setVisibility(View.INVISIBLE);
            totalAmountText.setText("");
            dataRecyclerview.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
            leg1.setVisibility(View.INVISIBLE);
            leg2.setVisibility(View.INVISIBLE);
            leg3.setVisibility(View.INVISIBLE);
            leg4.setVisibility(View.INVISIBLE);
            leg5.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * In the no-data case the value text is fully transparent (alpha 00) over a single grey
     * colour, so the placeholder slice shows no number. With real data, slices take the five
     * colours in turn, repeating from the first when there are more than five entries. Afterwards
     * the chart card is shown and the top shimmer hidden; the bottom card and bottom shimmer are
     * not touched here.
     */
    public void drawPieChart(ArrayList entry, Boolean noData) {

        PieDataSet dataSet = new PieDataSet(entry, "");
        // A highlighted slice is pushed 12 dp outward from the centre.
        dataSet.setSelectionShift(12);
        if (noData) {
            dataSet.setValueTextColor(Color.parseColor("#00FFFFFF"));
        } else {
            dataSet.setValueTextColor(Color.parseColor("#FFFFFF"));
        }

        colors = new ArrayList<Integer>();
        if (noData) {
            colors.add(Color.parseColor("#44AFAFAF"));
        } else {
            colors.add(Color.parseColor("#4764B5"));
            colors.add(Color.parseColor("#3DB39E"));
            colors.add(Color.parseColor("#EC8D44"));
            colors.add(Color.parseColor("#BE39A3"));
            colors.add(Color.parseColor("#BEB439"));
        }
        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);
        data.setDrawValues(true);
        data.setValueFormatter(new PieChartPercentFormatter(pieChart));
        data.setValueTypeface(FontHolder.appTypeface);
        pieChart.setBackgroundColor(requireContext().getResources().getColor(com.milazo.parmismobile.R.color.main_page_item_background_color));
        pieChart.setData(data);
        if (chartCardView != null) {
            chartCardView.setVisibility(View.VISIBLE);
        }
        if (mShimmerViewContainer != null) {
            mShimmerViewContainer.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * The null check lets this run before onCreateView has bound the progress view.
     */
    public void startProgressAnimation() {
        if (progress != null) {
            progress.show(0);
            progress.animate();
        }
    }

    /**
     * Each view is null-checked, so this does nothing for views that are not yet bound.
     */
    public void showLoadingState() {

        if (mShimmerViewContainer != null) {
            mShimmerViewContainer.setVisibility(View.VISIBLE);
            mShimmerViewContainer.startShimmer();
        }
        if (mShimmerViewContainerBottom != null) {
            mShimmerViewContainerBottom.setVisibility(View.VISIBLE);
            mShimmerViewContainerBottom.startShimmer();
        }

        if (chartCardView != null) {
            chartCardView.setVisibility(View.INVISIBLE);
        }
        if (bottomCardView != null) {
            bottomCardView.setVisibility(View.INVISIBLE);
        }

    }


    /**
     * Keeps only rows whose amount is non-zero; the two comparisons also drop NaN, since both are
     * false for it. It then applies a selection sort on absolute value, swapping the same index in
     * all three columns so rows stay aligned. For example, amounts "-30", "0", "50", "10" become
     * "-30", "50", "10" after filtering and "50", "-30", "10" after sorting.
     */
    public ArrayList<ArrayList<String>> buildSortedData() {
        ArrayList<ArrayList<String>> res = new ArrayList<>();
        res.add(0, new ArrayList<String>());
        res.add(1, new ArrayList<String>());
        res.add(2, new ArrayList<String>());
        for (int i = 0; i < this.data.get(0).size(); i++) {
            Double amount = Double.parseDouble(DigitConverter.normalizeDigits(data.get(1).get(i)));
            if (amount > 0 || amount < 0) {
                res.get(0).add(this.data.get(0).get(i));
                res.get(1).add(this.data.get(1).get(i));
                res.get(2).add(this.data.get(2).get(i));
            }
        }

        // sort rows by absolute amount, largest first
        if (res.get(0).size() > 1) {
            for (int i = 0; i < res.get(0).size(); i++) {
                Double max = Math.abs(Double.parseDouble(DigitConverter.normalizeDigits(res.get(1).get(i))));
                // When no later row is larger, position stays i and the swaps below leave the row
                // in place. The strict comparison keeps the earlier of two equal amounts first.
                Integer position = i;

                for (int j = i + 1; j < res.get(0).size(); j++) {
                    Double item = Math.abs(Double.parseDouble(DigitConverter.normalizeDigits(res.get(1).get(j))));
                    if (item > max) {
                        max = item;
                        position = j;
                    }
                }
                String temp = res.get(0).get(i);
                res.get(0).set(i, res.get(0).get(position));
                res.get(0).set(position, temp);

                temp = res.get(1).get(i);
                res.get(1).set(i, res.get(1).get(position));
                res.get(1).set(position, temp);

                temp = res.get(2).get(i);
                res.get(2).set(i, res.get(2).get(position));
                res.get(2).set(position, temp);
            }
        }

        return res;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The guard skips re-applying when requireContext() returns null.
        if (requireContext()!=null) {


            // Reapplies the saved locale after a configuration change.
            new AppHelper(4, requireContext()).restoreLocaleSettings();
        }
    }

}
