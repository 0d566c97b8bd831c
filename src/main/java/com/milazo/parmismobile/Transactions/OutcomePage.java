/*
 * Shows transactions in a pull-to-refresh list, loading them one date range at a time on a
 * background task and appending each batch to a static list that the adapter draws from. onCreate
 * wires up the list, the adapter and the refresh listener, then calls prepareList for the first
 * batch. Each pull from the end starts a new task, which continues from the endDate and startDate
 * left by the previous run, so those two fields act as the paging cursor. The adapter holds the
 * selected row, and delete and edit read it to act on the matching element of transList.
 */
package com.milazo.parmismobile.Transactions;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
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
import com.milazo.parmismobile.adapter.AdapterOutcomePage;
import com.milazo.parmismobile.Class.Helper.CustomDialog;
import com.milazo.parmismobile.Class.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.GetInformationActivity;
import com.milazo.parmismobile.Main.MainActivity;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Settings.Setting;

import java.util.ArrayList;
import java.util.List;

public class OutcomePage extends Activity {
    public static ImageButton filter ;
    static AdapterOutcomePage listAdapter;
    static PullToRefreshListView incomeListView;
    /**
     * Backing list shared with the adapter, so any add or remove followed by notifyDataSetChanged
     * redraws the rows; it is static and is replaced with a fresh empty list on each onCreate.
     */
    static List<Transaction> transList;
    int[] selectedIndex;
    MyBackgroundProcess bgProcess;
    ProgressDialog progressDialog;
    /**
     * Paging cursor: endDate is the last day of the range being queried, startDate the first day
     * of the last range loaded as year/month/day split on "/"; both stay null until the first
     * load.
     */
    JavaDateFormatter endDate = null;
    String startDate;
int selectedPos = -1;
    int numberOfSelected = 0;
    TransactionFilterDialog trfdialod ;
    int lastSelectedPos = -1 ;
    boolean isFiltered = false ;

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before the activity goes away so its window is not left attached to
        // a finished activity.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }

    public void goHome(View view) {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent settingIntent = new Intent(OutcomePage.this, Setting.class);
        startActivity(settingIntent);
        return true;
    }



    // در اینجا منوی اصلی ساخته میشود
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_menu, menu);
        return true;
    }

    /**
     * Back opens MainActivity with an extra telling it not to show the splash, then still passes
     * the key to super, whose default handling of back finishes this activity.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent mainActivityIntent = new Intent(this, MainActivity.class);
            mainActivityIntent.putExtra("Show splash", "dont show");
            startActivity(mainActivityIntent);
        }
        return super.onKeyDown(keyCode, event);
    }

    public void moreInfo(View view) {
        Intent getInfoIntent = new Intent(OutcomePage.this, GetInformationActivity.class);
        getInfoIntent.putExtra("From", "OutcomePage");
        startActivity(getInfoIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Localize(OutcomePage.this).setCurrentLocale();
        // requestWindowFeature must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.outcome_transaction);
        filter =(ImageButton)findViewById(R.id.imageButton6) ;
        incomeListView = (PullToRefreshListView) findViewById(R.id.outcome_trans_list);
        incomeListView.setEmptyView(findViewById(R.id.outcome_trans_emptylist));
        incomeListView.setReleaseLabel("رها کنید");
        incomeListView.setRefreshingLabel("بارگزاری");
        // dont set any data to transList
        transList = new ArrayList<Transaction>();
        /******** Show the version 3 transactions info once ***********/
        SharedPreferences sharedPreferences =
                getSharedPreferences("parmisPreference", 0);
        // Zero means the info dialog has not been shown yet; storing 1 afterwards makes it appear
        // only once, and commit writes the flag synchronously.
        int currentSettingsVersion = sharedPreferences.getInt("transaction_info_v3", 0);
        if(currentSettingsVersion == 0){
            CustomDialog.makeErrorDialog(this, "اطلاعات", getResources().getString(R.string.transactions_info_ver3));
            sharedPreferences.edit().putInt("transaction_info_v3", 1).commit();
        }
            listAdapter = new AdapterOutcomePage(OutcomePage.this,android.R.layout.simple_list_item_1, transList);
        incomeListView.setAdapter(listAdapter);
        // Refresh is triggered by pulling at the bottom of the list, which is how each further
        // range is appended below the rows already shown.
        incomeListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        incomeListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A fresh task is built on every pull because an AsyncTask instance can only be
                // executed once.
                MyBackgroundProcess backgroundProcess = new MyBackgroundProcess();
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("برای دیدن بقیه به سمت بالا بکشید");
                // Shows the start of the last loaded range, which is null if no load has finished
                // yet.
                refreshView.getLoadingLayoutProxy().setReleaseLabel(startDate);
                refreshView.getLoadingLayoutProxy().setRefreshingLabel("در حال بارگزاری");
                backgroundProcess.execute();
            }
        });
        incomeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // list positions are offset by one because of the pull-to-refresh header
                listAdapter.setSelectedIndex(position-1);
            }
        });
        prepareList();
    }

    public void addOutcomeTransactoin(View view) {
        Intent addOutcomeTransactoinIntent = new Intent(OutcomePage.this, AddOutcomeTransaction.class);
        startActivity(addOutcomeTransactoinIntent);
    }

    public void deleteOutcomeTransactions(View view) {
        // The adapter reports -1 when nothing is selected, and the click handler can store indexes
        // outside the list (such as -1 for the header), so the bounds check guards the get calls
        // below.
        final int slectedPosition = listAdapter.getSelectedIndex();
        if(slectedPosition==-1 || slectedPosition >= transList.size()){
            Toast.makeText(OutcomePage.this, "باید یکی از تراکنش ها را انتخاب کنید", Toast.LENGTH_SHORT).show();
        }
        else{
            if (transList.size() == 0) {
                Toast.makeText(OutcomePage.this, "هیچ تراکنشی موجود نیست", Toast.LENGTH_SHORT).show();
            } else {
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.warning_dialog);
                dialog.getWindow ().setBackgroundDrawable (new ColorDrawable(0));
                TextView title = (TextView) dialog.findViewById(R.id.select_dialog_title);
                TextView message = (TextView) dialog.findViewById(R.id.select_dialog_bodytext);
                Button ok = (Button) dialog.findViewById(R.id.select_dialog_ok_btn);
                Button cancel = (Button) dialog.findViewById(R.id.select_dialog_cancel_btn);
                title.setText("حذف ");
                message.setText("آیا می خواهید این پرداخت را حذف کنید؟");
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyDatabaseHelper db = new MyDatabaseHelper(OutcomePage.this);
                        // The index captured when the dialog opened is used, so the database row,
                        // identified by id and cash flag, and the list element at that same
                        // position are removed together before the view is refreshed.
                        db.deleteOutcomeTransaction(transList.get(slectedPosition).getId(), transList.get(slectedPosition).getIsChash());
                        transList.remove(slectedPosition);
                        listAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                        dialog.show();

            }
        }
    }

    public void editOutcomeTransaction(View view) {
        int slectedPosition = listAdapter.getSelectedIndex();
        if (slectedPosition==-1 || slectedPosition>= transList.size()){
            Toast.makeText(OutcomePage.this, "باید یکی از تراکنش ها را انتخاب کنید", Toast.LENGTH_SHORT).show();

        }
        else if (transList.size() == 0) {
            Toast.makeText(OutcomePage.this, "هیچ تراکنشی موجود نیست", Toast.LENGTH_SHORT).show();
        } else {
            Intent editOutcomeTransactionIntent = new Intent(OutcomePage.this, AddOutcomeTransaction.class);
            // Passes the whole Transaction as an extra, which needs Transaction to be Serializable
            // or Parcelable for this putExtra overload.
            editOutcomeTransactionIntent.putExtra("Edit Outcome Transaction", transList.get(slectedPosition));
            startActivity(editOutcomeTransactionIntent);

        }
    }


    public void prepareList() {
        bgProcess = new MyBackgroundProcess();
        bgProcess.execute();
    }

    private void showProgressDialog() {
        progressDialog = new ProgressDialog(OutcomePage.this);
        progressDialog.setMessage("در حال بارگذاری");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * doInBackground searches for the next non-empty range off the UI thread and hands the result
     * to publishProgress, so onProgressUpdate appends it on the UI thread; onPostExecute then
     * stops the refresh animation.
     */
    private class MyBackgroundProcess extends AsyncTask<Void, Object, Boolean> {
        @Override
        protected void onPreExecute() {
        }
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            incomeListView.onRefreshComplete();
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            // Dismisses any loading dialog as soon as data arrives.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            // Only a non-null batch is appended; an empty list passes this check, but addAll then
            // adds nothing.
            if (values[0] != null) {

                List<Transaction> newTransList = (List<Transaction>) values[0];
                transList.addAll(newTransList);
                listAdapter.notifyDataSetChanged();
            }
            super.onProgressUpdate(values);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            MyDatabaseHelper db = new MyDatabaseHelper(OutcomePage.this);
            List<Transaction> newTransList;


            String endDateStr = null;
            String startDateStr;

            // step back one week at a time until transactions are found or none are left
            do {
                // Only the first run asks the database for a starting date; later runs and loop
                // passes keep moving the same endDate object.
                if (endDate == null)
                   endDate = db.getLastTransactionDate(1);

                // Once a range has been loaded, endDate is moved to the date getyesterdayDate
                // gives for the previous startDate, so the new range ends just before the old one
                // began and no rows are returned twice.
                if (startDate != null) {
                    String[] yesterDate = new JavaDateFormatter().getyesterdayDate(startDate.split("/")[0],startDate.split("/")[1],startDate.split("/")[2]).split("/");
                    endDate.setIranianDate(Integer.parseInt(yesterDate[0]), Integer.parseInt(yesterDate[1]), Integer.parseInt(yesterDate[2]));
                }
                // The new startDate is derived from endDate and stays unpadded, because it is
                // split and parsed back to integers on the next pass.
                startDate = endDate.getWeeksAgo(endDate.getIranianYear(), endDate.getIranianMonth(), endDate.getIranianDay());

                // Month and day are zero-padded so both bounds share a fixed-width form; for
                // example, year 1395, month 3 and day 7 give "1395/03/07".
                String day = endDate.getIranianDay() + "";
                String month = endDate.getIranianMonth() + "";
                if (endDate.getIranianDay() <= 9)
                    day = "0" + endDate.getIranianDay();
                if (endDate.getIranianMonth() <= 9)
                    month = "0" + endDate.getIranianMonth();
                endDateStr = endDate.getIranianYear() + "/" + month + "/" + day;

                // The start bound is padded the same way, but only parts of length one gain a
                // leading zero; for example, "1395/2/24" becomes "1395/02/24".
                String[] endDateTemp = startDate.split("/");
                String endDay = endDateTemp[2];
                if(endDay.length()==1)
                    endDay = "0" + endDay;
                String endMonth = endDateTemp[1];
                if(endMonth.length()==1)
                    endMonth = "0" + endMonth;
                startDateStr = endDateTemp[0] + "/" + endMonth + "/" + endDay;

                // The loop repeats while this range is empty and the count for startDateStr is
                // above zero; once that count is zero it stops, and the empty list is still
                // published.
                newTransList = db.getTransactions(1, startDateStr, endDateStr);

            }while(newTransList.size() <= 0 && db.getTransactionCountByDate(startDateStr, 1)>0);


            publishProgress(newTransList);
            // Always true; onPostExecute ignores the value and only ends the refresh.
            return true;
        }
    }

}
