/*
 * Turns the keyboard's search action into a search on one of five screens, chosen by the action
 * number given with an untyped owner. Case 0 repeats the cheque page's search start: it opens
 * search, sets search status and queues a background load chosen by the selected tab. The return
 * value tells the text view whether the action was handled.
 */
package app.cheq.listeners;

import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.milazo.parmismobile.Cheq.CheqPage;
import com.milazo.parmismobile.Installment.InstallmentActivity;
import com.milazo.parmismobile.Reports.ShowExcelReportActivity;
import com.milazo.parmismobile.Transactions.AllTransactionFragmentNewUi;
import com.milazo.parmismobile.Transactions.AllTransactions;
import com.milazo.parmismobile.fragments.CheqPageFragment;

public final class EditorActionListener implements TextView.OnEditorActionListener {

    /**
     * Must be the screen type that matches action: 0 CheqPage, 1 InstallmentActivity, 2
     * ShowExcelReportActivity, 3 AllTransactionFragmentNewUi, any other AllTransactions. A
     * mismatch makes the cast in onEditorAction throw ClassCastException.
     */
    public final Object owner;
    public final int action;

    public EditorActionListener(Object _owner, int type) {
        action = type;
        owner = _owner;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        CheqPage page;
        InstallmentActivity installmentPage;
        ShowExcelReportActivity excelReport;
        AllTransactionFragmentNewUi allTransactionFragmentNewUi;
        AllTransactions allTransactions;
        boolean consumed = false;

        switch (action) {
            case 0:
                page = (CheqPage) owner;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    page.searchExpanded = true;
                    page.currentFragment.status = CheqPageFragment.Status.Search;
                    // Tab 0 runs load mode 1 and tab 1 runs mode 0; any other tab starts no load.
                    if (page.currentFragment.selectedId == 0) {
                        new CheqLoadTask(page, 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else if (page.currentFragment.selectedId == 1) {
                        new CheqLoadTask(page, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
                // the cheque page always consumes the editor action
                consumed = true;
                break;
            case 1:
                installmentPage = (InstallmentActivity)owner;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    installmentPage.search(installmentPage.searchBox);
                    consumed = true;
                }
                break;
            case 2:
                excelReport = (ShowExcelReportActivity)owner;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    excelReport.filterFiles();
                    consumed = true;
                }
                break;
            case 3:
                allTransactionFragmentNewUi = (AllTransactionFragmentNewUi) owner;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    allTransactionFragmentNewUi.performSearch();
                    consumed = true;
                }
                break;

            default:
                allTransactions = (AllTransactions) owner;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    allTransactions.startSearch();
                    consumed = true;
                }
                break;
        }

        // Only case 0 returns true for actions other than search. The other cases return false for
        // those actions, which leaves them to the text view's default handling.
        return consumed;
    }

}
