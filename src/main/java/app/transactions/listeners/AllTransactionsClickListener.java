/*
 * Handles clicks for several controls on the AllTransactions screen, with the mode passed at
 * construction choosing the action. Modes 0 and 4 go home, 1 toggles expansion of every
 * transaction in the current fragment, 2 deletes the selected transactions, 3 opens the filter
 * bottom sheet, 5 starts a search, 6 adds a transaction, and any other value opens search from the
 * action icon. Every action works through fields and methods of the owning activity and its
 * current fragment. The listener itself keeps only its two final fields.
 */
package app.transactions.listeners;

import android.view.View;

import com.milazo.parmismobile.Model.ModelFilterTransaction;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.Transactions.AllTransactions;
import com.milazo.parmismobile.Transactions.AllTransactionsHolder;
import com.milazo.parmismobile.adapter.TransactionListAdapter2;
import com.milazo.parmismobile.fragments.AllTransactionsFragment;
import com.milazo.parmismobile.fragments.BottomSheetFilterTransactions;

import java.util.Iterator;

public final class AllTransactionsClickListener implements View.OnClickListener {
    /**
     * Fixed per instance, so one listener object serves one control; values outside 0 to 6 reach
     * the default branch.
     */
    public final int mode;
    public final AllTransactions owner;

    public AllTransactionsClickListener(AllTransactions allTransactions, int mode) {
        this.mode = mode;
        this.owner = allTransactions;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // Mode 4 makes the same call but passes backButton instead of backIcon.
                this.owner.goHome(this.owner.backIcon);
                return;
            case 1:
                // The icon's tag holds the toggle state: "0" means collapsed, so this click
                // expands; any other tag collapses. The tag must be set before the first click,
                // since a null tag throws NullPointerException here.
                if (this.owner.collapseIcon.getTag().equals("0")) {
                    AllTransactionsFragment currentFragment = this.owner.currentFragment();
                    Iterator it = currentFragment.transactions.iterator();
                    while (it.hasNext()) {
                        ((Transaction) it.next()).expand = true;
                    }
                    TransactionListAdapter2 transactionListAdapter2 = currentFragment.adapter;
                    // The adapter is pointed at the fragment's list, whose expand flags were just
                    // changed, before notifyDataSetChanged, so every row redraws from those flags.
                    transactionListAdapter2.transactions = currentFragment.transactions;
                    transactionListAdapter2.notifyDataSetChanged();
                    // Rotation and tag change together so the next click reads the new state;
                    // collapsing later sets 360 degrees, which draws the same as 0.
                    this.owner.collapseIcon.setRotation(180.0f);
                    this.owner.collapseIcon.setTag("1");
                    return;
                }
                AllTransactionsFragment collapsedFragment = this.owner.currentFragment();
                Iterator collapseIterator = collapsedFragment.transactions.iterator();
                while (collapseIterator.hasNext()) {
                    ((Transaction) collapseIterator.next()).expand = false;
                }
                TransactionListAdapter2 collapsedAdapter = collapsedFragment.adapter;
                collapsedAdapter.transactions = collapsedFragment.transactions;
                collapsedAdapter.notifyDataSetChanged();
                this.owner.collapseIcon.setTag("0");
                this.owner.collapseIcon.setRotation(360.0f);
                return;
            case 2:
                int deleteTab = AllTransactions.Companion.getCurrentTab();
                // Deletion is left to the current fragment's adapter and acts on whatever that
                // adapter has marked as selected.
                this.owner.currentFragment().adapter.deleteSelectedTransactions();
                return;
            case 3:
                int filterTab = AllTransactions.Companion.getCurrentTab();
                ModelFilterTransaction filter = this.owner.currentFragment().filter;
                // The sheet gets a new filter object filled from the current fragment's filter
                // through its getters, so setters called on it change that new object rather than
                // the fragment's.
                ModelFilterTransaction modelFilterTransaction = new ModelFilterTransaction(filter.getCheq(), filter.getCash(), filter.getStartDate(), filter.getEndDate());
                modelFilterTransaction.setRecTitle(filter.getRecTitle());
                modelFilterTransaction.setPayTitle(filter.getPayTitle());
                modelFilterTransaction.setStartDate(filter.getStartDate());
                modelFilterTransaction.setEndDate(filter.getEndDate());
                modelFilterTransaction.setProject(filter.getProject());
                modelFilterTransaction.setEvent(filter.getEvent());
                modelFilterTransaction.setMember(filter.getMember());
                modelFilterTransaction.setPardakhti(filter.getPardakhti());
                modelFilterTransaction.setDariafti(filter.getDariafti());
                modelFilterTransaction.setEnteqal(filter.getEnteqal());
                modelFilterTransaction.setCheq(filter.getCheq());
                modelFilterTransaction.setCash(filter.getCash());
                modelFilterTransaction.setEndPrice(filter.getEndPrice());
                modelFilterTransaction.setStartPrice(filter.getStartPrice());
                modelFilterTransaction.setMin(filter.getMin());
                modelFilterTransaction.setMax(filter.getMax());
                modelFilterTransaction.setPayRootId(filter.getPayRootId());
                modelFilterTransaction.setPaySubaccId(filter.getPaySubaccId());
                modelFilterTransaction.setAccPayId(filter.getAccPayId());
                modelFilterTransaction.setRecRootId(filter.getRecRootId());
                modelFilterTransaction.setRecSubaccId(filter.getRecSubaccId());
                modelFilterTransaction.setAccReciveId(filter.getAccReciveId());
                modelFilterTransaction.setDetails(filter.getDetails());
                // The holder wraps the activity, and the sheet also gets the current page and the
                // current fragment's status; it is shown with an empty tag.
                new BottomSheetFilterTransactions(new AllTransactionsHolder(this.owner), this.owner.getCurrentPage(), this.owner.currentFragment().status, modelFilterTransaction).show(this.owner.getSupportFragmentManager(), "");
                return;
            case 4:
                this.owner.goHome(this.owner.backButton);
                return;
            case 5:
                int searchTab = AllTransactions.Companion.getCurrentTab();
                AllTransactions allTransactions = this.owner;
                allTransactions.startSearch();
                return;
            case 6:
                this.owner.addNewTransaction(this.owner.backButton);
                return;
            default:
                this.owner.searchOpen(this.owner.actionIcon);
                return;
        }
    }
}
