/*
 * Maps a type key to a main-page item view. Each view is created at most once per factory, and
 * later calls return the cached instance. Keys that share a class differ only by the integer
 * passed to its constructor, and an unknown key throws.
 */
package com.milazo.parmismobile.MainPage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public class MainListItemFactory implements IMainListItemFactory {

    /**
     * One cache field per key; each stays null until its key is first requested.
     */
    BalanceSheetItemView balanceSheetItemView = null;
    TransactionsListView transactionsListView=null;
    TransactionsListView incomeTransactionsListView=null;
    AccountChart accountChart=null;
    CostIncomeChart costIncomeChart=null;
    PatternsView patternsView=null;
    CircleChartView circleChartView=null;
    AccountBalanceView bankAccountsBalance=null;
    AccountBalanceView fundAccountsBalance=null;
    BudgetView budgetView=null;
    @Override
    public IBaseItemView make(String organType, ViewGroup parent, LayoutInflater inflater, Context context) {
        IBaseItemView itemView=null;
        // organType must not be null, since equals is called on it; a null key throws
        // NullPointerException.
        if (organType.equals("balance")) {
            if(balanceSheetItemView==null){
                // Only the first call's inflater, parent and context are used. Later calls for the
                // same key return this instance unchanged.
                balanceSheetItemView = new BalanceSheetItemView(inflater, parent, context);
            }

            itemView=balanceSheetItemView;
        } else if (organType.equals("costTransaction")) {
            if(transactionsListView==null) {
                // costTransaction and incomeTransaction share TransactionsListView and differ only
                // in the last argument, 1 here and 2 below. Each key keeps its own instance.
                transactionsListView = new TransactionsListView(inflater, parent, context,1);
            }

             itemView=transactionsListView;
        }
        else if (organType.equals("incomeTransaction")) {
            if(incomeTransactionsListView==null) {
                incomeTransactionsListView = new TransactionsListView(inflater, parent, context,2);
            }
            itemView=incomeTransactionsListView;
        }
        else if (organType.equals("costChart")) {
            if (accountChart==null) {
                accountChart = new AccountChart(inflater, parent,context);
            }
            itemView=accountChart;
        }
        else if (organType.equals("costIncomeChart")) {
            if (costIncomeChart==null) {
                costIncomeChart = new CostIncomeChart(inflater, parent,context);
            }
            itemView=costIncomeChart;
        }
        else if (organType.equals("patterns")) {
            if (patternsView==null) {
                patternsView = new PatternsView(inflater, parent,context);
            }
            itemView=patternsView;
        }
        else if (organType.equals("circleChart")) {
            if (circleChartView==null) {
                circleChartView = new CircleChartView(inflater, parent,context);
            }
            itemView=circleChartView;
        }
        else if (organType.equals("banks")) {
            if (bankAccountsBalance==null) {
                // banks and funds share AccountBalanceView, with arguments 4 and 3 respectively,
                // and each is cached separately.
                bankAccountsBalance = new AccountBalanceView(inflater, parent,context,4);
            }
            itemView=bankAccountsBalance;
        }
        else if (organType.equals("funds")) {
            if (fundAccountsBalance==null) {
                fundAccountsBalance = new AccountBalanceView(inflater, parent,context,3);
            }
            itemView=fundAccountsBalance;
        }
        else if (organType.equals("budgets")) {
            if (budgetView==null) {
                budgetView = new BudgetView(inflater, parent,context);
            }
            itemView=budgetView;
        }
        else {
            // Any key not matched above throws a RuntimeException with no message instead of
            // returning null.
            throw new RuntimeException();
        }
        return itemView;
    }
}
