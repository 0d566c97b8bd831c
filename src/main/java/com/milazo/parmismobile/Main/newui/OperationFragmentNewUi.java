package com.milazo.parmismobile.Main.newui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.y_2;
import androidx.fragment.app.A_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.U_2;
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

/**
 * Tools tab, showing a grid of operations. The paya, cheque and installment counts appear on the
 * first three items.
 */
public class OperationFragmentNewUi extends Fragment {
    public View menuView;
    public int chequeCount;
    public int installmentCount;
    public int payaCount;
    public boolean budgetsLoaded; // Make budgets load only once

    @Override
    public final View  onCreateView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        if (p() != null) {
            AppHelper appHelper = new AppHelper(4, p());
            appHelper.restoreLocaleSettings();
        }
        menuView = inflater.inflate(com.milazo.parmismobile.R.layout.fragment_roperation_page, container, false);
        return menuView;
    }
    @Override
    public final void E(){
        R = true;
        Runtime.getRuntime().gc();
    }

    @Override
    public final void J(){
        R = true;
        AppHelper appHelper = new AppHelper(4, p());

        appHelper.restoreLocaleSettings();

        populateMenu();
        loadBudgets();
    }

    @Override
    public final void N(View view) {
        y_2 dispatcher = Q().n();
        // The view's lifecycle owner is required here. Without a view the call fails fast with the
        // message below.
        U_2 lifecycleOwner = this.c0;
        if (lifecycleOwner == null) {
            throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
        }
        dispatcher.a(lifecycleOwner, new A_2(this,2));

    }
    public final void populateMenu() {
        // List order is grid order. Counts are copied when the list is built, so a later change to
        // the count fields appears only after populateMenu runs again.
        List<ModelItem> reportList = new ArrayList<>();
        reportList.add(new ModelItem(com.milazo.parmismobile.R.drawable.ic_message_text_square, t(com.milazo.parmismobile.R.string.paya_bank), false, payaCount ));
        reportList.add(new ModelItem(com.milazo.parmismobile.R.drawable.ic_cheq_square, t(com.milazo.parmismobile.R.string.cheqs), false, chequeCount));
        reportList.add(new ModelItem(com.milazo.parmismobile.R.drawable.ic_loan_square, t(com.milazo.parmismobile.R.string.installment), false, installmentCount));
        reportList.add(new ModelItem(com.milazo.parmismobile.R.drawable.ic_budget_square, t(com.milazo.parmismobile.R.string.budgets), false));
        reportList.add(new ModelItem(com.milazo.parmismobile.R.drawable.ic_account_square, t(com.milazo.parmismobile.R.string.accounts), false));
        reportList.add(new ModelItem(com.milazo.parmismobile.R.drawable.ic_family_report_square, t(com.milazo.parmismobile.R.string.member_event_projcet), false));
        reportList.add(new ModelItem(com.milazo.parmismobile.R.drawable.ic_pattern_square, t(com.milazo.parmismobile.R.string.patterns), false));
        reportList.add(new ModelItem(com.milazo.parmismobile.R.drawable.ic_tasks_square, t(com.milazo.parmismobile.R.string.tasks), false));
        reportList.add(new ModelItem(com.milazo.parmismobile.R.drawable.ic_fiscal_period_square, t(com.milazo.parmismobile.R.string.fiscal), false));

        final OperationAdapter adapter = new OperationAdapter(reportList, new ItemSelectListener(this,21));
        RecyclerView reportGridView = menuView.findViewById(com.milazo.parmismobile.R.id.reports_gridview);
        reportGridView.setAdapter(adapter);
        FontAwesome menuBtn =  menuView.findViewById(com.milazo.parmismobile.R.id.menuBtn);
        menuBtn.setOnClickListener(new ClickDispatcher(this,19));
    }

    public final void loadBudgets() {
        // The flag is set before the task starts so repeated calls cannot start a second one. If
        // p() is null nothing runs and the flag stays false, so a later call retries.
        if (p() != null && !budgetsLoaded) {
            budgetsLoaded = true;
            Context context = p().getApplicationContext();
            GenericAsyncTask taskQueue = new GenericAsyncTask(1, this, context);
            taskQueue.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
 public void goHome(View view){
     // This does nothing unless the host is NewMainActivity.
     if(n()  instanceof NewMainActivity)
         ((NewMainActivity) n()).showHomeFragment();

 }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        R = true;
        AppHelper appHelper = new AppHelper(4, p());
        appHelper.restoreLocaleSettings();
    }

}
