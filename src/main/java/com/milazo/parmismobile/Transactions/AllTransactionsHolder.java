/*
 * Holds one AllTransactions activity in a final field for handing on.
 */
package com.milazo.parmismobile.Transactions;

public final class AllTransactionsHolder {

    public final AllTransactions activity;
    public AllTransactionsHolder(AllTransactions activity) {
        this.activity = activity;
    }
}
