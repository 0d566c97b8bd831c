/*
 * Loads balance-sheet data for BalanceSheetActivity in the background and shows it once the load
 * is done. Mode 0 takes an account id, fills balanceMap and balanceRows with that account's
 * sub-accounts and shows them in the expandable list. Any other mode loads the root rows into
 * items, sums their negative and positive balances into the credit and debit totals, and shows the
 * rows in the list view. doInBackground writes into the activity's fields and onPostExecute reads
 * them on the UI thread, with the progress bar shown before each load and hidden after it.
 */
package com.milazo.parmismobile.Reports;

import android.os.AsyncTask;
import android.util.Log;

import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.adapter.BalanceSheetAdapter;

import digits.DigitConverter;

import java.text.DecimalFormat;
import java.util.ArrayList;

public final class BalanceSheetLoadTask extends AsyncTask {

    /**
     * Picks the branch in all three callbacks: 0 for one account's sub-accounts, any other value
     * for the root list.
     */
    public final int mode;
    public final BalanceSheetActivity activity;

    public BalanceSheetLoadTask(BalanceSheetActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        switch (this.mode) {
            case 0: {
                Object[] integerParams = params;
                // params must hold at least one element. A null array or a null first element
                // gives -1, and then onPostExecute only hides the progress bar.
                if (integerParams != null && integerParams[0] != null) {
                    Integer billId = (Integer) integerParams[0];
                    BalanceSheetActivity activity = this.activity;
                    MyDatabaseHelper context = new MyDatabaseHelper(activity);
                    // This query always passes 1 as the last argument, whatever fromDate holds.
                    activity.balanceMap = context.getSubAcc_Balance(billId, DigitConverter.convert(activity.fromDate), DigitConverter.convert(activity.toDate), 1);
                    // selectedIndex keeps the account id, which BalanceSheetDateClickListener
                    // passes back in to reload the same account when the dates change.
                    activity.selectedIndex = billId;
                    // balanceRows is rebuilt from the map's keys so the adapter's groups match the
                    // keys of balanceMap.
                    activity.balanceRows = new ArrayList<Account>();
                    for (Account subacc : activity.balanceMap.keySet()) {
                        Log.d("subAccount names ", subacc.getTitle());
                        activity.balanceRows.add(subacc);
                    }
                    return billId;
                }

                return -1;
            }
            default: {
                boolean result = true;
                BalanceSheetActivity activity = this.activity;
                MyDatabaseHelper context = new MyDatabaseHelper(activity);
                // Both branches make the same call, so the root rows load the same way for an
                // empty fromDate as for any other.
                if(activity.fromDate.equals(""))
                        activity.items = context.getTempRootBalanceSheet(DigitConverter.convert(activity.fromDate), DigitConverter.convert(activity.toDate));
                else
                        activity.items = context.getTempRootBalanceSheet(DigitConverter.convert(activity.fromDate), DigitConverter.convert(activity.toDate));
                // Always true, so onPostExecute always fills the totals and the list.
                return result;
            }
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (this.mode) {
            case 0: {
                boolean loadSucceeded = (Integer) result != -1;
                BalanceSheetActivity activity = this.activity;
                if (loadSucceeded) {
                    BalanceSheetAdapter adapter = new BalanceSheetAdapter();
                    adapter.context = activity;
                    adapter.groups = activity.balanceRows;
                    adapter.childrenByGroup = activity.balanceMap;
                    activity.expandableList.setAdapter(adapter);
                    // The null and isShown checks let this run when the bar was never created or
                    // is already hidden.
                    if (activity.progressBar != null && activity.progressBar.isShown())
                        activity.progressBar.hide(0);
                    // The switch happens only the first time. After that, showingDetails makes date
                    // changes reload this list instead of the root list.
                    if (!activity.showingDetails) {
                        activity.viewSwitcher.showNext();
                        activity.showingDetails = true;
                    }
                } else {
                    if (activity.progressBar != null && activity.progressBar.isShown())
                        activity.progressBar.hide(0);
                }
                super.onPostExecute(result);
                break;
            }
            default: {
                boolean loadSucceeded = (Boolean) result;
                BalanceSheetActivity activity = this.activity;
                if (loadSucceeded) {
                    // Negative balances are summed apart from zero and positive ones. For example,
                    // balances -50, 20 and 0 give negTotal -50 and posTotal 20, shown as credit 50
                    // and debit 20.
                    double negTotal = 0.0;
                    double posTotal = 0.0;
                    for (Account account : activity.items) {
                        Log.d("in for balanceSheet", account.getTitle());
                        if (account.getTotalBalance() < 0)
                            negTotal += account.getTotalBalance();
                        else
                            posTotal += account.getTotalBalance();

                        // This formatter serves only the log lines, which print the running totals
                        // after each account.
                        DecimalFormat formatter = new DecimalFormat(" ###,###.##");
                        Log.d("neg Total is ", "" + formatter.format(negTotal));
                        Log.d("pos Total", "" + formatter.format(posTotal));
                    }
                    // The pattern groups by thousands, keeps at most two decimals and puts a
                    // leading space before every result; for example, 1234.5 prints as " 1,234.5".
                    // Credit shows the negated negative total, so it appears without a minus sign.
                    DecimalFormat formatter = new DecimalFormat(" ###,###.##");
                    activity.creditText.setText("" + formatter.format(-negTotal));
                    activity.debitText.setText("" + formatter.format(posTotal));
                    activity.nameText.setText(R.string.total);

                    // ReportListAdapter gets 1 as its last argument here, where BalanceReportTask
                    // passes 0.
                    activity.listView.setAdapter(new ReportListAdapter(activity, activity, activity.items, 1));
                    if (activity.progressBar != null && activity.progressBar.isShown())
                        activity.progressBar.hide(0);
                }

                super.onPostExecute(result);
                break;
            }
        }
    }

    @Override
    public final void onPreExecute() {
        switch (this.mode) {
            case 0: {
                // Both modes do the same thing here: they show the progress bar only when it
                // exists.
                if (activity.progressBar != null)
                    activity.progressBar.show(0);
                super.onPreExecute();
                break;
            }
            default: {
                if (activity.progressBar != null)
                    activity.progressBar.show(0);
                super.onPreExecute();
            }
        }
    }
}
