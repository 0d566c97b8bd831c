/*
 * Starts the next transaction page load when the list is scrolled to its end. A drag (state 1)
 * sets the fragment's selectionMode. After that, any scroll event that shows the last item while
 * the status is NORMAL runs a TransactionsLoadTask for the fragment's tab position.
 */
package com.milazo.parmismobile.fragments;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Transactions.AllTransactions;

public final class TransactionScrollListener extends RecyclerView.OnScrollListener {
    public final AllTransactionsFragment fragment;

    public TransactionScrollListener(AllTransactionsFragment f) {
        fragment = f;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == 1)
            fragment.selectionMode = true;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        fragment.visibleCount = fragment.layoutManager.getChildCount();
        fragment.firstVisible = fragment.layoutManager.findFirstVisibleItemPosition();
        fragment.itemCount = fragment.layoutManager.getItemCount();
        // The end test compares visible children plus the first visible position with the item
        // count. For example, 5 children from position 15 out of 20 items gives 5 + 15 == 20,
        // which triggers a load.
        if (fragment.selectionMode && fragment.visibleCount + fragment.firstVisible == fragment.itemCount && fragment.status == AllTransactions.StatusAllTransaction.NORMAL) {
            Integer[] integers = {fragment.position};
            new TransactionsLoadTask(fragment).execute(integers);
            Log.i("get data", "endListListener");
            Log.i("get data", "onScrolled" + fragment.visibleCount + " " + fragment.firstVisible + " " + fragment.itemCount);
        }
    }
}
