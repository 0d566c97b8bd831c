package com.milazo.parmismobile.Transactions;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.k0_2;

import app.transactions.listeners.TransactionLoaderTask;

/**
 * Requests the next load when the list reaches its end in NORMAL status.
 */
public final class SubFragmentScrollListener extends k0_2 {
    public final AllTransactionsSubFragmentNewUi fragment;
    public SubFragmentScrollListener(AllTransactionsSubFragmentNewUi fragment) {
        this.fragment = fragment;
    }
    @Override
    public final void a(int state, RecyclerView recyclerView) {
        // Set on the first drag and never cleared here, so no load happens before the user has
        // scrolled.
        if (state == RecyclerView.SCROLL_STATE_DRAGGING) {
            fragment.spareToggle = true;
        }
    }

    @Override
    public final void b(RecyclerView recyclerView, int dx, int dy) {


        fragment.spareCounterA = fragment.layoutManager.w();
        fragment.spareCounterB = fragment.layoutManager.G();

        fragment.spareCounterC = fragment.layoutManager.R0();

        if (fragment.spareToggle) {
            // reached the end of the list while in normal mode
            if (   fragment.spareCounterA + fragment.spareCounterC == fragment.spareCounterB  && fragment.status == AllTransactionFragmentNewUi.StatusAllTransaction.NORMAL ) {


                // spareIndex stores spareCounterB from the last load. Repeated scroll events at
                // the same end start only one load: with B at 20, the next load waits until B
                // changes.
                if (fragment.spareIndex == 0 || (fragment.spareIndex > 0 && fragment.spareIndex != fragment.spareCounterB )) {
                    // The position is read before hideList runs.
                    int index=    fragment.position;
                    fragment.hideList();
                    fragment.executor.execute( new TransactionLoaderTask(fragment,index,false));
                    Log.i("get data", "endListListener");

                    fragment.spareIndex = fragment.spareCounterB;

                    Log.i("get data", "onScrolled " + fragment.spareCounterA + " " + fragment.spareCounterC + " " + fragment.spareCounterB);

                }

            }

        }
    }
}
