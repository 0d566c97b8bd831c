/*
 * Adds transaction-specific operations to the generic gateway: the earliest transaction date,
 * serial numbers, fiscal-year conflict checks and cleanup, and a balance over a set of header ids
 * between two dates.
 */
package com.milazo.parmismobile.GatewayInterfaces;

import com.milazo.parmismobile.Objects.FiscalYearObject;
import com.milazo.parmismobile.dt.Transaction;

import java.util.List;

public interface IActivityBaseGateway extends IBaseGateWay<Transaction> {
    String firstTransactionDate();

    int generateNewTranactionSerial();

    List<Integer> transactionsWithFiscalYearConflicts(FiscalYearObject fiscalYear);
    boolean deleteCostBenefitTransactionsOfAFiscalYear(int fiscalYearId);
    public int getSerialById(int id);
    public Double getBalance(int[] headerIds, String fromDate, String toDate, int standard);
}
