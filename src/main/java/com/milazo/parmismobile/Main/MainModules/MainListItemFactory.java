/*
 * Creates main-page modules by string key and caches each one, so a key yields the same instance
 * on every later call. make switches on the key and, on the first request, builds the module with
 * the given inflater, parent and context. It stores that module in the key's own field and returns
 * it. Later calls ignore the new arguments and hand back the stored object, and unknown keys
 * return null without caching anything.
 */
package com.milazo.parmismobile.Main.MainModules;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

public class MainListItemFactory implements IMainListItemFactory {

    /**
     * One cache field per key, null until that key is first requested. The two
     * TransactionsListView fields and the two AccountBalanceView fields are separate, so each key
     * keeps its own instance.
     */
    BalanceSheetItemView balanceSheetItemView = null;
    TransactionsListView transactionsListView = null;
    TransactionsListView incomeTransactionsListView = null;
    AccountChart accountChart = null;
    CostIncomeChart costIncomeChart = null;
    PatternsView patternsView = null;
    CircleChartView circleChartView = null;
    AccountBalanceView bankAccountsBalance = null;
    AccountBalanceView fundAccountsBalance = null;
    BudgetView budgetView = null;
    ToolsView toolsView = null;
    BillsView billsView = null;
    TaskView taskView = null;
    ShopView shopView = null;
    SettingView settingView = null;
    NewsView newsView = null;
    SmsView smsView = null;

    public MainListItemFactory() {

    }

    @Override
    public IBaseItemView make(String key, ViewGroup parent, LayoutInflater inflater, Context context, FragmentManager supportFragmentManager) {
        // A null key makes the string switch throw NullPointerException, and matching is exact and
        // case-sensitive.
        switch (key) {
            case "balance":
                if (balanceSheetItemView == null)
                    balanceSheetItemView = new BalanceSheetItemView(inflater, parent, context);
                // The cached instance keeps the context and parent from its first creation, even
                // when this call passes different ones.
                return balanceSheetItemView;
            case "costTransaction":
                // The cost and income lists share one class and differ only by the int passed: 1
                // here, 2 in the next case.
                if (transactionsListView == null)
                    transactionsListView = new TransactionsListView(inflater, parent, context, 1);
                return transactionsListView;
            case "incomeTransaction":
                if (incomeTransactionsListView == null)
                    incomeTransactionsListView = new TransactionsListView(inflater, parent, context, 2);
                return incomeTransactionsListView;
            case "costChart":
                if (accountChart == null)
                    accountChart = new AccountChart(inflater, parent, context);
                return accountChart;
            case "costIncomeChart":
                if (costIncomeChart == null)
                    costIncomeChart = new CostIncomeChart(inflater, parent, context);
                return costIncomeChart;

            case "budgets":
                if (budgetView == null) budgetView = new BudgetView(inflater, parent, context);
                return budgetView;
            case "tools":
                // Only ToolsView receives the fragment manager; the other modules are built
                // without it.
                if (toolsView == null)
                    toolsView = new ToolsView(inflater, parent, context, supportFragmentManager);
                return toolsView;
            case "bills":
                if (billsView == null) billsView = new BillsView(inflater, parent, context);
                return billsView;
            case "patterns":
                if (patternsView == null) patternsView = new PatternsView(inflater, parent, context);
                return patternsView;
            case "tasks":
                if (taskView == null) taskView = new TaskView(inflater, parent, context);
                return taskView;
            case "setting":
                if (settingView == null) settingView = new SettingView(inflater, parent, context);
                return settingView;
            case "news":
                if (newsView == null) newsView = new NewsView(inflater, parent, context);
                return newsView;
            case "circleChart":
                if (circleChartView == null)
                    circleChartView = new CircleChartView(inflater, parent, context);
                return circleChartView;
            // Bank and fund balances use the same class, constructed with 4 and 3 respectively.
            case "banks":
                if (bankAccountsBalance == null)
                    bankAccountsBalance = new AccountBalanceView(inflater, parent, context, 4);
                return bankAccountsBalance;
            case "funds":
                if (fundAccountsBalance == null)
                    fundAccountsBalance = new AccountBalanceView(inflater, parent, context, 3);
                return fundAccountsBalance;
            case "shop":
                if (shopView == null) shopView = new ShopView(inflater, parent, context);
                return shopView;
            case "sms":
                if (smsView == null) smsView = new SmsView(inflater, parent, context);
                return smsView;
            // Callers must handle null for any key not listed above.
            default:
                return null;
        }
    }
}
