/*
 * Runs the two background jobs of ShowPayBillsActivity, chosen by mode: mode 0 writes the loaded
 * bill list to an Excel file through ReportExporter, and any other mode reads the report filters
 * from the activity's intent and loads the bills from the database. Both modes show the activity's
 * progress dialog in onPreExecute and dismiss it in onPostExecute. The export reads listitems,
 * selected and separator from the activity, the fields the loading mode fills. After loading,
 * onPostExecute fills the title and total labels and builds a PayBillsAdapter for the list view.
 */
package com.milazo.parmismobile.Reports;

import android.app.Dialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.gms.internal.measurement.SharedSteps;
import com.milazo.parmismobile.Model.Gateways.TagGateway;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.adapter.PayBillsAdapter;

import digits.DigitConverter;
import singleton.MessageUtils;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;

public final class ReportTask extends AsyncTask {
    /**
     * 0 selects the Excel export; any other value selects the report load.
     */
    public final int mode;
    public final ShowPayBillsActivity activity;

    public ReportTask(ShowPayBillsActivity activity, int mode) {
        super();
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object doInBackground(Object[] objects) {
        switch (this.mode) {
            case 0: {
                // Writes the loaded report to the Excel file named by the first parameter
                String[] fileNames = (String[]) objects;
                Boolean result;
                // A null parameter array or a null first name yields false without creating an
                // exporter.
                if (fileNames != null) {
                    String fileName = fileNames[0];
                    if (fileName != null) {
                        ReportExporter exporter = new ReportExporter(this.activity, 0, false);
                        result = exporter.writeExcelFile(fileName, activity.listitems, activity.selected, activity.separator, activity);
                    } else {
                        result = false;
                    }
                } else {
                    result = false;
                }

                return result;
            }
            default: {
                // Loads the pay bill report for the filters passed in the intent
                if (activity.getIntent() != null) {
                    // Missing string extras come back as null, and each missing boolean extra
                    // defaults to true.
                    activity.parsiFromdate = activity.getIntent().getStringExtra("StartDate");
                    activity.parsiTodate = activity.getIntent().getStringExtra("EndDate");
                    activity.selected = activity.getIntent().getIntArrayExtra("ids");
                    activity.isLoaded = activity.getIntent().getBooleanExtra("balance", true);
                    activity.isSearchOnline = activity.getIntent().getBooleanExtra("Info", true);
                    activity.isFetch = activity.getIntent().getBooleanExtra("ShowTags", true);
                    // If the intent carries no "TagIds", tempselected keeps whatever value it
                    // already had.
                    if (activity.getIntent().getIntArrayExtra("TagIds") != null) {
                        activity.tempselected = activity.getIntent().getIntArrayExtra("TagIds");
                    }

                    // selected must hold at least three entries; indexes 0 to 2 are read here and
                    // below.
                    Log.d("in  pay bill leaf is ",
                            SharedSteps.appendValue(SharedSteps.appendValue(new StringBuilder(""), activity.selected[0], "in  pay bill root is ", ""), activity.selected[1],
                            "in  pay bill subacc is ", "").append(activity.selected[2]).toString());
                    List bills = activity.dbhelper.getPayBillReport(activity.selected,
                            DigitConverter.convert(activity.parsiFromdate), DigitConverter.convert(activity.parsiTodate),
                            activity.isLoaded, activity.tempselected);
                    activity.listitems = bills;
                    // listitems and bills are the same list, so dropping the first entry here also
                    // changes listitems.
                    if (!activity.isLoaded) {
                        bills.remove(0);
                    }

                    // Appends to the current separator instead of replacing it, adding the titles
                    // for slots 2, 1 and 0 in that order, joined by " - ".
                    activity.separator = activity.separator + " " + activity.dbhelper.id_c_title(activity.selected[2]);
                    activity.separator = activity.separator + " - " + activity.dbhelper.id_c_title(activity.selected[1]);
                    activity.separator = activity.separator + " - " + activity.dbhelper.id_c_title(activity.selected[0]);
                    // Reverses in place, so onPostExecute later reads the total from the entry
                    // that getPayBillReport returned last.
                    Collections.reverse(activity.listitems);
                }

                // The separator becomes the title that onPostExecute places in SelectedAccText.
                return activity.separator;
            }
        }
    }

    @Override
    public final void onPreExecute() {
        switch (this.mode) {
            case 0: {
               // Both modes show the same progress dialog, and onPostExecute dismisses it in both.
               ShowPayBillsActivity.showProgressDialog(this.activity);
               super.onPreExecute();
               return;
            }
            default: {
               ShowPayBillsActivity.showProgressDialog(this.activity);
            }
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (this.mode) {
            case 0: {
                Boolean success = (Boolean) result;
                Dialog progressDialog = activity.progressDialog;
                // Dismisses only a dialog that is still showing.
                if (progressDialog != null && progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }

                if (success) {
                    MessageUtils.showMessage(activity, activity.getResources().getString(R.string.operation_done) + "\n" +
                            activity.getResources().getString(R.string.alert_show_excel_file));
                } else {
                    MessageUtils.showMessage(activity, activity.getResources().getString(R.string.failed_operation));
                }

                super.onPostExecute(success);
                return;
            }
            default: {
                String title = (String) result;

                // When the title is exactly one space, labels and list stay as they were and only
                // the dialog is dismissed.
                if (!title.equals(" ")) {
                    activity.SelectedAccText.setText(title);
                    // With no rows, the total label shows zero through the same format.
                    if (activity.listitems.size() == 0) {
                        DecimalFormat format = new DecimalFormat(" ###,###.## ");
                        activity.totalLable.setText("" + format.format(0.0D));
                    } else {
                        double totalAmount = 0.0D;
                        if (activity.listitems.size() > 0) {
                            // The total is read from the first transaction's getTotalAmount, not
                            // summed over the rows. For example, 1234567.891 formats as "
                            // 1,234,567.89 ".
                            Transaction transaction = activity.listitems.get(0);
                            totalAmount = transaction.getTotalAmount();
                        }

                        Log.d("total amount is", totalAmount + " | " + (new DecimalFormat(" ###,###.## ")).format(totalAmount));
                        DecimalFormat format = new DecimalFormat(" ###,###.## ");
                        activity.totalLable.setText("" + format.format(totalAmount));
                        List bills = activity.listitems;
                        int[] ids = activity.selected;
                        boolean showDetail = activity.isSearchOnline;
                        int[] tagIds = activity.tempselected;
                        boolean showAllTags = activity.isFetch;
                        // Builds a new adapter on each run, then sets its fields directly after
                        // construction.
                        activity.adapter = new PayBillsAdapter(activity, android.R.layout.simple_list_item_1, bills);
                        PayBillsAdapter adapter = activity.adapter;
                        adapter.context = activity;
                        adapter.transactions = bills;
                        adapter.selectedIds = ids;
                        adapter.showMoreInfo = showDetail;
                        adapter.viewType = 1;
                        adapter.tagGateway = new TagGateway(activity);
                        // tempselected must be non-null with at least three entries. A
                        // positive id in a slot turns on that tag column.
                        adapter.showMemberTags = tagIds[0] > 0;
                        adapter.showEventTags = tagIds[1] > 0;
                        adapter.showProjectTags = tagIds[2] > 0;
                        adapter.showAllTags = showAllTags;
                        // Any single tag column overrides the show-all flag. For example, tag ids
                        // {0, 5, 0} turn on only event tags and set showAllTags to false.
                        if (adapter.showMemberTags || adapter.showEventTags || adapter.showProjectTags) {
                            adapter.showAllTags = false;
                        }

                        // Adds the empty footer only once, so repeated loads do not stack footers.
                        if (activity.listview.getFooterViewsCount() == 0) {
                            LayoutInflater inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
                            View footer = inflater.inflate(R.layout.list_footer_empty, null, false);
                            activity.listview.addFooterView(footer, null, false);
                        }

                        // Setting the adapter after the footer is added follows the order older
                        // Android versions require for footers.
                        activity.listview.setAdapter(activity.adapter);
                    }
                }

                // Runs for any title, including the single-space case that skips the list update.
                Dialog progressDialog = activity.progressDialog;
                if (progressDialog != null && progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
            }
        }
    }
}
