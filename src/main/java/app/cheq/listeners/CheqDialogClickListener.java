/*
 * Handles buttons in a cheque page dialog. Action 0 toggles the filter, action 1 applies the
 * filter state and reloads cheques in the background, and any other value just closes the dialog
 * and refreshes the page.
 */
package app.cheq.listeners;

import android.os.AsyncTask;
import android.view.View;

import com.milazo.parmismobile.Cheq.CheqPage;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.fragments.CheqPageFragment;

import app.dialogs.PickerDialog;

public final class CheqDialogClickListener implements View.OnClickListener {

    public final CheqPage page;
    public final PickerDialog dialog;
    public final int action;

    public CheqDialogClickListener(CheqPage _page, PickerDialog _dialog, int type) {
        action = type;
        page = _page;
        dialog = _dialog;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                page.toggleFilter();
                dialog.dismiss();
                break;
            case 1:
                page.currentFragment.status = CheqPageFragment.Status.Filter;
                page.filterIcon.setImageResource(R.drawable.icon_unfilter);
                page.filterIcon.setTag("0");
                // All page state is updated before the load task is queued on the shared thread
                // pool.
                page.pageReady = true;
                new CheqLoadTask(page, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                dialog.dismiss();
                break;
            default:
                // Here the dialog is closed before the refresh, while action 1 queues its load
                // first and closes afterwards.
                dialog.dismiss();
                page.refresh(null);
                break;
        }
    }
}
