/*
 * Collects the inputs for an Excel export of an account report: a start date, an end date, a
 * parent account with sub-accounts, and a file name. onCreate loads localized month names, opens
 * the database helper and sets both date parts to today's DateHelper values, with the start date
 * left empty. startingDate and endingDate build picker dialogs whose submit buttons go to
 * ExcelAccountPickerClickListener with index 0 or 1. accSelector opens an account list backed by
 * AccountPickerRowAdapter. These helpers receive the activity itself, which keeps its state in
 * public fields. submit checks those fields in order and only then runs MainAsyncTask in mode 4.
 */
package com.milazo.parmismobile.Reports;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.internal.RoleHolder;
import com.milazo.parmismobile.Accounts.ActionClickListener2;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Settings.Setting;
import com.milazo.parmismobile.activity.BaseActivity;
import com.milazo.parmismobile.Main.MainModules.MainAsyncTask;

import callbacks.MultiListener;
import app.listeners.DateHelper;
import app.dialogs.PickerDialog;
import app.notify.AppHelper;
import ui.clicks.ActivationDismissListener;
import singleton.MessageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

public class ExcelAccountPickerActivity extends BaseActivity {
    /**
     * The six date parts start at today's DateHelper values and seed the picker wheels each time a
     * date dialog opens.
     */
    public int startYear;

    public int startMonth;
    public int startDay;
    public int endYear;
    public int endMonth;
    public int endDay;
    public Button startDateButton, endDateButton, accountSelectorButton;
    /**
     * Bound in startingDate: this one to the yearpicker view, the _year one to the monthpicker
     * view and the _day one to the daypicker view; the _1 set below is bound the same way in
     * endingDate.
     */
    public NumberPicker yearPicker_monthPicker_dayPicker;
    public NumberPicker yearPicker_monthPicker_dayPicker_year;
    public NumberPicker yearPicker_monthPicker_dayPicker_day;

    public NumberPicker yearPicker_monthPicker_dayPicker_1;
    public NumberPicker yearPicker_monthPicker_dayPicker_year_1;
    public NumberPicker yearPicker_monthPicker_dayPicker_day_1;
    /**
     * startDate starts empty, while endDate is built as a zero-padded year/month/day string, the
     * form submit compares as plain text.
     */
    public String startDate;
    public String endDate;

    public String[] monthNames;
    public EditText fileNameEdit;
    public ProgressDialog progressDialog;
    public MyDatabaseHelper database;
    public String[] firstListNames, secondListNames;
    /**
     * Parallel slots for the chosen parent account and sub-accounts; a name of "" or an id of -1
     * marks a slot as empty, which is what submit tests.
     */
    public final String[] selectedNames = new String[]{"", "", ""};
    public final int[] selectedIds = new int[]{-1, -1, -1};
    public final String[] selectedSubNames = new String[]{"", "", ""};
    public final int[] selectedSubIds = new int[]{-1, -1, -1};
    public ArrayList<String> unusedList;
    public List pendingList;
    public HashMap<String, List<String>> unusedMap;
    public Dialog accountDialog;
    public ListView accountListView;
    public ExpandableListView expandableListView;
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView and before the month names are read; each dialog method
        // repeats it before building its own layout.
        AppHelper appHelper = new AppHelper(4, this);
        appHelper.restoreLocaleSettings();
        // requestWindowFeature has to come before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.excel_account_picker);
        ImageButton backBtn = findViewById(R.id.back);
        backBtn.setOnClickListener(new ActionClickListener2(25, this, backBtn));
        BaseActivity.setupBackButton(backBtn);
        // Index 0 holds month 1, matching the month wheels' 1 to 12 range, so a wheel value of 3
        // shows monthNames[2].
        monthNames = new String[]{
                getString(R.string.m1), getString(R.string.m2),
                getString(R.string.m3), getString(R.string.m4),
                getString(R.string.m5), getString(R.string.m6),
                getString(R.string.m7), getString(R.string.m8),
                getString(R.string.m9), getString(R.string.m10),
                getString(R.string.m11), getString(R.string.m12)};
        database = new MyDatabaseHelper(this);
        fileNameEdit = findViewById(R.id.excel_filname_rep);
        startDateButton = findViewById(R.id.excel_start_date_report);
        endDateButton = findViewById(R.id.excel_end_date_report);
        accountSelectorButton = findViewById(R.id.excel_report_accselector_btn);
        DateHelper dateHelper = new DateHelper();
        startDay = dateHelper.day;
        endDay = dateHelper.day;
        startMonth = dateHelper.month;
        endMonth = dateHelper.month;
        startYear = dateHelper.year;
        endYear = dateHelper.year;
        startDate = "";
        startDateButton.setText(startDate);
        // For example, year 1400, month 3 and day 7 give "1400/03/07"; the padding keeps text
        // order the same as date order.
        endDate = "" + endYear + "/" + String.format("%02d", endMonth) + "/" + String.format("%02d", endDay);
        // Only the button shows the converted text; endDate keeps the raw form used by submit.
        endDateButton.setText(com.google.firebase.DateConversions.toLocaleDate(endDate));
    }

    public void accSelector(View view) {
        // Turns off both date buttons and the account button before the account dialog opens.
        startDateButton.setEnabled(false);
        endDateButton.setEnabled(false);
        accountSelectorButton.setEnabled(false);
        ArrayList ArrayList = new ArrayList();
        // Entries 0 and 1 of the returned list are cast to String arrays, so any other shape
        // throws ClassCastException here.
        List List = database.selectParentAccSelector(DEFAULT_VALUE);
        firstListNames = (String[]) List.get(0);
        secondListNames = (String[]) List.get(1);
        // Clears the sub-account slots each time the dialog opens; selectedNames and selectedIds
        // are not reset here.
        selectedSubIds[0] = -1;
        selectedSubIds[1] = -1;
        selectedSubIds[2] = -1;
        selectedSubNames[0] = "";
        selectedSubNames[1] = "";
        selectedSubNames[2] = "";
        accountDialog = new Dialog(this);
        AppHelper appHelper = new AppHelper(4, this);
        appHelper.restoreLocaleSettings();
        accountDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the layout's own drawing visible.
        accountDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        accountDialog.setContentView(R.layout.accountselector_dialog);
        ListView accountselector_firstlistView = accountDialog.findViewById(R.id.accountselector_firstlistView);
        AccountPickerRowAdapter adapter = new AccountPickerRowAdapter(this, this, firstListNames, DEFAULT_VALUE);
        accountselector_firstlistView.setAdapter(adapter);
        accountDialog.show();
        accountDialog.setOnDismissListener(new ActivationDismissListener(this, 7));
    }

    public void startingDate(View view) {
        PickerDialog startingDateDialog = new PickerDialog(this);
        AppHelper appHelper = new AppHelper(4, this);
        appHelper.restoreLocaleSettings();
        startingDateDialog.setContentView(R.layout.timepickerdialog);
        TextView title = startingDateDialog.findViewById(R.id.title);
        title.setText(R.string.select_begin_date);
        yearPicker_monthPicker_dayPicker = startingDateDialog.findViewById(R.id.yearpicker);
        yearPicker_monthPicker_dayPicker_year = startingDateDialog.findViewById(R.id.monthpicker);
        yearPicker_monthPicker_dayPicker_day = startingDateDialog.findViewById(R.id.daypicker);
        Button startDateSubmitButton = startingDateDialog.findViewById(R.id.submitDate);

        MultiListener onValueChangeListener = new MultiListener(this, 21);
        yearPicker_monthPicker_dayPicker_year.setOnValueChangedListener(onValueChangeListener);
        // The year wheel runs from 1380 to 1407 and wraps past either end.
        yearPicker_monthPicker_dayPicker.setMinValue(1380);
        yearPicker_monthPicker_dayPicker.setMaxValue(1407);
        yearPicker_monthPicker_dayPicker.setWrapSelectorWheel(true);
        yearPicker_monthPicker_dayPicker_year.setMinValue(1);
        yearPicker_monthPicker_dayPicker_year.setMaxValue(12);
        // The month wheel shows names instead of numbers.
        yearPicker_monthPicker_dayPicker_year.setDisplayedValues(monthNames);
        yearPicker_monthPicker_dayPicker_day.setMinValue(1);
        yearPicker_monthPicker_dayPicker_day.setMaxValue(31);
        // Values are set after the ranges so each falls inside its wheel's bounds.
        yearPicker_monthPicker_dayPicker.setValue(startYear);
        yearPicker_monthPicker_dayPicker_year.setValue(startMonth);
        yearPicker_monthPicker_dayPicker_day.setValue(startDay);
        // Index 0 tells the listener this dialog sets the start date.
        startDateSubmitButton.setOnClickListener(new ExcelAccountPickerClickListener(this, startingDateDialog, 0));
        startingDateDialog.show();
    }

    /**
     * Mirrors startingDate for the end date, using the _1 pickers, a RoleHolder listener on the
     * month wheel and index 1 on submit.
     */
    public void endingDate(View view) {
        PickerDialog EndingDateDialog = new PickerDialog(this);
        AppHelper appHelper = new AppHelper(4, this);
        appHelper.restoreLocaleSettings();
        EndingDateDialog.setContentView(R.layout.timepickerdialog);
        TextView title = EndingDateDialog.findViewById(R.id.title);
        title.setText(R.string.select_end_date);
        yearPicker_monthPicker_dayPicker_1 = EndingDateDialog.findViewById(R.id.yearpicker);
        yearPicker_monthPicker_dayPicker_year_1 = EndingDateDialog.findViewById(R.id.monthpicker);
        yearPicker_monthPicker_dayPicker_day_1 = EndingDateDialog.findViewById(R.id.daypicker);
        Button startDateSubmitButton = EndingDateDialog.findViewById(R.id.submitDate);
        RoleHolder onValueChangeListener = new RoleHolder(this, 3);
        yearPicker_monthPicker_dayPicker_year_1.setOnValueChangedListener(onValueChangeListener);

        yearPicker_monthPicker_dayPicker_1.setMinValue(1380);
        yearPicker_monthPicker_dayPicker_1.setMaxValue(1407);
        yearPicker_monthPicker_dayPicker_1.setWrapSelectorWheel(true);
        yearPicker_monthPicker_dayPicker_year_1.setMinValue(1);
        yearPicker_monthPicker_dayPicker_year_1.setMaxValue(12);
        yearPicker_monthPicker_dayPicker_year_1.setDisplayedValues(monthNames);
        yearPicker_monthPicker_dayPicker_day_1.setMinValue(1);
        yearPicker_monthPicker_dayPicker_day_1.setMaxValue(31);
        yearPicker_monthPicker_dayPicker_1.setValue(endYear);
        yearPicker_monthPicker_dayPicker_year_1.setValue(endMonth);
        yearPicker_monthPicker_dayPicker_day_1.setValue(endDay);
        startDateSubmitButton.setOnClickListener(new ExcelAccountPickerClickListener(this, EndingDateDialog, 1));
        EndingDateDialog.show();
    }
    public void cancelExcelExport(View view) {
        // Sending a key-down and then a key-up for BACK makes the activity handle it like a real
        // back press.
        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
    public void goHome(View view) {
        this.finish();
    }
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_menu, menu);
        return true;
    }
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item opens the Setting screen, whichever item was picked.
        Intent intent = new Intent(this, Setting.class);
        startActivity(intent);
        return true;
    }
    /**
     * Runs four checks in order: parent account, sub-account, date order, file name. The first
     * that fails shows its message and stops.
     */
    public void submit(View view) {
        if (selectedNames[0].equals("")) {
            MessageUtils.showMessage(this, getResources().getString(R.string.select_account));
            return;
        }
        // Passes when sub-account slot 1 or slot 2 holds an id.
        if (selectedIds[1] == -1 && selectedIds[2] == -1) {
            MessageUtils.showMessage(this, getResources().getString(R.string.select_subAccount));
            return;
        }
        Log.d("Starting Date ", startDate);
        Log.d("Starting Date ", endDate);
        // Compares the strings as text. "1400/11/01" against "1400/05/09" differs first at index
        // 5, '1' after '0', so the result is positive and accepted. While startDate is still
        // empty, every endDate compares greater.
        if (endDate.compareTo(startDate) < 0) {
            MessageUtils.showMessage(this, getResources().getString(R.string.alert_endDate_lower_beginDate));
            return;
        }
        if (fileNameEdit.getText().toString().equals("")) {
            MessageUtils.showMessage(this, getResources().getString(R.string.enter_export_file_name));
            return;
        }
        // Runs only after all four checks pass.
        new MainAsyncTask(this, 4).execute(new Void[0]);
    }
}
