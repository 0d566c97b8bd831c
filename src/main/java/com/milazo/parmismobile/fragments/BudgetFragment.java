/*
 * Shows the budgets of one status in a list, with the status chosen by tabIndex. onCreate builds
 * the gateway. The first onCreateView inflates the layout, creates an empty budget list and starts
 * a GenericAsyncTask given this fragment and the status string. Later calls return the same root
 * view without loading again.
 */
package com.milazo.parmismobile.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.milazo.parmismobile.Budget.GenericAsyncTask;
import com.milazo.parmismobile.Model.Gateways.BudgetGateway;
import com.milazo.parmismobile.R;
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar;
import app.notify.AppHelper;
import app.listeners.DateHelper;

import java.util.ArrayList;
import java.util.List;

public class BudgetFragment extends Fragment {

    /**
     * Must be set before the view is first created. Values 0, 1 and 2 select the bg_tab1, bg_tab2
     * and bg_tab3 strings, and any other value leaves the status empty.
     */
    public int tabIndex;

    public View rootView;

    public ListView listView;

    public DilatingDotsProgressBar progressBar;

    public BudgetGateway gateway;

    public List budgets;


    public final DateHelper lock = new DateHelper();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // requireContext throws IllegalStateException when the fragment is not attached, so the
        // gateway is created only once a context exists.
        this.gateway = new BudgetGateway(requireContext());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (requireContext() != null)
            new AppHelper(4, requireContext()).restoreLocaleSettings();

        // The root view is kept and reused when the view is recreated. If it is still attached to
        // an old parent, it is removed from that parent so it can be added again.
        if (this.rootView != null) {

            if (this.rootView.getParent() != null)
                ((ViewGroup) rootView.getParent()).removeView(rootView);

        } else {


            this.rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_budget, container, false);
            this.listView = this.rootView.findViewById(R.id.list_budgets);
            this.progressBar = this.rootView.findViewById(R.id.progress);

            this.budgets = new ArrayList();

            String status = "";

            switch (this.tabIndex) {
                case 0:

                    status = getResources().getString(R.string.bg_tab1);

                    break;

                case 1:

                    status = getResources().getString(R.string.bg_tab2);
                    break;

                case 2:

                    status = getResources().getString(R.string.bg_tab3);

                    break;
            }

            // Runs on AsyncTask.THREAD_POOL_EXECUTOR, so it can run alongside other tasks instead
            // of waiting in the default serial queue.
            GenericAsyncTask task = new GenericAsyncTask(4, this, status);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


        }

        return this.rootView;
    }


}
