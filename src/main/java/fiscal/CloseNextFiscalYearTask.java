/*
 * Runs the same backup-then-close sequence as the single-year task, but as one link in a chain
 * over a list of years. Each task closes its own year and promotes an open following year without
 * opening any screen. On success it starts a new task for the next list index from onPostExecute
 * on the UI thread. The chain stops at the first failure, and once the end condition is reached
 * the main screen opens. Each link shows and dismisses its own progress dialog.
 */
package fiscal;

import app.clicks.BaseGatewayHolder;

import accounting.balance.RemainedInserter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.milazo.parmismobile.Class.Dialog.FiscalYearController;
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper;
import com.milazo.parmismobile.FiscalYear.AddFiscalYearActivity;
import com.milazo.parmismobile.Main.newui.NewMainActivity;
import com.milazo.parmismobile.Model.Gateways.FiscalYearsGateway;
import com.milazo.parmismobile.Model.Gateways.RemainedGateway;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.Model.Objects.FiscalYearObject;
import com.milazo.parmismobile.Model.Objects.FiscalYearStatus;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.activity.BaseActivity;

import java.util.ArrayList;

import singleton.MessageUtils;

// Closes the fiscal years of a list one after another, starting at the given index
public final class CloseNextFiscalYearTask extends AsyncTask<Void, Void, Void> {

    public final FiscalYearController host;
    public final FiscalYearObject fiscalYear;
    public final Account account;
    /**
     * Holds the years to close; its elements are cast to FiscalYearObject only when the chain
     * advances.
     */
    public final ArrayList list;
    /**
     * Position of this task's year in list, used only to pick the element for the next link.
     */
    public final int index;
    public ProgressDialog progressDialog;
    /**
     * Set when backup or closing throws; onPostExecute then ends the chain.
     */
    private boolean failed;

    public CloseNextFiscalYearTask(FiscalYearController controller, FiscalYearObject year, Account acc, ArrayList list, int index) {
        this.host = controller;
        this.fiscalYear = year;
        this.account = acc;
        this.list = list;
        this.index = index;
    }

    @Override
    public final Void doInBackground(Void... unused) {
        FiscalYearObject year = this.fiscalYear;
        FiscalYearController controller = this.host;

        android.content.Context context = (BaseActivity) controller.activity;
        accounting.balance.CostBenefitCalculator calculator = (accounting.balance.CostBenefitCalculator) controller.uniqueId;
        app.color.AppHelper helper = (app.color.AppHelper) controller.repository;
        android.content.SharedPreferences prefs = (android.content.SharedPreferences) controller.preferences;

        MyDatabaseHelper dbHelper = new MyDatabaseHelper(context);
        try {
            // The backup runs before every year in the chain, so a list of three years makes three
            // backups.
            boolean backedUp = dbHelper.dataBackUp(context, 1, "backUpBeforeClosingFiscalYear");
            MixedUtilityHelper.getInstance().logMessage("flag=" + backedUp);
        } catch (Exception e) {
            MixedUtilityHelper.getInstance().logStackTrace(e.getStackTrace(), "backupmaking");
            // onPostExecute still runs after this return, but the chain stops here.
            this.failed = true;
            return null;
        }
        try {
            ((RemainedInserter) controller.updater).insertAllRemaines(year);
            // Remained rows, cost and benefit, and year-end balances are written before the status
            // change; a throw in any of them skips the status update.
            calculator.calculateAndInsertCostAndBenefit(year, account);
            calculator.insertRemainAmountOfAccountsToAccountBalance(year.getEndDate());
            FiscalYearObject next = controller.getNextFiscalYear(year.getId());
            int openId = ((FiscalYearsGateway) helper.target).returnOpenFiscalYearId();
            FiscalYearObject openYear = ((FiscalYearsGateway) helper.target).getByID(openId);
            // Same fallback as a single close: closing id 5 with no next year picks the open year
            // only if its id is 6.
            if (next == null && year.getId() + 1 == openYear.getId()) {
                next = openYear;
            }
            year.setStatus(2);
            helper.updateFiscalYear(year);
            if (next != null) {
                // Unlike the single-year task, no screen is started after promotion; the flow
                // continues from onPostExecute.
                if (year.getId() != next.getId() && (next.getStatus() == FiscalYearStatus.INACTIVE_OPEN.getCode() || next.getStatus() == FiscalYearStatus.ACTIVE_OPEN.getCode())) {
                    int nid = next.getId();
                    ((RemainedGateway) ((BaseGatewayHolder) controller.remainedHelper).gateway).delete(nid);
                    next.setStatus(1);
                    prefs.edit().putInt("fiscalId", next.getId()).apply();
                    helper.updateFiscalYear(next);
                    prefs.edit().putBoolean("reviewMode", false).apply();
                }
            } else {
                // The new-year screen opens from inside the chain, yet failed stays false, so
                // onPostExecute still starts the next link if the list has one.
                prefs.edit().putBoolean("noFiscalYear", false).apply();
                prefs.edit().putBoolean("reviewMode", false).apply();
                Intent intent = new Intent(context, AddFiscalYearActivity.class);
                intent.putExtra("endDateOfPrevious", year.getEndDate());
                context.startActivity(intent);
            }
        } catch (Exception e) {
            // Failures are logged, and the following year is not attempted.
            String string = e.getMessage();
            Log.i("exception", String.valueOf(string));
            this.failed = true;
        }
        return null;
    }

    @Override
    public final void onPostExecute(Void unused) {
        FiscalYearController controller = this.host;
        BaseActivity c = (BaseActivity) controller.activity;
        // On failure only the dialog is dismissed: there is no message, no next task and no main
        // screen.
        if (this.failed) {
            this.progressDialog.dismiss();
            return;
        }
        MessageUtils.showMessage(c, c.getResources().getString(R.string.success_closed_fiscal));

        // A new task starts only while nextIndex is below list.size() - 1. Example: with a list of
        // 4 started at index 0, tasks run for indexes 0, 1 and 2; at index 2, nextIndex 3 is not
        // below 3, so the main screen opens instead.
        int nextIndex = index + 1;
        int size = this.list.size() - 1;
        if (size > nextIndex) {
            FiscalYearObject nextFiscal = (FiscalYearObject) list.get(nextIndex);
            // execute() calls the new task's onPreExecute at once, so its dialog is shown before
            // this task's dialog is dismissed below.
            new CloseNextFiscalYearTask(controller, nextFiscal, this.account, this.list, nextIndex).execute(new Void[0]);

        } else {
            ((BaseActivity) controller.activity).startActivity(new Intent((BaseActivity) controller.activity, NewMainActivity.class));
        }
        this.progressDialog.dismiss();
    }

    @Override
    public final void onPreExecute() {
        // The dark-styled dialog cannot be cancelled and stays up until this link's onPostExecute.
        this.progressDialog = new ProgressDialog((BaseActivity) this.host.activity, R.style.DarkProgressDialog);
        this.progressDialog.setProgressStyle(0);
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setMessage(((BaseActivity) this.host.activity).getString(R.string.loading_not_close_app));
        this.progressDialog.show();
        super.onPreExecute();
    }
}
