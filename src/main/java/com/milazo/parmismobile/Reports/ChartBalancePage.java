/*
 * Shows a bar chart of sub-account balances for a date range and lets the user switch between two
 * modes with a pair of buttons. Each load runs a BackgroundChartPrepare task: onPreExecute
 * rebuilds the series renderer, dataset and chart renderer and shows a progress dialog,
 * doInBackground queries the database and fills them, and onPostExecute swaps a new chart view
 * into the layout. The mode lives in chartState, which picks the bar colour, decides which button
 * is disabled and survives recreation through the saved instance state. A new load from a button
 * starts only after the previous task has finished.
 */
package com.milazo.parmismobile.Reports;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.milazo.parmismobile.Class.Helper.FontHelper;
import com.milazo.parmismobile.Class.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.GetInformationActivity;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.R;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class ChartBalancePage extends Activity {
    private LinearLayout chartLayout;
    /**
     * Replaced by new instances in onCreate and again in initializeMultipleRender before every
     * load, so each chart is built on fresh objects.
     */
    private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
    private XYMultipleSeriesRenderer multiRenderer = new XYMultipleSeriesRenderer();
    Button chartIncome;
    Button chartOutcome;
    /**
     * The current load task. An AsyncTask instance can run only once, so a new one is made for
     * each load, and its status gates the mode buttons.
     */
    BackgroundChartPrepare backProccChecker;
    ProgressDialog progressDialog;
    private XYSeries mCurrentSeries;
    private XYSeriesRenderer incomeRenderer;
    private ArrayList<List<String>> chartList;
    private GraphicalView graphicalView;

    String startDate;
    String endDate;
    /**
     * Either 0 or 1. Value 1 is the mode in which chart_income is disabled as the selected button,
     * and the value is passed to prepareChartData as the chart mode.
     */
    int chartState = 0;
    int firstActivityLaunch = 1;


    /**
     * Opens the information screen, tagging the request with this page's name under "From".
     */
    public void moreInfo(View view) {
        Intent intent = new Intent(this, GetInformationActivity.class);
        intent.putExtra("From", "ChartBalancePage");
        startActivity(intent);
    }
    public void goHome(View view)
    {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Closes a dialog left showing by a load still running, so it does not outlive the
        // destroyed window.
        if (progressDialog != null)
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Both ints are boxed to Integer here, and the readers unbox them without a null check, so
        // they rely on this method having written both keys.
        outState.putSerializable("firstActivityLaunch",firstActivityLaunch);
        outState.putSerializable("chartState", chartState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // This runs after onCreate has already started the first load, which is why onCreate reads
        // chartState from the bundle itself.
        firstActivityLaunch = (int)savedInstanceState.getSerializable("firstActivityLaunch");
        chartState = (int)savedInstanceState.getSerializable("chartState");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Localize localize = new Localize(this);
        localize.setCurrentLocale();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.chartbalancepage);

        // Dates come from the launching intent when it has extras. Otherwise the start date is
        // today in the Iranian calendar as year/month/day, with month 3 and day 7 written as 03
        // and 07, and the end date is empty.
        if (getIntent().getExtras() != null) {
            startDate = getIntent().getExtras().getString("firstDate");
            endDate = getIntent().getExtras().getString("secDate");

        } else {
            JavaDateFormatter jdf = new JavaDateFormatter();
            startDate = jdf.getIranianYear() + "/" + String.format("%02d", jdf.getIranianMonth()) + "/" + String.format("%02d", jdf.getIranianDay());
            endDate = "";
        }

        chartIncome = (Button) findViewById(R.id.chart_income);
        chartOutcome = (Button) findViewById(R.id.chart_outcome);
        chartLayout = (LinearLayout) findViewById(R.id.chart_chartlayout);

        multiRenderer = new XYMultipleSeriesRenderer();
        mDataset = new XYMultipleSeriesDataset();
        // Resets the buttons to mode 0, with chart_outcome disabled; the block below switches to
        // mode 1 only when the saved state holds 1.
        buttonHandler();
        if (savedInstanceState != null && (int) savedInstanceState.getSerializable("chartState") == 1) {
            chartIncome.setBackgroundColor(Color.parseColor("#330033"));
            chartIncome.setEnabled(false);
            chartOutcome.setBackgroundColor(Color.parseColor("#7F3F62"));
            chartOutcome.setEnabled(true);
            chartState = 1;
        }

        backProccChecker = new BackgroundChartPrepare();
        // The first load uses the current mode, which matches the selected button.
        backProccChecker.execute(chartState);
    }

    /**
     * Runs on the background thread. It queries balances with mode + 1 and passes the end date
     * before the start date. It then takes bar labels from list 0 and values from list 1 and plots
     * each value's absolute size, so negative balances draw as upward bars. The loop length comes
     * from the list at index chartMode, so lists 0 and 1 must each be at least that long or get(i)
     * throws.
     */
    private void prepareChartData(int chartMode)
    {

        MyDatabaseHelper myDatabaseHelper = new MyDatabaseHelper(this);
        chartList = myDatabaseHelper.getSubAccountsBalance(chartMode + 1,
                endDate, startDate);
        // Starts at 0.1 so the Y range is never zero when there are no rows or every value is 0.
        double maxValueForShow= 0.1;
        multiRenderer.setChartTitle("");
        mCurrentSeries = new XYSeries("");

        for (int i = 0; i < chartList.get(chartMode).size(); i++) {
            multiRenderer.addXTextLabel(i, chartList.get(0).get(i));
            mCurrentSeries.add(i, Math.abs(Double.parseDouble(chartList.get(1).get(i))));
            if(maxValueForShow<Math.abs(Double.parseDouble(chartList.get(1).get(i)))) {
                maxValueForShow = Math.abs(Double.parseDouble(chartList.get(1).get(i)));
            }
        }

        // For values -150 and 80 the maximum absolute value is 150. The Y axis then runs from 0 to
        // 170, and panning stops at 151 vertically and at x = 2, the bar count, on the right. The
        // -0.5 on the left leaves room for the first bar, centred at 0.
        multiRenderer.setYAxisMax(20+maxValueForShow);
        multiRenderer.setYAxisMin(0);

        multiRenderer.setXAxisMin(-0.5);
        multiRenderer.setPanEnabled(true, true);

        multiRenderer.setPanLimits(new double[]{-0.5, chartList.get(chartMode).size(),
                0,1+maxValueForShow});

        mDataset.addSeries(mCurrentSeries);

        // incomeRenderer was created in onPreExecute before this runs, and it gives the single
        // series its colour and style.
        multiRenderer.addSeriesRenderer(incomeRenderer);
        multiRenderer.setZoomRate(-10);
    }
    /**
     * Not cancelable, so the user cannot close it while a load runs; onPostExecute or onDestroy
     * closes it.
     */
    private void showProgressDialog(){
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
    /**
     * Ignored while a load is still running. Selects mode 1 by disabling chart_income and enabling
     * chart_outcome, then starts a fresh task. The bar colour used for the new chart is picked in
     * initializeMultipleRender from chartState.
     */
    public void drawIncome(View view) {
        if (backProccChecker.getStatus() == AsyncTask.Status.FINISHED)
        {
            Log.d("drawIncome","Call");
            chartIncome.setBackgroundColor(Color.parseColor("#330033"));
            chartIncome.setEnabled(false);
            chartOutcome.setBackgroundColor(Color.parseColor("#7F3F62"));
            chartOutcome.setEnabled(true);
            incomeRenderer.setColor(Color.rgb(217, 17, 27));
            chartState = 1;
            backProccChecker = new BackgroundChartPrepare();
            backProccChecker.execute(1);
        }

    }

    /**
     * Mirror of drawIncome for mode 0, and likewise ignored until the previous task has finished.
     */
    public void drawOutcome(View view) {
        if (backProccChecker.getStatus() == AsyncTask.Status.FINISHED)
        {
            Log.d("drawOutcome","Call");
            chartIncome.setBackgroundColor(Color.parseColor("#7F3F62"));
            chartIncome.setEnabled(true);
            chartOutcome.setBackgroundColor(Color.parseColor("#330033"));
            chartOutcome.setEnabled(false);
            incomeRenderer.setColor(Color.rgb(45, 157, 50));
            chartState = 0;
            backProccChecker = new BackgroundChartPrepare();
            backProccChecker.execute(0);
        }
    }

    /**
     * Puts the buttons in mode 0, with chart_outcome disabled as the selected one.
     */
    private void buttonHandler() {
            chartIncome.setBackgroundColor(Color.parseColor("#7F3F62"));
            chartIncome.setEnabled(true);
            chartOutcome.setBackgroundColor(Color.parseColor("#330033"));
            chartOutcome.setEnabled(false);
        chartState = 0;
    }

    /**
     * Runs on the UI thread from onPreExecute before each load. It discards the previous chart's
     * labels and series so they do not pile up across loads. The colour follows chartState: 0
     * gives a red and any other value a green.
     */
    private void initializeMultipleRender() {

        incomeRenderer = new XYSeriesRenderer();
        if (chartState == 0)
            incomeRenderer.setColor(Color.rgb(217, 17, 50));
        else
            incomeRenderer.setColor(Color.rgb(45, 157, 27));
            incomeRenderer.setLineWidth(1);
            incomeRenderer.setShowLegendItem(false);
        mDataset = new XYMultipleSeriesDataset();
        multiRenderer = new XYMultipleSeriesRenderer();

        multiRenderer.setXTitle("");
        multiRenderer.setYTitle("");
        multiRenderer.setZoomRate(-2);
        multiRenderer.setZoomEnabled(false, false);
        multiRenderer.setXLabelsAngle(-90);
        multiRenderer.setXLabelsAlign(Paint.Align.RIGHT);
        multiRenderer.setYLabelsAlign(Paint.Align.LEFT);
        multiRenderer.setLabelsTextSize(18f);
        multiRenderer.setTextTypeface(FontHelper.appFont);
        // A margins colour of 0 means none and the chart view paints black there instead.
        multiRenderer.setMarginsColor(Color.argb(0, 1, 1, 1));
        multiRenderer.setBackgroundColor(Color.TRANSPARENT);
        multiRenderer.setMargins(new int[]{17, 0, 10, 10});
        multiRenderer.setAxesColor(Color.parseColor("#000000"));
        multiRenderer.setLabelsColor(Color.parseColor("#000000"));
        multiRenderer.setYLabelsPadding(-5);
        // A count of 0 hides the numeric X labels, so only the text labels added in
        // prepareChartData are shown.
        multiRenderer.setXLabels(0);
        multiRenderer.setYLabels(10);
        multiRenderer.setXLabelsColor(Color.parseColor("#000000"));
        multiRenderer.setYLabelsColor(0,Color.parseColor("#000000"));
        multiRenderer.setBarSpacing(1);
        multiRenderer.setInScroll(true);

    }

    /**
     * Builds a new bar chart view from the current dataset and renderer and replaces the old view,
     * so the layout holds one chart at a time.
     */
    private void repaintChart()
    {
        chartLayout = (LinearLayout) findViewById(R.id.chart_chartlayout);
        if (graphicalView!=null)
        {
            chartLayout.removeView(graphicalView);
        }
        graphicalView = ChartFactory.getBarChartView(this, mDataset,
                multiRenderer, BarChart.Type.DEFAULT);
        chartLayout.addView(graphicalView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread.
     * The Integer argument is the chart mode.
     */
    private class BackgroundChartPrepare extends AsyncTask<Integer, Void, Boolean> {

        @Override
        protected void onPostExecute(Boolean result) {
            // A false result leaves the previous chart view on screen, but the progress dialog is
            // closed either way.
            if (result) {
                repaintChart();
            }
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            initializeMultipleRender();
            showProgressDialog();
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            // A null mode returns false without touching the database.
            if (params[0] != null) {
                prepareChartData(params[0]);
                return true;
            } else
                return false;
        }
    }

}
