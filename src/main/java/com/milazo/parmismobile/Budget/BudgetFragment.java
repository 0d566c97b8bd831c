/*
 * Shows one tab of budgets as a list, taking the budget type from the tab position given to
 * setPos. On first view creation it inflates the layout and starts a background load from the
 * budget gateway with that type and a date string from JavaDateFormatter. It then binds the
 * results through a BudgetAdapter on the main thread. The view is cached and reused, so the load
 * runs once per fragment instance, with a loading dialog shown while it waits.
 */
package com.milazo.parmismobile.Budget;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.milazo.parmismobile.Adapter.BudgetAdapter;
import com.milazo.parmismobile.Dialog.LoadingDialog;
import com.milazo.parmismobile.Model.GatewayInterfaces.IBudgetGetway;
import com.milazo.parmismobile.Model.Gateways.BudgetGateway;
import com.milazo.parmismobile.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Objects.Budget;
import com.milazo.parmismobile.R;

import java.util.ArrayList;
import java.util.List;

public class BudgetFragment extends Fragment {

    private View iView;
    JavaDateFormatter jdf = new JavaDateFormatter();
    LoadingDialog loading;

    IBudgetGetway budgetGateway;
    /**
     * Tab index read by prepareList, so setPos must be called before the view is first created.
     */
    int _position;
    private List<Budget> budgets;
    BudgetAdapter adapter;
    private ListView lv;

    public static BudgetFragment getInstance() {
        return new BudgetFragment();
    }

    public void setPos(int pos) {
        _position = pos;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, which runs before onCreateView, so both exist when prepareList
        // first uses them.
        budgetGateway = new BudgetGateway(getContext());
        loading = new LoadingDialog(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Reuse the already inflated view, detaching it from its old parent
        if (iView != null) {
            if (iView.getParent() != null)
                ((ViewGroup) iView.getParent()).removeView(iView);
        } else {
            iView = LayoutInflater.from(getActivity())
                    .inflate(R.layout.fragment_budget, container, false);
            lv = (ListView) iView.findViewById(R.id.list_budgets);
            prepareList();
        }
        return iView;
    }

    public void prepareList() {
        budgets = new ArrayList<>();
        final String type = getBudgetType(_position);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                loading.show();
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                // Runs off the main thread and replaces the empty list set above; the result is
                // read only in onPostExecute, after this returns.
                budgets = budgetGateway.getBudgets(type, jdf.getIranianDateFormatted());
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // The fragment may have been detached during the load; without an activity the
                // adapter cannot be built, so binding is skipped.
                if (getActivity() == null) {
                    return;
                }
                loading.dismiss();
                adapter = new BudgetAdapter(getActivity(), R.layout.budget_list_item, budgets, type);
                lv.setAdapter(adapter);

            }
        }.execute();

    }

    /**
     * Maps tab 0, 1 or 2 to its string resource; any other position leaves the type as an empty
     * string.
     */
    private String getBudgetType(int type){
        String budgetType ="";
        switch (type){
            case 0:budgetType = getResources().getString(R.string.bg_tab1); break;
            case 1:budgetType = getResources().getString(R.string.bg_tab2); break;
            case 2:budgetType = getResources().getString(R.string.bg_tab3); break;
        }
        return budgetType;
    }
}
