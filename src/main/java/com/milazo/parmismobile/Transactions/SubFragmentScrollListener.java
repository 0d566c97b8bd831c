package com.milazo.parmismobile.Transactions;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import app.transactions.listeners.TransactionLoaderTask;

/**
 * Requests the next load when the list reaches its end in NORMAL status.
 */
public final class SubFragmentScrollListener extends RecyclerView.OnScrollListener {
    public final AllTransactionsSubFragmentNewUi fragment;
    public SubFragmentScrollListener(AllTransactionsSubFragmentNewUi fragment) {
        this.fragment = fragment;
    }
    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int state) {
        // Set on the first drag and never cleared here, so no load happens before the user has
        // scrolled.
        if (state == RecyclerView.SCROLL_STATE_DRAGGING) {
            fragment.isLoading = true;
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {


        fragment.counterA = fragment.layoutManager.getChildCount();
        fragment.counterB = fragment.layoutManager.getItemCount();

        fragment.counterC = fragment.layoutManager.findFirstVisibleItemPosition();

        if (fragment.isLoading) {
            // reached the end of the list while in normal mode
            if (   fragment.counterA + fragment.counterC == fragment.counterB  && fragment.status == AllTransactionFragmentNewUi.StatusAllTransaction.NORMAL ) {


                // location stores counterB from the last load. Repeated scroll events at
                // the same end start only one load: with B at 20, the next load waits until B
                // changes.
                if (fragment.location == 0 || (fragment.location > 0 && fragment.location != fragment.counterB )) {
                    // The position is read before hideList runs.
                    int index=    fragment.position;
                    fragment.hideList();
                    fragment.executor.execute( new TransactionLoaderTask(fragment,index,false));
                    Log.i("get data", "endListListener");

                    fragment.location = fragment.counterB;

                    Log.i("get data", "onScrolled " + fragment.counterA + " " + fragment.counterC + " " + fragment.counterB);

                }

            }

        }
    }
}
