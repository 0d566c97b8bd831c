/*
 * Routes the cheque page's toolbar and menu taps by the action number fixed at construction. The
 * actions cover navigation, opening and closing search, the two sort modes, adding a transfer or a
 * transaction, running a search load, filtering and sorting. Sort choices live in the static
 * CheqPage.sortMode and are saved under the "sortby" key.
 */
package app.cheq.listeners;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.milazo.parmismobile.Cheq.CheqPage;
import com.milazo.parmismobile.Transactions.AddTransfer;
import com.milazo.parmismobile.fragments.CheqPageFragment;

public final class CheqPageClickListener implements View.OnClickListener {

    public final CheqPage page;
    public final int action;

    public CheqPageClickListener(CheqPage _page, int type) {
        action = type;
        page = _page;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                page.goHome(page.backButton);
                break;
            case 1:
                page.searchOpen(page.searchButton);
                break;
            case 2:
                // Sort mode is static, so every CheqPage shares it. apply() writes the preference
                // asynchronously, so the in-memory value is the one seen straight away.
                CheqPage.sortMode = 1;
                page.getPreferences(Context.MODE_PRIVATE).edit().putInt("sortby", CheqPage.sortMode).apply();
                break;
            case 3:
                CheqPage.sortMode = 2;
                page.getPreferences(Context.MODE_PRIVATE).edit().putInt("sortby", CheqPage.sortMode).apply();
                break;
            case 4:
                Intent intent = new Intent(page, AddTransfer.class);
                intent.putExtra("transfer", true);
                page.startActivity(intent);
                break;
            case 5:
                page.openAddTransaction();
                break;
            case 6:
                page.goHideSearch(page.cancelSearchIcon);
                break;
            case 7:
                // Search is marked open and search status is set even when the selected tab is
                // neither 0 nor 1, and in that case no load is queued.
                page.searchExpanded = true;
                page.currentFragment.status = CheqPageFragment.Status.Search;
                // the selected tab decides which load mode is run
                if (page.currentFragment.selectedId == 0) {
                    new CheqLoadTask(page, 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else if (page.currentFragment.selectedId == 1) {
                    new CheqLoadTask(page, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                break;
            case 8:
                page.filterCheqs(page.filterIcon);
                break;
            default:
                page.sortBy(page.sortIcon);
                break;
        }
    }
}
