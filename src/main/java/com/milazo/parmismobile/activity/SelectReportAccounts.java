/*
 * Shows a searchable list of accounts for a report and loads the rows off the main thread.
 * onCreate inflates the layout, puts an initially empty SelectReportAccountAdapter into a vertical
 * RecyclerView, hooks the search box, back and submit views to their listeners and starts a first
 * load with an empty query. Each loadAccounts call takes a new id from requestCounter and hands
 * it, with the query, to an AccountSearchTask run on the single worker thread. onDestroy raises
 * the same counter, stops the worker and clears the main-thread handler. The saved locale is
 * reapplied on create, on resume and on configuration change.
 */
package com.milazo.parmismobile.activity;

import app.clicks.SwitchTextWatcher;

import app.menu.ReportAccountsClickListener;
import app.menu.ReportVisibilityListener;

import app.notify.AppHelper;

import theme.ThemeUtils;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;

import androidx.profileinstaller.AccountSearchTask;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Class.Components.newComponents.Button;
import com.milazo.parmismobile.Class.Components.newComponents.EditText;
import com.milazo.parmismobile.Class.ParmisTextView;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.adapter.SelectReportAccountAdapter;
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class SelectReportAccounts extends BaseActivity {

    public RecyclerView recyclerView;
    public SelectReportAccountAdapter adapter;
    public MyDatabaseHelper dbHelper;
    public Button submitButton;
    public DilatingDotsProgressBar progressBar;

    // Accounts are loaded on a single worker thread and results are posted to the main thread
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so work posted here from the worker runs on the UI thread;
     * onDestroy removes everything still queued on it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final int initialValue = 0;
    /**
     * Each loadAccounts call and onDestroy raise this, so an id captured earlier stops matching
     * once a newer request starts or the screen closes; starting from 0, the first load gets id 1.
     */
    public final AtomicInteger requestCounter = new AtomicInteger(initialValue);

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        new AppHelper(4, this).restoreLocaleSettings();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView so the inflated layout reads its strings in the saved
        // locale.
        new AppHelper(4, this).restoreLocaleSettings();
        setContentView(R.layout.activity_select_report_accounts);


        dbHelper = new MyDatabaseHelper(this);
        recyclerView = findViewById(R.id.recycler);
        submitButton = findViewById(R.id.submit);
        progressBar = findViewById(R.id.progress);

        // Starts with no rows; loadAccounts checks the size of this list to decide whether to show
        // the progress dots.
        adapter = new SelectReportAccountAdapter(new ArrayList<>(), this, new ReportVisibilityListener(this, 0));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        EditText edt = findViewById(R.id.search_box);
        SwitchTextWatcher switchTextWatcher = new SwitchTextWatcher(this, 13);
        edt.addTextChangedListener(switchTextWatcher);

        if (getIntent().hasExtra("title")) {
            String title = getIntent().getStringExtra("title");
            ParmisTextView parmisTextView = findViewById(R.id.title);
            parmisTextView.setText(title);
        }

        // The same listener class serves both buttons and tells them apart by its second argument:
        // 0 here for back, 1 for submit.
        findViewById(R.id.back).setOnClickListener(new ReportAccountsClickListener(this, 0));
        // Initial load (async in worker)
        loadAccounts("");

        // Submit button
        submitButton.setOnClickListener(new ReportAccountsClickListener(this, 1));
    }

    @Override
    public final void onDestroy() {
        // Cancel pending work by increasing counter and shutdown executor
        requestCounter.incrementAndGet();
        // shutdownNow interrupts a running search and drops any queued ones; a loadAccounts call
        // after this point would be rejected by the executor.
        executor.shutdownNow();
        // A null token removes every pending callback and message, so nothing already posted runs
        // after destruction.
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        new AppHelper(4, this).restoreLocaleSettings();
        Window window = getWindow();
        // The status bar color only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
        // the translucent flag cleared, and the color is read again from the theme on every
        // resume.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ThemeUtils.getStatusBarColor(this));
    }

    public final void loadAccounts(String query) {
        // increment and capture id to avoid stale updates
        final int requestId = requestCounter.incrementAndGet();
        // The progress dots appear only while the list is empty, so a new search over existing
        // rows leaves those rows on screen without the dots.
        if (adapter.accounts.size() == 0) progressBar.show(0);
        // The single-thread executor runs tasks one at a time in submit order, so a newer query
        // never starts before an older one finishes.
        AccountSearchTask task = new AccountSearchTask(this, requestId, query, 1);
        executor.execute(task);
    }


}
