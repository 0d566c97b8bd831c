/*
 * Closes one fiscal year off the UI thread. onPreExecute shows a blocking progress dialog,
 * doInBackground backs up the database and then writes the year's closing balances, and
 * onPostExecute reports success and dismisses the dialog. The closing step stores status 2 for the
 * year, then looks for the following year. If that year is still open, it clears the year's stored
 * remained rows, sets it to status 1 and saves its id in the fiscalId preference. With no
 * following year the user is sent to the new-year screen, and the failed flag carries any error
 * from the background step to onPostExecute.
 */
package fiscal;

import app.clicks.BaseGatewayHolder;

import accounting.balance.RemainedInserter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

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

import singleton.MessageUtils;

public final class CloseFiscalYearTask extends AsyncTask<Void, Void, Void> {

    public final FiscalYearController host;
    public final FiscalYearObject fiscalYear;
    public final Account account;
    /**
     * Created and shown in onPreExecute and dismissed in onPostExecute, so it is null until the
     * task is executed.
     */
    public ProgressDialog progressDialog;
    /**
     * Set when either the backup or the closing step throws, and read only by onPostExecute to
     * skip the success message.
     */
    private boolean failed;

    public CloseFiscalYearTask(FiscalYearController controller, FiscalYearObject year, Account acc) {
        this.host = controller;
        this.fiscalYear = year;
        this.account = acc;
    }

    @Override
    public final Void doInBackground(Void... unused) {
        FiscalYearObject year = this.fiscalYear;
        FiscalYearController controller = this.host;

        // These casts run before both try blocks, so a type mismatch here is not caught by them.
        android.content.Context context = (BaseActivity) controller.activity;
        accounting.balance.CostBenefitCalculator calculator = (accounting.balance.CostBenefitCalculator) controller.uniqueId;
        app.color.AppHelper helper = (app.color.AppHelper) controller.repository;
        android.content.SharedPreferences prefs = (android.content.SharedPreferences) controller.preferences;

        MyDatabaseHelper dbHelper = new MyDatabaseHelper(context);
        try {
            // The backup runs first; if it throws, the method returns before any closing data is
            // written.
            boolean backedUp = dbHelper.dataBackUp(context, 1, "backUpBeforeClosingFiscalYear");
            MixedUtilityHelper.getInstance().logMessage("flag=" + backedUp);
        } catch (Exception e) {
            MixedUtilityHelper.getInstance().logStackTrace(e.getStackTrace(), "backupmaking");
            this.failed = true;
            return null;
        }
        try {
            ((RemainedInserter) controller.updater).insertAllRemaines(year);
            // Remained rows, cost and benefit, and year-end account balances are written in this
            // order, all before the year's status changes.
            calculator.calculateAndInsertCostAndBenefit(year, account);
            calculator.insertRemainAmountOfAccountsToAccountBalance(year.getEndDate());
            FiscalYearObject next = controller.getNextFiscalYear(year.getId());
            int openId = ((FiscalYearsGateway) helper.target).returnOpenFiscalYearId();
            FiscalYearObject openYear = ((FiscalYearsGateway) helper.target).getByID(openId);
            // Fallback when no next year is found: the open year is used only if its id is exactly
            // one higher. Example: closing id 5 with open year 6 makes 6 the next year; with open
            // year 9, next stays null and the new-year screen opens.
            if (next == null && year.getId() + 1 == openYear.getId()) {
                next = openYear;
            }
            year.setStatus(2);
            helper.updateFiscalYear(year);
            if (next != null) {
                // The next year is promoted only if it is a different year in one of the two open
                // states; otherwise nothing more happens and no screen is started.
                if (year.getId() != next.getId() && (next.getStatus() == FiscalYearStatus.INACTIVE_OPEN.getCode() || next.getStatus() == FiscalYearStatus.ACTIVE_OPEN.getCode())) {
                    // Remained rows already stored under the next year's id are deleted before it
                    // is set to status 1.
                    int nid = next.getId();
                    ((RemainedGateway) ((BaseGatewayHolder) controller.remainedHelper).gateway).delete(nid);
                    next.setStatus(1);
                    // The next year's id becomes the fiscalId preference, and review mode is
                    // turned off before the main screen opens.
                    prefs.edit().putInt("fiscalId", next.getId()).apply();
                    helper.updateFiscalYear(next);
                    prefs.edit().putBoolean("reviewMode", false).apply();
                    context.startActivity(new Intent(context, NewMainActivity.class));
                }
            } else {
                // With no following year, both flags are cleared and the closed year's end date is
                // passed as endDateOfPrevious to the new-year screen.
                prefs.edit().putBoolean("noFiscalYear", false).apply();
                prefs.edit().putBoolean("reviewMode", false).apply();
                Intent intent = new Intent(context, AddFiscalYearActivity.class);
                intent.putExtra("endDateOfPrevious", year.getEndDate());
                context.startActivity(intent);
            }
        } catch (Exception e) {
            // A failure while closing is logged and flagged, and the user is still sent to the
            // main screen.
            MixedUtilityHelper.getInstance().logStackTrace(e.getStackTrace(), "closeFiscalYear");
            this.failed = true;
            context.startActivity(new Intent(context, NewMainActivity.class));
        }
        return null;
    }

    @Override
    public final void onPostExecute(Void unused) {
        BaseActivity c = (BaseActivity) this.host.activity;
        // The success message appears only if neither step failed, but the dialog is dismissed in
        // both cases.
        if (!this.failed) {
            MessageUtils.showMessage(c, c.getResources().getString(R.string.success_closed_fiscal));
        }
        this.progressDialog.dismiss();
    }

    @Override
    public final void onPreExecute() {
        this.progressDialog = new ProgressDialog((BaseActivity) this.host.activity);
        // Style 0 is the spinner style; because the dialog cannot be cancelled, it stays up until
        // onPostExecute.
        this.progressDialog.setProgressStyle(0);
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setMessage(((BaseActivity) this.host.activity).getString(R.string.loading_not_close_app));
        this.progressDialog.show();
        super.onPreExecute();
    }
}
