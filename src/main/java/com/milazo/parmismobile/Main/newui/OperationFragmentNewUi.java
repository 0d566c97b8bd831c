/*
 * Shows the operations screen: a grid of ten menu entries, three of which carry counts, plus a
 * menu button and a one-time budget load. onCreateView inflates and stores menuView, and onResume
 * restores the locale, rebuilds the grid from menuView and then calls loadBudgets, so populateMenu
 * depends on onCreateView having run. The count fields are read when the grid is built, so new
 * values show at the next populateMenu call. A back-press callback is registered against the
 * view's lifecycle.
 */
package com.milazo.parmismobile.Main.newui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedDispatcher;
import androidx.fragment.app.BackPressCallback;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import app.notify.AppHelper;
import app.clicklisteners.ClickDispatcher;
import app.tasks.ItemSelectListener;

import com.milazo.parmismobile.Budget.GenericAsyncTask;
import com.milazo.parmismobile.FontAwesome;
import com.milazo.parmismobile.Model.Objects.ModelItem;
import com.milazo.parmismobile.adapter.OperationAdapter;

import java.util.ArrayList;
import java.util.List;

public class OperationFragmentNewUi extends Fragment {
    /**
     * Set by onCreateView. populateMenu looks up the grid and the menu button in it, so it must
     * not run before the view exists.
     */
    public View menuView;
    /**
     * The three counts start at 0 and are shown on the Paya, cheque and installment entries.
     */
    public int chequeCount;
    public int installmentCount;
    public int payaCount;
    public boolean budgetsLoaded; // Make budgets load only once

    @Override
    public final View  onCreateView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        // getContext() can be null here if the fragment is detached, so the locale restore is
        // skipped in that case.
        if (getContext() != null) {
            AppHelper appHelper = new AppHelper(4, getContext());
            appHelper.restoreLocaleSettings();
        }
        menuView = inflater.inflate(com.milazo.parmismobile.R.layout.fragment_roperation_page, container, false);
        return menuView;
    }
    @Override
    public final void onDestroy(){
        super.onDestroy();
        // Only requests a collection; the runtime may ignore it.
        Runtime.getRuntime().gc();
    }

    @Override
    public final void onResume(){
        super.onResume();
        AppHelper appHelper = new AppHelper(4, getContext());

        appHelper.restoreLocaleSettings();

        // The grid is rebuilt on every resume, so each resume picks up the current count fields.
        populateMenu();
        loadBudgets();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // The callback is bound to the view's lifecycle, so it is removed at onDestroyView and is
        // not added twice when the view is recreated. getView() is non-null here whenever
        // onCreateView returned menuView, so the throw only fires if no view was created.
        OnBackPressedDispatcher dispatcher = requireActivity().getOnBackPressedDispatcher();
        LifecycleOwner lifecycleOwner = getView() == null ? null : getViewLifecycleOwner();
        if (lifecycleOwner == null) {
            throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
        }
        dispatcher.addCallback(lifecycleOwner, new BackPressCallback(this,2));

    }
    /**
     * Builds a new list and adapter on each call, in a fixed order: only the first three entries
     * take a count. Item selection goes to ItemSelectListener, and the menu button to
     * ClickDispatcher.
     */
    public final void populateMenu() {
        ArrayList<ModelItem> reportList = new ArrayList<>();
        reportList.add(new ModelItem(com.milazo.parmismobile.R.drawable.ic_message_text_square, getString(com.milazo.parmismobile.R.string.paya_bank), false, payaCount ));
        reportList.add(new ModelItem(com.milazo.parmismobile.R.drawable.ic_cheq_square, getString(com.milazo.parmismobile.R.string.cheqs), false, chequeCount));
        reportList.add(new ModelItem(com.milazo.parmismobile.R.drawable.ic_loan_square, getString(com.milazo.parmismobile.R.string.installment), false, installmentCount));
        reportList.add(new ModelItem(com.milazo.parmismobile.R.drawable.ic_budget_square, getString(com.milazo.parmismobile.R.string.budgets), false));
        reportList.add(new ModelItem(com.milazo.parmismobile.R.drawable.ic_account_square, getString(com.milazo.parmismobile.R.string.accounts), false));
        reportList.add(new ModelItem(com.milazo.parmismobile.R.drawable.ic_family_report_square, getString(com.milazo.parmismobile.R.string.member_event_projcet), false));
        reportList.add(new ModelItem(com.milazo.parmismobile.R.drawable.ic_pattern_square, getString(com.milazo.parmismobile.R.string.patterns), false));
        reportList.add(new ModelItem(com.milazo.parmismobile.R.drawable.ic_tasks_square, getString(com.milazo.parmismobile.R.string.tasks), false));
        reportList.add(new ModelItem(com.milazo.parmismobile.R.drawable.ic_fiscal_period_square, getString(com.milazo.parmismobile.R.string.fiscal), false));
        reportList.add(new ModelItem(com.milazo.parmismobile.R.drawable.ic_assets_management_square, getString(com.milazo.parmismobile.R.string.assets_management), false));

        final OperationAdapter adapter = new OperationAdapter(reportList, new ItemSelectListener(this,21));
        RecyclerView reportGridView = menuView.findViewById(com.milazo.parmismobile.R.id.reports_gridview);
        reportGridView.setAdapter(adapter);
        FontAwesome menuBtn =  menuView.findViewById(com.milazo.parmismobile.R.id.menuBtn);
        menuBtn.setOnClickListener(new ClickDispatcher(this,19));
    }

    public final void loadBudgets() {
        // The flag is set before the task starts so repeated calls cannot start a second one. If
        // getContext() is null nothing runs and the flag stays false, so a later call retries.
        if (getContext() != null && !budgetsLoaded) {
            budgetsLoaded = true;
            // The task gets the application context rather than the fragment's context, along with
            // the fragment itself, and runs on the thread pool.
            Context context = getContext().getApplicationContext();
            GenericAsyncTask taskQueue = new GenericAsyncTask(1, this, context);
            taskQueue.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
 /**
  * Does nothing unless the fragment is hosted by NewMainActivity.
  */
 public void goHome(View view){
     if(getActivity()  instanceof NewMainActivity)
         ((NewMainActivity) getActivity()).showHomeFragment();

 }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Locale settings are reapplied after each configuration change.
        AppHelper appHelper = new AppHelper(4, getContext());
        appHelper.restoreLocaleSettings();
    }

}
