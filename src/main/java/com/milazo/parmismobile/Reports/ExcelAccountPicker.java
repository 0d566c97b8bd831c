/*
 * Collects an account, a date range and a file name, then loads the matching transactions with
 * MyDatabaseHelper.getPayBillReport and passes them to WriteExcel.writePayBill on an AsyncTask.
 * When the export ends, the activity finishes with a result code for its caller. The account is
 * picked in one dialog whose content switches from a root list to either a bank list or an
 * expandable sub-account list. Choices build up in the *_temp arrays and are copied into direcory
 * and directory_ids only when a pick is confirmed. Dates come from number-picker dialogs and are
 * kept both as int parts and as "yyyy/MM/dd" strings, which dateChecking compares; submit
 * validates everything in order before the export starts.
 */
package com.milazo.parmismobile.Reports;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.milazo.parmismobile.Class.Helper.CustomDialog;
import com.milazo.parmismobile.Class.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Class.Helper.PicAccounts;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.GetInformationActivity;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Settings.Setting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

public class ExcelAccountPicker extends Activity {
    /**
     * Committed account titles by level: index 0 is the root account, 1 the sub-account or bank, 2
     * a child of the sub-account; "" marks an unset level. submit reads it, and accSelectorBtn
     * shows it.
     */
    String[] direcory = new String[]{"", "", ""};
    /**
     * Ids matching direcory level by level, with -1 meaning unset; getPayBillReport receives this
     * array unchanged, and the path label is built from it.
     */
    int[] directory_ids = new int[]{-1, -1, -1};
    /**
     * In-progress selection while the account dialog is open. It is copied into direcory and
     * directory_ids by each confirming click, so closing the dialog without confirming keeps the
     * last committed choice.
     */
    String[] directory_temp = new String[]{"", "", ""};
    int[] directory_ids_temp = new int[]{-1, -1, -1};
    Dialog accselectorDialog;
    ExpandableListView mainExplistView;
    ExpandableListAdapters expandableListAdapters;
    HashMap<String, List<String>> listDataChild;
    List<String> listDataHeader;
    /**
     * Root account titles and their ids as strings, parallel arrays filled from
     * selectParentAccSelector(0); row pos in MyAdapter indexes both.
     */
    String[] accounts;
    String[] ids = null;
    ListView mainListView;
    ListView bankListView;
    List<Account> bankAcc;
    Button accSelectorBtn;
    /**
     * Chosen start and end date parts, seeded with today's values in onCreate. They set the
     * initial picker positions, so reopening a picker shows the last submitted date.
     */
    int startIrDay;
    int startIrMonth;
    int startIrYear;
    int endIrDay;
    int endIrMonth;
    int endIrYear;
    Button startDateBtn;
    private NumberPicker startnpDay;
    private NumberPicker startnpMonth;
    private NumberPicker startnpYear;
    Button endDateBtn;
    /**
     * Dates as zero-padded "yyyy/MM/dd", so plain string order matches date order; startDate stays
     * "" until a start date is submitted.
     */
    String startDate;
    String endDate;
    EditText fileName;
    ProgressDialog progressDialog;
    private NumberPicker endnpDay;
    private NumberPicker endnpMonth;
    private NumberPicker endnpYear;
    MyDatabaseHelper db;
    private String[] monthNames;
    /**
     * Bound from the layout; closes this activity without setting a result.
     */
    public void goHome(View v)
    {
        finish();
    }

    /**
     * Every menu item opens the Setting activity, whichever item was picked.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Intent intent = new Intent(this, Setting.class);
        startActivity(intent);
        return true;
    }


    /**
     * Dismissing here keeps the progress dialog's window from outliving the activity if it is
     * destroyed during an export.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null)
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflate = getMenuInflater();
        inflate.inflate(R.menu.activity_menu, menu);
        return true;
    }
    /**
     * Opens GetInformationActivity with the "From" extra set to "PayBillPage".
     */
    public void moreInfo(View v){
        Intent intent = new Intent(this,GetInformationActivity.class);
        intent.putExtra("From","PayBillPage");
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before the layout and the getString calls below, so any locale it applies is in
        // effect when they load.
        new Localize(this).setCurrentLocale();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.excel_account_picker);
        // Month labels for picker values 1 to 12; label index 0 is shown for value 1.
        monthNames = new String[]{getString(R.string.m1), getString(R.string.m2),
                getString(R.string.m3), getString(R.string.m4), getString(R.string.m5),
                getString(R.string.m6), getString(R.string.m7), getString(R.string.m8),
                getString(R.string.m9), getString(R.string.m10), getString(R.string.m11), getString(R.string.m12)};
        db = new MyDatabaseHelper(this);
        fileName = (EditText) findViewById(R.id.excel_filname_rep);
        startDateBtn = (Button) findViewById(R.id.excel_start_date_report);
        endDateBtn = (Button) findViewById(R.id.excel_end_date_report);
        accSelectorBtn = (Button) findViewById(R.id.excel_report_accselector_btn);
        // Both ends of the range start at today's parts from the formatter, but only the end is
        // shown; e.g. year 1402, month 3, day 7 gives "1402/03/07".
        JavaDateFormatter javaDateFormatter = new JavaDateFormatter();
        startIrDay = javaDateFormatter.getIranianDay();
        startIrMonth = javaDateFormatter.getIranianMonth();
        startIrYear = javaDateFormatter.getIranianYear();
        endIrDay = javaDateFormatter.getIranianDay();
        endIrMonth = javaDateFormatter.getIranianMonth();
        endIrYear = javaDateFormatter.getIranianYear();

        // With the start left empty, dateChecking passes for any end date, because a non-empty
        // string never compares below "".
        startDate = "";
        startDateBtn.setText(startDate);

        endDate = String.valueOf(endIrYear) + "/" + String.format("%02d", endIrMonth) + "/" + String.format("%02d", endIrDay);
        endDateBtn.setText(endDate);

    }

    /**
     * Disables the three buttons so no second dialog can open. The dismiss listener below
     * re-enables them on every way out, including the confirming clicks that call dismiss.
     */
    public void accSelector(View v)
    {
        startDateBtn.setEnabled(false);
        endDateBtn.setEnabled(false);
        accSelectorBtn.setEnabled(false);
        List <String[]> list = new ArrayList<>();
        // Index 0 holds the root titles and index 1 their ids, as parallel arrays.
        list  = db.selectParentAccSelector(0);
        accounts = list.get(0);
        ids = list.get(1);
        // Clears the in-progress selection so nothing from an earlier, abandoned pick carries into
        // this one; the committed arrays keep their values.
        directory_ids_temp[0] = -1;
        directory_ids_temp[1] = -1;
        directory_ids_temp[2] = -1;
        directory_temp[0] = "";
        directory_temp[1] = "";
        directory_temp[2] = "";
        // One Dialog is reused for every step. Later clicks replace its content view instead of
        // opening new dialogs, so this dismiss listener covers all steps.
        accselectorDialog = new Dialog(this);
        accselectorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        accselectorDialog.setContentView(R.layout.accountselector_dialog);
        mainListView = (ListView) accselectorDialog.findViewById(R.id.accountselector_firstlistView);
        MyAdapter adapter = new MyAdapter(this, android.R.layout.simple_list_item_1, accounts);
        mainListView.setAdapter(adapter);
        accselectorDialog.show();
        accselectorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                startDateBtn.setEnabled(true);
                endDateBtn.setEnabled(true);
                accSelectorBtn.setEnabled(true);
            }
        });
    }

    /**
     * Shows a year/month/day picker dialog for the start date. Submitting stores the parts, the
     * formatted string and the button text, then closes the dialog.
     */
    public void startingDate(View v)
    {
        Dialog d = new Dialog(this);
        d.setContentView(R.layout.timepickerdialog);
        d.setTitle(R.string.select_begin_date);
        startnpYear = (NumberPicker) d.findViewById(R.id.yearpicker);
        startnpMonth = (NumberPicker) d.findViewById(R.id.monthpicker);
        startnpDay = (NumberPicker) d.findViewById(R.id.daypicker);
        Button submit = (Button) d.findViewById(R.id.submitDate);

        // Months 1 to 6 allow up to 31 days and later months up to 30; e.g. moving from month 5 to
        // month 8 lowers the day maximum from 31 to 30.
        NumberPicker.OnValueChangeListener onValueChangeListener =
                new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(
                            NumberPicker picker, int oldVal, int newVal){
                        if (picker == startnpMonth)
                        {
                            if (newVal <= 6)
                            {
                                startnpDay.setMaxValue(31);
                            }
                            else
                            {
                                startnpDay.setMaxValue(30);
                            }
                        }

                    }
                };
        startnpMonth.setOnValueChangedListener(onValueChangeListener);

        // Ranges are set before the values below so the stored date falls inside them.
        startnpYear.setMinValue(1380);
        startnpYear.setMaxValue(1407);
        startnpYear.setWrapSelectorWheel(true);

        startnpMonth.setMinValue(1);
        startnpMonth.setMaxValue(12);
        startnpMonth.setDisplayedValues(monthNames);

        startnpDay.setMinValue(1);
        startnpDay.setMaxValue(31);

        startnpYear.setValue(startIrYear);
        startnpMonth.setValue(startIrMonth);
        startnpDay.setValue(startIrDay);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startIrYear = startnpYear.getValue();
                startIrMonth = startnpMonth.getValue();
                startIrDay = startnpDay.getValue();
                // Zero-padding keeps the strings comparable as text; e.g. 1402, 3, 7 gives
                // "1402/03/07" rather than "1402/3/7".
                startDate = String.valueOf(startIrYear) + "/" + String.format("%02d", startIrMonth) + "/" + String.format("%02d", startIrDay);
                startDateBtn.setText(startDate);
                d.dismiss();
            }
        });
        d.show();

    }

    /**
     * Same flow as startingDate, but for the end date, with its own pickers and fields.
     */
    public void endingDate(View v)
    {
        Dialog d = new Dialog(this);
        d.setContentView(R.layout.timepickerdialog);
        d.setTitle(R.string.select_end_date);
        endnpYear = (NumberPicker) d.findViewById(R.id.yearpicker);
        endnpMonth = (NumberPicker) d.findViewById(R.id.monthpicker);
        endnpDay = (NumberPicker) d.findViewById(R.id.daypicker);
        Button submit = (Button) d.findViewById(R.id.submitDate);

        NumberPicker.OnValueChangeListener onValueChangeListener =
                new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(
                            NumberPicker picker, int oldVal, int newVal){
                        if (picker == endnpMonth)
                        {
                            if (newVal <= 6)
                            {
                                endnpDay.setMaxValue(31);
                            }
                            else
                            {
                                endnpDay.setMaxValue(30);
                            }
                        }

                    }
                };
        endnpMonth.setOnValueChangedListener(onValueChangeListener);
        endnpYear.setMinValue(1380);
        endnpYear.setMaxValue(1407);
        endnpYear.setWrapSelectorWheel(true);

        endnpMonth.setMinValue(1);
        endnpMonth.setMaxValue(12);
        endnpMonth.setDisplayedValues(monthNames);

        endnpDay.setMinValue(1);
        endnpDay.setMaxValue(31);

        endnpYear.setValue(endIrYear);
        endnpMonth.setValue(endIrMonth);
        endnpDay.setValue(endIrDay);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endIrYear = endnpYear.getValue();
                endIrMonth = endnpMonth.getValue();
                endIrDay = endnpDay.getValue();
                endDate = String.valueOf(endIrYear) + "/" + String.format("%02d", endIrMonth) + "/" + String.format("%02d", endIrDay);
                endDateBtn.setText(endDate);
                d.dismiss();
            }
        });
        d.show();

    }

    /**
     * Returns true when the range is invalid, that is, when the end date sorts before the start.
     * It compares the padded strings: "1402/02/10".compareTo("1402/11/01") is negative, so that
     * pair returns true. While startDate is still "", the comparison is positive and the check
     * passes.
     */
    public boolean dateChecking()
    {
        Log.d("Starting Date ", startDate);
        Log.d("Starting Date ", endDate);
        if (endDate.compareTo(startDate) < 0)
        {
            return true;
        }
        return false;

    }

    /**
     * Checks in this order: a root account is chosen, a second or third level is chosen, the end
     * is not before the start, and the file name is not empty. The first failure shows a toast and
     * returns without exporting.
     */
    public void submit (View view)
    {
        if (direcory[0].equals(""))
        {
            Toast.makeText(this, R.string.select_account, Toast.LENGTH_SHORT).show();
            return;
        }
        // A root alone is not enough: either level 1 (bank or sub-account) or level 2 (child) must
        // have an id.
        if (directory_ids[1] == -1 && directory_ids[2] == -1)
        {
            Toast.makeText(this, R.string.select_subAccount, Toast.LENGTH_SHORT).show();
            return;
        }
        if (dateChecking())
        {
            Toast.makeText(this, R.string.alert_endDate_lower_beginDate, Toast.LENGTH_SHORT).show();
            return;
        }

        if (fileName.getText().toString().equals(""))
        {
            Toast.makeText(this, R.string.enter_export_file_name, Toast.LENGTH_SHORT).show();
            return;
        }
        // The export runs off the UI thread, and a progress dialog covers the screen until
        // onPostExecute.
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {

                MyDatabaseHelper db = new MyDatabaseHelper(ExcelAccountPicker.this);
                WriteExcel writeExcel = new WriteExcel(ExcelAccountPicker.this);
                List<Transaction> report = new ArrayList<>();
                // The last argument is an all-unset id triple.
                report = db.getPayBillReport(directory_ids, startDate, endDate, true, new int[]{-1, -1, -1});
                // The label is built deepest level first and starts with a space, e.g. " Child -
                // Sub - Root"; it is passed to writePayBill together with the ids.
                String path = " ";
                path += db.id_c_title(directory_ids[2]);
                path += " - " + db.id_c_title(directory_ids[1]);
                path += " - " + db.id_c_title(directory_ids[0]);
                // The boolean from writePayBill decides which result code onPostExecute sets.
                return writeExcel.writePayBill(fileName.getText().toString(), report, directory_ids, path, ExcelAccountPicker.this);


            }

            @Override
            protected void onPreExecute() {
                showProgressDialog();
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {

                // Checked for null because onDestroy may already have dismissed and cleared it.
                if (progressDialog != null && progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
                // Success returns code 1200 with the entered file name in the "fileName" extra;
                // failure returns 1400 with no extras. Both close the activity.
                if (aBoolean)
                {
                    Intent intent = new Intent();
                    intent.putExtra("fileName", fileName.getText().toString());
                    setResult(1200, intent);
                    finish();
                }
                else
                {
                    Intent intent = new Intent();
                    setResult(1400, intent);
                    finish();
                }

                super.onPostExecute(aBoolean);
            }
        }.execute();

    }

    /**
     * Not cancelable, so the user cannot dismiss it while the export runs.
     */
    private void showProgressDialog()
    {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Sends a synthetic back key down and up pair, so this button acts exactly as a back press
     * would in this activity.
     */
    public void cancelExcelExport(View view)
    {
        KeyEvent keyEvent1 = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        dispatchKeyEvent(keyEvent1);
        KeyEvent keyEvent2 = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        dispatchKeyEvent(keyEvent2);
    }

    /**
     * Root list adapter; row pos maps into accounts and ids. Clicking the row whose title equals
     * the banks string leads to the bank list; any other row leads to its sub-account tree.
     */
    class MyAdapter extends ArrayAdapter<String> {
        public MyAdapter(Context context, int resource, String[] items) {
            super(context, resource, items);
        }

        public View getView(final int pos, View convertView, ViewGroup parent) {

            // A new row is inflated on each call.
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); // Layout Inflater
            View row = layoutInflater.inflate(R.layout.accountselector_dialog_root_rows, parent, false);

            ImageView accountIcon = (ImageView) row.findViewById(R.id.accSelector_root_pic);
            TextView accountTitle = (TextView) row.findViewById(R.id.accSelector_root_row);

            String top1 = accounts[pos];

            accountTitle.setText(top1);
            // PicAccounts chooses the icon from the account title.
            accountIcon.setBackgroundResource(new PicAccounts(getContext()).getIconAccount(top1));

            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ids holds strings, so the id is parsed here; it becomes level 0 of the temp
                    // selection in both branches.
                    int id = Integer.parseInt(ids[pos]);
                    if (accounts[pos].equals(getString(R.string.banks)))
                    {
                        directory_ids_temp[0] = id;
                        directory_temp[0] = accounts[pos];
                        // Fills bankAcc for this root id. An empty result shows an error dialog
                        // and leaves the root list in place.
                        prepareBankDialog(id);
                        int length = bankAcc.size();
                        if (length != 0) {

                            // Only its length matters: it gives the adapter its row count, while
                            // MyBankAdapter reads the titles from bankAcc.
                            String[] bankName = new String[length];
                            accselectorDialog.setContentView(R.layout.rep_accselector_bank_selection);
                            MyBankAdapter bankAdapter = new MyBankAdapter(ExcelAccountPicker.this,android.R.layout.simple_list_item_1,bankName);
                            bankListView = (ListView) accselectorDialog.findViewById(R.id.rep_accselector_banklist);
                            Button submit = (Button) accselectorDialog.findViewById(R.id.rep_accselector_bank_submit);
                            // Commits the root and the tapped bank (levels 0 and 1) and clears
                            // level 2. If no bank row was tapped, level 1 is still -1, and submit
                            // later asks for a sub-account.
                            submit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    direcory[0] = directory_temp[0];
                                    direcory[1] = directory_temp[1];
                                    direcory[2] = "";

                                    directory_ids[0] = directory_ids_temp[0];
                                    directory_ids[1] = directory_ids_temp[1];
                                    directory_ids[2] = -1;

                                    accSelectorBtn.setText(direcory[0] + " - " + direcory[1]);
                                    accselectorDialog.dismiss();

                                }
                            }); bankListView.setAdapter(bankAdapter);
                        }
                    else
                        {
                            CustomDialog.makeErrorDialog(ExcelAccountPicker.this,getString(R.string.parmis),getString(R.string.not_found_bank));
                        }
                    }

                    else
                    {
                        directory_temp[0] = accounts[pos];
                        directory_ids_temp[0] = id;
                        // Fills listDataHeader and listDataChild for this root. With no
                        // sub-accounts, an error dialog shows and the root list stays.
                        prepareSubAccDialog(id);
                        if (listDataHeader.size() != 0)
                        {
                            accselectorDialog.setContentView(R.layout.rep_accselector_subacc_dialog);
                            mainExplistView = (ExpandableListView) accselectorDialog.findViewById(R.id.rep_accselector_subacc_list);

                            expandableListAdapters = new ExpandableListAdapters(ExcelAccountPicker.this, listDataHeader,listDataChild, mainExplistView);
                            mainExplistView.setAdapter(expandableListAdapters);
                            TextView selectedAcc = (TextView) accselectorDialog.findViewById(R.id.rep_accselector_subacc_title);
                            selectedAcc.setText(accounts[pos]);
                            Button submit = (Button) accselectorDialog.findViewById(R.id.rep_accselector_subacc_submit);
                            // Commits all three temp levels as they stand; the button text lists
                            // them deepest first, joined with " - ".
                            submit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    direcory[0] = directory_temp[0];
                                    direcory[1] = directory_temp[1];
                                    direcory[2] = directory_temp[2];

                                    directory_ids[0] = directory_ids_temp[0];
                                    directory_ids[1] = directory_ids_temp[1];
                                    directory_ids[2] = directory_ids_temp[2];

                                    accSelectorBtn.setText(direcory[2] + " - " + direcory[1] + " - " + direcory[0]);
                                    accselectorDialog.dismiss();

                                }
                            });
                        }
                        else
                        {
                            CustomDialog.makeErrorDialog(ExcelAccountPicker.this,getString(R.string.parmis),getString(R.string.not_exisits_account_for_select));
                        }
                    }

                }

            });

            return row;
        }
    }
    /**
     * Loads the sub-account map for a root id: keys are sub-account titles and values are their
     * children's titles. Headers come from the key set, so their order follows the map's iteration
     * order.
     */
    private void prepareSubAccDialog(int id)
    {
        listDataChild = new HashMap<>();
        MyDatabaseHelper db = new MyDatabaseHelper(this);
        listDataChild = db.selectSubAccount(id);
        listDataHeader = new ArrayList<>();
        for (String key : listDataChild.keySet()) {
            Log.d("subAccount names ", key);
            listDataHeader.add(key);
        }
    }

    /**
     * Replaces bankAcc with the bank accounts listed under the given root id.
     */
    private void prepareBankDialog(int id)
    {
        MyDatabaseHelper db = new MyDatabaseHelper(this);
        bankAcc = new ArrayList<>();
        bankAcc = db.accSelectorBank(id);
    }

    /**
     * Two-level adapter over sub-account titles and their children. Its click handlers read the
     * activity's listDataHeader, listDataChild and db, which are the same objects passed to the
     * constructor. They write straight into the temp and committed selection arrays.
     */
    public class ExpandableListAdapters extends BaseExpandableListAdapter {


        private Context _context;
        private List<String> _listDataHeader; // header titles

        // child data in format of header title, child title
        private HashMap<String, List<String>> _listDataChild;
        /**
         * Replaced by the constructor argument; the group click handler uses it to expand and
         * collapse groups.
         */
        private ExpandableListView elv = mainExplistView;


        public ExpandableListAdapters() {
            super();
        }



        public ExpandableListAdapters(Context context, List<String> listDataHeader,
                                      HashMap<String, List<String>> listChildData,
                                      ExpandableListView elv) {
            this._context = context;
            this._listDataHeader = listDataHeader;
            this.elv = elv;
            this._listDataChild = listChildData;
        }

        @Override
        public Object getChild(int groupPosition, int childPosititon) {
            return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                    .get(childPosititon);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        /**
         * Rows may be recycled, so the click listener is rebound on every call to the current
         * group and child positions.
         */
        @Override
        public View getChildView(final int grouppos, final int childpos,
                                 boolean isLastChild, View view, ViewGroup parent) {

            final String childText = (String) getChild(grouppos, childpos);

            if (view == null) {
                LayoutInflater infalInflater1 = (LayoutInflater) this._context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = infalInflater1.inflate(R.layout.accountselector_subacc_itemrow,
                        null);
            }

            TextView txtListChild = (TextView) view
                    .findViewById(R.id.accselector_itemtext);

            txtListChild.setText(childText);
            final View row = view;
            // Tapping a child selects it at once: both titles are resolved to ids with title_c_id
            // under their parent's id, all levels are committed, and the dialog closes.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    row.setBackgroundResource(R.color.Parmis);

                    directory_temp[1] = listDataHeader.get(grouppos);
                    // Level 1 must be resolved before level 2, because the child's id is looked up
                    // under directory_ids_temp[1].
                    directory_ids_temp[1] = db.title_c_id(listDataHeader.get(grouppos), directory_ids_temp[0]);
                    Log.d(" listheader is ", directory_temp[1]);
                    directory_temp[2] = listDataChild.get(listDataHeader.get(grouppos)).get(childpos);
                    directory_ids_temp[2] = db.title_c_id(listDataChild.get(listDataHeader.get(grouppos)).get(childpos), directory_ids_temp[1]);

                    direcory[0] = directory_temp[0];
                    direcory[1] = directory_temp[1];
                    direcory[2] = directory_temp[2];

                    directory_ids[0] = directory_ids_temp[0];
                    directory_ids[1] = directory_ids_temp[1];
                    directory_ids[2] = directory_ids_temp[2];

                    accSelectorBtn.setText(direcory[2] + " - " + direcory[1] + " - " + direcory[0]);
                    accselectorDialog.dismiss();

                }
            });
            return view;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                    .size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return this._listDataHeader.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return this._listDataHeader.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        /**
         * Group row: when the sub-account has no children, tapping it selects it as level 1 and
         * clears level 2. Otherwise the tap toggles expansion, using the isExp value from when the
         * row was bound.
         */
        @Override
        public View getGroupView(final int grouppos, final boolean isExp,
                                 View view, ViewGroup parent) {

            String headerTitle = (String) getGroup(grouppos);
            if (view == null) {
                LayoutInflater infalInflater1 = (LayoutInflater) this._context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = infalInflater1.inflate(R.layout.accountselector_subacc_grouprow,
                        null);
            }

            TextView header = (TextView) view
                    .findViewById(R.id.accselector_grouptext);
            header.setText(headerTitle);
            view.setBackgroundResource(R.color.LightGrey);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (listDataChild.get(listDataHeader.get(grouppos)).size() == 0) {

                        directory_temp[1] = listDataHeader.get(grouppos);
                        directory_ids_temp[1] = db.title_c_id(listDataHeader.get(grouppos), directory_ids_temp[0]);
                        directory_ids_temp[2] = -1;
                        directory_temp[2] = "";

                        direcory[0] = directory_temp[0];
                        direcory[1] = directory_temp[1];
                        direcory[2] = directory_temp[2];

                        directory_ids[0] = directory_ids_temp[0];
                        directory_ids[1] = directory_ids_temp[1];
                        directory_ids[2] = directory_ids_temp[2];

                        accSelectorBtn.setText(direcory[2] + " - " + direcory[1] + " - " + direcory[0]);
                        accselectorDialog.dismiss();

                    }

                    else {
                        if (isExp) {
                            elv.collapseGroup(grouppos);
                        }
                        else if (!isExp) {
                            elv.expandGroup(grouppos);

                        }
                    }

                }
            });

            return view;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }

    /**
     * Bank list adapter: the row count comes from the array passed in, and the row content from
     * bankAcc at the same position.
     */
    class MyBankAdapter extends ArrayAdapter<String>
    {
        public MyBankAdapter(Context context, int resource, String[] items) {

            super(context, resource, items);
        }

        public View getView(final int pos, View convertView, ViewGroup parent) {

            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); // Layout Inflater
            View row = layoutInflater.inflate(R.layout.accselector_bank_selectionrow, parent, false);
            TextView bankName = (TextView) row.findViewById(R.id.accselector_bank_row_banktitle);
            String name = bankAcc.get(pos).getTitle();
            bankName.setText(name);
            // Tapping a bank commits it as level 1 under the stored root, clears level 2 and
            // closes the dialog, so this path needs no press of the bank screen's submit button.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    directory_temp[1] = bankAcc.get(pos).getTitle();
                    directory_ids_temp[1] = bankAcc.get(pos).getId();
                    directory_ids_temp[2] = -1;
                    directory_temp[2] = "";

                    direcory[0] = directory_temp[0];
                    direcory[1] = directory_temp[1];
                    direcory[2] = directory_temp[2];

                    directory_ids[0] = directory_ids_temp[0];
                    directory_ids[1] = directory_ids_temp[1];
                    directory_ids[2] = directory_ids_temp[2];

                    accSelectorBtn.setText(direcory[2] + " - " + direcory[1] + " - " + direcory[0]);
                    accselectorDialog.dismiss();

                }
            });

            return row;
        }
    }


}
