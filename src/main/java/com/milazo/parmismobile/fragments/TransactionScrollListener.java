package com.milazo.parmismobile.fragments;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.k0_2;

import com.milazo.parmismobile.Transactions.AllTransactions;

/**
 * Starts loading the next page when the list reaches its end while in NORMAL status.
 */
public final class TransactionScrollListener extends k0_2 {
    public final AllTransactionsFragment fragment;

    public TransactionScrollListener(AllTransactionsFragment f) {
        fragment = f;
    }

    @Override
    public final void a(int newState, RecyclerView recyclerView) {
        // 1 is RecyclerView.SCROLL_STATE_DRAGGING. Paging starts only after a user drag has been
        // seen, not from scroll events caused by layout alone.
        if (newState == 1)
            fragment.selectionMode = true;
    }

    @Override
    public final void b(RecyclerView recyclerView, int dx, int dy) {
        fragment.totalCount = fragment.layoutManager.w();
        fragment.pendingCount = fragment.layoutManager.R0();
        fragment.pendingPosition = fragment.layoutManager.G();
        if (fragment.selectionMode && fragment.totalCount + fragment.pendingCount == fragment.pendingPosition && fragment.status == AllTransactions.StatusAllTransaction.NORMAL) {
            // The one-argument constructor leaves appendResults false. The tab position is passed
            // as the query argument.
            Integer[] integers = {fragment.position};
            new TransactionsLoadTask(fragment).execute(integers);
            Log.i("get data", "endListListener");
            Log.i("get data", "onScrolled" + fragment.totalCount + " " + fragment.pendingCount + " " + fragment.pendingPosition);
        }
    }
}
