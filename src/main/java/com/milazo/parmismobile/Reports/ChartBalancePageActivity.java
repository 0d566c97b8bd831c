/*
 * Draws a balance chart for a date range, with two buttons that switch between two series. The
 * range comes from the firstDate and secDate extras, or defaults to today with an empty end, and
 * is passed through DigitConverter.convert. chartState picks the series: 0 is outcome and 1 is
 * income. It is kept across recreation through the saved-state bundle and passed to each
 * MainAsyncTask run. The draw handlers act only when the previous task has finished, so they never
 * start a second load over a running one. fromTab decides whether leaving the screen first reopens
 * the main screen.
 */
package com.milazo.parmismobile.Reports;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.milazo.parmismobile.Accounts.ActionClickListener2;
import com.milazo.parmismobile.Main.MainModules.MainAsyncTask;
import com.milazo.parmismobile.Main.newui.NewMainActivity;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.activity.BaseActivity;
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import app.listeners.DateHelper;
import digits.DigitConverter;
import app.notify.AppHelper;

public class ChartBalancePageActivity extends BaseActivity {

    public String startDate, endDate;
    public Button incomeButton, outcomeButton;
    public LinearLayout chartLayout;
    /**
     * 0 shows the outcome series, 1 the income series; the same value is the argument each balance
     * task is started with.
     */
    public int chartState = 0;
    /**
     * Kept only through onSaveInstanceState and onRestoreInstanceState in this class.
     */
    public int firstActivityLaunch = 1;
    public GraphicalView chartView;
    public XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
    public XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
    public XYSeries series;
    public XYSeriesRenderer seriesRenderer;
    public MainAsyncTask balanceTask;
    public DilatingDotsProgressBar progressBar;
    public ArrayList subAccountBalances;
    public final static int DEFAULT_TAB = 0;
    /**
     * Stays empty unless the FromTab extra is present.
     */
    public String fromTab = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        AppHelper appHelper = new AppHelper(4, this);
        appHelper.restoreLocaleSettings();

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_chartbalancepage);

        SharedPreferences prefs = getSharedPreferences("parmisPreference", Activity.MODE_PRIVATE);
        boolean enableAdTrace = prefs.getBoolean("EnableAdTrace", true);
        String eventArray = prefs.getString("AdTraceEvents", "");
        String[] events = eventArray.split(",");
        List<String> eventsList = new ArrayList<String>(Arrays.asList(events));

        if (enableAdTrace) {
            for (String s : eventsList) {
                if (s.equals("s6gaby")) {
                    androidx.privacysandbox.ads.adservices.java.internal.TextSteps.trackEvent("s6gaby", true);
                }
            }
        }


        progressBar = findViewById(R.id.progress);
        ImageButton backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new ActionClickListener2(24, this, backButton));
        setupBackButton(backButton);

        // The extras must carry the date keys here; the else branch is used only when the intent
        // has no extras at all.
        if (getIntent().getExtras() != null) {
            String fromDate = getIntent().getExtras().getString("firstDate");
            startDate = DigitConverter.convert(fromDate);
            String sec = getIntent().getExtras().getString("secDate");
            endDate = DigitConverter.convert(sec);
        } else {
            DateHelper dateHelper = new DateHelper();
            // %02d pads month and day to two digits, so a month of 3 becomes 03 in the yyyy/MM/dd
            // string.
            startDate = dateHelper.year + "/" + (String.format("%02d", dateHelper.month)) + "/" + (String.format("%02d", dateHelper.day)) + "";
            endDate = "";
            startDate = DigitConverter.convert(startDate);
        }
        incomeButton = findViewById(R.id.chart_income);
        outcomeButton = findViewById(R.id.chart_outcome);
        chartLayout = findViewById(R.id.chart_chartlayout);
        // These replace the instances made by the field initializers, so each creation of the
        // activity starts with an empty chart model.
        renderer = new XYMultipleSeriesRenderer();
        dataset = new XYMultipleSeriesDataset();
        // The starting buttons match chartState 0: outcome is disabled because it is the current
        // series, and income is enabled. A saved chartState of 1 selects income instead.
        incomeButton.setBackgroundColor(Color.parseColor("#7F3F62"));
        incomeButton.setEnabled(true);
        outcomeButton.setBackgroundColor(Color.parseColor("#330033"));
        outcomeButton.setEnabled(false);
        chartState = 0;
        if (savedInstanceState != null) {
            // onSaveInstanceState always writes this key, so a bundle saved by this class unboxes
            // to a value here.
            chartState = (Integer) savedInstanceState.getSerializable("chartState");
        }
        if (chartState == 1) {
            incomeButton.setBackgroundColor(Color.parseColor("#330033"));
            incomeButton.setEnabled(false);
            outcomeButton.setBackgroundColor(Color.parseColor("#7F3F62"));
            outcomeButton.setEnabled(true);
        }

        // execute uses the default serial executor; the current chartState tells the task which
        // series to load.
        balanceTask = new MainAsyncTask(this, 3);
        balanceTask.execute(new Integer[]{chartState});
        if (getIntent() != null) {
            if (getIntent().hasExtra("FromTab")) {
                fromTab = getIntent().getStringExtra("FromTab");
            }
        }
    }



    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        // The keys must match onSaveInstanceState, and the values come back as boxed Integers.
        // This runs after onCreate, which has already used the same saved chartState.
        firstActivityLaunch = (Integer) savedInstanceState
                .getSerializable("firstActivityLaunch");
        chartState = (Integer) savedInstanceState
                .getSerializable("chartState");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // The int values are boxed to Integer, which is Serializable; the restore code casts them
        // back.
        outState.putSerializable("firstActivityLaunch", firstActivityLaunch);
        outState.putSerializable("chartState", chartState);
        super.onSaveInstanceState(outState);
    }

    public void drawIncome(View view) {
        // While the task is still running, taps are ignored, so state, colours and the task stay
        // in step.
        if (balanceTask.getStatus() == AsyncTask.Status.FINISHED) {
            Log.d("drawIncome", "Call");
            incomeButton.setBackgroundColor(Color.parseColor("#330033"));
            incomeButton.setEnabled(false);
            outcomeButton.setBackgroundColor(Color.parseColor("#7F3F62"));
            outcomeButton.setEnabled(true);
            // Recolours the renderer left by the previous run before the new income data is
            // loaded.
            seriesRenderer.setColor(Color.rgb(217, 17, 27));
            chartState = 1;
            balanceTask = new MainAsyncTask(this, 3);
            balanceTask.execute(new Integer[]{1});
        }
    }

    public void drawOutcome(View view) {
        if (balanceTask.getStatus() == AsyncTask.Status.FINISHED) {
            Log.d("drawOutcome", "Call");
            incomeButton.setBackgroundColor(Color.parseColor("#7F3F62"));
            incomeButton.setEnabled(true);
            outcomeButton.setBackgroundColor(Color.parseColor("#330033"));
            outcomeButton.setEnabled(false);
            // Outcome uses green, while income uses red.
            seriesRenderer.setColor(Color.rgb(45, 157, 50));
            chartState = 0;
            balanceTask = new MainAsyncTask(this, 3);
            balanceTask.execute(new Integer[]{0});
        }
    }

    public void goHome(View view) {
        // When opened from the Reports tab, this opens the main screen with the same tab before
        // finishing; otherwise it only finishes.
        if (fromTab.equals("Reports")) {
            Intent i = new Intent(ChartBalancePageActivity.this, NewMainActivity.class);
            i.putExtra("FromTab", fromTab);
            startActivity(i);
        }
        finish();

    }

}
