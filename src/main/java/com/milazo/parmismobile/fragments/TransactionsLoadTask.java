/*
 * Loads one page of a tab's transactions off the main thread and applies it on the main thread.
 * doInBackground maps the tab position to a query mode, reads a page, advances fragment.offset and
 * publishes the page. onProgressUpdate adds date headers, may set the filter's amount range, and
 * then, by fragment status, stores the list, runs a filter task or starts a search.
 */
package com.milazo.parmismobile.fragments;

import android.os.AsyncTask;
import android.util.Log;

import app.transactions.listeners.AllTransactionsListUpdater;
import app.transactions.listeners.FilterTransactionsTask;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.Transactions.AllTransactions;

import java.util.List;

public final class TransactionsLoadTask extends AsyncTask {
    /**
     * appendResults is true only with the two-argument constructor; both constructors use a
     * pageSize of 10.
     */
    public final boolean appendResults;
    public final int pageSize;
    public final AllTransactionsFragment fragment;

    public TransactionsLoadTask(AllTransactionsFragment f, int ps) {
        fragment = f;
        appendResults = true;
        pageSize = 10;
    }

    public TransactionsLoadTask(AllTransactionsFragment f) {
        fragment = f;
        appendResults = false;
        pageSize = 10;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        Object[] f = params;
        MyDatabaseHelper myDB = new MyDatabaseHelper(fragment.getContext());
        // map the tab position to the query mode
        int mode = (Integer) f[0];
        // Tab positions map as 0 to 2, 1 to 0 and 2 to 1; any other position is passed on
        // unchanged.
        if (mode == 2) {
            mode = 1;
        } else if (mode == 0) {
            mode = 2;
        } else if (mode == 1) {
            mode = 0;
        }

        List result = myDB.getTransactionsNew(mode, pageSize, fragment.offset);
        // After the query, the offset grows by the database helper's own offset, so the next task
        // continues from there.
        fragment.offset += myDB.offset;
        publishProgress(result);
        return true;
    }

    @Override
    public final void onPostExecute(Object object) {
        Boolean isSucceeded = (Boolean) object;
    }

    @Override
    public final void onPreExecute() {
        fragment.showLoading();

    }

    @Override
    public final void onProgressUpdate(Object... values) {
        Object valuesObject = values[0];
        if (valuesObject != null) {
            List result = (List) valuesObject;
            fragment.insertDateHeaders(result);
            Log.i("get data", "onProgressUpdate");
            ((AllTransactions) fragment.getActivity()).updateBackButton();
            int i;
            if (fragment.status == AllTransactions.StatusAllTransaction.NORMAL)
                if (fragment.offset == 10 && !fragment.reloading && fragment.transactions.size() != 0) {
                    double minAmount = 0;
                    double maxAmount = 0;
                    // Uses the list as it stands before this page is stored and turns each amount
                    // into its absolute value in place. The max covers every row, but the min
                    // skips rows with id 0. For example, id 1 at -50, id 2 at 20 and id 0 at 5
                    // give min 20 and max 50.
                    for (i = fragment.transactions.size() - 1; i >= 0; i--) {
                        Transaction tr = (Transaction) fragment.transactions.get(i);
                        tr.setAmount(Math.abs(tr.getAmount()));
                        maxAmount = Math.max(maxAmount, tr.getAmount());
                        if ((minAmount == 0) && tr.getId() != 0)
                            minAmount = tr.getAmount();
                        else if (tr.getId() != 0)
                            minAmount = Math.min(minAmount, tr.getAmount());
                    }

                    fragment.reloading = true;
                    fragment.filter.setMin(minAmount);
                    fragment.filter.setMax(maxAmount);
                    Log.e("moianasd", minAmount + "|" + maxAmount);
                }
            switch (fragment.status) {
                case NORMAL:

                    // The page is appended when offset is not 10 and the task is not in append
                    // mode; otherwise it replaces the list. So offset 10 replaces, and a
                    // two-argument task always replaces.
                    if (fragment.offset != 10 && !appendResults)
                        fragment.transactions.addAll(result);
                    else
                        fragment.transactions = result;
                    if (((AllTransactions) fragment.getActivity()).selectedItemsByTab != null)
                        ((AllTransactions) fragment.getActivity()).selectedItemsByTab
                                .put(fragment.position, fragment.transactions);
                    fragment.setTransactions(fragment.transactions);
                    fragment.showList();

                    break;
                // In the filter statuses the page is not stored. A FilterTransactionsTask runs on
                // the fragment's filter instead: updater 0 with code 2 for advanced, and updater 1
                // with code 3 for simple.
                case FILTER_ADVANCE:
                    FilterTransactionsTask filterAdvanceTransactionsTask = new FilterTransactionsTask(((AllTransactions) fragment.getActivity()), new AllTransactionsListUpdater(((AllTransactions) fragment.getActivity()), 0), fragment.filter, 2);
                    filterAdvanceTransactionsTask.execute(new Void[0]);

                    break;

                case FILTER_SIMPLE:
                    FilterTransactionsTask filterSimpleTransactionsTask = new FilterTransactionsTask(((AllTransactions) fragment.getActivity()), new AllTransactionsListUpdater(((AllTransactions) fragment.getActivity()), 1), fragment.filter, 3);
                    filterSimpleTransactionsTask.execute(new Void[0]);

                    break;
                case SEARCH:

                    ((AllTransactions) fragment.getActivity()).startSearch();

                    break;


            }
        }
        super.onProgressUpdate(values);
    }

}
