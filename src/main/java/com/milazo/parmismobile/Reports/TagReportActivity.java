/*
 * Shows the balance report for one tag, lets the user pick a period, and exports the rows as Excel
 * or PDF. onCreate reads the tag id and tag type from the intent, sets open date bounds, then
 * calls loadData, which queries MyDatabaseHelper and binds the rows to the list. A document picked
 * for export comes back through onActivityResult. There the current rows are written to that
 * document plus a timestamped copy made by createExcelStream or createPdfStream, or only to the
 * copy when the document can't be opened. fromDate, toDate, reportRows, childRows and reportMode
 * are the state shared between loading, navigation and export.
 */
package com.milazo.parmismobile.Reports;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.cardview.widget.CardView;
import androidx.datastore.preferences.protobuf.DialogHelper;
import androidx.fragment.app.BackPressCallback;

import com.google.android.gms.measurement.internal.MultiRoleHelper;
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Settings.Setting;
import com.milazo.parmismobile.activity.BaseActivity;
import com.milazo.parmismobile.fragments.BottomSheetPdfExcel;
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar;

import app.listeners.DateHelper;
import app.clicks.MultiDelegate;
import digits.DigitConverter;
import app.notify.AppHelper;
import singleton.MessageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

public class TagReportActivity extends BaseActivity {

    /**
     * Passed as the argument to the progress bar's show and hide and to ReportExporter and
     * writeReportToStream wherever this class calls them.
     */
    public static final int NO_VALUE = 0;
    /**
     * Top-level rows from the last loadData call; each reload replaces the list instead of adding
     * to it, and PDF export uses it when reportMode is 1.
     */
    public List reportRows;
    /**
     * Starts empty in onCreate and is passed unchanged to the Excel export.
     */
    public LinkedHashMap groupedRows;
    public ListView listView;
    public ExpandableListView expandableList;
    /**
     * Rows the PDF export writes instead of reportRows when reportMode is not 1.
     */
    public ArrayList childRows;
    public TextView startDateView, endDateView;
    public DateHelper calendar;
    public MyDatabaseHelper dbHelper;
    /**
     * Date bounds kept as strings; every use passes them through DigitConverter.convertDigits
     * first. The initial "" and "9999/99/99" sort before and after any yyyy/mm/dd string.
     */
    public String toDate, fromDate;
    public CardView filterCard;
    public DilatingDotsProgressBar progressBar;
    /**
     * While true, goHome steps the switcher back instead of closing the activity.
     */
    public boolean isShowingDetail = false;
    public ViewSwitcher switcher;
    public final String pdfExtension = ".pdf";
    public final String xlsExtension = ".xls";
    public final String excelDirectory = "/ParmisData/Report/Excel";
    public final String pdfDirectory = "/ParmisData/Report/Pdf";
    public int tagId;
    public int selectedIndex;
    public NumberPicker startDayPicker;
    public NumberPicker startMonthPicker;
    public NumberPicker startYearPicker;
    public NumberPicker endDayPicker;
    public NumberPicker endMonthPicker;
    public NumberPicker endYearPicker;

    /**
     * 1 makes the PDF export write reportRows; goHome sets it back to 1 when leaving the detail
     * view.
     */
    public int reportMode = 1;


    public void exlReport(View view) {
        new BottomSheetPdfExcel(TagReportActivity.this, new MultiDelegate(this, 22)).show(getSupportFragmentManager(), "");
    }

    /**
     * Only RESULT_OK is handled. Every exception is caught and printed, and a failed export shows
     * the failure message.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request 23 writes the Excel report.
            if (requestCode == 23) {

                ReportExporter reportExporter = new ReportExporter(this, NO_VALUE, false);
                FileOutputStream fileOutputStream = null;
                FileOutputStream fileOutputStreamT = null;
                AssetFileDescriptor file = null;
                try {
                    // Opens the picked document for writing; a null data intent makes
                    // data.getData() throw here, which reaches the catch and shows the failure
                    // message.
                    file = getContentResolver().openAssetFileDescriptor(data.getData(), "w");

                    // With a usable descriptor the picked document is the main target and a second
                    // stream in the Excel folder receives a copy; without one, the Excel-folder
                    // file is the only target.
                    if (file != null && file.getFileDescriptor() != null) {
                        fileOutputStream = new FileOutputStream(file.getFileDescriptor());
                        fileOutputStreamT = createExcelStream();
                    } else {
                        fileOutputStream = createExcelStream();
                    }

                    // The existence check runs after the streams are opened, so when it fails any
                    // Excel-folder file has already been created empty and is only closed in
                    // finally.
                    if (MixedUtilityHelper.fromUri(data.getData(),this).documentExists()) {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.show(NO_VALUE);

                        // The Excel export always passes all three collections, whatever
                        // reportMode holds.
                        reportExporter.writeReportToStream(reportRows, groupedRows, childRows, DigitConverter.convertDigits(fromDate), DigitConverter.convertDigits(toDate), NO_VALUE, fileOutputStream);
                        // The success message comes after the main write but before the copy, so a
                        // failure while writing the copy still shows the failure message
                        // afterwards.
                        MessageUtils.showMessage(TagReportActivity.this,getResources().getString(R.string.operation_done) + "\n" + getResources().getString(R.string.alert_show_excel_file));

                        // Null when the descriptor was missing, since the Excel file was then the
                        // main stream, or when createExcelStream returned null.
                        if (fileOutputStreamT != null) {
                            reportExporter.writeReportToStream(reportRows, groupedRows, childRows, DigitConverter.convertDigits(fromDate), DigitConverter.convertDigits(toDate), NO_VALUE, fileOutputStreamT);
                        }

                    } else {
                        DialogHelper.showMessage(this, this.getString(R.string.parmis), this.getString(R.string.no_found_backup));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MessageUtils.showMessage(TagReportActivity.this, getResources().getString(R.string.failed_operation));
                } finally {
                    hideProgress();
                    BalanceReportPageActivity.closeQuietly(fileOutputStream);
                    BalanceReportPageActivity.closeQuietly(fileOutputStreamT);
                    BalanceReportPageActivity.closeQuietly(file);
                }

            } else if (requestCode == 24) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.show(NO_VALUE);

                FileOutputStream fileOutputStream = null;
                FileOutputStream fileOutputStreamT = null;
                AssetFileDescriptor file = null;
                try {
                    file = getContentResolver().openAssetFileDescriptor(data.getData(), "w");

                    if (MixedUtilityHelper.fromUri(data.getData(),this).documentExists()) {
                        if (file != null && file.getFileDescriptor() != null) {
                            fileOutputStream = new FileOutputStream(file.getFileDescriptor());
                            fileOutputStreamT = createPdfStream();
                        } else {
                            fileOutputStream = createPdfStream();
                        }
                        MultiRoleHelper pdfReport = new MultiRoleHelper(this);
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.show(NO_VALUE);

                        // reportMode picks the row source: 1 writes reportRows and any other value
                        // writes childRows; the copy gets the same rows.
                        pdfReport.writeBalanceRepOutput(fileOutputStream, reportMode == 1 ? this.reportRows : this.childRows, DigitConverter.convertDigits(fromDate), DigitConverter.convertDigits(toDate));
                        if (fileOutputStreamT != null) {
                            pdfReport.writeBalanceRepOutput(fileOutputStreamT, reportMode == 1 ? this.reportRows : this.childRows, DigitConverter.convertDigits(fromDate), DigitConverter.convertDigits(toDate));
                        }
                        // Hidden before the success message appears; finally hides it again.
                        hideProgress();

                        MessageUtils.showMessage(TagReportActivity.this,getResources().getString(R.string.operation_done) + "\n" + getResources().getString(R.string.alert_show_pdf_file));
                    } else {
                        DialogHelper.showMessage(this, this.getString(R.string.parmis), this.getString(R.string.no_found_backup));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MessageUtils.showMessage(TagReportActivity.this, getResources().getString(R.string.failed_operation));
                } finally {
                    hideProgress();
                    BalanceReportPageActivity.closeQuietly(fileOutputStream);
                    BalanceReportPageActivity.closeQuietly(fileOutputStreamT);
                    BalanceReportPageActivity.closeQuietly(file);
                }
            }
        }

    }


    /**
     * From the detail view it steps the switcher back, reloads the top-level rows and restores
     * reportMode 1; otherwise it closes the activity.
     */
    public void goHome(View view) {
        if (isShowingDetail) {
            isShowingDetail = false;
            switcher.showPrevious();
            loadData();
            reportMode = 1;
            return;
        } else {
            this.finish();
        }
    }


    @Override
    public final void onBackPressed() {
        // Routes the press through the dispatcher, where onCreate registered BackPressCallback
        // mode 6 tied to this activity's lifecycle.
        getOnBackPressedDispatcher().onBackPressed();
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so whatever it changes is already in place when the layout
        // is inflated.
        new AppHelper(4, this).restoreLocaleSettings();
        // Must come before setContentView; Android throws if a window feature is requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_member_report_page);

        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 6));

        final ImageButton settingMenu = findViewById(R.id.back);
        settingMenu.setOnClickListener(new ItemClickListener(6, this, settingMenu));
        BaseActivity.styleButton(settingMenu);

        this.reportRows = new ArrayList<>();
        this.groupedRows = new LinkedHashMap<>();

        startDateView = findViewById(R.id.rep_member_footer_startdate);
        endDateView = findViewById(R.id.rep_member_footer_enddate);
        filterCard = findViewById(R.id.card);

        switcher = findViewById(R.id.mem_report_switcher);
        listView = switcher.findViewById(R.id.mem_report_List);
        expandableList = switcher.findViewById(R.id.mem_report_expandableList);
        LinearLayout l = findViewById(R.id.mem_report_footer);
        progressBar = findViewById(R.id.progress);

        TextView textView1 = this.findViewById(R.id.textView1);
        // tagType 1, 2 and 3 choose the title; any other value, including -1 when the extra is
        // missing, leaves the title empty.
        int tagType = getIntent().getIntExtra("tagType", -1);
        String per = "";
        switch (tagType) {
            case 1:
                per = getResources().getString(R.string.family_members);
                break;
            case 2:
                per = getResources().getString(R.string.event);
                break;
            case 3:
                per = getResources().getString(R.string.project);
                break;
        }

        textView1.setText(per);
        dbHelper = new MyDatabaseHelper(this);
        calendar = new DateHelper();

        // Set before loadData so that the first query runs with the open bounds.
        toDate = "9999/99/99";
        fromDate = "";
        // When the extra is absent, tagId keeps its default 0; -1 only marks a missing extra and
        // is never stored.
        if (getIntent().getIntExtra("tagId", -1) != -1) {
            tagId = getIntent().getIntExtra("tagId", -1);
        }
        // Must follow setting tagId, fromDate and toDate, since loadData reads all three.
        loadData();
        if (getIntent() != null && getIntent().hasExtra("FromTab")) {
            String fromTab = getIntent().getStringExtra("FromTab");
        }
    }


    /**
     * Each of the six buttons gets a DateRangeClickListener whose last argument identifies it:
     * week 0, day 1, all 2, year 3, month 4, custom 5.
     */
    public void timeFilter(View view) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Restored again here, before the dialog layout is inflated.
        new AppHelper(4, this).restoreLocaleSettings();
        dialog.setContentView(R.layout.time_filter_dialog);

        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        {
            Button weekBtn, dayBtn, allBtn, yearBtn, monthBtn, customBtn;
            allBtn = dialog.findViewById(R.id.timefilter_all);
            yearBtn = dialog.findViewById(R.id.timefilter_year);
            monthBtn = dialog.findViewById(R.id.timefilter_month);
            weekBtn = dialog.findViewById(R.id.timefilter_week);
            customBtn = dialog.findViewById(R.id.timefilter_custom);
            dayBtn = dialog.findViewById(R.id.timefilter_day);

            weekBtn.setOnClickListener(new DateRangeClickListener(this, dialog, 0));
            dayBtn.setOnClickListener(new DateRangeClickListener(this, dialog, 1));
            allBtn.setOnClickListener(new DateRangeClickListener(this, dialog, 2));
            yearBtn.setOnClickListener(new DateRangeClickListener(this, dialog, 3));
            monthBtn.setOnClickListener(new DateRangeClickListener(this, dialog, 4));
            customBtn.setOnClickListener(new DateRangeClickListener(this, dialog, 5));
            dialog.show();
        }

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_menu, menu);
        // Returning true lets the inflated menu be shown.
        return true;

    }

    /**
     * Replaces reportRows with the tag's balance rows between the digit-converted bounds and sets
     * a new ReportListAdapter in mode 4 on the plain list; the expandable list is left untouched.
     */
    public final void loadData() {
        this.reportRows = dbHelper.getTagParentAcc_Balance(DigitConverter.convertDigits(fromDate), DigitConverter.convertDigits(toDate), this.tagId);

        listView.setAdapter(new ReportListAdapter(this, this, reportRows, 4));

    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Only a request to the VM to collect garbage; it may do nothing.
        Runtime.getRuntime().gc();
    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item opens Setting, whatever its id, and returning true marks the selection
        // as handled.
        startActivity(new Intent(this, Setting.class));
        return true;
    }


    /**
     * Undoes both steps used to show the bar: the visibility change and the bar's own hide call.
     */
    public final void hideProgress() {
        progressBar.setVisibility(View.GONE);
        progressBar.hide(NO_VALUE);

    }

    /**
     * Opens a new file in Documents/ParmisData/Report/Pdf, creating missing folders first, and
     * returns null if the file can't be opened. The name joins date and time with "/" and ":"
     * turned into "-"; a date of 1402/05/10 and a time of 14:30:05 give
     * report-1402-05-10-14-30-05.pdf before the digit conversion.
     */
    public final FileOutputStream createPdfStream() {
        String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + pdfDirectory;
        File folder = new File(dir);
        try {
            if (!folder.exists()) {
                folder.mkdirs();

            }

            String ss = "report" + "-" + calendar.getDateString().replace("/", "-").replace(":", "-") + "-" + DateHelper.getCurrentTime().replace("/", "-").replace(":", "-") + pdfExtension;
            ss = DigitConverter.convertDigits(ss);
            return new FileOutputStream(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + pdfDirectory + "/" + ss);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Works like createPdfStream, but writes to the Excel folder and uses the .xls extension.
     */
    public final FileOutputStream createExcelStream() {
        String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + excelDirectory;
        File folder = new File(dir);
        try {
            if (!folder.exists()) {
                folder.mkdirs();

            }

            String ss = "report" + "-" + calendar.getDateString().replace("/", "-").replace(":", "-") + "-" + DateHelper.getCurrentTime().replace("/", "-").replace(":", "-") + xlsExtension;
            ss = DigitConverter.convertDigits(ss);
            return new FileOutputStream(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + excelDirectory + "/" + ss);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }


}
