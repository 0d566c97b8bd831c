/*
 * Shows outgoing transactions one week at a time, in a pull-to-refresh list backed by a static
 * transList. Each background run moves a date window (endDate, startDate) one week further back.
 * Weeks with no rows are skipped until rows are found or the count check finds none left. The rows
 * are appended on the UI thread. Pulling at the bottom of the list starts another run. The adapter
 * keeps the selected row, which is used to delete a transaction from the database and the list
 * after confirmation, or to open it for editing.
 */
package com.milazo.parmismobile;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.milazo.parmismobile.Adapter.AdapterOutcomePage;
import com.milazo.parmismobile.Helper.CustomDialog;
import com.milazo.parmismobile.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Helper.MyDatabaseHelper;
import com.milazo.parmismobile.Localize.Localize;
import com.milazo.parmismobile.dt.Transaction;

import java.util.ArrayList;
import java.util.List;

public class OutcomePage extends Activity {

    /**
     * The adapter, list view and transList are static, so every instance of the page shares them,
     * and each onCreate replaces them.
     */
    static AdapterOutcomePage listAdapter;
    static PullToRefreshListView incomeListView;
    /**
     * endDate and startDate mark the week loaded last; they persist between runs, so each new run
     * continues with the week before startDate.
     */
    JavaDateFormatter endDate = null;

    int selectedPos = -1;
    int numberOfSelected = 0;
    int selectedIndex[];

    int lastSelectedPos = -1;
    boolean isFiltered = false;
    public static ImageButton filter;

    static List<Transaction> transList;
    String startDate;

    MyBackgroundProcess bgProcess;

    TransactionFilterDialog trfdialod;

    ProgressDialog progressDialog;

    @Override
    protected void onDestroy() {

        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        super.onDestroy();
    }

    public void goHome(View view) {
        OutcomePage.this.finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every menu item opens Setting; returning true marks the selection as handled.
        final Intent intent = new Intent(OutcomePage.this, Setting.class);

        startActivity(intent);
        return true;

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_menu, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key opens MainActivity with "Show splash" set to "dont show"; the event is
        // still passed to the superclass, so the default back handling runs as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            final Intent intent = new Intent(OutcomePage.this,
                    MainActivity.class);
            intent.putExtra("Show splash", "dont show");
            startActivity(intent);

        }
        return super.onKeyDown(keyCode, event);
    }

    public void moreInfo(View view) {
        Intent intent = new Intent(this, GetInformation.class);
        intent.putExtra("From", "OutcomePage");
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is applied before the layout is inflated.
        new Localize(this).setCurrentLocale();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.outcome_transaction);

        filter = (ImageButton) findViewById(R.id.imageButton6);
        incomeListView = (PullToRefreshListView) findViewById(R.id.outcome_trans_list);
        incomeListView.setEmptyView(findViewById(R.id.outcome_trans_emptylist));
        incomeListView.setReleaseLabel("رها کنید");
        incomeListView.setRefreshingLabel("بارگزاری");

        transList = new ArrayList<Transaction>();

        SharedPreferences preferences = getSharedPreferences("parmisPreference", 0);

        // A one-time notice: the flag is set to 1 after the dialog is shown, so later visits skip
        // it.
        if (preferences.getInt("transaction_info_v3", 0) == 0) {

            CustomDialog.makeErrorDialog(this, "اطلاعات", getResources().getString(R.string.transactions_info_ver3));
            preferences.edit().putInt("transaction_info_v3", 1).commit();

        }

        listAdapter = new AdapterOutcomePage(this,
                android.R.layout.simple_list_item_1, transList);
        incomeListView.setAdapter(listAdapter);

        // Only a pull at the bottom of the list triggers onRefresh, which loads the next older
        // week.
        incomeListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        incomeListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // calling the background process to read the
                        // next page of data
                        MyBackgroundProcess mb = new MyBackgroundProcess();

                        refreshView.getLoadingLayoutProxy()
                                .setLastUpdatedLabel(
                                        "برای دیدن بقیه به سمت بالا بکشید");
                        // The release label shows startDate, which is the first day of the week
                        // loaded last.
                        refreshView.getLoadingLayoutProxy().setReleaseLabel(
                                startDate);
                        refreshView.getLoadingLayoutProxy().setRefreshingLabel(
                                "در حال بارگزاری");

                            // Each pull creates a new task, because an AsyncTask instance can run
                            // only once.
                            mb.execute();

                    }
                });

        incomeListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int pos, long arg3) {

                        // The clicked position counts a header row before the data, so position 1
                        // maps to transList index 0.
                        listAdapter.setSelectedIndex(pos - 1);

                    }
                });

        prepareList();

    }

    public void addOutcomeTransactoin(View view) {
        Intent intent = new Intent(this, AddOutcomeTransaction.class);

        startActivity(intent);
    }

    public void deleteOutcomeTransactions(View view) {
        // Final, so the confirm listener deletes the row that was selected when the dialog opened.
        final int slectedPosition = listAdapter.getSelectedIndex();

        // Rejects -1 (no selection) and any index past the end of the current list.
        if (slectedPosition == -1 || slectedPosition >= transList.size()) {
            Toast.makeText(
                    OutcomePage.this,
                    "باید یکی از تراکنش ها را انتخاب کنید",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (transList.size() == 0) {
            Toast.makeText(OutcomePage.this,
                    "هیچ تراکنشی موجود نیست",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.warning_dialog);

        TextView titleTv = (TextView) dialog
                .findViewById(R.id.select_dialog_title);
        TextView bodyTv = (TextView) dialog
                .findViewById(R.id.select_dialog_bodytext);
        Button okBtn = (Button) dialog
                .findViewById(R.id.select_dialog_ok_btn);
        Button cancelBtn = (Button) dialog
                .findViewById(R.id.select_dialog_cancel_btn);

        titleTv.setText("حذف ");
        bodyTv.setText("آیا می خواهید این پرداخت را حذف کنید؟");

        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                MyDatabaseHelper db = new MyDatabaseHelper(OutcomePage.this);

                // Deletes the database row by its id together with its cash flag, then removes it
                // from the list and notifies the adapter so the screen matches.
                db.deleteOutcomeTransaction(transList.get(slectedPosition)
                        .getId(), transList.get(slectedPosition).getIsChash());

                transList.remove(slectedPosition);
                listAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        dialog.show();

    }

    public void editOutcomeTransaction(View view) {
        int slectedPosition = listAdapter.getSelectedIndex();

        if (slectedPosition == -1 || slectedPosition >= transList.size()) {
            Toast.makeText(
                    OutcomePage.this,
                    "باید یکی از تراکنش ها را انتخاب کنید",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (transList.size() == 0) {
            Toast.makeText(OutcomePage.this,
                    "هیچ تراکنشی موجود نیست",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, AddOutcomeTransaction.class);
        Transaction trans = transList.get(slectedPosition);
        // The selected Transaction is sent as an intent extra under "Edit Outcome Transaction",
        // which requires it to be Serializable or Parcelable.
        intent.putExtra("Edit Outcome Transaction", trans);

        startActivity(intent);
    }

    public void prepareList() {
        // Loads the first week; the task is kept in bgProcess.
        bgProcess = new MyBackgroundProcess();
        bgProcess.execute();
    }

    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("در حال بارگذاری");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Reads one week off the UI thread and returns it through publishProgress, so transList and
     * the adapter change only on the UI thread.
     */
    private class MyBackgroundProcess extends AsyncTask<Void, Object, Boolean> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Boolean doInBackground(Void... params) {

            MyDatabaseHelper db = new MyDatabaseHelper(OutcomePage.this);
            String finalEndDate, finalStartDate;

            List<Transaction> tempTrasactionList;

            // step back one week at a time until a week with transactions is found
            // or no older transactions remain
            do {

                // Only on the first run does the window end at getLastTransactionDate(1).
                if (endDate == null)
                    endDate = db.getLastTransactionDate(1);

                // On later runs and later loop passes, endDate moves to the day before the
                // previous startDate, so weeks never overlap.
                if (startDate != null) {

                    String[] d = new JavaDateFormatter().getyesterdayDate(
                            startDate.split("/")[0], startDate.split("/")[1],
                            startDate.split("/")[2]).split("/");

                    endDate.setIranianDate(Integer.parseInt(d[0]),
                            Integer.parseInt(d[1]), Integer.parseInt(d[2]));

                }

                // startDate becomes the date one week before endDate, as returned by getWeeksAgo.
                startDate = endDate.getWeeksAgo(endDate.getIranianYear(),
                        endDate.getIranianMonth(), endDate.getIranianDay());

                String dd = "" + endDate.getIranianDay(), md = ""
                        + endDate.getIranianMonth();

                // Pads day and month to two digits; for example, day 5 and month 3 become "05" and
                // "03".
                if (endDate.getIranianDay() <= 9) {

                    dd = "0" + endDate.getIranianDay();
                }

                if (endDate.getIranianMonth() <= 9) {
                    md = "0" + endDate.getIranianMonth();
                }

                finalEndDate = endDate.getIranianYear() + "/" + md + "/"
                        + dd;

                // startDate is split on "/" into year, month and day, which may be unpadded, and
                // padded the same way.
                String spdating[] = startDate.split("/");

                dd = spdating[2];
                if (dd.length() == 1)
                    dd = "0" + dd;

                md = spdating[1];
                if (md.length() == 1)
                    md = "0" + md;

                finalStartDate = spdating[0] + "/" + md + "/" + dd;

                // Queries type-1 transactions between the padded start and end dates.
                tempTrasactionList = db.getTransactions(1, finalStartDate,
                        finalEndDate);

                // An empty week is skipped only while getTransactionCountByDate still reports
                // type-1 rows for finalStartDate.
                if (tempTrasactionList.size() > 0 || db.getTransactionCountByDate(finalStartDate,1) <= 0)
                    break;

            } while (true);

            // The list is empty when the loop stopped because no rows remain; appending it then
            // changes nothing.
            publishProgress(tempTrasactionList);

            return true;
        }


        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Ends the pull indicator whether or not any rows were added.
            incomeListView.onRefreshComplete();

        }

        @Override
        protected void onProgressUpdate(Object... values) {

            // Dismisses the loading dialog if it is still showing once results arrive.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (values[0] != null) {
                List<Transaction> Transactions = (List<Transaction>) values[0];
                // Rows are appended, so older weeks appear below those already shown.
                transList.addAll(Transactions);
                listAdapter.notifyDataSetChanged();
            }

            super.onProgressUpdate(values);
        }

    }

}
