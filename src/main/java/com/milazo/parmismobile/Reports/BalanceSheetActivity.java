/*
 * Shows the balance sheet report on a view switcher with a list page and a detail page. onCreate
 * wires the views, starts a BalanceSheetLoadTask on the thread pool, and adds a non-selectable
 * footer row with white text on a dark background. showingDetails records which page is shown:
 * showPreviousOrFinish either flips back to the list and reloads it, or closes the activity. The
 * public fields hold the state that the load task, item click handler and date listeners can
 * reach, since each of them is built with this activity. Locale settings are restored in onCreate,
 * onResume, after configuration changes and before the filter dialog is built.
 */
package com.milazo.parmismobile.Reports;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.fragment.app.BackPressCallback;

import com.milazo.parmismobile.Accounts.ActionClickListener2;
import com.milazo.parmismobile.Accounts.ItemClickHandler;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.activity.BaseActivity;
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import com.milazo.parmismobile.Model.Objects.Account;

import app.listeners.DateHelper;
import net.simonvt.numberpicker.NumberPicker;
import app.notify.AppHelper;
import theme.ThemeUtils;

public class BalanceSheetActivity extends BaseActivity {


    public NumberPicker fromYearPicker, fromMonthPicker, fromDayPicker, toYearPicker, toMonthPicker, toDayPicker;
    public final static int DEFAULT_TAB = 0;
    public ListView listView;

    public ViewSwitcher viewSwitcher;
    public ExpandableListView expandableList;
    public DilatingDotsProgressBar progressBar;
    public LinkedHashMap<Account, List<Account>> balanceMap;
    /**
     * The rows handed to ReportListAdapter when refreshList rebuilds the list adapter.
     */
    public List<Account> items;
    public ArrayList<Account> balanceRows;
    public String toDate, fromDate;
    public View footerView;
    public TextView creditText, debitText, nameText;
    public DateHelper dateHelper;
    public int selectedIndex;
    // true while the detail page of the view switcher is shown
    public boolean showingDetails = false;


    /**
     * The View parameter fits the layout onClick signature; going through showPreviousOrFinish
     * means the detail page returns to the list instead of closing.
     */
    public void goHome(View view) {
        showPreviousOrFinish();
    }

    @Override
    public final void onBackPressed() {
        // Sends back presses to the dispatcher, so the callback registered in onCreate decides
        // what happens.
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Reapplies the saved locale after the framework has applied the new configuration.
        AppHelper appHelper = new AppHelper(4, this);
        appHelper.restoreLocaleSettings();

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppHelper appHelper = new AppHelper(4, this);
        appHelper.restoreLocaleSettings();

        // Must run before setContentView, because window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);


        setContentView(R.layout.activity_balance_sheet);
        // The callback is tied to this activity's lifecycle, so it stops receiving back presses
        // when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 5));

        // Tracking defaults to on when the key is missing; an empty event list splits into one
        // empty string, which matches nothing, so no event is sent.
        SharedPreferences prefs = getSharedPreferences("parmisPreference", Activity.MODE_PRIVATE);
        boolean enableAdTrace = prefs.getBoolean("EnableAdTrace", true);
        String eventArray = prefs.getString("AdTraceEvents", "");
        String[] events = eventArray.split(",");
        List<String> eventsList = new ArrayList<String>(Arrays.asList(events));

        if (enableAdTrace) {
            // Each list entry equal to the event id sends it once, so a duplicated id sends it
            // twice.
            for (String s : eventsList) {
                if (s.equals("s1z8j8")) {
                    androidx.privacysandbox.ads.adservices.java.internal.TextSteps.trackEvent("s1z8j8", true);
                }
            }
        }
        ImageButton backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new ActionClickListener2(23, this, backButton));
        setupBackButton(backButton);

        dateHelper = new DateHelper();


        viewSwitcher = findViewById(R.id.balance_sheet_viewSwitcher);

        progressBar = findViewById(R.id.progress);
        listView = viewSwitcher.findViewById(R.id.balance_sheet_list);
        expandableList = viewSwitcher.findViewById(R.id.balance_sheet_expandableList);
        // The first load runs with an empty start date and a far-future end date.
        toDate = "9999/99/99";
        fromDate = "";
        // executeOnExecutor runs this load on the shared pool rather than the serial executor. Its
        // onPreExecute runs right here, before the click handler and footer are set, while
        // onPostExecute cannot run until onCreate has returned, because both run on the main
        // thread.
        BalanceSheetLoadTask balanceSheetLoadTask = new BalanceSheetLoadTask(this, 1);
        balanceSheetLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        listView.setOnItemClickListener(new ItemClickHandler(this, 3));
        // A null parent means the row root's layout parameters are not applied; the list supplies
        // its own when the footer is added.
        footerView = getLayoutInflater().inflate(R.layout.balance_sheet_firtpage_row, null);
        footerView.setBackgroundColor(Color.parseColor("#ff363636"));
        debitText = footerView.findViewById(R.id.balancesheet_row_bedehkar);
        creditText = footerView.findViewById(R.id.balancesheet_row_bestankar);
        nameText = footerView.findViewById(R.id.balancesheet_row_name);
        debitText.setTextColor(Color.WHITE);
        creditText.setTextColor(Color.WHITE);
        nameText.setTextColor(Color.WHITE);
        // Passing false makes the footer row unselectable, so item clicks are reported only for
        // data rows.
        listView.addFooterView(footerView, null, false);

        if (getIntent() != null)
            if (getIntent().hasExtra("FromTab")) {
                String fromTab = getIntent().getStringExtra("FromTab");
            }

    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        Runtime.getRuntime().gc();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The translucent flag has to be cleared and the draws-system-bar-backgrounds flag set, or
        // setStatusBarColor has no visible effect.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ThemeUtils.getStatusBarColor(this));

        AppHelper appHelper = new AppHelper(4, this);
        appHelper.restoreLocaleSettings();
    }


    /**
     * Opens the date filter dialog. Each button gets the dialog and its own mode number, which the
     * listener switches on.
     */
    public void timeFilter(View view) {
        final Dialog dialogTimeFilter = new Dialog(this);

        AppHelper appHelper = new AppHelper(4, this);
        appHelper.restoreLocaleSettings();

        dialogTimeFilter.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogTimeFilter.setContentView(R.layout.time_filter_dialog);
        // Replaces the default dialog window background with a transparent one.
        dialogTimeFilter.getWindow().setBackgroundDrawableResource(R.color.transparent);
        Button btnAll = dialogTimeFilter.findViewById(R.id.timefilter_all);
        Button btnLastMonth = dialogTimeFilter.findViewById(R.id.timefilter_year);
        Button btnLast3Month = dialogTimeFilter.findViewById(R.id.timefilter_month);
        Button btnLast6Month = dialogTimeFilter.findViewById(R.id.timefilter_week);
        Button btnLast9Month = dialogTimeFilter.findViewById(R.id.timefilter_custom);
        Button btnLast12Month = dialogTimeFilter.findViewById(R.id.timefilter_day);
        // The local names do not follow the view ids; the modes do: week 0, day 1, all 2, year 3,
        // month 4, custom 5.
        btnLast6Month.setOnClickListener(new BalanceSheetDateClickListener(this, dialogTimeFilter, 0));
        btnLast12Month.setOnClickListener(new BalanceSheetDateClickListener(this, dialogTimeFilter, 1));
        btnAll.setOnClickListener(new BalanceSheetDateClickListener(this, dialogTimeFilter, 2));
        btnLastMonth.setOnClickListener(new BalanceSheetDateClickListener(this, dialogTimeFilter, 3));
        btnLast3Month.setOnClickListener(new BalanceSheetDateClickListener(this, dialogTimeFilter, 4));
        btnLast9Month.setOnClickListener(new BalanceSheetDateClickListener(this, dialogTimeFilter, 5));

        dialogTimeFilter.show();
    }

    public final void showPreviousOrFinish() {

        // On the detail page, this clears the flag, flips the switcher back to the list and starts
        // a new load. On the list page, it finishes the activity.
        if (showingDetails) {
            showingDetails = false;
            viewSwitcher.showPrevious();
            BalanceSheetLoadTask balanceSheetLoadTask = new BalanceSheetLoadTask(this, 1);
            balanceSheetLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else {
            finish();
        }



    }

    /**
     * The load runs on the pool, so the adapter built here wraps items as they are when this
     * method runs, not the newly loaded rows.
     */
    public final void refreshList() {
        BalanceSheetLoadTask balanceSheetLoadTask = new BalanceSheetLoadTask(this, 1);
        balanceSheetLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        ReportListAdapter adapter =
                new ReportListAdapter(this, this, items, 1);
        listView.setAdapter(adapter);
    }


}
