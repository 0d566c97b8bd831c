/*
 * Shows a pay-bill report for one account over a date range, with the filter read from the
 * launching intent, and can export that report to Excel. onCreate binds the views and a row click
 * handler, then prepareDate runs MyBackgroundProcess. That task queries the database, builds the
 * account title and reverses the rows, then fills the header, the total footer and the list on the
 * UI thread. Row clicks open an edit screen chosen by multi id and set, passing the same ids, tag
 * ids and dates along. Export asks for a file name, checks write permission and hands the loaded
 * transactionList, ids and accountTitle to WriteExcel in a second background task.
 */
package com.milazo.parmismobile.Reports;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.milazo.parmismobile.Adapter.AdapterShowPayBills;
import com.milazo.parmismobile.Class.Helper.CustomDialog;
import com.milazo.parmismobile.Class.Helper.Permissions;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.GetInformationActivity;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Transactions.AddOutcomeTransaction;
import com.milazo.parmismobile.Transactions.AddTransaction;
import com.milazo.parmismobile.Transactions.AddTransfer;
import com.milazo.parmismobile.Transactions.MultiTransactionActivity;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;

public class ShowPayBills extends Activity {

    MyDatabaseHelper db;
    TextView selectedAcc;
    /**
     * Only accountTitle is initialised, to a single space; onPostExecute treats a title still
     * equal to " " as meaning no report was loaded.
     */
    String startDate, endDate, accountTitle = " ";
    boolean hasBalance, hasInfo, showTags;
    ListView transListView;
    TextView totalAmountFooter;

    /**
     * These defaults stay in use when the intent has no TagIds extra; the array goes to the query,
     * the adapter and every edit screen.
     */
    int[] tagIds = new int[]{-1, -1, -1};
    /**
     * Replaced by the intent's "ids" array, whose indexes 0, 1 and 2 are logged as root,
     * sub-account and leaf.
     */
    int ids[] = new int[3];
    List<Transaction> transactionList;
    AdapterShowPayBills adapter;
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    ProgressDialog progressDialog;

    /**
     * Dismisses a dialog still showing so it is not left attached to a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void moreInfo(View view) {
        Intent intent = new Intent(this, GetInformationActivity.class);
        intent.putExtra("From", "ShowPayBills");
        startActivity(intent);
    }

    public void goHome(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Localize(ShowPayBills.this).setCurrentLocale();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.showpaybills);
        db = new MyDatabaseHelper(this);

        selectedAcc = findViewById(R.id.selected_acc_paybillshow);
        transListView = findViewById(R.id.rep_showpaybill);
        totalAmountFooter = findViewById(R.id.showpaybill_total_amount_footer);
        // A row with multiId above zero opens MultiTransactionActivity. Otherwise set 0 opens
        // AddTransaction, set 1 opens AddOutcomeTransaction and set 2 opens AddTransfer in edit
        // mode. Any other set value does nothing.
        transListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (transactionList.get(position).getMultiId() > 0) {
                    Intent intent = new Intent(ShowPayBills.this, MultiTransactionActivity.class);
                    intent.putExtra("MultiID", transactionList.get(position).getMultiId());
                    intent.putExtra("TransactionType", transactionList.get(position).getSet());
                    startActivity(intent);
                } else {
                    if (transactionList.get(position).getSet() == 0) {
                        Intent intent = new Intent(ShowPayBills.this, AddTransaction.class);
                        intent.putExtra("caller", "ShowPayBills");
                        intent.putExtra("ids", ids);
                        intent.putExtra("TagIds", tagIds);
                        intent.putExtra("StartDate", startDate);
                        intent.putExtra("EndDate", endDate);

                        intent.putExtra("Edit Transaction", transactionList.get(position));
                        startActivity(intent);
                    } else if (transactionList.get(position).getSet() == 1) {

                        Intent intent = new Intent(ShowPayBills.this, AddOutcomeTransaction.class);
                        // For outcomes the transaction is read again from the database by serial,
                        // so the editor gets the stored record rather than the list row.
                        Transaction t = new MyDatabaseHelper(ShowPayBills.this).getTransaction(transactionList.get(position).getSerial());
                        intent.putExtra("caller", "ShowPayBills");
                        intent.putExtra("ids", ids);
                        intent.putExtra("TagIds", tagIds);
                        intent.putExtra("StartDate", startDate);
                        intent.putExtra("EndDate", endDate);

                        intent.putExtra("Edit Outcome Transaction", t);
                        startActivity(intent);

                    } else if (transactionList.get(position).getSet() == 2) {

                        Intent intent = new Intent(ShowPayBills.this, AddTransfer.class);
                        intent.putExtra("caller", "ShowPayBills");
                        intent.putExtra("ids", ids);
                        intent.putExtra("TagIds", tagIds);
                        intent.putExtra("StartDate", startDate);
                        intent.putExtra("EndDate", endDate);

                        intent.putExtra("Edit Transaction", transactionList.get(position));
                        intent.putExtra("transfer_edit", true);
                        startActivity(intent);

                    }
                }
            }
        });

        // Runs after the views and listener are bound, because onPostExecute writes into those
        // views.
        prepareDate();
    }

    /**
     * Creates a new task on every call, since an AsyncTask instance can be executed only once.
     */
    public void prepareDate() {
        MyBackgroundProcess processObj = new MyBackgroundProcess();
        processObj.execute();
    }

    /**
     * onPreExecute shows the progress dialog, doInBackground reads the extras and queries, and
     * onPostExecute fills the views and dismisses the dialog.
     */
    private class MyBackgroundProcess extends AsyncTask<Void, Transaction, String> {

        @Override
        protected String doInBackground(Void... params) {

            if (getIntent() != null) {

                startDate = ShowPayBills.this.getIntent().getStringExtra("StartDate");
                endDate = ShowPayBills.this.getIntent().getStringExtra("EndDate");
                ids = ShowPayBills.this.getIntent().getIntArrayExtra("ids");
                // Missing boolean extras default to true: balance row kept, info shown, tags
                // shown.
                hasBalance = ShowPayBills.this.getIntent().getBooleanExtra("balance", true);
                hasInfo = ShowPayBills.this.getIntent().getBooleanExtra("Info", true);
                showTags = ShowPayBills.this.getIntent().getBooleanExtra("ShowTags", true);
                // Only a present TagIds extra replaces the defaults.
                if (ShowPayBills.this.getIntent().getIntArrayExtra("TagIds") != null)
                    tagIds = ShowPayBills.this.getIntent().getIntArrayExtra("TagIds");

                Log.d("in  pay bill root is ", "" + (ids[0]));
                Log.d("in  pay bill subacc is ", "" + (ids[1]));
                Log.d("in  pay bill leaf is ", "" + (ids[2]));
                transactionList = db.getPayBillReport(ids, startDate, endDate, hasBalance, tagIds);
                // Without balance, the first row in query order is dropped, which happens before
                // the list is reversed.
                if (!hasBalance) {
                    transactionList.remove(0);
                }
                // Appends to the field, so the title reads leaf - sub-account - root after two
                // leading spaces: the initial one plus the one added here.
                accountTitle += " " + db.id_c_title(ids[2]);
                accountTitle += " - " + db.id_c_title(ids[1]);
                accountTitle += " - " + db.id_c_title(ids[0]);
                // After reversing, index 0 holds the last row in query order, and onPostExecute
                // reads the total from that row.
                Collections.reverse(transactionList);
            }
            return accountTitle;
        }

        @Override
        protected void onPostExecute(String s) {

            // A title still equal to " " means the intent was null, so the views are left as they
            // are and only the dialog is dismissed.
            if (!s.equals(" ")) {
                selectedAcc.setText(s);
                double totalAmount = 0;
                if (transactionList.size() != 0) {

                    if (transactionList.size() > 0)
                        totalAmount = transactionList.get(0).getTotalAmount();
                    Log.d("total amount is", totalAmount + " | " + new DecimalFormat(" ###,###.## ").format(totalAmount));
                    // The pattern groups thousands, keeps at most two decimals and adds a literal
                    // space on each side; 1234567.891 becomes " 1,234,567.89 ".
                    totalAmountFooter.setText("" + new DecimalFormat(" ###,###.## ").format(totalAmount));
                    // The adapter receives hasInfo, the constant 1, tagIds and showTags along with
                    // the rows.
                    adapter = new AdapterShowPayBills(ShowPayBills.this, android.R.layout.simple_list_item_1, transactionList, ids, hasInfo, 1, tagIds, showTags);
                    // The empty footer is added only once, and before setAdapter as older platform
                    // versions require. It is not selectable, so it never reaches the click
                    // handler.
                    if (transListView.getFooterViewsCount() == 0) {
                        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View footer = inflater.inflate(R.layout.list_footer_empty, null, false);
                        transListView.addFooterView(footer, null, false);
                    }
                    transListView.setAdapter(adapter);
                } else {
                    // With no rows the footer still shows zero through the same format, and no
                    // adapter is set.
                    totalAmountFooter.setText("" + new DecimalFormat(" ###,###.## ").format(0.0));
                }

            }

            // Runs whether or not a report was shown, so the loading dialog always closes.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            showProgressDialog();
        }
    }

    /**
     * Each call replaces the progressDialog field with a new dialog. The dialog cannot be
     * cancelled, so the user waits for the task.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Reuses the backup dialog layout, only retitled for the Excel file name.
     */
    public void getExcelExport(View view) {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.save_backup);
        final Button submitDialog = (Button) dialog.findViewById(R.id.backup_submit);
        Button cancelDialog = (Button) dialog.findViewById(R.id.backup_cancel);
        TextView dialogTitle = (TextView) dialog.findViewById(R.id.backup_dialog_title);
        TextView dialogBody = (TextView) dialog.findViewById(R.id.backup_dialog_body);
        dialogTitle.setText(R.string.save_excel_file);
        dialogBody.setText(R.string.enter_excel_file_name);
        final EditText pathName = (EditText) dialog.findViewById(R.id.backup_path_input);

        submitDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name shows a toast instead of exporting, and the dialog closes in both
                // cases.
                if (!pathName.getText().toString().equals("")) {
                    writeExcel(pathName.getText().toString());
                } else {
                    Toast.makeText(ShowPayBills.this, R.string.enter_export_file_name, Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });
        cancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Exports the list as loaded by the report task, together with the ids and accountTitle built
     * there.
     */
    public void writeExcel(final String excelFileName) {
        final Permissions permissionsApp = new Permissions(ShowPayBills.this);
        if (permissionsApp.checkWriteExternalPermission()) {
            new AsyncTask<String, Void, Boolean>() {

                @Override
                protected Boolean doInBackground(String... params) {
                    Boolean success = false;
                    // A null name array or name leaves success false, so the failure toast is
                    // shown.
                    if (params != null && params[0] != null) {
                        WriteExcel writeExcelObj = new WriteExcel(ShowPayBills.this);
                        success = writeExcelObj.writePayBill(params[0], transactionList, ids, accountTitle, ShowPayBills.this);
                    }
                    return success;
                }

                @Override
                protected void onPreExecute() {
                    showProgressDialog();
                    super.onPreExecute();
                }

                @Override
                protected void onPostExecute(Boolean success) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // A successful write shows two joined messages as a long toast.
                    if (success) {
                        Toast.makeText(ShowPayBills.this, getString(R.string.operation_done) + "\n" + getString(R.string.alert_show_excel_file), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(ShowPayBills.this, R.string.failed_operation, Toast.LENGTH_SHORT).show();
                    }

                    super.onPostExecute(success);
                }
            }.execute(excelFileName);
        } else {
            View.OnClickListener onClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // From API 23 the permission is requested at runtime; on older versions the
                    // app settings screen is opened instead.
                    if (Build.VERSION.SDK_INT >= 23) {
                        insertDummyStorageWrapper();
                    } else
                        permissionsApp.openAppSettings();
                }
            };
            CustomDialog.makeErrorDialog(ShowPayBills.this, getString(R.string.parmis), getString(R.string.unavailable_storage), getString(R.string.setting_app), onClickListener);
        }
    }


    /**
     * Requests WRITE_EXTERNAL_STORAGE with request code 123. This class does not override
     * onRequestPermissionsResult, so after a grant the user starts the export again, and any
     * exception from the request is ignored.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void insertDummyStorageWrapper() {
        try {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_CODE_ASK_PERMISSIONS);

        } catch (Exception e) {

        }
    }


    /**
     * Returning false means no options menu is displayed for this screen.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return false;
    }
}
