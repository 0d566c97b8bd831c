package app.tasks;

import com.milazo.parmismobile.activity.SelectReportAccounts;

import java.util.List;

/**
 * Posted to the main thread by the account search of SelectReportAccounts (androidx.profileinstaller.AccountSearchTask):
 * shows the found accounts, unless a later search or the screen's end has made this result stale.
 */
public final class ReportAccountsUpdate implements Runnable {
    public final SelectReportAccounts activity;
    public final int requestId;
    public final String query;
    public final List list;

    public ReportAccountsUpdate(SelectReportAccounts activity, int requestId, String query, List list) {
        this.activity = activity;
        this.requestId = requestId;
        this.query = query;
        this.list = list;
    }

    @Override
    public final void run() {
        if (requestId != activity.requestCounter.get()) {
            return;
        }
        activity.adapter.accounts = list;
        activity.adapter.notifyDataSetChanged();
        activity.progressBar.hide(0);
    }
}
