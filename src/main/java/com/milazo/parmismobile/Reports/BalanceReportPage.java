/*
 * Shows account balances for a date range as a two-level report. A ViewSwitcher holds a flat list
 * of top-level accounts and an expandable list of the sub-accounts under one chosen parent. Each
 * load runs in an AsyncTask that reads balances from DBContext in the background, fills the shared
 * fields rootList or listAccHeader and accHashMap, and binds a new adapter on the UI thread behind
 * a progress dialog. The range lives in firstDate and secDate; the preset and custom filter
 * dialogs rewrite these and then reload whichever page secondPageFlag says is showing. Long
 * presses open ShowPayBills with the range and a three-slot id array, and the Excel export writes
 * the same shared data once storage permission is granted.
 */
package com.milazo.parmismobile.Reports;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.milazo.parmismobile.Adapter.AdapterBalanceReportPage;
import com.milazo.parmismobile.Class.DateTimeData;
import com.milazo.parmismobile.Class.Helper.AmountTextColor;
import com.milazo.parmismobile.Class.Helper.AmountTextLocalize;
import com.milazo.parmismobile.Class.Helper.CustomDialog;
import com.milazo.parmismobile.Class.Helper.DateFormatter;
import com.milazo.parmismobile.Class.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Class.Helper.Permissions;
import com.milazo.parmismobile.Class.Helper.PicAccounts;
import com.milazo.parmismobile.Class.Localize.CalendarTypes;
import com.milazo.parmismobile.Class.Localize.LocaleTypes;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Class.utility.logger;
import com.milazo.parmismobile.GetInformationActivity;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Settings.Setting;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

/**
 * Both background tasks replace the report fields from doInBackground. The click handlers, the
 * export and the adapters read them afterwards on the UI thread.
 */
public class BalanceReportPage extends Activity {
    /**
     * Parent id of the sub-accounts on the expanded page, set by prepareDataExpList. The filter
     * buttons pass it back to MyBackGroundExpandedPrepare, so a new range reloads the same parent.
     */
    int currentParentId;
    /**
     * Maps each group account of the expanded page to its child accounts. Its key order gives the
     * group order copied into listAccHeader.
     */
    LinkedHashMap<Account, List<Account>> accHashMap;
    /**
     * Group accounts in the expandable list's order. A group position from the list indexes this
     * list, and the account found there is the key used to fetch the children from accHashMap.
     */
    List<Account> listAccHeader;
    /**
     * Top-level accounts shown on the first page. Row positions in rootListView index this list
     * directly, because the only footer view sits after the rows.
     */
    List<Account> rootList;
    ExpandableListView expListView;
    ListView rootListView;

    TextView startDateTv, endDateTv;
    ProgressDialog progressDialog;
    private NumberPicker startnpYear, startnpMonth, startnpDay, endnpDay, endnpMonth, endnpYear;
    /**
     * First child is the root list and second is the expandable list. showNext and showPrevious
     * move between them, and secondPageFlag records which one is showing.
     */
    ViewSwitcher switcher;
    JavaDateFormatter jdf;

    /**
     * The active range in stored form. An empty firstDate selects the all-time query mode (flag 1)
     * in both loaders; the "all" preset pairs it with secDate "9999/99/99".
     */
    String firstDate, secDate;
    RelativeLayout footer;
    /**
     * fromDashBoard makes back and home close the activity instead of returning to the root page.
     * secondPageFlag is true while the expanded page is showing, and it decides which loader every
     * filter change reruns.
     */
    boolean fromDashBoard=false,spinnerInitializeMode=true,secondPageFlag=false;

    /**
     * Request code sent with the runtime storage permission request; the system hands it back in
     * the permission result callback.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the layout is inflated only after the locale has been
        // set.
        new Localize(this).setCurrentLocale();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rep_balance_account);
        jdf  = new JavaDateFormatter();
        rootList = new ArrayList<Account>();
        accHashMap = new LinkedHashMap<Account, List<Account>>();
        switcher = (ViewSwitcher) BalanceReportPage.this.findViewById(R.id.rep_balance_viewSwitcher);
        rootListView = (ListView)switcher.findViewById(R.id.rep_balance_list);
        expListView = (ExpandableListView)switcher.findViewById(R.id.rep_balance_expandableList);
        footer = (RelativeLayout)findViewById(R.id.rep_balance_footer);
        startDateTv = (TextView)findViewById(R.id.rep_balance_footer_startdate);
        endDateTv = (TextView)findViewById(R.id.rep_balance_footer_enddate);

        ImageButton helpButton = (ImageButton) findViewById(R.id.help);
        // The help button is made invisible, not gone, for every locale except PersianIR, so it
        // still takes its place in the layout.
        if (Localize.getLocale() != LocaleTypes.PersianIR) {
            //set visibilty of help button to invisible
            helpButton.setVisibility(View.INVISIBLE);
        }



        spinnerInitializeMode=true;
        // getExtras() must be non-null, so every caller has to put at least one extra. Both
        // branches read the same date extras. The dashboard branch goes straight to the expanded
        // page for the given parent, using 1 when that extra is missing, and leaves the date
        // labels empty.
        if(getIntent().getExtras().getBoolean("fromDashboard")){
            secDate = getIntent().getExtras().getString("secDate");
            firstDate = getIntent().getExtras().getString("firstDate");
            new MyBackGroundExpandedPrepare().execute(getIntent().getExtras().getInt("parentId",1));
            // Setting the flag after execute is fine here: the task's onPostExecute runs on the UI
            // thread, so it cannot run before onCreate returns.
            fromDashBoard = true;
        } else {
            secDate = getIntent().getExtras().getString("secDate");
            firstDate = getIntent().getExtras().getString("firstDate");
            new MyBackGroundPrepare().execute();
            // The labels are filled unless both dates form the all-time pair. An all-time range
            // opened from elsewhere therefore shows blank labels, just as the "all" preset does.
            if(!secDate.equals("9999/99/99") || !firstDate.equals("")){
                String firstDateConverted = DateFormatter.convertLocaleDate(firstDate);
                String secDateConverted = DateFormatter.convertLocaleDate(secDate);
                startDateTv.setText(firstDateConverted);
                endDateTv.setText(secDateConverted);
            }
        }
        // Long-pressing a top-level row opens ShowPayBills for that account alone: the id array
        // fills only its first slot and leaves the other two at -1.
        rootListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Account owners = new Account();
                owners = rootList.get(position);
                Intent i = new Intent(BalanceReportPage.this, ShowPayBills.class);
                int[] ids = {owners.getId(), -1, -1};
                i.putExtra("StartDate", firstDate);
                i.putExtra("EndDate", secDate);
                i.putExtra("ids", ids);
                startActivity(i);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        rootListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap drills into the tapped account. The task loads its sub-accounts and, on
                // the first drill-down, switches to the expanded page.
                new MyBackGroundExpandedPrepare().execute(rootList.get(position).getId());
            }
        });
        expListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {

                // The id given to an ExpandableListView long-click is a packed position. Its type,
                // group and child are unpacked from it rather than taken from position.
                final int itemType = ExpandableListView.getPackedPositionType(id);

                if (itemType == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                    int groupPosition = ExpandableListView.getPackedPositionGroup(id);
                    int childPosition = ExpandableListView.getPackedPositionChild(id);

                    // get the group and the child
                    Account child = accHashMap.get(listAccHeader.get(groupPosition)).get(childPosition);
                    Intent i = new Intent(BalanceReportPage.this, ShowPayBills.class);
                    // The child's parentId is its group. The group's own parent is read from the
                    // database, so the array carries three levels: grandparent, group, child.
                    MyDatabaseHelper db = new MyDatabaseHelper(BalanceReportPage.this);
                    Account parent = db.getAccount(child.getParentId());
                    int[] ids = {parent.getParentId(), child.getParentId(), child.getId()};
                    i.putExtra("StartDate", firstDate);
                    i.putExtra("EndDate", secDate);
                    i.putExtra("ids", ids);
                    startActivity(i);
                } else if (itemType == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
                    int groupPosition = ExpandableListView.getPackedPositionGroup(id);
                    Account owners = new Account();
                    owners = listAccHeader.get(groupPosition);
                    Intent i = new Intent(BalanceReportPage.this, ShowPayBills.class);
                    // A group fills the first two slots with its parent and itself, and puts -1 in
                    // the child slot.
                    int[] ids = {owners.getParentId(), owners.getId(), -1};
                    i.putExtra("StartDate", firstDate);
                    i.putExtra("EndDate", secDate);
                    i.putExtra("ids", ids);

                    startActivity(i);
                }
                // false is returned for both item types and for any other packed type.
                return false;
            }
        });
    }

    /**
     * Replaces progressDialog with a fresh dialog the user cannot cancel. The tasks' onPostExecute
     * and onDestroy dismiss whatever this field holds at that moment.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(this.getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Called from MyBackGroundExpandedPrepare.doInBackground, so it runs off the UI thread. It
     * replaces accHashMap, listAccHeader and currentParentId together. The expandable adapter and
     * the long-click handler rely on listAccHeader matching the map's key order.
     */
    public void prepareDataExpList(int parentId) {
        DBContext db = new DBContext(BalanceReportPage.this);
        // Flag 1 asks DBContext for the all-time mode when no start date is set, and 0 for a
        // bounded range. MyBackGroundPrepare uses the same rule.
        if (firstDate.equals(""))
            accHashMap = db.getSubAcc_Balance(parentId, firstDate, secDate,1);
        else accHashMap = db.getSubAcc_Balance(parentId, firstDate, secDate,0);
        currentParentId = parentId;
        // A new list is built each time rather than cleared, so an adapter still holding the old
        // list is not changed under it.
        listAccHeader = new ArrayList<Account>();
        // Iterating the keySet of a LinkedHashMap follows insertion order, so group positions
        // match the order in which DBContext put the accounts in.
        for (Account a : accHashMap.keySet()){
            Log.d("subAccount names ",a.getTitle());
            listAccHeader.add(a);
        }
    }

    /**
     * Builds a two-date picker dialog seeded with today and the date 30 days ahead. On OK it
     * validates the pair, stores both dates in stored form and reloads the page that is showing.
     */
    public void customDate(){
        final Dialog timeFilterDialog = new Dialog(BalanceReportPage.this);
        timeFilterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        timeFilterDialog.setContentView(R.layout.timepicker_dialog);
        int currentOrientation = getResources().getConfiguration().orientation;
        // In landscape the dialog's window is stretched to the full screen width. The current
        // attributes are copied first, so only the width changes.
        if(currentOrientation==Configuration.ORIENTATION_LANDSCAPE){
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = timeFilterDialog.getWindow();

            lp.copyFrom(window.getAttributes());

            lp.width = WindowManager.LayoutParams.MATCH_PARENT;

            window.setAttributes(lp);
        }
        startnpYear = (NumberPicker) timeFilterDialog.findViewById(R.id.start_yearpicker);
        startnpMonth = (NumberPicker) timeFilterDialog.findViewById(R.id.start_monthpicker);
        startnpDay = (NumberPicker) timeFilterDialog.findViewById(R.id.start_daypicker);
        endnpDay = (NumberPicker) timeFilterDialog.findViewById(R.id.end_daypicker);
        endnpMonth = (NumberPicker) timeFilterDialog.findViewById(R.id.end_monthpicker);
        endnpYear = (NumberPicker) timeFilterDialog.findViewById(R.id.end_yearpicker);
        final Button ok = (Button) timeFilterDialog.findViewById(R.id.timepicker_dialog_ok);
        Button cancel = (Button) timeFilterDialog.findViewById(R.id.timepicker_dialog_cancel);

        // Months 1 to 6 allow day 31, and later months cap the day at 30. The listener reacts only
        // when the start month picker is the one passed in.
        NumberPicker.OnValueChangeListener startDayLimitation = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (picker == startnpMonth) {
                    if (newVal <= 6) {
                        startnpDay.setMaxValue(31);
                    } else {
                        startnpDay.setMaxValue(30);
                    }
                }
            }
        };
        NumberPicker.OnValueChangeListener endDayLimitation = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (picker == endnpMonth) {
                    if (newVal <= 6) {
                        endnpDay.setMaxValue(31);
                    } else {
                        endnpDay.setMaxValue(30);
                    }
                }
            }
        };
        //prepare Numbers
        startnpMonth.setOnValueChangedListener(startDayLimitation);


        // Year range for both year pickers: 1380 to 1450 by default, replaced by 2010 to 2050 for
        // the Gregorian calendar and 1430 to 1500 for Hijri.
        int YearMinValue = 1380;
        int YearMaxValue = 1450;
        if (Localize.getCalendar() == CalendarTypes.Gregorian){
            YearMinValue = 2010;
            YearMaxValue = 2050;
        }else if (Localize.getCalendar() == CalendarTypes.Hijri){
            YearMinValue = 1430;
            YearMaxValue = 1500;
        }

        // prepare number picker for year
        startnpYear.setMinValue(YearMinValue);
        startnpYear.setMaxValue(YearMaxValue);
        // Wrapping lets the wheel roll from the last year straight back to the first.
        startnpYear.setWrapSelectorWheel(true);

        // prepare number picker for month
        startnpMonth.setMinValue(1);
        startnpMonth.setMaxValue(12);
        // Month names replace the numbers 1 to 12 on the wheel; getValue still returns the number,
        // which the OK handler formats.
        startnpMonth.setDisplayedValues(DateFormatter.getMonthNames());

        //prepare number picker for days
        startnpDay.setMinValue(1);
        // The day maximum starts at 31 whatever month is selected, and changes only through the
        // month listener.
        startnpDay.setMaxValue(31);

        //get current date
        JavaDateFormatter jdf = new JavaDateFormatter();
        // Today's date comes in the Iranian form and is converted to the user's calendar before it
        // is split, so the pickers show locale values within the ranges chosen above.
        String todayString = jdf.getIranianDateFormatted();
        todayString = DateFormatter.convertLocaleDate(todayString);
        // set current date into datepicker
        int year = DateFormatter.getYear(todayString);
        int month = DateFormatter.getMonth(todayString);
        int day = DateFormatter.getDay(todayString);
        startnpYear.setValue(year);
        startnpMonth.setValue(month);
        startnpDay.setValue(day);

        endnpMonth.setOnValueChangedListener(endDayLimitation);
        // prepare number picker for year
        endnpYear.setMinValue(YearMinValue);
        endnpYear.setMaxValue(YearMaxValue);
        endnpYear.setWrapSelectorWheel(true);

        // prepare number picker for month
        endnpMonth.setMinValue(1);
        endnpMonth.setMaxValue(12);
        endnpMonth.setDisplayedValues(DateFormatter.getMonthNames());

        //prepare number picker for days
        endnpDay.setMinValue(1);
        endnpDay.setMaxValue(31);


        //get the date 30 days ahead
        JavaDateFormatter jf = new JavaDateFormatter();
        jf.nextDay(30);
        String tomorrowDate = jf.getIranianDateFormatted();
        tomorrowDate = DateFormatter.convertLocaleDate(tomorrowDate);

        //set it into the end date picker
        year = DateFormatter.getYear(tomorrowDate);
        month = DateFormatter.getMonth(tomorrowDate);
        day = DateFormatter.getDay(tomorrowDate);
        endnpYear.setValue(year);
        endnpMonth.setValue(month);
        endnpDay.setValue(day);





        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both dates are built as zero-padded yyyy/MM/dd strings; year 1402, month 3, day
                // 5 gives "1402/03/05". The padding is what lets dateChecking compare them as
                // plain strings.
                String secDateS = endnpYear.getValue() + "/" + String.format("%02d", endnpMonth.getValue())
                        + "/" + String.format("%02d", endnpDay.getValue());

                String firstDateS = startnpYear.getValue() + "/" + String.format("%02d", startnpMonth.getValue()) +
                        "/" + String.format("%02d", startnpDay.getValue());

                // Arguments go end first, matching dateChecking's (secDate, firstDate) order. On
                // failure the error dialog opens and the picker dialog stays up for another try.
                boolean isValidate = dateChecking(secDateS, firstDateS);
                if (isValidate) {
                    // Stored dates are converted back from the locale calendar, while the labels
                    // below keep the locale strings the user picked.
                    firstDate = DateFormatter.convertLocaleDateToShamsi(firstDateS);
                    secDate = DateFormatter.convertLocaleDateToShamsi(secDateS);

                    // Reloads the page now showing: the root list, or the expanded page for
                    // currentParentId.
                    if (!secondPageFlag)new MyBackGroundPrepare().execute();
                    else new MyBackGroundExpandedPrepare().execute(currentParentId);

                    startDateTv.setText(firstDateS);
                    endDateTv.setText(secDateS);
                    timeFilterDialog.dismiss();
                } else
                    CustomDialog.makeErrorDialog(BalanceReportPage.this,
                            BalanceReportPage.this.getString(R.string.parmis),
                            BalanceReportPage.this.getString(R.string.alert_endDate_lower_beginDate));
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeFilterDialog.dismiss();
            }
        });
        timeFilterDialog.show();
    }

    /**
     * Compares the two dates lexicographically, which matches date order only for equal-length
     * zero-padded yyyy/MM/dd strings. For example, "1402/03/05" against "1402/11/01" first differs
     * at the month's first digit, '0' before '1', so the range passes. Equal dates also pass.
     */
    public boolean dateChecking(String secDate, String firstDate) {
        if (firstDate.compareTo(secDate) <= 0) {
            return true;
        } else
            return false;
    }

    /**
     * Asks for an export file name and hands a non-empty name to writeExcel. The whole dialog
     * setup sits in a try block, so any exception is logged instead of propagating.
     */
    public void exlReport(View v) {
        try{
            logger.g().prepare(this.getClass().getName());
            logger.g().w("exlReport clicked");

            logger.g().w("ready to create dialog for get report name");
            final Dialog submitDatabasePathdialog = new Dialog(BalanceReportPage.this);
            logger.g().w("dialog objetc");
            submitDatabasePathdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            logger.g().w("dialog request window feature");
            submitDatabasePathdialog.setContentView(R.layout.save_backup);
            logger.g().w("set content view");


            Button ok = (Button) submitDatabasePathdialog.findViewById(R.id.backup_submit);
            Button cancel = (Button) submitDatabasePathdialog.findViewById(R.id.backup_cancel);
            logger.g().w("buttons created");
            TextView title_tv = (TextView) submitDatabasePathdialog.findViewById(R.id.backup_dialog_title);
            TextView body_tv = (TextView) submitDatabasePathdialog.findViewById(R.id.backup_dialog_body);
            title_tv.setText(R.string.save_excel_file);
            body_tv.setText(R.string.enter_excel_file_name);
            logger.g().w("set texts");


            final EditText pathName = (EditText) submitDatabasePathdialog.findViewById(R.id.backup_path_input);



            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty name shows a toast instead of exporting. The dialog is dismissed in
                    // both cases, so the user has to reopen it to try again.
                    if (!pathName.getText().toString().equals("")) {
                        logger.g().w("ok btn for get exl report clicked");
                        writeExcel(pathName.getText().toString());
                    } else {
                        Toast.makeText(BalanceReportPage.this, R.string.enter_export_file_name, Toast.LENGTH_SHORT).show();
                    }
                    submitDatabasePathdialog.dismiss();
                }
            });
            logger.g().w("ok btn set onclick");


            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitDatabasePathdialog.dismiss();
                }
            });

            logger.g().w("cancel btn set onclick");


            submitDatabasePathdialog.show();
            logger.g().w("dialog.show");
        }catch(Exception io ){
            logger.g().ws(io.getStackTrace(),"exception occured");
            logger.g().w(io.getMessage());
        }
    }

    /**
     * Exports the data now held in rootList, accHashMap and listAccHeader with the active range.
     * Nothing is reloaded first, so the file reflects whatever the last load left in those fields.
     */
    public void writeExcel(final String fileName) {
        final Permissions permissionsApp = new Permissions(BalanceReportPage.this);
        // Without write permission nothing is exported. Instead, an error dialog offers a button
        // that leads to the permission request or the settings screen.
        if (permissionsApp.checkWriteExternalPermission()) {
            new AsyncTask<String, Void, Boolean>() {

                @Override
                protected Boolean doInBackground(String... params) {
                    logger.g().w("start to create report");
                    Boolean result=false;
                    try{
                        // A null name leaves result false, so onPostExecute shows the failure
                        // toast. An exception does the same after it is logged.
                        if (params != null && params[0] != null) {

                            logger.g().w("file name="+params[0]);
                            WriteExcel writeExcel = new WriteExcel(BalanceReportPage.this);
                            // The last argument tells WriteExcel which page is showing: 0 for the
                            // root list, 1 for the expanded page.
                            if (!secondPageFlag) {
                                result=writeExcel.writeBalanceRep(params[0], rootList, accHashMap, listAccHeader, firstDate, secDate, 0);

                            } else {
                                result= writeExcel.writeBalanceRep(params[0], rootList, accHashMap, listAccHeader, firstDate, secDate, 1);
                            }
                            return result;
                        }

                    }catch (Exception e){
                        logger.g().ws(e.getStackTrace(),"exception in do in background get excel report");
                        logger.g().w(e.getMessage());
                    }

                    return result;
                }

                // Runs on the UI thread before doInBackground, so the progress dialog is up while
                // the file is written.
                protected void onPreExecute() {
                    showProgressDialog();
                    super.onPreExecute();
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // The Boolean is unboxed here; doInBackground returns a non-null value on
                    // every path.
                    if (result) {
                        Toast.makeText(BalanceReportPage.this, BalanceReportPage.this.
                                getString(R.string.operation_done) + "\n" + BalanceReportPage.this.getString(R.string.alert_show_excel_file), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(BalanceReportPage.this, R.string.failed_operation, Toast.LENGTH_SHORT).show();
                    }
                    super.onPostExecute(result);
                }
            }.execute(fileName);
        } else {
            View.OnClickListener onReadNegativeButtonClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // From API 23 the permission is requested at run time; older versions fall
                    // back to opening the app's settings screen.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        insertDummyStorageWrapper();
                    } else {
                        permissionsApp.openAppSettings();
                    }
                }
            };
            CustomDialog.makeErrorDialog(BalanceReportPage.this, getString(R.string.parmis), getString(R.string.unavailable_storage), getString(R.string.setting_app), onReadNegativeButtonClick);
        }
    }

    /**
     * TargetApi(23) covers Activity.requestPermissions, which exists from API 23; the only caller
     * checks SDK_INT first.
     */
    @TargetApi(23)
    private void insertDummyStorageWrapper() {
        try {
            this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_CODE_ASK_PERMISSIONS);
        } catch (Exception e) {
        }
    }

    /**
     * Shows the preset filter dialog. Each preset rewrites firstDate and secDate, reloads the page
     * now showing, sets the labels and closes the dialog.
     */
    public void timeFilter(View v) {
        final Dialog timeFilterDialog = new Dialog(BalanceReportPage.this);
        timeFilterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        timeFilterDialog.setContentView(R.layout.time_filter_dialog);

        // A transparent window background leaves only the layout's own drawing visible around the
        // buttons.
        timeFilterDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //preparing buttons
        Button all = (Button) timeFilterDialog.findViewById(R.id.timefilter_all);
        Button year = (Button) timeFilterDialog.findViewById(R.id.timefilter_year);
        Button month = (Button) timeFilterDialog.findViewById(R.id.timefilter_month);
        Button week = (Button) timeFilterDialog.findViewById(R.id.timefilter_week);
        Button custom = (Button) timeFilterDialog.findViewById(R.id.timefilter_custom);
        Button today = (Button) timeFilterDialog.findViewById(R.id.timefilter_day);

        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The all-time pair: an empty start selects flag 1 in the loaders, and both labels
                // are blanked.
                firstDate = "";
                secDate = "9999/99/99";
                if (!secondPageFlag)new MyBackGroundPrepare().execute();
                else new MyBackGroundExpandedPrepare().execute(currentParentId);
                startDateTv.setText("");
                endDateTv.setText("");
                timeFilterDialog.dismiss();
            }
        });


        year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String todayDate = jdf.getIranianDateFormatted();
                todayDate = DateFormatter.convertLocaleDate(todayDate);
                // The year is the text before the first slash of today's locale date. The range
                // runs from the first day of that year to the first day of the next; "1402/05/10"
                // gives "1402/01/01" to "1403/01/01".
                String yearS = todayDate.substring(0, todayDate.indexOf("/"));
                String firstDateS = yearS + "/01/01";
                firstDate = DateFormatter.convertLocaleDateToShamsi(firstDateS);
                String secDateS = (Integer.valueOf(yearS)+1) + "/01/01";
                secDate = DateFormatter.convertLocaleDateToShamsi(secDateS);
                if (!secondPageFlag)new MyBackGroundPrepare().execute();
                else new MyBackGroundExpandedPrepare().execute(currentParentId);
                startDateTv.setText(firstDateS);
                endDateTv.setText(secDateS);
                timeFilterDialog.dismiss();

            }
        });
        month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String todayDate = jdf.getIranianDateFormatted();
                todayDate = DateFormatter.convertLocaleDate(todayDate);
                int month = DateFormatter.getMonth(todayDate);
                int year = DateFormatter.getYear(todayDate);
                String firstDateS = "";
                String secDateS = "";
                // Month 12 rolls over into the next year. Month 5 of 1402 gives "1402/05/01" to
                // "1402/06/01", while month 12 gives "1402/12/01" to "1403/01/01".
                if (month != 12) {
                    firstDateS = year + "/" + String.format("%02d", month) + "/01";
                    secDateS = year + "/" + String.format("%02d", (month + 1)) + "/01";
                } else {
                    firstDateS = year + "/" + String.format("%02d", month) + "/01";
                    secDateS = (year + 1) + "/" + String.format("%02d", 1) + "/01";
                }
                firstDate = DateFormatter.convertLocaleDateToShamsi(firstDateS);
                secDate = DateFormatter.convertLocaleDateToShamsi(secDateS);

                if (!secondPageFlag)new MyBackGroundPrepare().execute();
                else new MyBackGroundExpandedPrepare().execute(currentParentId);
                startDateTv.setText(firstDateS);
                endDateTv.setText(secDateS);
                timeFilterDialog.dismiss();

            }
        });
        week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //get today date
                DateTimeData today = new JavaDateFormatter().getIranianDateData();
                // getStartOfWeek returns a y/m/d string. It is split at its first and last slash
                // into a DateTimeData so that getEndOfWeek can take it.
                String sOfW = jdf.getStartOfWeek(today);
                int slashIndex = sOfW.indexOf("/");
                int slashIndex2 = sOfW.lastIndexOf("/");
                DateTimeData EoW = new DateTimeData(Integer.parseInt(sOfW.substring(0, slashIndex)), Integer.parseInt(sOfW.substring(slashIndex + 1, slashIndex2)), Integer.parseInt(sOfW.substring(slashIndex2 + 1)));
                String ea = jdf.getEndOfWeek(EoW);
                // These values come straight from JavaDateFormatter and are stored without
                // convertLocaleDateToShamsi; only the labels are converted to the locale calendar.
                firstDate = sOfW;
                secDate = ea;
                if (!secondPageFlag)new MyBackGroundPrepare().execute();
                else new MyBackGroundExpandedPrepare().execute(currentParentId);
                startDateTv.setText(DateFormatter.convertLocaleDate(sOfW));
                endDateTv.setText(DateFormatter.convertLocaleDate(ea));
                timeFilterDialog.dismiss();

            }
        });
        today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String todayDate = jdf.getIranianDateFormatted();
                todayDate = DateFormatter.convertLocaleDate(todayDate);
                int year = DateFormatter.getYear(todayDate);
                int month = DateFormatter.getMonth(todayDate);
                int day = DateFormatter.getDay(todayDate);

                String todayS = year + "/" + String.format("%02d", month) + "/" + String.format("%02d", day);
                firstDate = DateFormatter.convertLocaleDateToShamsi(todayS);
                // Start and end are the same day, so the range covers a single date.
                secDate = firstDate;
                if (!secondPageFlag)new MyBackGroundPrepare().execute();
                else new MyBackGroundExpandedPrepare().execute(currentParentId);

                startDateTv.setText(todayS);
                endDateTv.setText(todayS);
                timeFilterDialog.dismiss();
            }
        });
        custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The custom picker opens first, then the preset dialog closes behind it.
                customDate();
                timeFilterDialog.dismiss();
            }
        });
        timeFilterDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a dialog left up by an unfinished task from outliving the
        // activity. The field is cleared so a task finishing later finds null and skips its own
        // dismiss.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On the expanded page, back returns to the root list and reloads it. This does not
            // happen when the page came from the dashboard, because no root list was ever loaded
            // then.
            if (secondPageFlag && !fromDashBoard) {
                switcher.showPrevious();
                new MyBackGroundPrepare().execute();
                secondPageFlag = false;
                return false;
            }
            // Any other back press closes the activity; other keys return false without calling
            // super.
            finish();
            return true;
        }
        return false;
    }

    /**
     * Same rule as the back key: step back to the root list, or close.
     */
    public void goHome(View v) {
        if (secondPageFlag && !fromDashBoard) {
            switcher.showPrevious();
            new MyBackGroundPrepare().execute();
            secondPageFlag = false;
        } else {
            finish();
        }
    }
    public void moreInfo(View v) {
        Intent intent=new Intent(this,GetInformationActivity.class);
        intent.putExtra("From", "BalanceReportPage");
        startActivity(intent);
    }

    /**
     * Every menu item opens Setting, whichever one was chosen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent i = new Intent(BalanceReportPage.this, Setting.class);
        startActivity(i);
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.activity_menu, menu);
        return true;
    }

    /**
     * Binds top-level accounts to rep_balance rows, each with an icon, title and formatted
     * balance; rows are recycled through itemView.
     */
    private class MyAccListAdapter extends ArrayAdapter<Account> {
        List<Account> _accountList;

        /**
         * permission is passed to ArrayAdapter as its resource id; getView inflates rep_balance
         * itself instead.
         */
        public MyAccListAdapter(Context context, int permission, List<Account> accList) {
            super(context, permission, accList);
            _accountList = accList;
        }

        @Override
        public View getView(final int pos, View itemView, ViewGroup parent) {
            // Recycled rows are reused as they are. Every field and the click listener are set
            // again below, so nothing from the previous account remains.
            if (itemView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                itemView = inflater.inflate(R.layout.rep_balance, parent, false);
            }
            ImageView image = (ImageView) itemView.findViewById(R.id.rep_balance_acc_image_row);
            TextView money = (TextView) itemView.findViewById(R.id.rep_balance_acc_amount_row);
            TextView name = (TextView) itemView.findViewById(R.id.rep_balance_acc_name_row);
            final Account a = _accountList.get(pos);
            PicAccounts pa = new PicAccounts(getContext());
            // The icon is chosen from the account's title.
            image.setBackgroundResource(pa.getIconAccount(a.getTitle()));
            name.setText(a.getTitle());
            // A negative balance on the account whose title equals the income string is shown in
            // brackets in a fixed green. Other negatives use AmountTextLocalize and
            // AmountTextColor.
            if (a.getTotalBalance() < 0) {
                if (a.getTitle().equals(BalanceReportPage.this.getString(R.string.income))) {//this is account of income
                    // The pattern has no negative part, so DecimalFormat puts a minus before the
                    // bracketed form and substring(1) drops it: -1234.5 becomes "-( 1,234.5 )" and
                    // then "( 1,234.5 )".
                    money.setText(""+(new DecimalFormat("( ###,###.## )").format(a.getTotalBalance())).substring(1));
                    money.setTextColor(Color.parseColor("#8FBC8F"));
                } else {//this is acc or tree
                    money.setText(AmountTextLocalize.checkAmount(a.getTotalBalance()));
                    money.setTextColor(new AmountTextColor(getContext()).getAmountColor(a.getTotalBalance()));
                }
            } else {
                // Non-negative amounts get a leading space and digit grouping; 1234.5 becomes "
                // 1,234.5".
                money.setText(""+new DecimalFormat(" ###,###.##").format(a.getTotalBalance()));
                money.setTextColor(new AmountTextColor(getContext()).getAmountColor(a.getTotalBalance()));
            }
            // Tapping a row opens the same expanded page as the list's item click. The click
            // listener makes the row take the touch, so it is long-clickable too: its long press
            // still goes on to the list's long-click listener.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new MyBackGroundExpandedPrepare().execute(_accountList.get(pos).getId());
                }
            });
            itemView.setLongClickable(true);
            return itemView;
        }
    }

    /**
     * Reloads rootList for the current range and rebinds the root list, with the progress dialog
     * covering the load.
     */
    public class MyBackGroundPrepare extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            showProgressDialog();
            super.onPreExecute();
        }

        protected Boolean doInBackground(Void... args0) {
            DBContext db = new DBContext(BalanceReportPage.this);
            // Runs on a worker thread and replaces rootList outright; the adapter bound in
            // onPostExecute receives this new list.
            if (firstDate.equals("")) rootList = db.getParentAcc_Balance(firstDate, secDate,1);
            else rootList = db.getParentAcc_Balance(firstDate, secDate,0);

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                // The empty footer is added only once, although this task reruns on every filter
                // change and every return from the expanded page. It is added as not selectable,
                // so it takes no item clicks.
                int count = rootListView.getFooterViewsCount();
                if (count == 0){
                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View v = inflater.inflate(R.layout.list_footer_empty, null, false);
                    rootListView.addFooterView(v, null, false);
                }
                // A new adapter is created on every load rather than updating the old one.
                rootListView.setAdapter(new MyAccListAdapter(BalanceReportPage.this, android.R.layout.simple_list_item_1, rootList));
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Loads the sub-accounts of the parent id given to execute and binds them to the expandable
     * list. The result carries that id back to onPostExecute, or -1 when no id was given.
     */
    public class MyBackGroundExpandedPrepare extends AsyncTask<Integer, Void, Integer> {
        @Override
        protected void onPreExecute() {
            showProgressDialog();
            super.onPreExecute();
        }

        protected Integer doInBackground(Integer... args0) {
            // -1 marks the no-argument case; onPostExecute then only closes the dialog.
            if (args0 == null || args0[0] == null) {
               return -1;
            }
            int posId = args0[0];
            prepareDataExpList(posId);
            return posId;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if(result != -1){
                // The adapter receives the parent id along with the group list and the map.
                expListView.setAdapter(new AdapterBalanceReportPage(BalanceReportPage.this, listAccHeader, accHashMap,result));
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Only the first load moves the switcher forward; reloads for a new range keep the
                // expanded page in place.
                if (!secondPageFlag) {
                    switcher.showNext();
                    secondPageFlag = true;
                }
            }else{
                // The dialog is closed on this path too, since the user cannot cancel it.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            super.onPostExecute(result);
        }
    }

}
