/*
 * Routes a tap on the all-transactions screen to the hosting AllTransactions activity: mode 0
 * starts a new transaction, and any other mode either leaves search or resets the current tab to
 * its unfiltered list.
 */
package com.milazo.parmismobile.fragments;

import android.view.View;
import android.widget.Button;

import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Transactions.AllTransactions;

public final class AllTransactionsClickListener implements View.OnClickListener {
    public final int mode;
    public final AllTransactionsFragment fragment;
    public final Button button;

    public AllTransactionsClickListener(AllTransactionsFragment f, Button b, int i) {
        mode = i;
        fragment = f;
        button = b;
    }

    @Override
    public final void onClick(View v) {
        // Every case casts getActivity() to AllTransactions, so the fragment must be attached to
        // that activity or the cast throws ClassCastException.
        switch (mode) {
            case 0:
                ((AllTransactions) fragment.getActivity()).addNewTransaction(button);
                break;
            default:
                // Outside search, the current fragment's status goes back to NORMAL before
                // reloadData runs, and only after that are the default filter and the plain filter
                // icon restored.
                if (AllTransactions.Companion.getStatus() == AllTransactions.StatusAllTransaction.SEARCH)
                    ((AllTransactions) fragment.getActivity()).goHome(button);
                else {
                    ((AllTransactions) fragment.getActivity()).currentFragment().status = AllTransactions.StatusAllTransaction.NORMAL;
                    ((AllTransactions) fragment.getActivity()).currentFragment().reloadData();
                    ((AllTransactions) fragment.getActivity()).currentFragment().filter = AllTransactions.Companion.createDefaultFilter();
                    ((AllTransactions) fragment.getActivity()).filterIcon.setImageResource(R.drawable.icon_filter);
                }
                break;
        }
    }
}
