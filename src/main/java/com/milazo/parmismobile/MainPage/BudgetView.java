/*
 * Builds a collapsible main-page card that lists current budgets and links to budget screens. The
 * constructor inflates the layout and calls makeView, which looks up the widgets, creates the
 * gateway, starts an AsyncTask that fetches the "current" budgets for today's formatted date and
 * binds them to the list, then wires the click handlers. The shared collapsed flag and budgets
 * list decide what the collapse toggle and the load callback show. When the list is empty, an
 * empty-state panel replaces the footer.
 */
package com.milazo.parmismobile.MainPage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.milazo.parmismobile.Adapter.AdapterMainBudgets;
import com.milazo.parmismobile.Budget.BudgetActivity;
import com.milazo.parmismobile.Dialog.LoadingDialog;
import com.milazo.parmismobile.GatewayInterfaces.IBudgetGetway;
import com.milazo.parmismobile.Gateways.BudgetGateway;
import com.milazo.parmismobile.Helper.JavaDateFormatter;
import com.milazo.parmismobile.MainPageSetting;
import com.milazo.parmismobile.Objects.Budget;
import com.milazo.parmismobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps its inflated view so the host can fetch it through getView.
 */
public class BudgetView implements IBaseItemView {
    private View _view;
    private final Context _context;
    private LayoutInflater _inflater;
    private ViewGroup _parent;
    private ListView lvBudgets;
    private ImageButton ibSettings;
    private ImageView ivCollapse;
    private LinearLayout footer;
    private RelativeLayout rlEmpty;
    /**
     * True while the list, footer and empty panel are hidden; both the collapse toggle and the
     * load callback check it.
     */
    private boolean collapsed = false;
    JavaDateFormatter jdf = new JavaDateFormatter();

    private List<Budget> budgets;

    IBudgetGetway budgetGateway;
    LoadingDialog loading;
    AdapterMainBudgets adapter;

    /**
     * Filter value passed to the gateway along with the formatted date.
     */
    private final String CURRENT_BUDGET = "current";

    /**
     * The view must be inflated before makeView, because loadLayoutItems looks up every widget in
     * _view.
     */
    public BudgetView(LayoutInflater inflater, ViewGroup parent, Context context) {
        this._view = inflater.inflate(R.layout.budget_view, parent, false);
        _context = context;
        _inflater = inflater;
        _parent = parent;
        makeView();
    }

    /**
     * Re-inflates and rewires everything only when no view is held; otherwise it returns the same
     * instance.
     */
    public View getView() {
        if (this._view == null) {
            this._view = _inflater.inflate(R.layout.budget_view, _parent, false);
            makeView();
        }
        return this._view;
    }

    /**
     * The order matters: the fields must be bound before prepareList and clickHandler touch them,
     * and the gateway must exist before the background load reads it.
     */
    private void makeView(){
        loadLayoutItems();
        budgetGateway = new BudgetGateway(this._context);
        loading = new LoadingDialog(_context);
        prepareList();

        clickHandler();
    }

    /**
     * Setting budgets to an empty list first means the collapse toggle can call size() before the
     * background fetch replaces it.
     */
    public void prepareList(){
        budgets = new ArrayList<>();
        new AsyncTask<Void,Void,Void>()
        {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                // Runs off the UI thread and replaces the shared list; the gateway must return a
                // non-null list, since onPostExecute calls size() on it.
                budgets = budgetGateway.getBudgets(CURRENT_BUDGET, jdf.getIranianDateFormatted());
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Runs on the UI thread, so it is safe to bind the adapter to the list view here.
                adapter = new AdapterMainBudgets(_context,R.layout.budget_view_list_item, budgets);
                lvBudgets.setAdapter(adapter);
                // When collapsed, the adapter is still bound but visibility is left alone. For
                // example, with 0 budgets the empty panel stays hidden until the card is expanded.
                if(collapsed)
                    return;
                if(budgets.size() == 0)
                    showAlertEmpty(true);
                else
                    showAlertEmpty(false);
            }
        }.execute();
    }
    private void loadLayoutItems(){
        lvBudgets = (ListView) _view.findViewById(R.id.budgetList);
        ibSettings = (ImageButton) _view.findViewById(R.id.settings);
        ivCollapse = (ImageView) _view.findViewById(R.id.collapse);
        footer = (LinearLayout) _view.findViewById(R.id.footer);
        rlEmpty = (RelativeLayout) _view.findViewById(R.id.rlEmpty);
    }
    private void clickHandler(){
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(_context,BudgetActivity.class);
                _context.startActivity(intent);
            }
        });
        ivCollapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing hides all three areas. Expanding shows the list and footer again, and
                // with 0 budgets it then calls showAlertEmpty(true), which hides the footer it
                // just showed.
                if (collapsed == false) {
                    lvBudgets.setVisibility(View.GONE);
                    footer.setVisibility(View.GONE);
                    rlEmpty.setVisibility(View.GONE);
                    ivCollapse.setImageResource(R.drawable.down);
                    collapsed = true;
                } else {
                    lvBudgets.setVisibility(View.VISIBLE);
                    footer.setVisibility(View.VISIBLE);
                    ivCollapse.setImageResource(R.drawable.top);
                    if(budgets.size() == 0)
                        showAlertEmpty(true);
                    collapsed = false;
                }
            }
        });
        ibSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a fresh untitled popup menu on each tap, with a transparent window
                // background.
                final Dialog dialog = new Dialog(_context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.settingmenufirstpage);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(_context.getResources().getColor(android.R.color.transparent)));
                Button settings = (Button) dialog.findViewById(R.id.settings);
                Button add = (Button) dialog.findViewById(R.id.add);
                Button hide = (Button) dialog.findViewById(R.id.hide);
                settings.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the page settings and dismisses the popup.
                        Intent intent = new Intent(_context,MainPageSetting.class);
                        _context.startActivity(intent);
                        dialog.dismiss();
                    }
                });
                add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                hide.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                dialog.show();
            }
        });
        // This panel is looked up here rather than in loadLayoutItems. Tapping it opens
        // BudgetActivity, just like tapping the footer.
        RelativeLayout addBudget = (RelativeLayout) _view.findViewById(R.id.addBudget);
        addBudget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(_context,BudgetActivity.class);
                _context.startActivity(intent);
            }
        });
    }
    /**
     * The empty panel and the footer are never shown together: true shows the panel and hides the
     * footer, and false does the reverse.
     */
    private void showAlertEmpty(boolean b){
        if(b) {
            rlEmpty.setVisibility(View.VISIBLE);
            footer.setVisibility(View.GONE);
        }
        else {
            rlEmpty.setVisibility(View.GONE);
            footer.setVisibility(View.VISIBLE);
        }
    }
}
