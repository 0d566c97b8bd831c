/*
 * Declares storage operations for Budget objects: saving, updating and deleting, listing by date
 * range, and summing transactions for a set of header ids between two dates.
 */
package com.milazo.parmismobile.GatewayInterfaces;

import com.milazo.parmismobile.Objects.Budget;

import java.util.List;

public interface IBudgetGetway {

    public boolean saveBudget(Budget budget);
    public boolean updateBudget(Budget budget);
    public boolean deleteBudget(int id);
    public List<Budget> getBudgets(String startDate, String endDate);
    public double getSumTransaction(int[] headerIds, String startDate, String endDate);
}
