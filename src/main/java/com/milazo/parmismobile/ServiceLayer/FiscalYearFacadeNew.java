/*
 * Manages the fiscal-year lifecycle: closing one year or a chain of years, reopening a year,
 * switching a closed year into review mode, and a repair pass over all years. Closing runs in
 * AsyncTasks behind a non-cancelable spinner and starts with a database backup. Reopening and
 * review run on the calling thread. All paths share three kinds of state: fiscal-year status codes
 * in the fiscal-year table, per-year "remained" rows that get copied into account balances, and
 * the SharedPreferences keys fiscalId, reviewMode and noFiscalYear. Neighbouring years are worked
 * out from the reversed getAll() order that getAllFiscalYears builds.
 */
package com.milazo.parmismobile.ServiceLayer;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.milazo.parmismobile.Class.utility.logger;
import com.milazo.parmismobile.FiscalYear.AddFiscalYearActivity;
import com.milazo.parmismobile.FiscalYear.ClosingFiscalYearActivity;
import com.milazo.parmismobile.Main.newui.NewMainActivity;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.DatabaseBussines;
import com.milazo.parmismobile.Model.Gateways.AccountsGateway;
import com.milazo.parmismobile.Model.Gateways.ActivityGateway;
import com.milazo.parmismobile.Model.Gateways.FiscalYearsGateway;
import com.milazo.parmismobile.Model.Gateways.RemainedGateway;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.Model.Objects.FiscalYearObject;
import com.milazo.parmismobile.Model.Objects.FiscalYearStatus;
import com.milazo.parmismobile.Model.Objects.RemainedObject;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.TableModules.AccountsTableModule;
import com.milazo.parmismobile.TableModules.ActivityTableModule;
import com.milazo.parmismobile.TableModules.CostAndBenefitTableModule;
import com.milazo.parmismobile.TableModules.FiscalYearsTableModule;
import com.milazo.parmismobile.TableModules.InsertRemainedOfAccounts;
import com.milazo.parmismobile.TableModules.RemainedTableModule;
import com.milazo.parmismobile.ToastKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FiscalYearFacadeNew {
    Context _context;
    FiscalYearsTableModule _fiscalYearTableModule;
    RemainedTableModule _remainedTableModule;
    AccountsTableModule _accountsTableModule;
    CostAndBenefitTableModule _costAndBenefitTableModule;
    ActivityTableModule _activityTableModule;
    InsertRemainedOfAccounts _insertRemainedOfAccounts;
    /**
     * Private "parmisPreference" store; this class writes fiscalId, reviewMode and noFiscalYear
     * into it, always through apply().
     */
    SharedPreferences sharedPreferences;
    /**
     * Used here only to look up the cost-and-benefit account for the repair pass.
     */
    DatabaseBussines databaseBussines;

    /**
     * Each table module gets its own new gateway instances built from the same context, which is
     * also used to create dialogs and start activities.
     */
    public FiscalYearFacadeNew(Context _context) {
        this._fiscalYearTableModule = new FiscalYearsTableModule(new FiscalYearsGateway(_context) , _context);
        this._insertRemainedOfAccounts = new InsertRemainedOfAccounts(new RemainedGateway(_context) , new AccountsGateway(_context));
        this._costAndBenefitTableModule = new CostAndBenefitTableModule(new AccountsGateway(_context) , new ActivityGateway(_context));
        this._remainedTableModule = new RemainedTableModule(new RemainedGateway(_context));
        this._accountsTableModule = new AccountsTableModule(new AccountsGateway(_context));
        this._activityTableModule = new ActivityTableModule(new ActivityGateway(_context));
        this._context = _context;
        sharedPreferences = _context.getSharedPreferences("parmisPreference" , Context.MODE_PRIVATE );
        databaseBussines = new DBContext(_context);
    }

    /**
     * Closes one fiscal year in the background. Callers pass the account that receives the year's
     * cost-and-benefit result. Navigation afterwards depends on which year follows currentFiscal.
     */
    public void closeFiscalYear(final FiscalYearObject currentFiscal , final Account costAndBenefit)
    {
        new AsyncTask<Void, Void, Void>() {
            ProgressDialog pd ;
            // Set only after every step of the main try block completes; it is the flag that
            // decides whether onPostExecute shows the success toast.
            boolean closed = false;

            protected void onPreExecute() {

                pd = new ProgressDialog(_context);
                pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pd.setIndeterminate(true);
                // A non-cancelable dialog keeps the user from dismissing the spinner while records
                // are rewritten.
                pd.setCancelable(false);
                pd.setMessage(_context.getString(R.string.loading_not_close_app));
                pd.show();
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void[] params) {
                Boolean flag=false;
                MyDatabaseHelper d = new MyDatabaseHelper(_context);
                try
                {
                    // The backup is taken before any data changes. If it throws, the task returns
                    // before touching the data, so closed stays false. A false result is only
                    // logged, and the close still goes ahead.
                    flag = d.dataBackUp(_context , 1 , "backUpBeforeClosingFiscalYear");
                    logger.g().w("flag=" + flag);

                } catch (Exception e)
                {
                    logger.g().ws(e.getStackTrace(), "backupmaking");
                    return null;
                }
                try {
                    // Order matters: first the year's first balances are stored, then cost and
                    // benefit are computed into costAndBenefit, then the remaining account amounts
                    // are written as balances dated at the year's end date.
                    _insertRemainedOfAccounts.insertAllFirstBalances(currentFiscal);
                    _costAndBenefitTableModule.calculateAndInsertCostAndBenefit(currentFiscal, costAndBenefit);
                    _costAndBenefitTableModule.insertRemainAmountOfAccountsToAccountBalanceWithDate("" ,currentFiscal.getEndDate() );

                    Intent intent;
                    // Null when there is no later year in the list.
                    FiscalYearObject nextFiscal = getNextFiscalYear(currentFiscal.getId());         ///// may be there is no next fiscalYear
                    // Fallback when the list has no later year: the currently open year counts as
                    // next only if its id is exactly one above. For example, closing id 4 with
                    // open id 5 picks year 5; with open id 7 the next year stays null.
                    FiscalYearObject openFiscalObject = _fiscalYearTableModule.getById(_fiscalYearTableModule.returnOpenFiscalYearId());
                    if (nextFiscal == null && currentFiscal.getId()+1 == openFiscalObject.getId())
                        nextFiscal = openFiscalObject;

                    // The closed year gets status code 2 and is saved before any navigation. If a
                    // later step throws, it keeps that status while closed stays false.
                    currentFiscal.setStatus(2);
                    _fiscalYearTableModule.update(currentFiscal);

                    if (nextFiscal!=null)
                    {
                        // When the next year resolves to the same id, only the update above takes
                        // effect and no screen is started, although closed still becomes true.
                        if (currentFiscal.getId() == nextFiscal.getId())
                        {
                            //just save current fiscal changes
                        }
                        else if (nextFiscal.getStatus() == FiscalYearStatus.INACTIVE_OPEN.getCode() || nextFiscal.getStatus() == FiscalYearStatus.ACTIVE_OPEN.getCode())
                        {
                            // Only a next year that is open (active or inactive) is promoted. Its
                            // remained rows are dropped, it gets status code 1 and becomes the
                            // stored fiscalId, and the main screen is started. A next year with
                            // any other status is left unchanged.
                            deleteRemainedAccountsOfFiscalYear(nextFiscal.getId());
                            nextFiscal.setStatus(1);
                            sharedPreferences.edit().putInt("fiscalId", nextFiscal.getId()).apply();
                            _fiscalYearTableModule.update(nextFiscal);
                               sharedPreferences.edit().putBoolean("reviewMode", false).apply();
                            intent = new Intent(_context , NewMainActivity.class);
                            _context.startActivity(intent);
                        }

                    }
                    else
                    {
                        // With no following year, the add-year screen is opened and the closed
                        // year's end date is passed as endDateOfPrevious.
                        sharedPreferences.edit().putBoolean("noFiscalYear", false).apply();
                        sharedPreferences.edit().putBoolean("reviewMode", false).apply();
                        intent = new Intent(_context, AddFiscalYearActivity.class);
                        intent.putExtra("endDateOfPrevious", currentFiscal.getEndDate());
                        _context.startActivity(intent);
                    }
                    closed = true;
                }
                catch (Exception e)
                {
                    // Any exception from the close steps lands here. The user is sent back to the
                    // main screen, and because closed stays false no success toast is shown.
                    logger.g().ws(e.getStackTrace(), "closingfiscalyear");
                    Intent intent = new Intent(_context, NewMainActivity.class);
                    _context.startActivity(intent);
                }
                return null;
            }

            protected void onPostExecute(Void result) {

                if (closed)
                    ToastKt.showToast(_context, _context.getResources().getString(R.string.success_closed_fiscal));
                pd.dismiss();
            }

        }.execute();
    }


    /**
     * Closes objects[position] in the same way as closeFiscalYear, but starts no main screen after
     * promoting the next year. Each finished close then chains to position + 1 from onPostExecute,
     * so the years are closed one task after another.
     */
    public void closeAllFiscalYear(final FiscalYearObject currentFiscal , final Account costAndBenefit ,
                                   final ArrayList<FiscalYearObject> objects , final int position)
    {
        new AsyncTask<Void, Void, Void>() {
            ProgressDialog pd ;
            boolean closed = false;

            protected void onPreExecute() {

                pd = new ProgressDialog(_context);
                pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pd.setIndeterminate(true);
                pd.setCancelable(false);
                pd.setMessage(_context.getString(R.string.loading_not_close_app));
                pd.show();
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void[] params) {
                Boolean flag=false;
                MyDatabaseHelper d = new MyDatabaseHelper(_context);
                try
                {
                    flag = d.dataBackUp(_context , 1 , "backUpBeforeClosingFiscalYear");
                    logger.g().w("flag=" + flag);

                } catch (Exception e)
                {
                    logger.g().ws(e.getStackTrace(), "backupmaking");
                    return null;
                }
                try {
                    _insertRemainedOfAccounts.insertAllFirstBalances(currentFiscal);
                    _costAndBenefitTableModule.calculateAndInsertCostAndBenefit(currentFiscal, costAndBenefit);
                    _costAndBenefitTableModule.insertRemainAmountOfAccountsToAccountBalanceWithDate("" ,currentFiscal.getEndDate() );

                    Intent intent;
                    FiscalYearObject nextFiscal = getNextFiscalYear(currentFiscal.getId());         ///// may be there is no next fiscalYear
                    FiscalYearObject openFiscalObject = _fiscalYearTableModule.getById(_fiscalYearTableModule.returnOpenFiscalYearId());
                    if (nextFiscal == null && currentFiscal.getId()+1 == openFiscalObject.getId())
                        nextFiscal = openFiscalObject;

                    currentFiscal.setStatus(2);
                    _fiscalYearTableModule.update(currentFiscal);

                    if (nextFiscal!=null)
                    {
                        if (currentFiscal.getId() == nextFiscal.getId())
                        {
                            //just save current fiscal changes
                        }
                        else if (nextFiscal.getStatus() == FiscalYearStatus.INACTIVE_OPEN.getCode() || nextFiscal.getStatus() == FiscalYearStatus.ACTIVE_OPEN.getCode())
                        {
                            deleteRemainedAccountsOfFiscalYear(nextFiscal.getId());
                            nextFiscal.setStatus(1);
                            sharedPreferences.edit().putInt("fiscalId", nextFiscal.getId()).apply();
                            _fiscalYearTableModule.update(nextFiscal);
                               sharedPreferences.edit().putBoolean("reviewMode", false).apply();

                        }

                    }
                    else
                    {
                        sharedPreferences.edit().putBoolean("noFiscalYear", false).apply();
                        sharedPreferences.edit().putBoolean("reviewMode", false).apply();
                        intent = new Intent(_context, AddFiscalYearActivity.class);
                        intent.putExtra("endDateOfPrevious", currentFiscal.getEndDate());
                        _context.startActivity(intent);
                    }
                    closed = true;
                }
                catch (Exception e)
                {
                    // Failure here is only logged. With closed false, onPostExecute stops the
                    // chain and opens the main screen.
                    Log.i("exception" , "closeAllFiscalYear", e);
                }
                return null;
            }

            protected void onPostExecute(Void result) {

                if (closed)
                    ToastKt.showToast(_context, _context.getResources().getString(R.string.success_closed_fiscal));
                // The chain continues while size - 1 > position + 1. With 4 years, positions 0, 1
                // and 2 are closed and the check 3 > 3 stops before index 3, so only indices 0
                // through size - 2 are reached (with 1 or 2 years, only index 0).
                if ( closed && objects.size()-1 > position + 1)
                {
                    closeAllFiscalYear( objects.get(position + 1),costAndBenefit , objects , position + 1);
                }
                else
                {
                    // Reached once the chain ends or a step has failed, so the main screen is
                    // started exactly once per chain.
                    Intent intent = new Intent(_context , NewMainActivity.class);
                    _context.startActivity(intent);
                }
                // execute() runs the next task's onPreExecute synchronously, so its spinner is
                // already showing when this one is dismissed.
                pd.dismiss();
            }

        }.execute();
    }


    /**
     * Copies each stored remained amount of the year into its account's balance, one account
     * update per remained row. A year with no rows leaves every account untouched.
     */
    private void transferRemainedToAccountTable(int fiscalId)
    {
        List<RemainedObject> remainedList = _remainedTableModule.getObjectsWithWhereClause("fiscalId=" + fiscalId);
        for (RemainedObject remainedObject : remainedList)
        {
            Account account = _accountsTableModule.getById(remainedObject.getAccountId());
            account.setBalance(remainedObject.getRemained());
            _accountsTableModule.update(account);
        }
    }

    private void deleteRemainedAccountsOfFiscalYear(int fiscalId)
    {
        _remainedTableModule.delete(fiscalId);
    }

    /**
     * Moves every year whose fiscal_status equals fromStatus to toStatus, saving each one
     * separately.
     */
    private void changeFiscalYearStatus(int fromStatus, int toStatus)
    {
        List<FiscalYearObject> temp = _fiscalYearTableModule.getObjectsWithWhereClause("fiscal_status = " + fromStatus);
        for (FiscalYearObject fiscalYearObject : temp)
        {
            fiscalYearObject.setStatus(toStatus);
            _fiscalYearTableModule.update(fiscalYearObject);
        }
    }

    /**
     * Positions refer to the reversed list from getAllFiscalYears. If the id isn't found, position
     * stays 0. Null is returned when the position is the last one.
     */
    private FiscalYearObject getNextFiscalYear(int fiscalId)
    {
        // If the id appears more than once, the last match wins. With reversed ids [5, 4, 3],
        // fiscalId 4 gives position 1 and returns year 3. An unknown id returns the second element
        // whenever the list holds at least two. An empty list returns null, because 0 < -1 is
        // false.
        ArrayList<FiscalYearObject> fiscalYearList = getAllFiscalYears();
        int position=0;
        for (int i = 0 ; i < fiscalYearList.size() ; i++)
        {
            if (fiscalYearList.get(i).getId() == fiscalId)
            {
                position = i;
            }
        }
        if (position < fiscalYearList.size() -1)
        {
            return fiscalYearList.get(position+1);
        }
        else
            return null;
    }

    private FiscalYearObject getPreviousFiscalYear(int fiscalId)
    {
        // Ids of 1 or below return null without reading the table. Otherwise the result is the
        // element just before the id's position in the reversed list, or null when that position
        // is 0, which includes an id that is not found.
        if (fiscalId > 1)
        {
            ArrayList<FiscalYearObject> fiscalYearList = getAllFiscalYears();
            int position=0;
            for (int i = 0 ; i < fiscalYearList.size() ; i++)
            {
                if (fiscalYearList.get(i).getId() == fiscalId)
                {
                    position = i;
                }
            }
            return position > 0 ? fiscalYearList.get(position-1) : null;
        }
        else
            return null;
    }

    private ArrayList<FiscalYearObject> getAllFiscalYears()
    {
        List<FiscalYearObject> list = _fiscalYearTableModule.getAll();
        // The table module's list is copied into a new ArrayList, and only the copy is reversed.
        ArrayList<FiscalYearObject> fiscalYears = new ArrayList<>(list);
        Collections.reverse(fiscalYears);
        return fiscalYears;
    }

    /**
     * Returns a localized error message when the year may not be opened, or an empty string once
     * it has been opened. Every success path restores account balances from the year's remained
     * rows and then deletes those rows.
     */
    private String openFiscalYear(FiscalYearObject fiscalYear)
    {
        // Reopening the currently open year only needs its neighbours settled. The year before it
        // must not still be open, and any year in review (ACTIVE_CLOSE) is demoted to
        // INACTIVE_CLOSE.
        if(fiscalYear.getId()==_fiscalYearTableModule.returnOpenFiscalYearId())
        {
            if (_fiscalYearTableModule != null && getPreviousFiscalYear(fiscalYear.getId()) != null && (getPreviousFiscalYear(fiscalYear.getId()).getStatus() == FiscalYearStatus.ACTIVE_OPEN.getCode() || getPreviousFiscalYear(fiscalYear.getId()).getStatus() == FiscalYearStatus.INACTIVE_OPEN.getCode()))
            {
                return _context.getString(R.string.please_close_the_active_fiscal);
            }
            else
            {
                transferRemainedToAccountTable(fiscalYear.getId());
                deleteRemainedAccountsOfFiscalYear(fiscalYear.getId());
                fiscalYear.setStatus(FiscalYearStatus.ACTIVE_OPEN.getCode());
                sharedPreferences.edit().putInt("fiscalId", fiscalYear.getId()).apply();
                _fiscalYearTableModule.update(fiscalYear);
                changeFiscalYearStatus(FiscalYearStatus.ACTIVE_CLOSE.getCode() , FiscalYearStatus.INACTIVE_CLOSE.getCode());
                sharedPreferences.edit().putBoolean("reviewMode", false).apply();
                ToastKt.showToast(_context , _context.getResources().getString(R.string.fiscal_opened_successfully));
                return "";
            }
        }
        else
        {
            if (_fiscalYearTableModule != null )
            {
                // For any other year, the year after it in the list must not be closed (active or
                // inactive). This check runs before the previous-year check below.
                if(getNextFiscalYear(fiscalYear.getId()) != null && (getNextFiscalYear(fiscalYear.getId()).getStatus() == FiscalYearStatus.INACTIVE_CLOSE.getCode() || getNextFiscalYear(fiscalYear.getId()).getStatus() == FiscalYearStatus.ACTIVE_CLOSE.getCode()))
                    return _context.getString(R.string.first_open_next_fiscal_year_title);
            }
        }
        if (_fiscalYearTableModule != null && getPreviousFiscalYear(fiscalYear.getId()) != null && (getPreviousFiscalYear(fiscalYear.getId()).getStatus() == FiscalYearStatus.ACTIVE_OPEN.getCode() || getPreviousFiscalYear(fiscalYear.getId()).getStatus() == FiscalYearStatus.INACTIVE_OPEN.getCode()))
        {
            return _context.getString(R.string.please_close_the_active_fiscal);
        }
        else{
            // The year's cost-and-benefit transactions are removed before its balances are
            // restored, which undoes what the close step inserted.
            _costAndBenefitTableModule.deleteCostBenefitTransactionsOfAFiscalYear(fiscalYear.getId());
            transferRemainedToAccountTable(fiscalYear.getId());
            deleteRemainedAccountsOfFiscalYear(fiscalYear.getId());
            fiscalYear.setStatus(FiscalYearStatus.ACTIVE_OPEN.getCode());
            _fiscalYearTableModule.update(fiscalYear);
            sharedPreferences.edit().putInt("fiscalId", fiscalYear.getId()).apply();
            // After this year is opened, the year then returned as open and the next one in the
            // list are both set to INACTIVE_OPEN. The next year is skipped when there is none.
            FiscalYearObject currentlyOpenFiscal = _fiscalYearTableModule.getById(_fiscalYearTableModule.returnOpenFiscalYearId());
            FiscalYearObject toBeOpenFiscal = getNextFiscalYear(fiscalYear.getId());
            currentlyOpenFiscal.setStatus(FiscalYearStatus.INACTIVE_OPEN.getCode());
            if (toBeOpenFiscal != null)
                toBeOpenFiscal.setStatus(FiscalYearStatus.INACTIVE_OPEN.getCode());
            _fiscalYearTableModule.update(currentlyOpenFiscal);
            if (toBeOpenFiscal != null)
                _fiscalYearTableModule.update(toBeOpenFiscal);
            sharedPreferences.edit().putBoolean("reviewMode", false).apply();
            ToastKt.showToast(_context , _context.getResources().getString(R.string.fiscal_opened_successfully));
            return "";
        }
    }

    /**
     * Puts the chosen closed year into review. If another year is already under review, every
     * ACTIVE_CLOSE year is demoted first. Otherwise the open year becomes INACTIVE_OPEN and its
     * first balances are stored, and only then do the account balances get overwritten from the
     * reviewed year's remained rows.
     */
    public String turnOnReviewModeForFiscalYear(FiscalYearObject fiscalYear)
    {
        if (_fiscalYearTableModule.doesAnyReviewFiscalYearExist())
            changeFiscalYearStatus(FiscalYearStatus.ACTIVE_CLOSE.getCode() , FiscalYearStatus.INACTIVE_CLOSE.getCode());
        else
        {
            FiscalYearObject currentFiscal = _fiscalYearTableModule.getById(_fiscalYearTableModule.returnOpenFiscalYearId());
            currentFiscal.setStatus(FiscalYearStatus.INACTIVE_OPEN.getCode());
            _fiscalYearTableModule.update(currentFiscal);
            _insertRemainedOfAccounts.insertAllFirstBalances(currentFiscal);
        }
        fiscalYear.setStatus(FiscalYearStatus.ACTIVE_CLOSE.getCode());
        _fiscalYearTableModule.update(fiscalYear);
        transferRemainedToAccountTable(fiscalYear.getId());
        sharedPreferences.edit().putInt("fiscalId", fiscalYear.getId()).apply();
        sharedPreferences.edit().putBoolean("reviewMode", true).apply();
        ToastKt.showToast(_context , _context.getResources().getString(R.string.review_activated_successfully));
        return "";
    }

    /**
     * Dispatches on localized menu strings. It returns an error message, "aa" after the closing
     * screen has been started, or an empty string for the review and open paths and for an
     * unmatched method.
     */
    public String runRelatedMethod(String method , FiscalYearObject fiscalYear)
    {
        if (method.equals(_context.getString(R.string.review_fiscal)))
        {
             return turnOnReviewModeForFiscalYear(fiscalYear);
        }
        else if (method.equals(_context.getString(R.string.reopen_fiscal)) || method.equals(_context.getString(R.string.active_fiscal)))
        {
            return openFiscalYear(fiscalYear);
        }
        else if (method.equals(_context.getString(R.string.close_fiscal)))
        {
            if (_fiscalYearTableModule != null )
            {
                // A year can only be closed when the year before it in the list is not still open
                // (active or inactive).
                if(getPreviousFiscalYear(fiscalYear.getId()) != null && (getPreviousFiscalYear(fiscalYear.getId()).getStatus() == FiscalYearStatus.ACTIVE_OPEN.getCode() || getPreviousFiscalYear(fiscalYear.getId()).getStatus() == FiscalYearStatus.INACTIVE_OPEN.getCode()))
                    return _context.getString(R.string.please_close_the_active_fiscal);
            }
            Intent intent = new Intent(_context, ClosingFiscalYearActivity.class);
            intent.putExtra("fiscalYear", fiscalYear);
            _context.startActivity(intent);
            return "aa";
        }
        return "";
    }

    /**
     * turnOn… openAllFiscalYears returns as soon as its task is queued, so
     * checkAllTransactionFiscalYears runs on the calling thread without waiting for it.
     * closeAllFiscalYears then queues its own background chain.
     */
    public void repairFiscalYears()
    {
        openAllFiscalYears();
        checkAllTransactionFiscalYears();
        closeAllFiscalYears();
    }

    private void openAllFiscalYears()
    {
        new AsyncTask<Void, Void, Void>() {
            ProgressDialog pd ;

            protected void onPreExecute() {

                pd = new ProgressDialog(_context);
                pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pd.setIndeterminate(true);
                pd.setCancelable(false);
                pd.setMessage(_context.getString(R.string.loading_not_close_app));
                pd.show();
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void[] params) {
                ArrayList<FiscalYearObject> temp = getAllFiscalYears();
                // Starts at size - 2, so the last element of the reversed list is never opened.
                // With 3 years, only indices 1 and 0 are visited, in that order. The messages
                // returned by openFiscalYear are ignored.
                for (int i = temp.size() -2; i>= 0 ; i--)
                {
                    // fiscal years that are already open are skipped
                    if(temp.get(i).getStatus() == FiscalYearStatus.INACTIVE_OPEN.getCode() || temp.get(i).getStatus() == FiscalYearStatus.ACTIVE_OPEN.getCode())
                    {

                    }
                    else
                        openFiscalYear(temp.get(i));
                }

                return null;
            }

            protected void onPostExecute(Void result) {
                pd.dismiss();
            }

        }.execute();
    }

    private void checkAllTransactionFiscalYears()
    {
        ArrayList<FiscalYearObject> fiscalYears = getAllFiscalYears();
        for (FiscalYearObject fiscal : fiscalYears)
        {
            // Dates are compared in SQL against the year's begin and end strings, both ends
            // inclusive. Only rows not already tagged with this year are fetched.
            String beginAndEndDate = "Act_date >= '" + fiscal.getBeginDate() + "' AND Act_date <= '" + fiscal.getEndDate() + "'" ;
            String fiscalNot = " AND Act_Fiscal_id != " + fiscal.getId();
            List<Transaction> transactionsToSetFiscal = _activityTableModule.getObjectsWithWhereClause(beginAndEndDate + fiscalNot);
            for (Transaction transaction : transactionsToSetFiscal)
            {
                // When date ranges overlap, a later year in the list retags transactions an
                // earlier year has already claimed, because each query excludes only its own id.
                transaction.setFiscalId(fiscal.getId());
                _activityTableModule.update(transaction);
            }
        }
    }

    private void closeAllFiscalYears()
    {
        // Expects at least one fiscal year, since the chain starts by reading index 0 of the
        // reversed list.
        ArrayList<FiscalYearObject> fiscalYears = getAllFiscalYears();
        Account costAndBenefit = databaseBussines.getCostAndBenefitAccount();
        closeAllFiscalYear(fiscalYears.get(0) , costAndBenefit , fiscalYears , 0);
    }

}
