/*
 * Hosts the dashboard as a RecyclerView whose rows are whole module views, one per string key in
 * items, such as "balance" or "sms". getItemViewType returns the position, so onCreateViewHolder
 * receives that position as viewType, reads the key stored there and fetches or builds the
 * matching ViewProvider kept on the shared MainModuleHolder. The holder only wraps that provider's
 * view and binding does no work, so what a row shows is decided by the module object itself. A new
 * adapter given the same MainModuleHolder gets back the instances already stored on it.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Class.Dialog.BudgetPanel;
import com.milazo.parmismobile.Main.MainModules.AccountBalanceController;
import com.milazo.parmismobile.Main.MainModules.BalanceModule;
import com.milazo.parmismobile.Main.MainModules.ChartCard;
import com.milazo.parmismobile.Main.MainModules.CircleChartHolder;
import com.milazo.parmismobile.Main.MainModules.MainModuleHolder;
import com.milazo.parmismobile.Main.MainModules.NewsView;
import com.milazo.parmismobile.Main.MainModules.ShopView;
import com.milazo.parmismobile.Main.MainModules.SmsView;
import com.milazo.parmismobile.Main.MainModules.TaskView;
import com.milazo.parmismobile.Main.MainModules.ToolsView;
import com.milazo.parmismobile.Main.MainModules.CostIncomeView;
import com.milazo.parmismobile.Main.MainModules.ViewProvider;

import com.milazo.parmismobile.Main.MainModules.BillsView;
import com.milazo.parmismobile.Main.MainModules.SettingView;

import java.util.ArrayList;

public final class DashboardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Passed only to ToolsView, when the tools module is first built.
     */
    public final androidx.fragment.app.FragmentManager fragmentManager;
    /**
     * Stores one ViewProvider per key; a field that is still null is filled the first time its key
     * is created.
     */
    public final MainModuleHolder modules;
    /**
     * Raw list of module keys in display order; each element is cast to String when its row is
     * created.
     */
    public final ArrayList items;

    /**
     * Keeps the caller's list and module holder as given, without copying them.
     */
    public DashboardAdapter(ArrayList list, MainModuleHolder moduleHolder, androidx.fragment.app.FragmentManager fm) {
        this.items = list;
        this.fragmentManager = fm;
        this.modules = moduleHolder;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    /**
     * Giving each position its own view type means RecyclerView pools holders per position, so a
     * holder made around one module's view is only reused for that same position.
     */
    @Override
    public final int getItemViewType(int position) {
        return position;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SimpleViewHolder viewHolder = (SimpleViewHolder) holder;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemList;
        // viewType equals the position (see getItemViewType), so this is the key of the row being
        // created; for items ["balance", "sms"], viewType 1 reads "sms" and yields smsModule.
        String str = (String) this.items.get(viewType);
        LayoutInflater ir = LayoutInflater.from(parent.getContext());
        Context context = parent.getContext();

        MainModuleHolder manager = this.modules;
        ViewProvider item = null;

        manager.getClass();
        // Each module view is created once and then reused
        switch (str) {
            case "balance":
                if (manager.balanceModule == null) {
                    manager.balanceModule = new BalanceModule(ir, parent, context);
                }
                item = manager.balanceModule;
                break;
            case "costChart":
                if (manager.costChartModule == null) {
                    // ChartCard serves both costChart and costIncomeChart, told apart only by
                    // this last argument. Each key keeps its own cached instance.
                    manager.costChartModule = new ChartCard(ir, parent, context, 0);
                }
                item = manager.costChartModule;
                break;
            case "circleChart":
                if (manager.circleChartModule == null) {
                    manager.circleChartModule = new CircleChartHolder(ir, parent, context);
                }
                item = manager.circleChartModule;
                break;
            case "sms":
                if (manager.smsModule == null) {
                    manager.smsModule = new SmsView(ir, parent, context);
                }
                item = manager.smsModule;
                break;
            case "news":
                if (manager.newsModule == null) {
                    manager.newsModule = new NewsView(ir, parent, context);
                }
                item = manager.newsModule;
                break;
            case "shop":
                if (manager.shopModule == null) {
                    manager.shopModule = new ShopView(ir, parent, context);
                }
                item = manager.shopModule;
                break;
            case "banks":
                if (manager.banksModule == null) {
                    // AccountBalanceController serves both banks and funds, differing only in the last
                    // argument.
                    manager.banksModule = new AccountBalanceController(ir, parent, context, 4);
                }
                item = manager.banksModule;
                break;
            case "bills":
                if (manager.billsModule == null) {
                    manager.billsModule = new BillsView(ir, parent, context);
                }
                item = manager.billsModule;
                break;
            case "funds":
                if (manager.fundsModule == null) {
                    manager.fundsModule = new AccountBalanceController(ir, parent, context, 3);
                }
                item = manager.fundsModule;
                break;
            case "tasks":
                if (manager.tasksModule == null) {
                    manager.tasksModule = new TaskView(ir, parent, context);
                }
                item = manager.tasksModule;
                break;
            case "tools":
                if (manager.toolsModule == null) {
                    // The only module that is given the fragment manager.
                    manager.toolsModule = new ToolsView(ir, parent, context, this.fragmentManager);
                }
                item = manager.toolsModule;
                break;
            case "budgets":
                if (manager.budgetsModule == null) {
                    manager.budgetsModule = new BudgetPanel(ir, parent, context);
                }
                item = manager.budgetsModule;
                break;
            case "incomeTransaction":
                if (manager.incomeTransactionModule == null) {
                    // CostIncomeView serves income and cost rows, differing only in the last
                    // argument.
                    manager.incomeTransactionModule = new CostIncomeView(ir, parent, context, 2);
                }
                item = manager.incomeTransactionModule;
                break;
            case "costTransaction":
                if (manager.costTransactionModule == null) {
                    manager.costTransactionModule = new CostIncomeView(ir, parent, context, 1);
                }
                item = manager.costTransactionModule;
                break;
            case "patterns":
                if (manager.patternsModule == null) {
                    manager.patternsModule = new androidx.profileinstaller.TemplatesPanel(ir, parent, context);
                }
                item = manager.patternsModule;
                break;
            case "costIncomeChart":
                if (manager.costIncomeChartModule == null) {
                    manager.costIncomeChartModule = new ChartCard(ir, parent, context, 1);
                }
                item = manager.costIncomeChartModule;
                break;
            case "setting":
                if (manager.settingModule == null) {
                    manager.settingModule = new SettingView(ir, parent, context);
                }
                item = manager.settingModule;
                break;
        }
        // SimpleViewHolder just wraps the module's view; no per-row binding follows.
        itemList = item.getView();
        return new SimpleViewHolder(itemList);
    }
}
