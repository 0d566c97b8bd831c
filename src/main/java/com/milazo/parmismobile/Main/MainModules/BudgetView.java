/*
 * Shows a collapsible card that lists the current budgets. The constructor applies the locale,
 * inflates the layout and opens the "parmisPreference" store, then makeView wires the widgets and
 * starts a background load. When the load finishes, the list adapter is attached and
 * showAlertEmpty chooses which of the list, footer and empty panel to show. The expanded or
 * collapsed state is kept in the "BudgetView" preference and copied into vis, which showAlertEmpty
 * reads. The title, footer and add button each open BudgetActivity.
 */
package com.milazo.parmismobile.Main.MainModules;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Budget.BudgetActivity;
import com.milazo.parmismobile.Class.Dialog.LoadingDialog;
import com.milazo.parmismobile.Class.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Model.GatewayInterfaces.IBudgetGateway;
import com.milazo.parmismobile.Model.Gateways.BudgetGateway;
import com.milazo.parmismobile.Model.Objects.Budget;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.adapter.AdapterMainBudgets;

import java.util.ArrayList;
import java.util.List;

public class BudgetView implements IBaseItemView {
    private final Context _context;
    private final String CURRENT_BUDGET = "current";
    private View _view;
    AdapterMainBudgets adapter;
    IBudgetGateway budgetGateway;
    private List<Budget> budgets;
    JavaDateFormatter jdf = new JavaDateFormatter();
    LoadingDialog loading;
    private LayoutInflater _inflater;
    private ViewGroup _parent;
    private RecyclerView lvBudgets;
    private LinearLayout footer;
    private ImageView ivCollapse;
    private RelativeLayout rlEmpty;
    private boolean collapsed = false;
    private TextView titleText;
    SharedPreferences.Editor preferences;
    SharedPreferences pref;
    boolean vis = false;

    /**
     * The locale is set before inflation so that the inflated layout's text resolves in the chosen
     * language.
     */
    public BudgetView(LayoutInflater inflater, ViewGroup parent, Context context) {
        if (context != null) {
            final Localize localize = new Localize(context);
            localize.setCurrentLocale();
        }
        _view = inflater.inflate(R.layout.budget_view, parent, false);
        _context = context;
        _inflater = inflater;
        _parent = parent;
        // Both objects point at the same preference file: the editor is used for writes and pref
        // for reads.
        preferences = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE).edit();
        pref = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        makeView();
    }

    @Override
    public View getView() {
        // The locale is reapplied on every call, not just at construction, so a locale change made
        // later also applies before the view is handed out.
        final Localize localize = new Localize(_context);
        localize.setCurrentLocale();
        if (_view == null) {
            _view = _inflater.inflate(R.layout.budget_view, _parent, false);
            makeView();
        }
        return _view;
    }

    /**
     * budgets must be an empty list before loadLayoutItems runs, because the expanded branch calls
     * showAlertEmpty, which reads budgets.size() before the background load has filled it.
     */
    private void makeView() {
        budgetGateway = new BudgetGateway(_context);
        loading = new LoadingDialog(_context);
        budgets = new ArrayList<>();
        loadLayoutItems();
        prepareList();
    }

    /**
     * The gateway call runs off the UI thread in doInBackground. The widgets are only touched in
     * onPostExecute, which runs back on the UI thread.
     */
    public void prepareList() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... arg0) {
                // The gateway is queried with the "current" filter and today's date as formatted
                // by JavaDateFormatter.
                budgets = budgetGateway.getBudgets(CURRENT_BUDGET, jdf.getIranianDateFormatted());
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                adapter = new AdapterMainBudgets(_context, budgets);
                lvBudgets.setHasFixedSize(true);
                lvBudgets.setAdapter(adapter);
                lvBudgets.setLayoutManager(new LinearLayoutManager(_context));
                lvBudgets.setItemAnimator(new DefaultItemAnimator());
                // This runs again because the call made during loadLayoutItems still saw the empty
                // placeholder list.
                showAlertEmpty();
            }
        }.execute();


    }

    private void loadLayoutItems() {
        lvBudgets = _view.findViewById(R.id.budgetList);
        ivCollapse = _view.findViewById(R.id.collapse);
        footer = _view.findViewById(R.id.footer);
        rlEmpty = _view.findViewById(R.id.rlEmpty);
        titleText = _view.findViewById(R.id.titleText);
        // A missing key defaults to true, so the card starts expanded on first launch. Writing the
        // value back stores the key for the collapse toggle to read.
        if (pref.getBoolean("BudgetView", true)) {
            ivCollapse.setImageResource(R.drawable.ic_top);
            vis = true;
            showAlertEmpty();
            preferences.putBoolean("BudgetView", true).apply();
        } else {
            lvBudgets.setVisibility(View.GONE);
            footer.setVisibility(View.GONE);
            rlEmpty.setVisibility(View.GONE);
            vis = false;
            ivCollapse.setImageResource(R.drawable.ic_down);
            preferences.putBoolean("BudgetView", false).apply();
        }
        titleText.setOnClickListener(view -> {
            Intent intent = new Intent(_context, BudgetActivity.class);
            _context.startActivity(intent);
        });

        footer.setOnClickListener(view -> {
            Intent intent = new Intent(_context, BudgetActivity.class);
            _context.startActivity(intent);
        });

        ivCollapse.setOnClickListener(view -> {
            // The toggle takes its direction from the stored preference rather than from vis. Both
            // are updated together in each branch, so they stay in step.
            if (pref.getBoolean("BudgetView", true)) {
                lvBudgets.setVisibility(View.GONE);
                footer.setVisibility(View.GONE);
                rlEmpty.setVisibility(View.GONE);
                vis = false;
                preferences.putBoolean("BudgetView", false).apply();
                ivCollapse.setImageResource(R.drawable.ic_down);
            } else {
                ivCollapse.setImageResource(R.drawable.ic_top);
                vis = true;
                // Expanding goes through showAlertEmpty rather than showing the list directly, so
                // an empty result shows rlEmpty instead of a blank list.
                showAlertEmpty();
                preferences.putBoolean("BudgetView", true).apply();
            }
        });

        RelativeLayout addBudget = _view.findViewById(R.id.addBudget);
        addBudget.setOnClickListener(view -> {
            Intent intent = new Intent(_context, BudgetActivity.class);
            _context.startActivity(intent);
        });


    }

    /**
     * The choice depends on whether the list is empty and on vis. With 0 budgets and vis true,
     * only rlEmpty is visible. With 3 budgets and vis true, the list and footer are visible. With
     * vis false, all three views are hidden whatever the count.
     */
    private void showAlertEmpty() {
        if (budgets.size() == 0) {
            if (vis) {
                rlEmpty.setVisibility(View.VISIBLE);
                lvBudgets.setVisibility(View.GONE);
                footer.setVisibility(View.GONE);
            } else {
                rlEmpty.setVisibility(View.GONE);
                lvBudgets.setVisibility(View.GONE);
                footer.setVisibility(View.GONE);
            }
        } else {
            if (vis) {
                rlEmpty.setVisibility(View.GONE);
                lvBudgets.setVisibility(View.VISIBLE);
                footer.setVisibility(View.VISIBLE);
            } else {
                rlEmpty.setVisibility(View.GONE);
                lvBudgets.setVisibility(View.GONE);
                footer.setVisibility(View.GONE);
            }
        }
    }
}
