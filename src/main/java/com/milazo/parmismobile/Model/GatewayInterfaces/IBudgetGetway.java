/*
 * Declares budget data operations: summing transactions for an array of account ids between two
 * dates, listing budgets in a date range, and updating, saving and deleting budgets.
 */
package com.milazo.parmismobile.Model.GatewayInterfaces;

import com.milazo.parmismobile.Model.Objects.Budget;

import java.util.List;

public interface IBudgetGetway {

    double getSumTransaction(int[] accountId, String startDate, String endDate);

    List<Budget> getBudgets(String startDate, String endDate);

    boolean updateBudget(Budget budget);

    boolean saveBudget(Budget budget);

    boolean deleteBudget(int budgetId);
}
