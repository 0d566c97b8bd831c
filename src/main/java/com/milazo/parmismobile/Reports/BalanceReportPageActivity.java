/*
 * The activity takes a date range from its launching intent, starts a BalanceReportTask to load
 * it, and lets the user pick another preset range or export what is loaded. A dashboard launch
 * runs the task in mode 0 with a parentId. Any other launch runs it in mode 1 and writes the range
 * into the footer. items, groupedData, filteredItems, filterIndex and viewMode feed the export
 * code in onActivityResult, and the task and list listeners all receive this activity. Back first
 * undoes an applied filter and reloads, and only a second back closes the screen.
 */
package com.milazo.parmismobile.Reports;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.activity.OnBackPressedCallback;
import androidx.datastore.preferences.protobuf.DialogHelper;

import com.google.android.gms.measurement.internal.MultiRoleHelper;
import com.google.firebase.DateConversions;
import com.milazo.parmismobile.Accounts.ActionClickListener2;
import com.milazo.parmismobile.Accounts.ItemClickHandler;
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Settings.Setting;
import com.milazo.parmismobile.activity.BaseActivity;
import com.milazo.parmismobile.fragments.BottomSheetPdfExcel;
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import com.milazo.parmismobile.Model.Objects.Account;

import app.listeners.DateHelper;
import digits.DigitConverter;
import app.clicks.BaseGatewayHolder;
import app.notify.AppHelper;
import singleton.MessageUtils;
import net.simonvt.numberpicker.NumberPicker;
import theme.ThemeUtils;

/**
 * Shows the balance report for a date range and exports it to Excel or PDF.
 */
public class BalanceReportPageActivity extends BaseActivity {

    /**
     * Holds the plain list and the expandable list; handleBack calls showPrevious on it when it
     * leaves a filtered view.
     */
    public ViewSwitcher viewSwitcher;
    /**
     * Set in onCreate when the fromDashboard extra is true; while set, back always finishes
     * instead of reverting a filter.
     */
    public boolean fromDashboard = false;
    /**
     * Created empty in onCreate and given to both exports in full; the PDF export uses it when
     * viewMode is 1.
     */
    public List<Account> items;
    /**
     * Created empty in onCreate; being a LinkedHashMap, it keeps groups in insertion order. Only
     * the Excel export receives it.
     */
    public LinkedHashMap<Account, List<Account>> groupedData;
    public NumberPicker startDayPicker;
    public NumberPicker startMonthPicker;
    public NumberPicker startYearPicker;
    public NumberPicker endDayPicker;
    public NumberPicker endMonthPicker;
    public NumberPicker endYearPicker;
    public DilatingDotsProgressBar progressBar;
    public final String pdfExtension = ".pdf";
    public final String excelExtension = ".xls";
    /**
     * Appended to the public Documents directory when an export file is created; pdfFolder plays
     * the same part for PDF.
     */
    public final String excelFolder = "/ParmisData/Report/Excel";
    public final String pdfFolder = "/ParmisData/Report/Pdf";
    /**
     * Supplies the date text used in export file names.
     */
    public DateHelper calendar;
    public int reportCount;
    /**
     * Read and cleared by handleBack; while true on a non-dashboard launch, back reverts the
     * filter rather than finishing.
     */
    public boolean filterApplied = false;

    public ListView list;
    /**
     * Passed to the Excel export next to items, and exported as the PDF data whenever viewMode is
     * not 1.
     */
    public ArrayList<Account> filteredItems;
    public ExpandableListView expandableList;
    /**
     * 1 makes the PDF export use items and any other value filteredItems; handleBack resets it to
     * 1.
     */
    public int viewMode = 1;
    /**
     * Copied from the firstDate and secDate extras, shown in the footer, and passed through
     * DigitConverter.convertDigits before each export.
     */
    public String startDate, endDate;
    public TextView startDateText, endDateText;
    /**
     * Handed to the Excel export and reset to 0 when back reverts a filter.
     */
    public int filterIndex = 0;
    /**
     * Used as the argument to the progress bar's show and hide calls and as the task mode for a
     * dashboard launch.
     */
    public static final int defaultValue = 0;

    /**
     * Makes the bar visible before starting it; hideProgress hides it first and then stops it.
     */
    public final void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.show(defaultValue);
    }

    public final void hideProgress() {
        progressBar.setVisibility(View.GONE);
        progressBar.hide(defaultValue);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper app = new AppHelper(4, this);
        app.restoreLocaleSettings();
        // requestWindowFeature must come before setContentView, so the no-title request has to sit
        // above the layout call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_rep_balance_account);

        // Sends system back through handleBack, so the gesture, the hardware key and goHome all
        // share the same filter-or-finish logic.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                handleBack();
            }
        });

        SharedPreferences parmisPrefrence = getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        boolean enableAdTrace = parmisPrefrence.getBoolean("EnableAdTrace", true);
        // Tracking defaults to on and the event list to an empty string. An empty string splits
        // into one empty element, which never matches, so nothing is sent.
        String adTraceEventsString = parmisPrefrence.getString("AdTraceEvents", "");

        String[] adTraceEvents = adTraceEventsString.split(",");
        List<String> adTraceEventsList = new ArrayList<>(Arrays.asList(adTraceEvents));

        if (enableAdTrace) {
            // Each time the fixed token appears in the list, trackEvent is called once; a
            // duplicate entry sends it twice.
            for (String event: adTraceEventsList.toArray(new String[]{})) {
                if (event.equals("c5ge2z")) {
                    androidx.privacysandbox.ads.adservices.java.internal.TextSteps.trackEvent("c5ge2z", true);
                }
            }
        }

        ImageButton goHomeBtn = findViewById(R.id.back);
        goHomeBtn.setOnClickListener(new ActionClickListener2(20, this, goHomeBtn));
        applyButtonStyle(goHomeBtn);

        calendar = new DateHelper();

        // Both collections exist before any task is started below, so code that receives this
        // activity finds them non-null.
        items = new ArrayList();
        groupedData = new LinkedHashMap();

        viewSwitcher = findViewById(R.id.rep_balance_viewSwitcher);
        progressBar = findViewById(R.id.progress);
        list = viewSwitcher.findViewById(R.id.rep_balance_list);
        expandableList = viewSwitcher.findViewById(R.id.rep_balance_expandableList);
        RelativeLayout footer = findViewById(R.id.rep_balance_footer);
        startDateText = findViewById(R.id.rep_balance_footer_startdate);
        endDateText = findViewById(R.id.rep_balance_footer_enddate);
        // getExtras() is used without a null check, so the activity must be started with extras. A
        // dashboard launch also reads parentId, which defaults to 1.
        if (getIntent().getExtras().getBoolean("fromDashboard")) {
            startDate = getIntent().getExtras().getString("firstDate");
            endDate = getIntent().getExtras().getString("secDate");
            // The thread pool executor keeps this load from queuing behind other AsyncTasks on the
            // default serial executor.
            new BalanceReportTask(this, defaultValue).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getIntent().getExtras().getInt("parentId", 1));
            fromDashboard = true;

        } else {

            startDate = getIntent().getExtras().getString("firstDate");
            endDate = getIntent().getExtras().getString("secDate");
            // Non-dashboard launches pass no parameters to the task and use mode 1.
            new BalanceReportTask(this, 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            // The all-time preset sends firstDate "" and secDate "9999/99/99", which makes both
            // tests false and leaves the footer untouched. Any real range changes at least one of
            // the two values, so both footer texts get filled.
            if (!endDate.equals("9999/99/99") || !startDate.equals("")) {
                String startStr = DateConversions.toLocaleDate(startDate);
                String endStr = DateConversions.toLocaleDate(endDate);
                startDateText.setText(startStr);
                endDateText.setText(endStr);
            }
        }
        // Long clicks use mode 0 on the plain list and mode 1 on the expandable list. Only the
        // plain list gets an item click handler.
        list.setOnItemLongClickListener(new ReportLongClickListener(this, 0));
        list.setOnItemClickListener(new ItemClickHandler(this, 2));
        expandableList.setOnItemLongClickListener(new ReportLongClickListener(this, 1));
        if (getIntent() != null && getIntent().hasExtra("FromTab")) {
            String value = getIntent().getStringExtra("FromTab");
        }
    }

    /**
     * With a filter applied on a non-dashboard launch, this flips the switcher back, resets
     * filterIndex and viewMode, and reloads in mode 1. It then clears the flag so the next back
     * finishes.
     */
    public void handleBack() {
        if (this.filterApplied && !fromDashboard) {
            viewSwitcher.showPrevious();
            filterIndex = 0;
            viewMode = 1;
            new BalanceReportTask(this, 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            filterApplied = false;
        } else {
            finish();
        }
    }

    @Override
    public final void onBackPressed() {
        // Hands off to the dispatcher, so the callback registered in onCreate decides between
        // reverting a filter and finishing.
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();

        AppHelper application = new AppHelper(4, this);
        application.restoreLocaleSettings();

        Window window = this.getWindow();
        // setStatusBarColor takes effect only with FLAG_TRANSLUCENT_STATUS cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set. The colour is read from ThemeUtils on each
        // resume, so a changed theme colour is reapplied.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ThemeUtils.getStatusBarColor(this));

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The configuration passed in can carry a different locale, so the saved locale is applied
        // again.
        AppHelper application = new AppHelper(4, this);
        application.restoreLocaleSettings();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a hint; the runtime decides whether to collect.
        Runtime.getRuntime().gc();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.activity_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The selected item is never inspected, so every menu entry opens the settings screen and
        // reports the event as handled.
        Intent intent = new Intent(this, Setting.class);
        startActivity(intent);
        return true;
    }

    public void exlReport(View v) {
        BottomSheetPdfExcel fragment = new BottomSheetPdfExcel(this, new BaseGatewayHolder(this, 23));
        fragment.show(getSupportFragmentManager(), "");
    }

    /**
     * Click handler that follows the same path as system back.
     */
    public void goHome(View v) {
        handleBack();
    }

    public void timeFilter(View view) {

        final Dialog dialog = new Dialog(this);
        AppHelper application = new AppHelper(4, this);
        application.restoreLocaleSettings();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.time_filter_dialog);
        // A transparent window background removes the default dialog frame behind the layout.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Button btbAll = dialog.findViewById(R.id.timefilter_all);
        Button btsubuy = dialog.findViewById(R.id.timefilter_year);
        Button btmonth = dialog.findViewById(R.id.timefilter_month);
        Button btweek = dialog.findViewById(R.id.timefilter_week);
        Button btcustom = dialog.findViewById(R.id.timefilter_custom);
        Button btday = dialog.findViewById(R.id.timefilter_day);
        // Each button gets its own index: 0 all, 1 year, 2 month, 3 week, 4 day, 5 custom. The
        // dialog is passed along with the index.
        btbAll.setOnClickListener(new TimeFilterClickListener(this, dialog, 0));
        btsubuy.setOnClickListener(new TimeFilterClickListener(this, dialog, 1));
        btmonth.setOnClickListener(new TimeFilterClickListener(this, dialog, 2));
        btweek.setOnClickListener(new TimeFilterClickListener(this, dialog, 3));
        btday.setOnClickListener(new TimeFilterClickListener(this, dialog, 4));
        btcustom.setOnClickListener(new TimeFilterClickListener(this, dialog, 5));
        dialog.show();
    }

    /**
     * Opens a new file under Documents plus excelFolder for writing, and returns null if opening
     * throws FileNotFoundException.
     */
    public final FileOutputStream createExcelOutputStream() {
        // Define the directory path
        String dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + excelFolder;
        File dir = new File(dirPath);
        // The result of mkdirs is ignored; if the folder cannot be made, opening the stream below
        // fails with FileNotFoundException.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File fileName;
        FileOutputStream fileOutputStream;
        try {
            // Every / and : in the date text and timestamp becomes -, because a / would be read as
            // a directory separator. For example, date text 1/2 and time 3:4 give
            // report-1-2-3-4.xls.
            String filename = "report-" + calendar.getDateText().replace("/", "-").replace(":", "-") + "-" + DateHelper.getCurrentTimestamp().replace("/", "-").replace(":", "-") + excelExtension;
            // Only the file name goes through DigitConverter.convertDigits; the folder path is
            // used as it is.
            fileName = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + excelFolder + "/" + DigitConverter.convertDigits(filename));
            fileOutputStream = new FileOutputStream(fileName.getPath());

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A null result is the failure signal; onActivityResult skips a null second stream.
            fileOutputStream = null;
        }
        return fileOutputStream;
    }

    /**
     * Same steps as createExcelOutputStream, but the file goes under pdfFolder with the .pdf
     * extension.
     */
    public final FileOutputStream createPdfOutputStream() {

        // Define the directory path
        String dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + pdfFolder;
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File fileName;
        FileOutputStream fileOutputStream;
        try {
            String name = "report-" + calendar.getDateText().replace("/", "-").replace(":", "-") + "-" + DateHelper.getCurrentTimestamp().replace("/", "-").replace(":", "-") + pdfExtension;
            fileName = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + pdfFolder + "/" + DigitConverter.convertDigits(name));
            fileOutputStream = new FileOutputStream(fileName.getPath());

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            fileOutputStream = null;
        }
        return fileOutputStream;
    }


    /**
     * Request code 23 writes the Excel report and 24 the PDF report. Any other code, or a result
     * other than RESULT_OK, does nothing. The picked URI is opened in write mode. If it yields a
     * file descriptor, the report goes to it and to a second copy in the public Documents folder;
     * otherwise it goes only to the Documents file.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AssetFileDescriptor fileDescriptor = null;
        if (resultCode == RESULT_OK && requestCode == 23) {
            FileOutputStream outputStream2 = null;
            FileOutputStream outputStream1 = null;
            // One exporter instance writes every stream of this export.
            ReportExporter exporter = new ReportExporter(this, 0, false);
            try {
                // data.getData() is read directly, so a null data intent throws here and lands in
                // the catch block.
                fileDescriptor = this.getContentResolver().openAssetFileDescriptor(data.getData(), "w");
                if (fileDescriptor != null && fileDescriptor.getFileDescriptor() != null) {
                    outputStream1 = new FileOutputStream(fileDescriptor.getFileDescriptor());
                    outputStream2 = createExcelOutputStream();
                } else {
                    outputStream1 = createExcelOutputStream();
                }

                MixedUtilityHelper utilityHelper = MixedUtilityHelper.fromUri(data.getData(), this);

                // Returning here still runs finally, which closes any stream already opened,
                // including the Documents copy. Progress has not been shown yet in this branch, so
                // it needs no hide call.
                if (!utilityHelper.documentExists()) {
                    DialogHelper.showMessage(this, getString(R.string.parmis),
                            getString(R.string.no_found_backup));
                    return;
                }
                showProgress();
                // The Excel export always gets items, groupedData, filteredItems and filterIndex
                // together, whatever viewMode is.
                exporter.writeReportToStream(items, groupedData, filteredItems, DigitConverter.convertDigits(startDate), DigitConverter.convertDigits(endDate), filterIndex, outputStream1);
                // The same content is written a second time when a Documents copy was opened.
                if (outputStream2 != null)
                    exporter.writeReportToStream(items, groupedData, filteredItems, DigitConverter.convertDigits(startDate), DigitConverter.convertDigits(endDate), filterIndex, outputStream2);

                // The success message appears only if every write finished. Any exception,
                // including one from a null data intent, is printed and shown to the user.
                hideProgress();
                MessageUtils.showMessage(this, getResources().getString(R.string.operation_done) + "\n" + getResources().getString(R.string.alert_show_excel_file));
            } catch (Exception e) {
                e.printStackTrace();
                hideProgress();
                // String.valueOf turns a null exception message into the text null instead of
                // throwing.
                DialogHelper.showMessage(this, getString(R.string.parmis), String.valueOf(e.getMessage()));
            } finally {
                // closeQuietly catches each failure, so one failing close does not stop the next.
                closeQuietly(outputStream1);
                closeQuietly(outputStream2);
                closeQuietly(fileDescriptor);
            }
        } else if (resultCode == RESULT_OK && requestCode == 24) {
            // Progress is shown before any file is opened here, so the missing-document path below
            // must hide it itself.
            showProgress();
            FileOutputStream outputStream2 = null;
            FileOutputStream outputStream1 = null;
            try {
                fileDescriptor = this.getContentResolver().openAssetFileDescriptor(data.getData(), "w");
                if (fileDescriptor != null && fileDescriptor.getFileDescriptor() != null) {
                    outputStream1 = new FileOutputStream(fileDescriptor.getFileDescriptor());
                    outputStream2 = createPdfOutputStream();
                } else {
                    outputStream1 = createPdfOutputStream();
                }

                MixedUtilityHelper utilityHelper = MixedUtilityHelper.fromUri(data.getData(), this);

                if (!utilityHelper.documentExists()) {
                    DialogHelper.showMessage(this, getString(R.string.parmis),
                            getString(R.string.no_found_backup));
                    hideProgress();
                    return;
                }
                MultiRoleHelper fl = new MultiRoleHelper(this);
                showProgress();
                // viewMode 1 exports the full items and any other value the filtered list; the PDF
                // export never uses groupedData.
                List data1 = viewMode == 1 ? items : filteredItems;
                fl.writeBalanceRepOutput(outputStream1, data1, DigitConverter.convertDigits(startDate), DigitConverter.convertDigits(endDate));
                if (outputStream2 != null)
                    fl.writeBalanceRepOutput(outputStream2, data1, DigitConverter.convertDigits(startDate), DigitConverter.convertDigits(endDate));
                hideProgress();
                MessageUtils.showMessage(this, getResources().getString(R.string.operation_done) + "\n" + getResources().getString(R.string.alert_show_pdf_file));

            } catch (Exception e) {
                e.printStackTrace();
                hideProgress();
                DialogHelper.showMessage(this, getString(R.string.parmis), String.valueOf(e.getMessage()));
            } finally {
                closeQuietly(outputStream1);
                closeQuietly(outputStream2);
                closeQuietly(fileDescriptor);
            }
        }
    }

    /**
     * Skips null, then prints and swallows any exception from close, so the finally blocks can
     * close each resource in turn.
     */
    static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
