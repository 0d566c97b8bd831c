/*
 * Reads one batch of transactions for a sub-fragment, updates its loadedCount and adds date
 * headers through buildDateHeaders. It then posts an ApplyTransactionsRunnable to the fragment's
 * mainHandler to apply the batch. With append, the read restarts at row 0 and takes pageLimit
 * rows; without it, it takes the next 10 after loadedCount.
 */
package app.transactions.listeners;

import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.Transactions.AllTransactionsSubFragmentNewUi;

import java.util.ArrayList;
import java.util.List;

public final class TransactionLoaderTask implements Runnable {

    public final AllTransactionsSubFragmentNewUi fragment;
    public final int mode;
    public final boolean append;

    public TransactionLoaderTask(AllTransactionsSubFragmentNewUi fragment, int mode, boolean append) {
        this.fragment = fragment;
        this.mode = mode;
        this.append = append;
    }

    @Override
    public final void run() {

        // DB OPERATION
        int dbMode = (mode == 2 ? 1 :
                (mode == 0 ? 2 :
                        (mode == 1 ? 0 : mode)));
        int loadCount = append ? fragment.pageLimit : 10;
        int skipCount = append ? 0 : fragment.loadedCount;

        List<Transaction> raw = fragment.dbHelper.getTransactionsNew(dbMode, loadCount, skipCount);

        if (append) {
            fragment.loadedCount = raw.size();

        } else {
            fragment.loadedCount += fragment.dbHelper.offset;
        }

        List transactions = fragment.buildDateHeaders(raw);

        // Hand the result to the fragment's handler to update the list
        fragment.mainHandler.post(
                new ApplyTransactionsRunnable(fragment, append, (ArrayList) transactions, mode)
        );
    }
}
