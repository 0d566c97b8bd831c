/*
 * Applies a batch read by TransactionLoaderTask to an AllTransactionsSubFragmentNewUi, posted
 * through the fragment's mainHandler. It refreshes the trash count when the activity shows an
 * AllTransactionFragmentNewUi. It computes an amount range once for the first page of the normal
 * list and writes it into the fragment's filter. Then, by status, it either installs the list and
 * restores the saved scroll position, or replaces the list and reruns search or a filter on the
 * activity's transaction fragment. It works on the sub-fragment's fields directly, sharing its
 * list and paging state with the loader.
 */
package app.transactions.listeners;

import android.util.Log;

import androidx.fragment.app.Fragment;

import com.milazo.parmismobile.Main.newui.NewMainActivity;
import com.milazo.parmismobile.Model.ModelFilterTransaction;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.Transactions.AllTransactionFragmentNewUi;
import com.milazo.parmismobile.Transactions.AllTransactionsSubFragmentNewUi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ApplyTransactionsRunnable implements Runnable {

    public final AllTransactionsSubFragmentNewUi fragment;
    /**
     * True when the loader reread rows from the start, so the batch replaces the list; false when
     * it read the next page, which is appended unless loadedCount is 10.
     */
    public final boolean append;
    public final ArrayList transactions;
    /**
     * The loader's mode, used as the key for this list in the transaction fragment's
     * selectedItemsByTab map.
     */
    public final int cacheKey;

    public ApplyTransactionsRunnable(
            AllTransactionsSubFragmentNewUi fragment,
            boolean append,
            ArrayList transactions,
            int cacheKey
    ) {
        this.fragment = fragment;
        this.append = append;
        this.transactions = transactions;
        this.cacheKey = cacheKey;
    }

    @Override
    public final void run() {
        if (fragment.getActivity() != null) {
            NewMainActivity activity = (NewMainActivity) fragment.getActivity();
            Fragment fragment1 = activity.currentFragment;
            if (fragment1 != null && fragment1 instanceof AllTransactionFragmentNewUi) {
                activity.transactionFragment.refreshTrashCount();

            }
        }
        // Compute the amount range once, from the first page of the normal list
        if (fragment.status == AllTransactionFragmentNewUi.StatusAllTransaction.NORMAL && fragment.loadedCount == 10
                && !fragment.switchConflict && !transactions.isEmpty()) {
            double min = 0;
            double max = 0;
            // Example, with rows visited from the end: C (id 9, amount 120) sets max and min to
            // 120. B (id 0, amount 0) is skipped for min. A (id 7, amount -30) lowers min to 30,
            // logging "30.0|120.0". Rows with id 0 count only toward max. Because 0 also means
            // unset, a real amount of 0 is replaced by the next row with a nonzero id.
            for (int i = transactions.size() - 1; i >= 0; i--) {
                Transaction t = (Transaction) transactions.get(i);
                double absvalue = Math.abs(t.getAmount());
                max = Math.max(max, absvalue);
                if (min == 0 && t.getId() != 0) {
                    min = absvalue;
                } else if (t.getId() != 0) {
                    min = Math.min(min, absvalue);
                }

            }
            // Setting switchConflict stops the range from being computed again.
            fragment.switchConflict = true;
            // The range lands on the same filter object that the simple and advanced filter
            // branches below pass on.
            fragment.filter.setMin(min);
            fragment.filter.setMax(max);
            Log.e("minmax", min + "|" + max);
        }
        // Ordinal 0 is StatusAllTransaction.NORMAL
        switch (fragment.status.ordinal()) {
            case 0:
                // A loadedCount of 10 means only the first page is held, and append means a reread
                // from the start. Both store the loader's ArrayList itself, so later pages added
                // below grow that same object. Any other batch is a later page and goes on the
                // end, creating the list if it is null.
                if (fragment.loadedCount == 10 || append) {
                    fragment.transactions = (List) transactions;
                } else {
                    if (fragment.transactions == null) {
                        fragment.transactions = new ArrayList();
                    }
                    fragment.transactions.addAll(transactions);
                }
                if (fragment.getActivity() != null) {
                    NewMainActivity activity = (NewMainActivity) fragment.getActivity();
                    Fragment fragment1 = activity.currentFragment;
                    // The list is stored only when the current fragment is an
                    // AllTransactionFragmentNewUi with a non-null selectedItemsByTab. The stored
                    // value is the fragment's own list object.
                    if (fragment1 == null || !(fragment1 instanceof AllTransactionFragmentNewUi) || activity.transactionFragment.getSelectedItemsByTab() != null) {

                        NewMainActivity activity2 = (NewMainActivity) fragment.getActivity();
                        List transactions = fragment.transactions;
                        Fragment fragment2 = activity2.currentFragment;
                        if (fragment2 != null && fragment2 instanceof AllTransactionFragmentNewUi) {
                            HashMap cache = activity2.transactionFragment.getSelectedItemsByTab();
                            if (cache != null) {
                                // Stored only when the map exists. The list object is shared, so
                                // later pages added to the fragment also show through this entry.
                                cache.put(cacheKey, transactions);
                            }
                        }
                    }
                }
                // Passes the merged list, not just the new batch, to the fragment's setter.
                fragment.setTransactions(fragment.transactions);

                // Restore the saved scroll position
                if (fragment.savedFirstPosition != -1
                        && fragment.layoutManager != null && fragment.adapter != null) {
                    // Clamps to the last adapter index: a saved position of 25 with 12 rows gives
                    // min(25, 11) = 11, and an empty adapter gives 0. Resetting the saved values
                    // afterwards makes the restore happen once, and pageLimit goes back to 10.
                    int adapterSize = Math.max(0, fragment.adapter.transactions.size() - 1);
                    int target = Math.min(fragment.savedFirstPosition, adapterSize);
                    fragment.layoutManager.scrollToPositionWithOffset(target, fragment.savedTopOffset);
                    fragment.savedFirstPosition = -1;
                    fragment.savedTopOffset = 0;
                    fragment.pageLimit = 10;
                }

                fragment.showList();
                break;


            // These statuses replace the list outright, then rerun search or the matching filter
            // on the activity's transaction fragment. Search also stores the list that closing the
            // search puts back.
            case 1:
                if (fragment.getActivity() != null) {
                    fragment.transactions = (List) transactions;
                    fragment.setTransactions((List) transactions);
                    NewMainActivity activity = (NewMainActivity) fragment.getActivity();
                    Fragment fragment1 = activity.currentFragment;
                    if (fragment1 != null && fragment1 instanceof AllTransactionFragmentNewUi) {
                        activity.transactionFragment.getSelectedItemsByTab().put(cacheKey, fragment.transactions);
                        activity.transactionFragment.performSearch();
                    }
                }
                break;

            case 2:
                if (fragment.getActivity() != null) {
                    fragment.transactions = (List) transactions;
                    fragment.setTransactions((List) transactions);
                    NewMainActivity activity = (NewMainActivity) fragment.getActivity();
                    ModelFilterTransaction filter = fragment.filter;
                    Fragment fragment1 = activity.currentFragment;
                    if (fragment1 != null && fragment1 instanceof AllTransactionFragmentNewUi) {
                        // Uses the sub-fragment's filter, which keeps any min and max that an
                        // earlier normal-list run wrote into it.
                        activity.transactionFragment.applySimpleFilter(filter);
                    }
                }
                break;

            case 3:
                if (fragment.getActivity() != null) {
                    fragment.transactions = (List) transactions;
                    fragment.setTransactions((List) transactions);
                    NewMainActivity activity = (NewMainActivity) fragment.getActivity();
                    ModelFilterTransaction filter = fragment.filter;
                    Fragment fragment1 = activity.currentFragment;
                    if (fragment1 != null && fragment1 instanceof AllTransactionFragmentNewUi) {
                        activity.transactionFragment.applyAdvancedFilter(filter);
                    }
                }
                break;

            default:
                break;
        }
    }
}
