/*
 * Runs the lifecycle actions on fiscal years: closing one, reopening or activating one, and
 * putting one into review. Each action chains table-module calls over the local database, then
 * records the chosen year in shared preferences. Numeric status codes on fiscal year rows (set to
 * 0, 1, 2 or 3 below), together with the fiscalId and reviewMode preferences, track which year the
 * app works in. runRelatedMethod maps a menu tag to the matching action. Closing runs on an
 * AsyncTask behind a blocking progress dialog, while reopening and review run on the caller's
 * thread.
 */
package com.milazo.parmismobile.ServiceLayer;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.milazo.parmismobile.Class.utility.logger;
import com.milazo.parmismobile.FiscalYear.AddFiscalYearActivity;
import com.milazo.parmismobile.FiscalYear.ClosingFiscalYearActivity;
import com.milazo.parmismobile.Main.newui.NewMainActivity;
import com.milazo.parmismobile.Model.Gateways.AccountsGateway;
import com.milazo.parmismobile.Model.Gateways.ActivityGateway;
import com.milazo.parmismobile.Model.Gateways.FiscalYearsGateway;
import com.milazo.parmismobile.Model.Gateways.RemainedGateway;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.Model.Objects.FiscalYearObject;
import com.milazo.parmismobile.Model.Objects.RemainedObject;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.TableModules.AccountsTableModule;
import com.milazo.parmismobile.TableModules.CostAndBenefitTableModule;
import com.milazo.parmismobile.TableModules.FiscalYearsTableModule;
import com.milazo.parmismobile.TableModules.InsertRemainedOfAccounts;
import com.milazo.parmismobile.TableModules.RemainedTableModule;
import com.milazo.parmismobile.ToastKt;

import java.util.List;

public class FiscalYearFacade {

    /**
     * Each table module wraps its own gateway built from the same context, and all reads and
     * writes of fiscal years, remained rows and account balances go through these modules.
     */
    FiscalYearsTableModule _fiscalYearTableModule;
    InsertRemainedOfAccounts _insertRemainedOfAccounts;
    CostAndBenefitTableModule _costAndBenefitTableModule;
    RemainedTableModule _remainedTableModule;
    AccountsTableModule _accountsTableModule;
    Context _context;
    /**
     * The preference file "parmisPreference" holds the fiscalId, reviewMode and noFiscalYear keys,
     * which the actions below update after changing the database.
     */
    SharedPreferences sharedPreferences;

    public FiscalYearFacade(Context context) {
        _fiscalYearTableModule =
                new FiscalYearsTableModule(new FiscalYearsGateway(context),context);
        _insertRemainedOfAccounts =
                new InsertRemainedOfAccounts(new RemainedGateway(context)
                        ,new AccountsGateway(context));
        _costAndBenefitTableModule =
                new CostAndBenefitTableModule(new AccountsGateway(context),
                        new ActivityGateway(context));
        _remainedTableModule =
                new RemainedTableModule(new RemainedGateway(context));
        _accountsTableModule =
                new AccountsTableModule(new AccountsGateway(context));
        _context = context;
        sharedPreferences = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);

    }

    /**
     * Starts the close in the background and returns true at once, before any of the work has run,
     * so the return value says nothing about success. The outcome shows only through the toast and
     * the screen that gets opened.
     */
    public boolean closeFiscalYear(final FiscalYearObject fiscalYear , final Account costBenefit){

        AsyncTask<Void, Void, Void> closingRunnable = new AsyncTask<Void, Void, Void>() {
            ProgressDialog pd;
            // Set only at the end of a successful close, and read in onPostExecute to decide
            // whether the success toast is shown.
            boolean closed;
            @Override
            protected void onPreExecute() {
                pd = new ProgressDialog(_context);
                pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pd.setIndeterminate(true);
                // The dialog cannot be cancelled, so the user cannot dismiss it while the tables
                // are being rewritten.
                pd.setCancelable(false);
                pd.setMessage(_context.getString(R.string.loading_not_close_app));
                pd.show();
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                MyDatabaseHelper mdbh = new MyDatabaseHelper(_context);
                try{

                    // A backup is taken first. If it throws, the task returns without touching any
                    // table, closed stays false, and onPostExecute only dismisses the dialog.
                    boolean flag = mdbh.dataBackUp(_context, 1, "backUpBeforeClosingFiscalYear");
                    logger.g().w("flag="+ flag);
                }catch (Exception ex){
                    logger.g().ws(ex.getStackTrace(),"backupmaking");
                    return null;
                }
                try{

                    // Order matters: first balances are written into remained rows for the year
                    // being closed, then cost and benefit are computed against the chosen account,
                    // then remaining amounts go to account balances, all before the status
                    // changes.
                    _insertRemainedOfAccounts.insertAllFirstBalances(fiscalYear);
                    _costAndBenefitTableModule.calculateAndInsertCostAndBenefit(fiscalYear , costBenefit);
                    _costAndBenefitTableModule.insertRemainAmountOfAccountsToAccountBalance();
                    // The open year is read before the closed one is updated, so both can be
                    // compared in the branch below.
                    FiscalYearObject openFiscalYear = _fiscalYearTableModule.
                            getById(_fiscalYearTableModule.returnOpenFiscalYearId());

                    //Closing
                    fiscalYear.setStatus(2);

                    _fiscalYearTableModule.update(fiscalYear);

                    // If a different year is open with status 0, that year becomes current again:
                    // its remained rows are deleted, it gets status 1 and fiscalId points at it.
                    // For example, closing year 3 while year 4 holds status 0 returns the app to
                    // year 4 on the main screen. Otherwise the user is sent to create a new year,
                    // with the closed year's end date passed along as the previous end date.
                    if (fiscalYear.getId() != openFiscalYear.getId() && openFiscalYear.getStatus() == 0) {

                    //Deleting remained table of the open fiscal year
                    deleteRemainedAccountsOfFiscalYear(openFiscalYear.getId());
                    openFiscalYear.setStatus(1);
                    sharedPreferences.edit().putInt("fiscalId", openFiscalYear.getId()).commit();
                    _fiscalYearTableModule.update(openFiscalYear);
                    sharedPreferences.edit().putBoolean("reviewMode", false).commit();
                        Intent mainscreenIntent = new Intent(_context, NewMainActivity.class);
                        _context.startActivity(mainscreenIntent);
                    } else {
                        sharedPreferences.edit().putBoolean("noFiscalYear", false).commit();
                        sharedPreferences.edit().putBoolean("reviewMode", false).commit();
                        Intent mIntent = new Intent(_context, AddFiscalYearActivity.class);
                        mIntent.putExtra("endDateOfPrevious", fiscalYear.getEndDate());
                        _context.startActivity(mIntent);
                    }
                    closed = true;

                }catch (Exception ex){
                    // Any failure during the close steps is logged and the main screen is opened.
                    // closed stays false, so no success toast is shown, and steps already done are
                    // not undone here.
                    logger.g().ws(ex.getStackTrace(),"closingfiscalyear");
                    Intent mainscreenIntent = new Intent(_context, NewMainActivity.class);
                    _context.startActivity(mainscreenIntent);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Runs on the main thread after doInBackground, and the dialog is dismissed
                // whether or not the close succeeded.
                if (closed)
                    ToastKt.showToast(_context,
                            _context.getResources().getString(R.string.success_closed_fiscal));
                pd.dismiss();
            }
        };


        closingRunnable.execute();

        return true;
    }

    /**
     * For every remained row of the year, the account's balance is overwritten with the stored
     * remained amount, using one lookup and one update per row. With no rows it changes nothing,
     * and it always returns true.
     */
    private boolean transferRemainedToAccountTable(int fiscalYearId){

        List<RemainedObject> remainedObjects = _remainedTableModule.getObjectsWithWhereClause("fiscalId=" + fiscalYearId);
        for (RemainedObject ro: remainedObjects) {
            Account account = _accountsTableModule.getById(ro.getAccountId());
            account.setBalance(ro.getRemained());
            _accountsTableModule.update(account);
        }
        return true;
    }

    /**
     * Removes the remained rows keyed by this fiscal year id through the remained module, and
     * always returns true.
     */
    private boolean deleteRemainedAccountsOfFiscalYear(int fiscalYearId){
        _remainedTableModule.delete(fiscalYearId);
        return true;
    }

    /**
     * Moves every year that has currentStatus to newStatus, one update per row. Both callers pass
     * 3 and 2, so any year left in review is set to status 2.
     */
    private boolean changeFiscalYearStatus(int currentStatus , int newStatus){
        List<FiscalYearObject> fiscalYearObjectList = _fiscalYearTableModule.getObjectsWithWhereClause
                ("fiscal_status = " + currentStatus);
        for (FiscalYearObject fyo: fiscalYearObjectList) {
            fyo.setStatus(newStatus);
            _fiscalYearTableModule.update(fyo);
        }
        return true;
    }

    /**
     * If this is the year the table reports as open, the method first looks at the year whose id
     * is one lower; when that year has status 1, it returns the warning text and changes nothing
     * (reopening year 5 while year 4 has status 1 is refused). Otherwise the year's remained rows
     * feed the account balances and are deleted, the year gets status 1, and any review year drops
     * back to 2.
     */
    private String openFiscalYear(FiscalYearObject fiscalYearObject){

        if (fiscalYearObject.getId()==_fiscalYearTableModule.returnOpenFiscalYearId()) {
            if (_fiscalYearTableModule != null &&
                    _fiscalYearTableModule.getById(fiscalYearObject.getId() -1) != null &&
                    _fiscalYearTableModule.getById(fiscalYearObject.getId() -1).getStatus() == 1)
                return _context.getString(R.string.please_close_the_active_fiscal);

            //Transfer remained to account balance
            transferRemainedToAccountTable(fiscalYearObject.getId());

            //Delete Remained
            deleteRemainedAccountsOfFiscalYear(fiscalYearObject.getId());
            fiscalYearObject.setStatus(1);
            sharedPreferences.edit().putInt("fiscalId", fiscalYearObject.getId()).commit();
            _fiscalYearTableModule.update(fiscalYearObject);


            changeFiscalYearStatus(3,2);
            sharedPreferences.edit().putBoolean("reviewMode",false).commit();
            ToastKt.showToast(_context,
                    _context.getResources().getString(R.string.fiscal_opened_successfully));

        }else {
            //Delete Cost and Benefit
            _costAndBenefitTableModule.deleteCostBenefitTransactionsOfAFiscalYear(fiscalYearObject.getId());

            //Transfer remained to account balance
            transferRemainedToAccountTable(fiscalYearObject.getId());

            //Delete Remained
            deleteRemainedAccountsOfFiscalYear(fiscalYearObject.getId());
            fiscalYearObject.setStatus(1);
            _fiscalYearTableModule.update(fiscalYearObject);
            sharedPreferences.edit().putInt("fiscalId", fiscalYearObject.getId()).commit();
            FiscalYearObject fiscalYearO = _fiscalYearTableModule.getById(_fiscalYearTableModule.returnOpenFiscalYearId());
            fiscalYearO.setStatus(0);
            _fiscalYearTableModule.update(fiscalYearO);
            sharedPreferences.edit().putBoolean("reviewMode",false).commit();
            ToastKt.showToast(_context,
                    _context.getResources().getString(R.string.fiscal_opened_successfully));

        }
        return "";

    }

    /**
     * Puts the given year into status 3 and loads its remained amounts into the account balances,
     * then points fiscalId at it with reviewMode set to true.
     */
    public String turnOnReviewModeForFiscalYear(FiscalYearObject fiscalYearObject){

        // When some year is already in review, that year is set back to status 2 and the open year
        // is left as it is.
        if (_fiscalYearTableModule.doesAnyReviewFiscalYearExist()) {
            changeFiscalYearStatus(3,2);
            fiscalYearObject.setStatus(3);
            _fiscalYearTableModule.update(fiscalYearObject);

            //Transfer remained to account balance
            transferRemainedToAccountTable(fiscalYearObject.getId());

        }
        else{
            // On the first review, the open year is set to status 0 and its current balances are
            // saved as remained rows. This happens before the reviewed year's amounts overwrite
            // the account balances.
            FiscalYearsTableModule fiscalYearsTableModule = _fiscalYearTableModule;
            FiscalYearObject fiscalYearO = fiscalYearsTableModule.
                    getById(fiscalYearsTableModule.returnOpenFiscalYearId());
            fiscalYearO.setStatus(0);
            _fiscalYearTableModule.update(fiscalYearO);

            _insertRemainedOfAccounts.insertAllFirstBalances(fiscalYearO);

            fiscalYearObject.setStatus(3);
            _fiscalYearTableModule.update(fiscalYearObject);

            //Transfer remained to account balance
            transferRemainedToAccountTable(fiscalYearObject.getId());


        }
        sharedPreferences.edit().putInt("fiscalId", fiscalYearObject.getId()).commit();
        sharedPreferences.edit().putBoolean("reviewMode",true).commit();
        ToastKt.showToast(_context,
                _context.getResources().getString(R.string.review_activated_successfully));

        return "";
    }


    /**
     * Matches the tag against localized string resources, so it must equal the text shown to the
     * user. The close tag opens ClosingFiscalYearActivity with the year as an extra and returns
     * "aa"; an unmatched tag returns an empty string without acting.
     */
    public String runRelatedMethod(String tag, FiscalYearObject fiscalYearObject) {
        if (tag.equals(_context.getString(R.string.review_fiscal)))
            return turnOnReviewModeForFiscalYear(fiscalYearObject);
        else if (tag.equals(_context.getString(R.string.reopen_fiscal)) ||
                tag.equals(_context.getString(R.string.active_fiscal)))
            return openFiscalYear(fiscalYearObject);
        else if (tag.equals(_context.getString(R.string.close_fiscal))) {
            Intent intent = new Intent(_context, ClosingFiscalYearActivity.class);
            intent.putExtra("fiscalYear", fiscalYearObject);
            _context.startActivity(intent);
            return "aa";
        } else
            return "";
    }
}
