/*
 * Runs a transaction filter query off the UI thread and puts the result into the visible list.
 * Mode picks the owner and the query: 0 advanced and 1 simple for an AllTransactionFragmentNewUi
 * owner with a SubFragmentListUpdater target; 2 advanced and any other value simple for an
 * AllTransactions owner with an AllTransactionsListUpdater target. onPreExecute hides the list or
 * shows loading. doInBackground adjusts the filter for the current tab and queries a new
 * MyDatabaseHelper, then onPostExecute passes the rows to the target and shows the list. Owner and
 * target are typed Object, so a mode that does not match their types throws ClassCastException.
 */
package app.transactions.listeners;

import android.os.AsyncTask;

import com.milazo.parmismobile.Model.ModelFilterTransaction;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.Transactions.AllTransactionFragmentNewUi;
import com.milazo.parmismobile.Transactions.AllTransactions;

import java.util.List;

public final class FilterTransactionsTask extends AsyncTask<Void, Void, List<Transaction>> {
    public final int mode;
    public final Object owner;
    public final Object target;
    /**
     * Not final. The owner's tab-adjust call receives this same object, and the query then reads
     * it.
     */
    public ModelFilterTransaction filter;

    public FilterTransactionsTask(Object owner, Object target, ModelFilterTransaction modelFilterTransaction, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.target = target;
        this.filter = modelFilterTransaction;
    }

    @Override
    public final List<Transaction> doInBackground(Void... params) {
        switch (this.mode) {
            case 0:
                AllTransactionFragmentNewUi allTransactionFragmentNewUi = (AllTransactionFragmentNewUi) this.owner;
                int advancePosition = allTransactionFragmentNewUi.getCurrentPosition();
                // At tab position 3 the filter goes to the query as given; at any other position
                // the owner first adjusts it for that position. The position is read on the
                // background thread when the task runs.
                if (advancePosition != 3) {
                    allTransactionFragmentNewUi.setTransactionTypeFilter(this.filter, advancePosition);
                }
                return new MyDatabaseHelper(allTransactionFragmentNewUi.getContext()).getTransactionsByAdvanceFilter(this.filter);
            case 1:
                AllTransactionFragmentNewUi simpleFilterFragment = (AllTransactionFragmentNewUi) this.owner;
                int simplePosition = simpleFilterFragment.getCurrentPosition();
                if (simplePosition != 3) {
                    simpleFilterFragment.setTransactionTypeFilter(this.filter, simplePosition);
                }
                return new MyDatabaseHelper(simpleFilterFragment.getContext()).getTransactionsBySimpleFilter(this.filter);
            case 2:
                AllTransactions allTransactions = (AllTransactions) this.owner;
                int advancePage = allTransactions.getCurrentPage();
                if (advancePage != 3) {
                    allTransactions.setFilterByIndex(this.filter, advancePage);
                }
                // The activity itself serves as the helper's context.
                return new MyDatabaseHelper(allTransactions).getTransactionsByAdvanceFilter(this.filter);
            default:
                AllTransactions simpleFilterActivity = (AllTransactions) this.owner;
                int simplePage = simpleFilterActivity.getCurrentPage();
                if (simplePage != 3) {
                    simpleFilterActivity.setFilterByIndex(this.filter, simplePage);
                }
                return new MyDatabaseHelper(simpleFilterActivity).getTransactionsBySimpleFilter(this.filter);
        }
    }

    @Override
    public final void onPostExecute(List<Transaction> list) {
        switch (this.mode) {
            case 0:
                // Runs on the UI thread. The current sub-fragment is read again here, so if the
                // tab changed during the query, the rows and showList go to the new tab.
                super.onPostExecute(list);
                ((SubFragmentListUpdater) this.target).updateList(list);
                ((AllTransactionFragmentNewUi) this.owner).currentSubFragment().showList();
                return;
            case 1:
                super.onPostExecute(list);
                ((SubFragmentListUpdater) this.target).updateList(list);
                ((AllTransactionFragmentNewUi) this.owner).currentSubFragment().showList();
                return;
            case 2:
                super.onPostExecute(list);
                ((AllTransactionsListUpdater) this.target).updateFragmentList(list);
                ((AllTransactions) this.owner).currentFragment().showList();
                return;
            default:
                super.onPostExecute(list);
                ((AllTransactionsListUpdater) this.target).updateFragmentList(list);
                ((AllTransactions) this.owner).currentFragment().showList();
                return;
        }
    }

    @Override
    public final void onPreExecute() {
        switch (this.mode) {
            case 0:
                super.onPreExecute();
                ((AllTransactionFragmentNewUi) this.owner).currentSubFragment().hideList();
                return;
            case 1:
                super.onPreExecute();
                ((AllTransactionFragmentNewUi) this.owner).currentSubFragment().hideList();
                return;
            case 2:
                super.onPreExecute();
                ((AllTransactions) this.owner).currentFragment().showLoading();
                return;
            default:
                super.onPreExecute();
                ((AllTransactions) this.owner).currentFragment().showLoading();
                return;
        }
    }
}
