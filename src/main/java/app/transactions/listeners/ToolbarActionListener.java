/*
 * Runs the toolbar action chosen by mode on AllTransactionFragmentNewUi, mostly by calling into
 * its current sub-fragment or by opening another screen. The filter action builds a separate
 * ModelFilterTransaction from the current sub-fragment's filter and hands it to a bottom sheet
 * with the fragment's position and status. The collapse icon's tag carries the expanded state from
 * one click to the next.
 */
package app.transactions.listeners;

import android.content.Intent;
import android.view.View;

import com.milazo.parmismobile.Main.newui.ProfileActivityNewUI;
import com.milazo.parmismobile.Model.ModelFilterTransaction;
import com.milazo.parmismobile.Transactions.AllTransactionFragmentHolder;
import com.milazo.parmismobile.Transactions.AllTransactionFragmentNewUi;
import com.milazo.parmismobile.fragments.BottomSheetFilterTransactionsNewUi;
import digits.DigitConverter;

/**
 * One listener for the toolbar buttons of AllTransactionFragmentNewUi. Modes 0 to 5 select an
 * action, and any other value expands or collapses every row of the current tab.
 */
public final class ToolbarActionListener implements View.OnClickListener{

    /**
     * Fixed at construction, so each toolbar button gets its own instance with its own mode.
     */
    public final int mode;
    public final AllTransactionFragmentNewUi fragment;

    public ToolbarActionListener(AllTransactionFragmentNewUi fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0 -> {
                int tab = AllTransactionFragmentNewUi.Companion.getCurrentTab();
                // requireActivity throws IllegalStateException if the fragment is detached when
                // the click arrives.
                Intent goHome = new Intent(fragment.requireActivity(), ProfileActivityNewUI.class);
                goHome.putExtra("FromTab", "Transactions");
                fragment.startActivity(goHome);
                // Finishing the hosting activity after starting the profile screen removes it from
                // the back stack.
                fragment.requireActivity().finish();
            }
            case 1 -> {
                int tab = AllTransactionFragmentNewUi.Companion.getCurrentTab();
                // Deletion acts only on the sub-fragment of the tab now shown, through its
                // adapter's selection.
                fragment.currentSubFragment().adapter.deleteSelectedTransactions();
            }
            case 2 -> {
                int tab = AllTransactionFragmentNewUi.Companion.getCurrentTab();
                ModelFilterTransaction modelFilterTransaction = fragment.currentSubFragment().filter;
                // The copy starts from the constructor, and every other field is then set one by
                // one. A field added to ModelFilterTransaction must be copied here too, or the
                // sheet will not receive it.
                ModelFilterTransaction modelFilterTransactionTemp = new ModelFilterTransaction(modelFilterTransaction.getCheq(), modelFilterTransaction.getCash(), modelFilterTransaction.getStartDate(), modelFilterTransaction.getEndDate());
                modelFilterTransactionTemp.setRecTitle(modelFilterTransaction.getRecTitle());
                modelFilterTransactionTemp.setPayTitle(modelFilterTransaction.getPayTitle());
                // The copy's dates are overwritten with normalized forms, while the sub-fragment's
                // own filter keeps its raw dates.
                modelFilterTransactionTemp.setStartDate(DigitConverter.normalize(modelFilterTransaction.getStartDate()));
                modelFilterTransactionTemp.setEndDate(DigitConverter.normalize(modelFilterTransaction.getEndDate()));
                modelFilterTransactionTemp.setProject(modelFilterTransaction.getProject());
                modelFilterTransactionTemp.setEvent(modelFilterTransaction.getEvent());
                modelFilterTransactionTemp.setMember(modelFilterTransaction.getMember());
                modelFilterTransactionTemp.setPardakhti(modelFilterTransaction.getPardakhti());
                modelFilterTransactionTemp.setDariafti(modelFilterTransaction.getDariafti());
                modelFilterTransactionTemp.setEnteqal(modelFilterTransaction.getEnteqal());
                modelFilterTransactionTemp.setCheq(modelFilterTransaction.getCheq());
                modelFilterTransactionTemp.setCash(modelFilterTransaction.getCash());
                modelFilterTransactionTemp.setEndPrice(modelFilterTransaction.getEndPrice());
                modelFilterTransactionTemp.setStartPrice(modelFilterTransaction.getStartPrice());
                modelFilterTransactionTemp.setMin(modelFilterTransaction.getMin());
                modelFilterTransactionTemp.setMax(modelFilterTransaction.getMax());
                modelFilterTransactionTemp.setPayRootId(modelFilterTransaction.getPayRootId());
                modelFilterTransactionTemp.setPaySubaccId(modelFilterTransaction.getPaySubaccId());
                modelFilterTransactionTemp.setAccPayId(modelFilterTransaction.getAccPayId());
                modelFilterTransactionTemp.setRecRootId(modelFilterTransaction.getRecRootId());
                modelFilterTransactionTemp.setRecSubaccId(modelFilterTransaction.getRecSubaccId());
                modelFilterTransactionTemp.setAccReciveId(modelFilterTransaction.getAccReciveId());
                modelFilterTransactionTemp.setDetails(modelFilterTransaction.getDetails());
                AllTransactionFragmentHolder holder = new AllTransactionFragmentHolder(fragment);
                // The sheet receives a holder built from this fragment, the current position, the
                // sub-fragment's status and the filter copy, and is shown through the activity's
                // fragment manager with an empty tag.
                BottomSheetFilterTransactionsNewUi bottomSheetFilterTransactions = new BottomSheetFilterTransactionsNewUi(holder, fragment.getCurrentPosition(), fragment.currentSubFragment().status, modelFilterTransactionTemp);
                bottomSheetFilterTransactions.show(fragment.requireActivity().getSupportFragmentManager(), "");
            }
            // Modes 3 to 5 forward to fragment methods, passing the cancel icon or the add button
            // as the view argument.
            case 3 -> fragment.goHome(fragment.cancelIcon);
            case 4 -> {
                int tab = AllTransactionFragmentNewUi.Companion.getCurrentTab();
                fragment.performSearch();
            }
            case 5 -> fragment.searchOpen(fragment.addButton);
            default -> {
                // The tag tracks whether every row of the current tab is expanded
                if (fragment.collapseIcon.getTag().equals("0")) {
                    // Tag "0" expands every row and turns the icon 180 degrees.
                    // Any other tag switches back. A null tag makes equals throw
                    // NullPointerException.
                    fragment.currentSubFragment().setAllExpanded(true);
                    // Turning 180 degrees makes the icon point the other way.
                    fragment.collapseIcon.setRotation(180);
                    fragment.collapseIcon.setTag("1");
                } else {
                    fragment.currentSubFragment().setAllExpanded(false);
                    fragment.collapseIcon.setTag("0");
                    // 360 degrees looks the same as 0, so the icon returns to its starting
                    // direction.
                    fragment.collapseIcon.setRotation(360);
                }
            }
        }
    }
}
