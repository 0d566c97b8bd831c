/*
 * Puts a filter result into the sub-fragment at the AllTransactionFragmentNewUi's current
 * position; FilterTransactionsTask calls it in modes 0 and 1. Both mode branches do the same
 * thing. The position is read when the call runs, so a tab change during the query sends the list
 * to the newly selected tab.
 */
package app.transactions.listeners;

import com.milazo.parmismobile.Transactions.AllTransactionFragmentNewUi;

import java.util.List;

public final class SubFragmentListUpdater {
    public final AllTransactionFragmentNewUi fragment;
    public final int mode;

    public SubFragmentListUpdater(AllTransactionFragmentNewUi allTransactionFragmentNewUi, int mode) {
        this.mode = mode;
        this.fragment = allTransactionFragmentNewUi;
    }

    public final void updateList(List list) {
        switch (this.mode) {
            case 0:
                AllTransactionFragmentNewUi parent = this.fragment;
                parent.getSubFragments().get(parent.getCurrentPosition()).setTransactions(list);
                return;
            default:
                AllTransactionFragmentNewUi parentFragment = this.fragment;
                parentFragment.getSubFragments().get(parentFragment.getCurrentPosition()).setTransactions(list);
                return;
        }
    }
}
