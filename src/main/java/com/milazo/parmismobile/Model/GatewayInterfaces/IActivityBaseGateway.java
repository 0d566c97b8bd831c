/*
 * Extends the generic Transaction gateway with serial numbering, balance sums for account ids over
 * a date range, the earliest transaction date, fiscal-year conflict checks and deleting
 * cost-benefit transactions, all or per fiscal year.
 */
package com.milazo.parmismobile.Model.GatewayInterfaces;

import com.milazo.parmismobile.Model.Objects.FiscalYearObject;
import com.milazo.parmismobile.Model.Objects.Transaction;

import java.util.List;

public interface IActivityBaseGateway extends IBaseGateWay<Transaction>{

    void resolveBugBahreAtiChangeFiscalID();

    int generateNewTranactionSerial();

    int getSerialById(int id);

    Double getBalance(int[] accounts, String from_date, String to_date, int on_fiscalDate);

    String firstTransactionDate();

    List<Integer> transactionsWithFiscalYearConflicts(FiscalYearObject fiscalYearObject);

    boolean deleteAllCostBenefitTransactions();

    boolean deleteCostBenefitTransactionsOfAFiscalYear(int fiscalYear_id);

}
