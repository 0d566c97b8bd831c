/*
 * Loads balance data for BalanceReportPageActivity off the main thread and then shows it in the
 * activity's views. The mode fixed at construction picks the work: mode 0 loads the sub-account
 * map of one account for the expandable list, and any other mode loads the parent-account rows for
 * the plain list. doInBackground writes its results straight into the activity's fields (items,
 * groupedData, filteredItems, reportCount), and onPostExecute reads them back on the UI thread.
 * onPreExecute shows the progress indicator, which onPostExecute hides again.
 */
package com.milazo.parmismobile.Reports;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.adapter.BalanceExpandableAdapter;

import digits.DigitConverter;

import java.util.ArrayList;

public final class BalanceReportTask extends AsyncTask {

    /**
     * Picks the branch in all three callbacks: 0 for the sub-account load, any other value for the
     * parent-account load.
     */
    public final int mode;
    public final BalanceReportPageActivity activity;

    public BalanceReportTask(BalanceReportPageActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        switch (this.mode) {
            case 0: {
                // Mode 0 is executed with the account id as its one parameter.
                Object[] integerParams = params;
                BalanceReportPageActivity activity = this.activity;
                DBContext context = new DBContext(activity);
                // The parent rows are reloaded here only when startDate is empty, with 1 as the
                // last argument; otherwise items keeps whatever it already held.
                if (activity.startDate.equals("")) {
                    activity.items = context.getParentAcc_Balance(DigitConverter.convert(activity.startDate), DigitConverter.convert(activity.endDate), 1);
                }

                // params must hold at least one element, since index 0 is read once the array is
                // non-null. A null array or a null first element makes the task return -1, which
                // onPostExecute treats as a failed load.
                if (integerParams != null && integerParams[0] != null) {
                    Integer subAccountId = (Integer) integerParams[0];
                    DBContext context2 = new DBContext(activity);
                    // The last argument is 1 when startDate is empty and 0 for any other value;
                    // the default mode picks its flag by the same rule.
                    if (activity.startDate.equals("")) {
                        activity.groupedData = context2.getSubAcc_Balance(subAccountId, DigitConverter.convert(activity.startDate), DigitConverter.convert(activity.endDate), 1);
                    } else {
                        activity.groupedData = context2.getSubAcc_Balance(subAccountId, DigitConverter.convert(activity.startDate), DigitConverter.convert(activity.endDate), 0);
                    }
                    // reportCount keeps the account id of the last sub-account load.
                    activity.reportCount = subAccountId;
                    // filteredItems is rebuilt from the map's keys, so the adapter's group list
                    // matches the keys of groupedData, in the map's iteration order.
                    activity.filteredItems = new ArrayList<Account>();
                    for (Account subacc : activity.groupedData.keySet()) {
                        Log.d("subAccount names ", subacc.getTitle());
                        activity.filteredItems.add(subacc);
                    }
                    // The id is returned so onPostExecute can pass it to the adapter as
                    // displayMode.
                    return subAccountId;
                }

                return -1;
            }
            default:
                // This mode takes no parameters.
                {
                    boolean result = true;
                    BalanceReportPageActivity activity = this.activity;
                    DBContext context = new DBContext(activity);
                    // The result is always true, so onPostExecute always installs the reloaded
                    // list.
                    if (activity.startDate.equals(""))
                        activity.items = context.getParentAcc_Balance(DigitConverter.convert(activity.startDate), DigitConverter.convert(activity.endDate), 1);
                    else
                        activity.items = context.getParentAcc_Balance(DigitConverter.convert(activity.startDate), DigitConverter.convert(activity.endDate), 0);
                    return result;
                }
        }
    }


    @Override
    public final void onPostExecute(Object result) {

        switch (this.mode) {
            case 0: {
                // The result is the Integer from mode 0 of doInBackground; -1 means no account id
                // was given.
                boolean loadSucceeded = (Integer) result != -1;
                BalanceReportPageActivity activity = this.activity;
                if (loadSucceeded) {
                    BalanceExpandableAdapter adapter = new BalanceExpandableAdapter(0);
                    adapter.context = activity;
                    adapter.groups = activity.filteredItems;
                    adapter.childrenByGroup = activity.groupedData;
                    // displayMode receives the account id itself; for example, id 5 gives
                    // displayMode 5.
                    adapter.displayMode = (int) result;
                    activity.expandableList.setAdapter(adapter);

                    activity.hideProgress();

                    // Only the first successful load flips the view switcher and sets viewMode to
                    // 2. filterApplied then stops later loads from flipping it back to the other
                    // child.
                    if (!activity.filterApplied) {
                        activity.viewSwitcher.showNext();
                        activity.viewMode = 2;
                        activity.filterApplied = true;
                    }
                } else {
                    activity.hideProgress();
                }

                super.onPostExecute(result);
                break;
            }
            default:
                boolean loadSucceeded = (Boolean) result;
                BalanceReportPageActivity activity = this.activity;
                if (loadSucceeded) {

                    // The empty footer is added only once. Without the count check, each reload
                    // would stack another footer under the list.
                    if (activity.list.getFooterViewsCount() == 0) {
                        LayoutInflater inflater = (LayoutInflater) activity
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View footer = inflater.inflate(R.layout.list_footer_empty, null, false);
                        activity.list.addFooterView(footer, null, false);

                    }

                    // A new ReportListAdapter is built over items on every load, with 0 as its
                    // last argument.
                    activity.list.setAdapter(new ReportListAdapter(activity, activity, activity.items, 0));
                    activity.hideProgress();
                }

                super.onPostExecute(result);
                break;
        }
    }

    @Override
    public final void onPreExecute() {
        {
            BalanceReportPageActivity activity = this.activity;
            activity.showProgress();
            super.onPreExecute();
        }
    }

}
