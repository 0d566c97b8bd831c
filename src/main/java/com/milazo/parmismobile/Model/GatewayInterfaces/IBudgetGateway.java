/*
 * Declares saving, updating and deleting budgets, listing budgets between two date strings, and
 * summing transactions of given accounts over a date range.
 */
package com.milazo.parmismobile.Model.GatewayInterfaces;

import com.milazo.parmismobile.Model.Objects.Budget;

import java.util.List;

public interface IBudgetGateway {

    boolean saveBudget(Budget obj);

    boolean updateBudget(Budget obj);

    boolean deleteBudget(int main_id);

    List<Budget> getBudgets(String startdate, String enddate);

    double getSumTransaction(int[] accounts,String selectedStartDate,String selectedEndDate);

}
