/*
 * Puts a filter result into the AllTransactions fragment at the current page;
 * FilterTransactionsTask calls it from its activity modes. Both branches do the same thing. The
 * page is read at call time, so a page change during the query sends the list to the new page.
 */
package app.transactions.listeners;

import com.milazo.parmismobile.Transactions.AllTransactions;

import java.util.List;

public final class AllTransactionsListUpdater {
    public final int mode;
    public final AllTransactions owner;

    public AllTransactionsListUpdater(AllTransactions allTransactions, int mode) {
        this.mode = mode;
        this.owner = allTransactions;
    }

    public final void updateFragmentList(List list) {
        switch (this.mode) {
            case 0:
                AllTransactions allTransactions = this.owner;
                allTransactions.fragments.get(allTransactions.getCurrentPage()).setTransactions(list);
                return;
            default:
                AllTransactions activity = this.owner;
                activity.fragments.get(activity.getCurrentPage()).setTransactions(list);
                return;
        }
    }
}
