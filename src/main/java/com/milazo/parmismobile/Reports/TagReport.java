/*
 * Shows account balances filtered by one tag id and a date range, on two pages of a ViewSwitcher:
 * a root list of parent accounts, and an expandable list of the sub-accounts of a tapped parent.
 * The fields firstDate, secDate, tagId and secondPageFlag are shared by every path. Each time
 * filter and the custom date dialog rewrite the two dates and then refresh whichever page is
 * showing, either directly through prepareDateList or through MyBackGroundExpandedPrepare for
 * currentParentId. The back key returns to the root page. writeExcel exports the current lists in
 * a background task once storage permission is held.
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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

import com.milazo.parmismobile.Adapter.AdapterMemberReport;
import com.milazo.parmismobile.Class.DateTimeData;
import com.milazo.parmismobile.Class.Helper.AmountTextColor;
import com.milazo.parmismobile.Class.Helper.CustomDialog;
import com.milazo.parmismobile.Class.Helper.DateFormatter;
import com.milazo.parmismobile.Class.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Class.Helper.Permissions;
import com.milazo.parmismobile.Class.Helper.PicAccounts;
import com.milazo.parmismobile.Class.Localize.CalendarTypes;
import com.milazo.parmismobile.Class.Localize.LocaleTypes;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.GetInformationActivity;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Settings.Setting;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

public class TagReport extends Activity {

    /**
     * Created in onCreate and queried by prepareDateList and prepareDateExpList for the current
     * tag and range.
     */
    MyDatabaseHelper db;

    /**
     * Parent accounts shown on the first page; replaced on each prepareDateList call and handed to
     * the export.
     */
    List<Account> rootList;
    /**
     * Account id of the last tapped root row; while secondPageFlag is set, the date filters reload
     * the sub-account page with it.
     */
    int currentParentId;
    /**
     * Tag id from the "tagId" extra; it keeps the field default of 0 when the extra is absent or
     * -1.
     */
    int tagId;
    /**
     * Sub-accounts of the current parent, each mapped to its child accounts; the map keeps
     * insertion order, so listAccHeader built from its keys follows the same order.
     */
    LinkedHashMap<Account, List<Account>> accHashMap;
    List<Account> listAccHeader;
    JavaDateFormatter jdf;
    ExpandableListView expListView;
    ListView rootListView;
    /**
     * Range start and end as date strings; onCreate sets them to "" and "9999/99/99", and the
     * "all" filter restores that pair.
     */
    String firstDate;
    String secDate;
    ProgressDialog progressDialog;
    TextView startDateTv;
    TextView endDateTv;
    RelativeLayout footer;
    /**
     * showNext moves from the root list to the expandable list, and showPrevious goes back.
     */
    ViewSwitcher switcher;
    /**
     * Set only after MyBackGroundExpandedPrepare has shown the sub-account page; cleared by the
     * back key.
     */
    boolean secondPageFlag = false;
    TextView header;

    /**
     * Number pickers for both from and until dates
     */
    private NumberPicker startnpYear;
    private NumberPicker startnpMonth;
    private NumberPicker startnpDay;
    private NumberPicker endnpYear;
    private NumberPicker endnpMonth;
    private NumberPicker endnpDay;

    /**
     * Request code sent with the runtime storage permission request.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;

    @Override
    protected void onDestroy() {
        // A progress dialog still showing when the activity is destroyed is dismissed and the
        // field cleared, since the dialog belongs to this activity's window.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Opens the information screen and tells it, through the "From" extra, which screen asked.
     */
    public void moreInfo(View v) {
        Intent INFORMATION = new Intent(this, GetInformationActivity.class);
        INFORMATION.putExtra("From", "TagReport");
        startActivity(INFORMATION);
    }

    /**
     * Finishing returns to whatever screen started this one.
     */
    public void goHome(View v) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns from the sub-account page to the root list. The root
        // list is reloaded with the current dates and the key is not passed on. On the first page,
        // and for other keys, keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && secondPageFlag) {
            switcher.showPrevious();
            prepareDateList();
            secondPageFlag = false;
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item opens the settings screen; the item id is never checked.
        final Intent intent = new Intent(TagReport.this, Setting.class);

        startActivity(intent);
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_menu, menu);
        return true;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved locale is applied before the layout is set and any text is formatted.
        Localize localize = new Localize(this);
        localize.setCurrentLocale();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.member_report_page);
        rootList = new ArrayList<Account>();
        accHashMap = new LinkedHashMap<Account, List<Account>>();
        startDateTv = (TextView) findViewById(R.id.rep_member_footer_startdate);
        endDateTv = (TextView) findViewById(R.id.rep_member_footer_enddate);
        switcher = (ViewSwitcher) findViewById(R.id.mem_report_switcher);
        rootListView = (ListView) switcher.findViewById(R.id.mem_report_List);
        expListView = (ExpandableListView) switcher.findViewById(R.id.mem_report_expandableList);
        footer = (RelativeLayout) findViewById(R.id.mem_report_footer);
        header = (TextView) findViewById(R.id.textView1);
        // A missing extra gives -1, which getHeaderTitle turns into an empty title.
        int tagType = getIntent().getIntExtra("tagType", -1);
        String headerTitle = getHeaderTitle(tagType);
        header.setText(headerTitle);

        ImageButton helpButton = (ImageButton) findViewById(R.id.help);
        LocaleTypes localeTypes = Localize.getLocale();
        // The help button shows only in the PersianIR locale; elsewhere it is INVISIBLE, so it
        // still takes its space in the layout.
        if (localeTypes != LocaleTypes.PersianIR)
            helpButton.setVisibility(View.INVISIBLE);
        db = new MyDatabaseHelper(this);
        jdf = new JavaDateFormatter();
        // This is the same pair the "all" filter sets, so the first load uses the same range as
        // choosing "all".
        secDate = "9999/99/99";
        firstDate = "";

        // tagId is assigned only when the extra is present; otherwise it stays 0.
        if (getIntent().getIntExtra("tagId", -1) != -1) {
            tagId = getIntent().getIntExtra("tagId", -1);
        }
        // The root page is filled at once, on the main thread, during creation.
        prepareDateList();
    }


    /**
     * Asks for an export file name. A non-empty name starts writeExcel, and an empty one only
     * shows a hint. The dialog closes in both cases.
     */
    public void exlReport(View v) {
        final Dialog dialog = new Dialog(TagReport.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.save_backup);
        Button submitExport = (Button) dialog.findViewById(R.id.backup_submit);
        Button submitCancel = (Button) dialog.findViewById(R.id.backup_cancel);
        TextView title_text = (TextView) dialog.findViewById(R.id.backup_dialog_title);
        TextView body_text = (TextView) dialog.findViewById(R.id.backup_dialog_body);
        title_text.setText(R.string.save_excel_file);
        body_text.setText(R.string.enter_excel_file_name);
        final EditText pathName = (EditText) dialog.findViewById(R.id.backup_path_input);

        submitExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!pathName.getText().toString().equals("")) {
                    writeExcel(pathName.getText().toString());
                } else {
                    Toast.makeText(TagReport.this, R.string.enter_export_file_name, Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });

        submitCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void writeExcel(String name) {

        final Permissions permissionsApp = new Permissions(TagReport.this);
        // With write permission the export runs in a background task; without it an error dialog
        // offers a way to obtain the permission.
        if (permissionsApp.checkWriteExternalPermission()) {
            final AsyncTask<String, Void, Boolean> csvExcel = new AsyncTask<String, Void, Boolean>() {

                @Override
                protected Boolean doInBackground(String... params) {
                    Boolean result = false;
                    // A null array or null first element leaves the result false, which
                    // onPostExecute reports as a failed operation.
                    if (null != params && null != params[0]) {
                        WriteExcel writeExel = new WriteExcel(TagReport.this);
                        // The last argument tells the writer which page is showing: 0 for the root
                        // list, 1 for the sub-account page. It receives all the lists and both
                        // dates either way.
                        result = !secondPageFlag ? writeExel.writeBalanceRep(params[0], rootList, accHashMap, listAccHeader, firstDate, secDate, 0)
                                : writeExel.writeBalanceRep(params[0], rootList, accHashMap, listAccHeader, firstDate, secDate, 1);
                    }
                    return result;
                }

                @Override
                protected void onPreExecute() {
                    // The progress dialog is shown on the main thread before the work starts, and
                    // it is closed in onPostExecute.
                    showProgressDialog();
                    super.onPreExecute();
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (result) {
                        Toast.makeText(TagReport.this, getString(R.string.operation_done) + "\n" + getString(R.string.alert_show_excel_file), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(TagReport.this, R.string.failed_operation, Toast.LENGTH_SHORT).show();
                    }
                    super.onPostExecute(result);
                }
            };
            csvExcel.execute(name);
        } else {
            View.OnClickListener listener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // From Android M on, the permission is asked for at runtime; on older versions
                    // it can only be changed in the app settings, so the button opens them.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        insertDummyStorageWrapper();
                    } else {
                        permissionsApp.openAppSettings();
                    }
                }
            };
            CustomDialog.makeErrorDialog(TagReport.this, getString(R.string.parmis), getString(R.string.unavailable_storage), getString(R.string.setting_app), listener);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void insertDummyStorageWrapper() {
        try {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_PERMISSIONS);

        } catch (Exception ex) {
        }
    }

    public void prepareDateList() {

        // Reloads parent accounts for the current tag and range on the calling thread, then
        // replaces the adapter so the list shows the new rows. It is called from onCreate, from
        // the back key and from the filters while on the root page.
        rootList = db.getTagParentAcc_Balance(firstDate, secDate, tagId);

        rootListView.setAdapter(new MyAccListAdapter(TagReport.this, android.R.layout.simple_list_item_1, rootList));

    }

    public void prepareDateExpList(int accId) {
        // Runs inside doInBackground. It fills accHashMap and listAccHeader, which onPostExecute
        // then hands to AdapterMemberReport.
        accHashMap = db.getMemSubAcc_Balance(accId, secDate, firstDate, tagId);
        listAccHeader = new ArrayList<Account>();
        // listAccHeader receives the map's keys in iteration order, giving the adapter its groups
        // by position.
        for (Account acc : accHashMap.keySet()) {
            Log.d("subAccount names ", acc.getTitle());
            listAccHeader.add(acc);
        }
    }

    /**
     * Row adapter for the root page. Each row shows an icon, the title and the formatted total
     * balance, and tapping a row loads that account's sub-account page.
     */
    private class MyAccListAdapter extends ArrayAdapter<Account> {

        List<Account> _accountList;

        public MyAccListAdapter(Context context, int textViewResourceId, List<Account> list) {
            super(context, textViewResourceId, list);

            _accountList = list;
        }

        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) TagReport.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.rep_balance, parent, false);

            ImageView accImageRow = (ImageView) rowView.findViewById(R.id.rep_balance_acc_image_row);
            TextView accAmountRow = (TextView) rowView.findViewById(R.id.rep_balance_acc_amount_row);
            TextView accNameRow = (TextView) rowView.findViewById(R.id.rep_balance_acc_name_row);

            Account curr = _accountList.get(pos);

            PicAccounts picAcc = new PicAccounts(getContext());
            String accName = curr.getTitle();
            // The icon resource is picked from the account's title.
            int value = picAcc.getIconAccount(accName);
            accImageRow.setBackgroundResource(value);

            accNameRow.setText(curr.getTitle());
            // Three cases follow: a negative total on the income account, any other negative
            // total, and a zero or positive total.
            if (curr.getTotalBalance() < 0) {
                if (curr.getTitle().equals(getString(R.string.income))) {
                    // With no negative subpattern, DecimalFormat puts a minus sign in front of the
                    // positive prefix. So -1500 formats as "-( 1,500 )", and substring(1) drops
                    // the minus, leaving "( 1,500 )" in a fixed colour.
                    DecimalFormat cs = new DecimalFormat("( ###,###.## )");
                    accAmountRow.setText("" + cs.format(curr.getTotalBalance()).substring(1));
                    accAmountRow.setTextColor(Color.parseColor("#8FBC8F"));
                } else {
                    // Other negative totals keep their sign: -1500 gives "- 1,500 " in black.
                    DecimalFormat cs = new DecimalFormat(" ###,###.## ");
                    accAmountRow.setText("" + (cs.format(curr.getTotalBalance())));
                    accAmountRow.setTextColor(Color.parseColor("#000000"));
                }
            } else {
                DecimalFormat cs = new DecimalFormat(" ###,###.## ");
                accAmountRow.setText("" + (cs.format(curr.getTotalBalance())));
                // Zero and positive totals take their colour from AmountTextColor, which is given
                // the amount.
                accAmountRow.setTextColor(new AmountTextColor(TagReport.this).getAmountColor(curr.getTotalBalance()));
            }

            rowView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    int accId = _accountList.get(pos).getId();
                    Log.d("Member / report - is ", accId + "");
                    // currentParentId is set right after execute on the main thread, so it is in
                    // place before onPostExecute runs and before any later filter reuses it.
                    new MyBackGroundExpandedPrepare().execute(new Integer[]{accId});
                    currentParentId = accId;

                }
            });
            return rowView;
        }
    }

    /**
     * Builds two sets of year, month and day pickers. The start defaults to today and the end to
     * 30 days ahead. OK validates the pair, stores it and refreshes the visible page.
     */
    public void customDate() {

        final Dialog dialog = new Dialog(TagReport.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.timepicker_dialog);

        /**
         * In landscape the following code resizes the dialog to match parent's width
         */
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = dialog.getWindow();
            lp.copyFrom(window.getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }

        startnpYear = (NumberPicker) dialog.findViewById(R.id.start_yearpicker);
        startnpMonth = (NumberPicker) dialog.findViewById(R.id.start_monthpicker);
        startnpDay = (NumberPicker) dialog.findViewById(R.id.start_daypicker);
        //end date
        endnpDay = (NumberPicker) dialog.findViewById(R.id.end_daypicker);
        endnpMonth = (NumberPicker) dialog.findViewById(R.id.end_monthpicker);
        endnpYear = (NumberPicker) dialog.findViewById(R.id.end_yearpicker);

        Button ok = (Button) dialog.findViewById(R.id.timepicker_dialog_ok);
        Button cancel = (Button) dialog.findViewById(R.id.timepicker_dialog_cancel);

        /**
         * Listener for both date pickers
         */
        NumberPicker.OnValueChangeListener startOVCListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                // Months 1 to 6 allow 31 days and months 7 to 12 allow 30; moving to month 7, for
                // example, lowers the day maximum to 30. The listener runs whatever the calendar
                // type.
                if (numberPicker == startnpMonth) {
                    if (i1 <= 6)
                        startnpDay.setMaxValue(31);
                    else
                        startnpDay.setMaxValue(30);
                }
            }
        };
        NumberPicker.OnValueChangeListener endOVCListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                if (numberPicker == endnpMonth) {
                    if (i1 <= 6)
                        endnpDay.setMaxValue(31);
                    else
                        endnpDay.setMaxValue(30);
                }
            }
        };
        startnpMonth.setOnValueChangedListener(startOVCListener);
        // The year range depends on the calendar: 1380 to 1450 by default, 2010 to 2050 for
        // Gregorian, 1430 to 1500 for Hijri. Both year pickers share it and wrap around.
        int min, max;
        min = 1380;
        max = 1450;
        if (Localize.getCalendar() == CalendarTypes.Gregorian) {
            min = 2010;
            max = 2050;
        } else if (Localize.getCalendar() == CalendarTypes.Hijri) {
            min = 1430;
            max = 1500;
        }
        startnpYear.setMinValue(min);
        startnpYear.setMaxValue(max);
        startnpYear.setWrapSelectorWheel(true);
        startnpMonth.setMinValue(1);
        startnpMonth.setMaxValue(12);
        // Months are shown as names while their values stay 1 to 12, which the OK handler pads to
        // two digits.
        startnpMonth.setDisplayedValues(DateFormatter.getMonthNames());
        startnpDay.setMinValue(1);
        startnpDay.setMaxValue(31);

        // Today's date in the locale's form, split into year, month and day for the start pickers.
        String curDate = DateFormatter.convertLocaleDate(new JavaDateFormatter().getIranianDateFormatted());
        int year, month, day;
        year = DateFormatter.getYear(curDate);
        month = DateFormatter.getMonth(curDate);
        day = DateFormatter.getDay(curDate);
        startnpYear.setValue(year);
        startnpMonth.setValue(month);
        // Outside the Gregorian calendar, the day maximum follows the month rule before the day is
        // set; in month 8, for example, the picker stops at 30.
        if (Localize.getCalendar() != CalendarTypes.Gregorian)
            startnpDay.setMaxValue(month <= 6 ? 31 : 30);
        startnpDay.setValue(day);
        //end date
        endnpMonth.setOnValueChangedListener(endOVCListener);

        endnpYear.setMinValue(min);
        endnpYear.setMaxValue(max);
        endnpYear.setWrapSelectorWheel(true);
        endnpMonth.setMinValue(1);
        endnpMonth.setMaxValue(12);
        endnpMonth.setDisplayedValues(DateFormatter.getMonthNames());
        endnpDay.setMinValue(1);
        endnpDay.setMaxValue(31);

        JavaDateFormatter formatter = new JavaDateFormatter();
        // The end pickers default to the date 30 days from today.
        formatter.nextDay(30);
        curDate = DateFormatter.convertLocaleDate(formatter.getIranianDateFormatted());
        year = DateFormatter.getYear(curDate);
        month = DateFormatter.getMonth(curDate);
        day = DateFormatter.getDay(curDate);
        endnpYear.setValue(year);
        endnpMonth.setValue(month);
        if (Localize.getCalendar() != CalendarTypes.Gregorian)
            endnpDay.setMaxValue(month <= 6 ? 31 : 30);
        endnpDay.setValue(day);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder strBuild = new StringBuilder();
                String endDate;
                String startDate;

                // Dates are built as year/MM/dd with a two-digit month and day, so year 1402,
                // month 3, day 7 gives "1402/03/07". This padding lets dateChecking compare them
                // as strings.
                endDate = strBuild.append(endnpYear.getValue()).append("/").append(String.format("%02d", endnpMonth.getValue())).append("/").append(String.format("%02d", endnpDay.getValue())).toString();
                strBuild = new StringBuilder();
                startDate = strBuild.append(startnpYear.getValue()).append("/").append(String.format("%02d", startnpMonth.getValue())).append("/").append(String.format("%02d", startnpDay.getValue())).toString();
                if (dateChecking(endDate, startDate)) {
                    // The stored range is converted with convertLocaleDateToShamsi, while the
                    // footer shows the dates as picked.
                    firstDate = DateFormatter.convertLocaleDateToShamsi(startDate);
                    secDate = DateFormatter.convertLocaleDateToShamsi(endDate);
                    // Refreshes the visible page: the root list directly, or the sub-account page
                    // rebuilt in the background for the last tapped parent.
                    if (!secondPageFlag)
                        prepareDateList();
                    else
                        new MyBackGroundExpandedPrepare().execute(new Integer[]{currentParentId});
                    startDateTv.setText(startDate);
                    endDateTv.setText(endDate);
                    dialog.dismiss();
                } else {
                    CustomDialog.makeErrorDialog(TagReport.this, getString(R.string.parmis), getString(R.string.alert_endDate_lower_beginDate));
                }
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

    /**
     * Compares the strings character by character; for fixed-width year/MM/dd text this matches
     * date order, and equal dates pass. With begin "1402/01/05" and end "1402/12/01", compareTo is
     * negative, so it returns true; swapped, it returns false.
     */
    public boolean dateChecking(String endDate, String beginDate) {
        int comResult = beginDate.compareTo(endDate);
        return comResult <= 0;
    }

    /**
     * Offers preset ranges (day, week, month, year, all) and a custom one. Each preset sets
     * firstDate and secDate, refreshes the visible page, updates the footer and closes the dialog.
     */
    public void timeFilter(View v) {
        final Dialog dialog = new Dialog(TagReport.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.time_filter_dialog);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.R.color.transparent));
        Button weekFilter = (Button) dialog
                .findViewById(R.id.timefilter_week);
        Button customFilter = (Button) dialog
                .findViewById(R.id.timefilter_custom);
        Button dayFilter = (Button) dialog
                .findViewById(R.id.timefilter_day);
        Button yearFilter = (Button) dialog
                .findViewById(R.id.timefilter_year);
        Button monthFilter = (Button) dialog
                .findViewById(R.id.timefilter_month);
        Button allFilter = (Button) dialog
                .findViewById(R.id.timefilter_all);
        weekFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimeData curDate = new JavaDateFormatter().getIranianDateData();

                // The start of the current week comes back as a slash-separated string.
                String firstDataStr = jdf.getStartOfWeek(curDate);

                // The string is split at its first and last slash to build the DateTimeData that
                // getEndOfWeek needs; "1402/05/09" becomes 1402, 5 and 9.
                int firstDash = firstDataStr.indexOf("/");
                int secDash = firstDataStr.lastIndexOf("/");
                DateTimeData firstData = new DateTimeData(Integer.parseInt(firstDataStr.substring(0, firstDash)), Integer.parseInt(firstDataStr.substring(firstDash + 1, secDash)), Integer.parseInt(firstDataStr.substring(secDash + 1)));
                String secDataStr = jdf.getEndOfWeek(firstData);
                // The week bounds are stored as the formatter returns them, without
                // convertLocaleDateToShamsi, while the footer shows them converted to the locale
                // form.
                firstDate = firstDataStr;
                secDate = secDataStr;
                if (!secondPageFlag)
                    prepareDateList();
                else
                    new MyBackGroundExpandedPrepare().execute(new Integer[]{currentParentId});
                startDateTv.setText(DateFormatter.convertLocaleDate(firstDataStr));
                endDateTv.setText(DateFormatter.convertLocaleDate(secDataStr));

                dialog.dismiss();
            }
        });
        monthFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String curDate = DateFormatter.convertLocaleDate(jdf.getIranianDateFormatted());
                int month, year;
                month = DateFormatter.getMonth(curDate);
                year = DateFormatter.getYear(curDate);

                String firstDataStr;
                String secDataStr;
                // The end is the first day of the next month. Month 12 wraps into the next year,
                // so 1402/12 gives the range 1402/12/01 to 1403/01/01.
                if (month != 12) {
                    firstDataStr = year + "/" + String.format("%02d", month) + "/01";
                    secDataStr = year + "/" + String.format("%02d", month + 1) + "/01";
                } else {
                    firstDataStr = year + "/" + String.format("%02d", month) + "/01";
                    secDataStr = (year + 1) + "/" + String.format("%02d", 1) + "/01";
                }

                firstDate = DateFormatter.convertLocaleDateToShamsi(firstDataStr);
                secDate = DateFormatter.convertLocaleDateToShamsi(secDataStr);
                if (!secondPageFlag)
                    prepareDateList();
                else
                    new MyBackGroundExpandedPrepare().execute(new Integer[]{currentParentId});
                startDateTv.setText(firstDataStr);
                endDateTv.setText(secDataStr);
                dialog.dismiss();
            }
        });
        dayFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String curDay = DateFormatter.convertLocaleDate(jdf.getIranianDateFormatted());
                int month, year, day;
                year = DateFormatter.getYear(curDay);
                month = DateFormatter.getMonth(curDay);
                day = DateFormatter.getDay(curDay);

                String date = year + "/" + String.format("%02d", month) + "/" + String.format("%02d", day);
                firstDate = DateFormatter.convertLocaleDateToShamsi(date);
                // Both ends are today's date, a range that dateChecking would also accept.
                secDate = firstDate;
                if (!secondPageFlag)
                    prepareDateList();
                else
                    new MyBackGroundExpandedPrepare().execute(new Integer[]{currentParentId});
                startDateTv.setText(date);
                endDateTv.setText(date);
                dialog.dismiss();
            }
        });
        allFilter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Restores the pair set in onCreate and blanks both footer dates.
                firstDate = "";
                secDate = "9999/99/99";
                if (!secondPageFlag)
                    prepareDateList();
                else
                    new MyBackGroundExpandedPrepare().execute(new Integer[]{currentParentId});
                startDateTv.setText("");
                endDateTv.setText("");
                dialog.dismiss();
            }
        });

        yearFilter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String curDate = DateFormatter.convertLocaleDate(jdf.getIranianDateFormatted());
                String firstDataStr;
                String secDataStr;
                String year;
                int firstDash;
                firstDash = curDate.indexOf("/");
                // The year is the text before the first slash; from "1402/05/09" the range becomes
                // 1402/01/01 to 1403/01/01.
                year = curDate.substring(0, firstDash);

                firstDataStr = year + "/01" + "/01";
                firstDate = DateFormatter.convertLocaleDateToShamsi(firstDataStr);
                year = (Integer.valueOf(year) + 1) + "/01" + "/01";
                secDataStr = year;
                secDate = DateFormatter.convertLocaleDateToShamsi(secDataStr);

                if (!secondPageFlag)
                    prepareDateList();
                else
                    new MyBackGroundExpandedPrepare().execute(new Integer[]{currentParentId});
                startDateTv.setText(firstDataStr);
                endDateTv.setText(secDataStr);
                dialog.dismiss();
            }
        });
        customFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The custom choice opens the date dialog, and this filter dialog closes.
                customDate();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Loads the sub-accounts of the given parent id off the main thread and returns that same id,
     * or -1 when no id was given. onPostExecute builds the expandable adapter, closes the progress
     * dialog and switches page only on the first load.
     */
    public class MyBackGroundExpandedPrepare extends AsyncTask<Integer, Void, Integer> {

        @Override
        protected void onPostExecute(Integer result) {
            if (result != -1) {
                expListView.setAdapter(new AdapterMemberReport(TagReport.this, listAccHeader,
                        accHashMap, result));

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Filters re-run this task while the sub-account page is already visible; the flag
                // keeps showNext from running a second time.
                if (!secondPageFlag) {
                    switcher.showNext();
                    secondPageFlag = true;
                }
            } else if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            showProgressDialog();
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            // -1 marks missing input, and onPostExecute then only closes the progress dialog.
            int balance = -1;
            if (null != params && null != params[0]) {
                balance = params[0];
                prepareDateExpList(params[0]);
            }
            return balance;
        }
    }

    /**
     * Creates a new non-cancelable dialog on each call and replaces the field reference. The
     * dialog is closed by a task's onPostExecute or by onDestroy.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Maps tagType 1, 2 and 3 to header strings; any other value, including the -1 given for a
     * missing extra, yields "".
     */
    private String getHeaderTitle(int tagType) {
        switch (tagType) {
            case 1:
                return getResources().getString(R.string.family_members);
            case 2:
                return getResources().getString(R.string.event);
            case 3:
                return getResources().getString(R.string.project);
        }
        return "";
    }
}
