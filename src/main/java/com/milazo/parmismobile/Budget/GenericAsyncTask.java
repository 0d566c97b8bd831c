/*
 * Runs one of several background jobs, chosen by taskType: a budget report, the operations menu
 * counts, SMS import, the SMS list, the budget list or opening fiscal years. Each job casts target
 * and param to its own types, so the constructor caller must pass matching objects. onPreExecute
 * shows progress on the main thread. doInBackground then queries the database or walks a cursor,
 * and either stores rows on target or returns a value. onPostExecute builds an adapter or shows a
 * message, and hides the progress.
 */
package com.milazo.parmismobile.Budget;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.profileinstaller.HousekeepingTask;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.listeners.DateHelper;

import com.google.android.gms.measurement.internal.SmsPatternStore;
import com.milazo.parmismobile.Class.Dialog.FiscalYearController;
import com.milazo.parmismobile.Main.newui.OperationFragmentNewUi;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Gateways.SMSGateway;
import com.milazo.parmismobile.Model.Gateways.TagGateway;
import com.milazo.parmismobile.Model.Objects.FiscalYearObject;
import com.milazo.parmismobile.Model.Objects.FiscalYearStatus;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.SMS.ActivityHolder;
import com.milazo.parmismobile.SMS.ConfirmSmsImportClickListener;
import com.milazo.parmismobile.SMS.SMSActivity;
import com.milazo.parmismobile.SMS.SMSListActivity;
import com.milazo.parmismobile.SMS.SmsBankParser;
import com.milazo.parmismobile.activity.BaseActivity;
import com.milazo.parmismobile.adapter.MultiRowAdapter;
import com.milazo.parmismobile.adapter.PayBillsAdapter;
import com.milazo.parmismobile.adapter.SmsListAdapter2;
import com.milazo.parmismobile.fragments.BudgetFragment;
import singleton.MessageUtils;

import java.util.ArrayList;
import java.util.List;

public final class GenericAsyncTask extends AsyncTask<Void, Integer, Object> {
    /**
     * 0 is the budget report, 1 the menu counts, 2 the SMS import, 3 the SMS list and 4 the budget
     * list. doInBackground and onPostExecute treat any other value as the fiscal-year job, while
     * onPreExecute builds its dialog only for 5.
     */
    public final int taskType;
    public final Object target;
    /**
     * Not final because the fiscal-year job assigns its progress dialog here in onPreExecute; the
     * other jobs receive it from a constructor.
     */
    public Object param;

    /**
     * Import job: the horizontal progress dialog is built here from the bottom sheet's context,
     * but it is configured and shown in onPreExecute.
     */
    public GenericAsyncTask(ConfirmSmsImportClickListener targetObj) {
        taskType = 2;
        target = targetObj;
        param = new ProgressDialog(targetObj.bottomSheet.getContext(), R.style.MyProgressDialogStyle);
    }

    /**
     * extra must match the job: an int[] for 0, a Context for 1, a Cursor for 3 and a String for
     * 4. For 1 the target is an OperationFragmentNewUi.
     */
    public GenericAsyncTask(int targetType, Object targetObj, Object extra) {
        this.taskType = targetType;
        target = targetObj;
        param = extra;
    }

    /**
     * param stays null until onPreExecute creates the dialog for type 5.
     */
    public GenericAsyncTask(FiscalYearController targetObj) {
        taskType = 5;
        target = targetObj;
    }

    @Override
    public final Object doInBackground(Void... voids) {
        Object result;
        switch (taskType) {
            case 0:
                BudgetReportActivity reportActivity = (BudgetReportActivity) target;
                // The int[] from param is passed along with the budget's date range; the rows are
                // kept on the activity for onPostExecute rather than returned.
                reportActivity.reportRows = reportActivity.dbHelper.getPayBillReport(
                        (int[]) param,
                        reportActivity.budget.getBeginDate(),
                        reportActivity.budget.getEndDate(),
                        false,
                        new int[]{-1, -1, -1}
                );
                // Drops the first row of the report, so the query must return at least one row.
                reportActivity.reportRows.remove(0);
                result = null;
                break;

            case 1:
                Context ctx = (Context) param;
                DBContext db = new DBContext(ctx);
                // onPostExecute reads the slots in this order: 0 from getUnpassedCheqsCount, 1
                // from getAghabOftadeCount, 2 the count of SMS not yet submitted.
                int[] counts = new int[3];
                counts[0] = db.getUnpassedCheqsCount();
                counts[1] = db.getAghabOftadeCount();
                counts[2] = new SMSGateway(ctx).numberOFNotSubmittedSMS();
                // Queued on AsyncTask's shared executor and not awaited, so the counts are
                // returned without waiting for it.
                AsyncTask.execute(new HousekeepingTask(3, ctx));
                result = counts;
                break;

            case 2:
                ConfirmSmsImportClickListener listener = (ConfirmSmsImportClickListener) target;
                int counter = 0;
                int processed = 0;
                // Reads the current row before moving, so the cursor must already sit on its first
                // row and hold at least one.
                while (true) {
                    if (listener.smsGateway.isUnique(listener.smsCursor.getString(1))) {
                        // A message counts only if its column 1 passes isUnique and SmsBankParser
                        // turns it into a non-null object. That count becomes the result shown to
                        // the user.
                        if (SmsBankParser.matchBanks(
                                listener.smsCursor.getString(1),
                                listener.smsCursor.getString(0),
                                new SmsPatternStore(21)
                        ).buildSmsObject(listener.bottomSheet.getContext()) != null) {
                            counter++;
                        }
                    }
                    processed++;
                    // Reports rows seen, matched or not: with 40 rows, the bar whose maximum
                    // onPreExecute set to getCount climbs from 1 to 40.
                    publishProgress(processed);
                    if (!listener.smsCursor.moveToNext()) {
                        result = counter;
                        break;
                    }
                }
                break;

            case 3:
                // As in the import job, the cursor must be positioned on a row; columns 0 to 2 are
                // read.
                Cursor cursor = (Cursor) param;
                SMSListActivity smsActivity = (SMSListActivity) target;
                smsActivity.smsItems = new ArrayList<>();
                while (true) {
                    String sender = cursor.getString(0);
                    String body = cursor.getString(1);
                    boolean skip = false;
                    // A row with a null sender or body is skipped before any string test, so the
                    // calls below never run on null.
                    if (sender == null || body == null) {
                        skip = true;
                    }
                    // Senders starting with the "+989" prefix or listed in excludedSenders are
                    // left out.
                    if (!skip && (sender.startsWith("+989") || smsActivity.excludedSenders.contains(sender))) {
                        skip = true;
                    }
                    // Bodies containing either fixed phrase, here or in the next test, are left
                    // out.
                    if (!skip && body.contains("\u0631\u0645\u0632")) {
                        skip = true;
                    }
                    if (!skip && body.contains("\u0648\u0631\u0648\u062f \u0628\u0647 \u0647\u0645\u0631\u0627\u0647 \u0628\u0627\u0646\u06a9")) {
                        skip = true;
                    }
                    if (!skip) {
                        // Kept rows are joined as sender + "###" + body, so sender "A" and body
                        // "B" become "A###B" for the adapter.
                        smsActivity.smsItems.add(cursor.getString(0) + "###" + cursor.getString(1));
                        Log.i("SMS", cursor.getString(0) + "\n" + cursor.getString(1) + "\n" + cursor.getString(2));
                    }
                    if (!cursor.moveToNext()) {
                        // The list travels on smsItems; onPostExecute only casts this value to
                        // Integer.
                        result = 0;
                        break;
                    }
                }
                break;

            case 4:
                BudgetFragment budgetFragment = (BudgetFragment) target;
                // Stored on the fragment for onPostExecute; the same String param is also handed
                // to the adapter there.
                budgetFragment.budgets = budgetFragment.gateway.getBudgets(
                        (String) param,
                        budgetFragment.lock.getDateString()
                );
                result = null;
                break;

            default:
                FiscalYearController fyController = (FiscalYearController) target;
                ArrayList<FiscalYearObject> years = fyController.getFiscalYearsReversed();
                // Starts at size minus 2, so the last entry of the reversed list is never opened,
                // and with fewer than two years the loop does not run. Going down to index 0, each
                // year whose status code is neither INACTIVE_OPEN nor ACTIVE_OPEN is opened.
                for (int idx = years.size() - 2; idx >= 0; idx--) {
                    if (years.get(idx).getStatus() != FiscalYearStatus.INACTIVE_OPEN.getCode() &&
                            years.get(idx).getStatus() != FiscalYearStatus.ACTIVE_OPEN.getCode()) {
                        fyController.openFiscalYear(years.get(idx));
                    }
                }
                result = null;
                break;
        }
        return result;
    }

    /**
     * Runs on the main thread with the value doInBackground returned. Jobs 0, 3 and 4 read the
     * rows stored on target instead.
     */
    @Override
    public final void onPostExecute(Object result) {
        switch (taskType) {
            case 0:
                BudgetReportActivity reportActivity = (BudgetReportActivity) target;
                reportActivity.utilityHelper.hide();
                List data = reportActivity.reportRows;
                int[] colorOptions = (int[]) param;
                // The filters are fixed at -1, so the three show flags are always false and
                // showAllTags stays true.
                int[] tagFilters = {-1, -1, -1};
                boolean showMember = tagFilters[0] > 0;
                boolean showEvent = tagFilters[1] > 0;
                boolean showProject = tagFilters[2] > 0;
                PayBillsAdapter payBillAdapter = new PayBillsAdapter(
                        reportActivity,
                        android.R.layout.simple_list_item_1,
                        data
                );
                payBillAdapter.context = reportActivity;
                payBillAdapter.transactions = data;
                // Receives the same int[] that was passed to getPayBillReport.
                payBillAdapter.selectedIds = colorOptions;
                payBillAdapter.showMoreInfo = true;
                payBillAdapter.viewType = 2;
                payBillAdapter.mode = 1;
                payBillAdapter.tagGateway = new TagGateway(reportActivity);
                payBillAdapter.showMemberTags = showMember;
                payBillAdapter.showEventTags = showEvent;
                payBillAdapter.showProjectTags = showProject;
                payBillAdapter.showAllTags = true;
                if (showMember || showEvent || showProject) {
                    payBillAdapter.showAllTags = false;
                }
                reportActivity.reportList.setAdapter(payBillAdapter);
                break;

            case 1:
                int[] counts = (int[]) result;
                OperationFragmentNewUi opFragment = (OperationFragmentNewUi) target;
                // Fields are updated and populateMenu called only while the fragment is attached
                // and its menu view exists; budgetsLoaded is cleared either way.
                if (opFragment.isAdded() && opFragment.menuView != null) {
                    opFragment.budgetsLoaded = false;
                    opFragment.chequeCount = counts[0];
                    opFragment.installmentCount = counts[1];
                    opFragment.payaCount = counts[2];
                    opFragment.populateMenu();
                } else {
                    opFragment.budgetsLoaded = false;
                }
                break;

            case 2:
                super.onPostExecute((Integer) result);
                ConfirmSmsImportClickListener smsLoader = (ConfirmSmsImportClickListener) target;
                // The cursor is closed only here, after the whole walk, so it must not be read
                // again later.
                smsLoader.smsCursor.close();
                ProgressDialog pd = (ProgressDialog) param;
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                // Any match dismisses the sheet, reports the count through unique_sms_submit and
                // moves the hosting SMSActivity to page 1; a count of 0 only shows
                // no_new_sms_found.
                if ((Integer) result > 0) {
                    // A failing dismiss is swallowed, so the message and the page switch still
                    // run.
                    try {
                        smsLoader.bottomSheet.dismiss();
                    } catch (Exception ignored) {}
                    MessageUtils.show(
                            smsLoader.bottomSheet.getActivity(),
                            smsLoader.bottomSheet.getResources().getString(R.string.unique_sms_submit, result)
                    );
                    // The sheet's activity is cast to SMSActivity, so the sheet must be hosted
                    // there.
                    SMSActivity smsAct = (SMSActivity) smsLoader.bottomSheet.getActivity();
                    smsAct.onPageSelected(1);
                    smsAct.pager.getAdapter().notifyDataSetChanged();
                } else {
                    MessageUtils.show(
                            smsLoader.bottomSheet.getActivity(),
                            smsLoader.bottomSheet.getResources().getString(R.string.no_new_sms_found)
                    );
                }
                break;

            case 3:
                super.onPostExecute((Integer) result);
                SMSListActivity smsListActivity = (SMSListActivity) target;
                int initialVal = SMSListActivity.INITIAL_VALUE;
                // Orientation 1 is vertical, not reversed.
                LinearLayoutManager layoutMgr = new LinearLayoutManager(smsListActivity, 1, false);
                ArrayList<String> items = smsListActivity.smsItems;
                ActivityHolder smsStore = new ActivityHolder(smsListActivity, 2);
                SmsListAdapter2 smsAdapter = new SmsListAdapter2();
                smsAdapter.items = items;
                smsAdapter.smsStore = smsStore;
                ((SMSListActivity) target).recyclerView.setLayoutManager(layoutMgr);
                ((SMSListActivity) target).recyclerView.setAdapter(smsAdapter);
                ((SMSListActivity) target).progressBar.setVisibility(View.GONE);
                ((SMSListActivity) target).progressBar.hideProgress(0);
                break;

            // The progress bar is hidden first, so it goes away even when the fragment has left
            // its activity and no adapter is built.
            case 4:
                ((BudgetFragment) target).progressBar.hideProgress(0);
                FragmentActivity hostActivity = ((BudgetFragment) target).getActivity();
                if (hostActivity == null)
                    break;
                MultiRowAdapter budgetAdapter = new MultiRowAdapter(
                        hostActivity,
                        R.layout.budget_list_item,
                        ((BudgetFragment) target).budgets,
                        2
                );
                // Adapter fields are assigned after the constructor; extra gets the same String
                // that was used for the query.
                budgetAdapter.source = new DateHelper();
                budgetAdapter.host = hostActivity;
                budgetAdapter.extra = (String) param;
                budgetAdapter.items = ((BudgetFragment) target).budgets;
                ((BudgetFragment) target).listView.setAdapter(budgetAdapter);
                break;

            // Closes the dialog created in onPreExecute; this branch expects a ProgressDialog in
            // param, which onPreExecute builds only for type 5.
            default:
                ((ProgressDialog) param).dismiss();
                break;
        }
    }

    @Override
    public void onPreExecute() {
        switch (taskType) {
            case 0:
                ((BudgetReportActivity) target).utilityHelper.showProgress();
                super.onPreExecute();
                break;

            case 2:
                super.onPreExecute();
                ProgressDialog pd2 = (ProgressDialog) param;
                pd2.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                ConfirmSmsImportClickListener smsLoader = (ConfirmSmsImportClickListener) target;
                pd2.setMessage(smsLoader.bottomSheet.getResources().getString(R.string.pleaseWait));
                // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
                pd2.setCancelable(false);
                pd2.setIndeterminate(false);
                // The maximum is the row count, matching the processed count published once per
                // row.
                pd2.setMax(smsLoader.smsCursor.getCount());
                pd2.show();
                break;

            case 3:
                super.onPreExecute();
                ((SMSListActivity) target).progressBar.setVisibility(View.VISIBLE);
                ((SMSListActivity) target).progressBar.showProgress(0);
                break;

            case 4:
                ((BudgetFragment) target).progressBar.showProgress(0);
                super.onPreExecute();
                break;

            case 5:
                FiscalYearController fyController = (FiscalYearController) target;
                // Built here on the main thread from the controller's activity and kept in param
                // for onPostExecute to dismiss.
                param = new ProgressDialog((BaseActivity) fyController.activity, R.style.DarkProgressDialog);
                ((ProgressDialog) param).setProgressStyle(ProgressDialog.STYLE_SPINNER);
                ((ProgressDialog) param).setIndeterminate(true);
                ((ProgressDialog) param).setCancelable(false);
                ((ProgressDialog) param).setMessage(((BaseActivity) fyController.activity).getString(R.string.loading_not_close_app));
                ((ProgressDialog) param).show();
                super.onPreExecute();
                break;

            default:
                super.onPreExecute();
                break;
        }
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        switch (taskType) {
            // values[0] is the number of rows processed so far.
            case 2:
                super.onProgressUpdate(values);
                ((ProgressDialog) param).setProgress(values[0]);
                break;

            case 3:
                super.onProgressUpdate(values);
                ((SMSListActivity) target).progressBar.setVisibility(View.VISIBLE);
                ((SMSListActivity) target).progressBar.showProgress(0);
                break;

            default:
                super.onProgressUpdate(values);
                break;
        }
    }
}
