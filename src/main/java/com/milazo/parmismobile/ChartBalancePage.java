/*
 * Shows a bar chart of sub-account balances over a date range, read from the database, and
 * switches between the expense view and the income view. onCreate reads the range from the
 * launching intent, or defaults to today, and then starts a BackgroundChartPrepare task. That
 * task's onPreExecute builds a fresh renderer and dataset and shows a progress dialog,
 * doInBackground fills them from the database, and onPostExecute swaps the new chart view into the
 * layout. The two buttons start a new task only once the previous one has finished, so one task at
 * a time fills the shared renderer.
 */
package com.milazo.parmismobile;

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

import com.milazo.parmismobile.Helper.FontHelper;
import com.milazo.parmismobile.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Helper.MyDatabaseHelper;
import com.milazo.parmismobile.Localize.Localize;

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
    // ///////////////////////
    // .....Chart Setting...
    // //////////////////////
    private LinearLayout chartLayout;
    /**
     * Replaced on each load by initializeMultipleRender, so series from an earlier load do not
     * pile up.
     */
    private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
    private XYSeries mCurrentSeries;
    private GraphicalView graphicalView;
    private XYSeriesRenderer incomeRenderer;
    private XYMultipleSeriesRenderer multiRenderer = new XYMultipleSeriesRenderer();
    /**
     * Rows returned by the database helper: index 0 holds the labels placed on the x axis, and
     * index 1 holds the balance amounts as strings.
     */
    private ArrayList<List<String>> chartList;
    ProgressDialog progressDialog;
    /**
     * Kept so the buttons can check whether the last load has finished before starting another.
     */
    BackgroundChartPrepare backProccChecker;
    String startDate;
    String endDate;
    // state variable specify what chart will be display
    // 0=base on categories that have most expense
    // 1=base on categories that have most income
    // default value should be 0
    int chartState = 0;
    int firstActivityLaunch = 1;
    Button chartIncome, chartOutcome;

    public void moreInfo(View view) {
        Intent intent = new Intent(this, GetInformation.class);
        intent.putExtra("From", "ChartBalancePage");
        startActivity(intent);
    }

    public void goHome(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Boxed Integers go in as Serializable values, and onRestoreInstanceState casts them back.
        outState.putSerializable("firstActivityLaunch", firstActivityLaunch);
        outState.putSerializable("chartState", chartState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        // Restoring happens after onCreate, which has already reset chartState to 0 and started
        // the first load.
        firstActivityLaunch = (Integer) savedInstanceState
                .getSerializable("firstActivityLaunch");
        chartState = (Integer) savedInstanceState.getSerializable("chartState");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Localize localize = new Localize(this);
        localize.setCurrentLocale();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.chartbalancepage);

        // With extras, the range comes from firstDate and secDate. Otherwise it starts at today's
        // Iranian calendar date, written as year/MM/dd with month and day padded to two digits (5
        // becomes "05"), and has an empty end.
        if (getIntent().getExtras() != null) {
            startDate = getIntent().getExtras().getString("firstDate");
            endDate = getIntent().getExtras().getString("secDate");
        } else {
            JavaDateFormatter jdf = new JavaDateFormatter();
            startDate = jdf.getIranianYear() + "/"
                    + String.format("%02d", jdf.getIranianMonth()) + "/"
                    + String.format("%02d", jdf.getIranianDay());
            endDate = "";
        }
        chartIncome = (Button) findViewById(R.id.chart_income);
        chartOutcome = (Button) findViewById(R.id.chart_outcome);
        chartLayout = (LinearLayout) findViewById(R.id.chart_chartlayout);
        multiRenderer = new XYMultipleSeriesRenderer();
        mDataset = new XYMultipleSeriesDataset();

        // buttonHandler must run before the task starts, since onPreExecute picks the bar colour
        // from chartState.
        buttonHandler();
        backProccChecker = new BackgroundChartPrepare();
        backProccChecker.execute(0);
    }

    /**
     * Runs one chart load in three steps: the renderer is built on the UI thread before the work,
     * filled on the background thread, and drawn on the UI thread afterwards. The steps must keep
     * this order.
     */
    @SuppressWarnings("deprecation")
    private class BackgroundChartPrepare extends
            AsyncTask<Integer, Void, Boolean> {
        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                repaintChart();
            }
            // The dialog is dismissed whether or not a chart was drawn.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            initializeMultipleRender();
            showProgressDialog();
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Integer... InputInteger) {
            Boolean returnValue = false;
            // A null chart index leaves the result false, so nothing is redrawn.
            if (InputInteger[0] != null) {
                prepareChartData(InputInteger[0]);
                returnValue = true;
            }
            return returnValue;
        }

    }

    /**
     * Uses changeToPersian as the chart index. The index plus one is the query kind passed to the
     * database, and the index also picks the list whose size bounds the loop. Each bar takes the
     * absolute value of its amount, so a balance of -150 draws as 150.
     */
    private void prepareChartData(int changeToPersian) {

        double maxValue = 0.1;
        MyDatabaseHelper dbHelper = new MyDatabaseHelper(this);
        // Get SubAccounts name and Balance amount .
        chartList = dbHelper.getSubAccountsBalance(changeToPersian + 1,
                endDate, startDate);

        // Now Entering x,y data to chart
        multiRenderer.setChartTitle("");
        mCurrentSeries = new XYSeries("");
        for (int i = 0; i < chartList.get(changeToPersian).size(); i++) {
            multiRenderer.addXTextLabel(i, chartList.get(0).get(i));
            mCurrentSeries
                    .add(i, Math.abs(Double.parseDouble(chartList.get(1).get(i))));
            if (maxValue < Math.abs(Double.parseDouble(chartList.get(1).get(i)))) {
                maxValue = Math.abs(Double.parseDouble(chartList.get(1).get(i)));
            }
        }

        // With amounts 150 and -80, maxValue is 150, so the axis runs from 0 to 170 while panning
        // stops at 151.
        multiRenderer.setYAxisMax(maxValue + 20);
        multiRenderer.setYAxisMin(0);
        multiRenderer.setXAxisMin(-0.5);
        multiRenderer.setPanEnabled(true, true);
        // Panning is held on x from just left of the first bar to the bar count, and on y from 0
        // to maxValue + 1.
        multiRenderer.setPanLimits(new double[]{-0.5,
                chartList.get(changeToPersian).size(), 0, maxValue + 1});
        // The series and its renderer are added once per load, to the fresh dataset and renderer
        // made in onPreExecute.
        mDataset.addSeries(mCurrentSeries);
        multiRenderer.addSeriesRenderer(incomeRenderer);
        multiRenderer.setZoomRate(-10);
    }

    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void drawIncome(View v) {
        // Ignored while a load is still running, so two tasks never fill the shared renderer at
        // once.
        if (backProccChecker.getStatus() == AsyncTask.Status.FINISHED) {
            Log.d("drawIncome", "Call");
            chartIncome.setBackgroundColor(Color.parseColor("#330033"));
            chartIncome.setEnabled(false);
            chartOutcome.setBackgroundColor(Color.parseColor("#7F3F62"));
            chartOutcome.setEnabled(true);

            incomeRenderer.setColor(Color.rgb(217, 17, 27));

            // chartState 1 is passed as the chart index to prepareChartData, which selects the
            // income data.
            chartState = 1;
            backProccChecker= new BackgroundChartPrepare();
            backProccChecker.execute(chartState);

        }

    }

    public void drawOutcome(View v) {
        if (backProccChecker.getStatus() == AsyncTask.Status.FINISHED) {
            Log.d("drawOutcome", "Call");
            chartIncome.setBackgroundColor(Color.parseColor("#7F3F62"));
            chartIncome.setEnabled(true);
            chartOutcome.setBackgroundColor(Color.parseColor("#330033"));
            chartOutcome.setEnabled(false);
            incomeRenderer.setColor(Color.rgb(45, 157, 50));
            chartState = 0;
            backProccChecker= new BackgroundChartPrepare();
            backProccChecker.execute(chartState);

        }

    }

    /**
     * Sets the starting button state: the expense button is shown as selected and disabled, and
     * the income button is enabled.
     */
    private void buttonHandler() {

        chartIncome.setBackgroundColor(Color.parseColor("#7F3F62"));
        chartIncome.setEnabled(true);
        chartOutcome.setBackgroundColor(Color.parseColor("#330033"));
        chartOutcome.setEnabled(false);
        chartState = 0;

    }

    /**
     * Creates a new series renderer, dataset and chart renderer, so each load starts empty; the
     * bar colour follows chartState.
     */
    private void initializeMultipleRender() {

        incomeRenderer = new XYSeriesRenderer();
        if (chartState == 0) {
            incomeRenderer.setColor(Color.rgb(217, 17, 50));
        } else {
            incomeRenderer.setColor(Color.rgb(45, 157, 27));
        }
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
        multiRenderer.setLabelsTextSize(18);

        multiRenderer.setTextTypeface(FontHelper.appFont);
        multiRenderer.setMarginsColor(Color.TRANSPARENT);
        multiRenderer.setBackgroundColor(Color.TRANSPARENT);
        multiRenderer.setMargins(new int[]{17, 0, 10, 10});
        multiRenderer.setAxesColor(Color.parseColor("#000000"));
        multiRenderer.setLabelsColor(Color.parseColor("#000000"));
        multiRenderer.setYLabelsPadding(-5);
        // No numeric x labels are drawn, which leaves only the text labels added for each bar in
        // prepareChartData.
        multiRenderer.setXLabels(0);
        multiRenderer.setYLabels(10);
        multiRenderer.setXLabelsColor(Color.parseColor("#000000"));
        multiRenderer.setYLabelsColor(0, Color.parseColor("#000000"));

        multiRenderer.setBarSpacing(1);
        multiRenderer.setInScroll(true);
    }

    private void repaintChart() {
        chartLayout = (LinearLayout) findViewById(R.id.chart_chartlayout);
        // The earlier chart view is removed first, so the layout holds one chart after each load.
        if (graphicalView != null) {
            chartLayout.removeView(graphicalView);
        }
        graphicalView = ChartFactory.getBarChartView(this, mDataset,
                multiRenderer, BarChart.Type.DEFAULT);
        chartLayout.addView(graphicalView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

    }
}
