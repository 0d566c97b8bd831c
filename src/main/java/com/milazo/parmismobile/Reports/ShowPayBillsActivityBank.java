/*
 * Shows a bank pay-bills report and exports it to spreadsheet or PDF files. On creation it
 * restores the saved locale, binds the list, account and total views, and starts a background load
 * task built with this activity and 7; goHome and onDestroy cancel that task. When the system
 * returns a picked document, onActivityResult writes the loaded rows as a spreadsheet (request 23)
 * or a PDF (request 22), both to the picked file and to a time-stamped copy under the public
 * Documents folder. The rows, account ids, title and date range are shared fields that the export
 * reads.
 */
package com.milazo.parmismobile.Reports;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.datastore.preferences.protobuf.DialogHelper;

import com.google.android.gms.measurement.internal.MultiRoleHelper;
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper;
import com.milazo.parmismobile.GetInformationActivity;
import com.milazo.parmismobile.Main.MainModules.MainAsyncTask;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.activity.BaseActivity;
import com.milazo.parmismobile.adapter.PayBillsAdapter;
import com.milazo.parmismobile.Accounts.MultiRoleDelegate;
import com.milazo.parmismobile.fragments.BottomSheetPdfExcel;
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.listeners.DateHelper;
import digits.DigitConverter;
import app.notify.AppHelper;
import singleton.MessageUtils;
import theme.ThemeUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.List;

public class ShowPayBillsActivityBank extends BaseActivity {
    /**
     * File suffixes that openExcelOutput and openPdfOutput append to the time-stamped copy names.
     */
    public final String excelExtension = ".xls";
    public final String pdfExtension = ".pdf";
    /**
     * Code passed to ReportExporter when the spreadsheet is built in onActivityResult.
     */
    public static final int DEFAULT_CODE = 0;

    /**
     * Click handler that shows the PDF/Excel export sheet, built with this activity and a
     * MultiRoleDelegate for the same activity.
     */
    public void getExcelExport(View view) {
        BottomSheetPdfExcel bottomSheetPdfExcel = new BottomSheetPdfExcel(this, new MultiRoleDelegate(this, 2));
        bottomSheetPdfExcel.show(getSupportFragmentManager(), "");
    }

    //region Fields
    public ListView reportListView;
    /**
     * Loaded report rows; onActivityResult starts a reload when this is empty and hands it
     * unchanged to both exporters.
     */
    public List reportRows;
    public TextView selectedAccountView;
    public TextView totalAmountView;
    public MyDatabaseHelper databaseHelper;
    public DBContext dbContext;
    public boolean dataLoaded;
    /** The "balance" extra: with it, the report's first row (the balance brought forward) stays. */
    public boolean showBalance;
    public DateHelper dateHelper;
    public com.milazo.parmismobile.Main.MainModules.MainAsyncTask loadTask;
    public com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar progressBar;
    public String startDate;
    public String endDate;

    public PayBillsAdapter reportAdapter;
    public int[] selectedIds = new int[]{-1, -1, -1};
    /**
     * Three account ids passed to the spreadsheet writer together with the rows and title.
     */
    public int[] accountIds = new int[3];
    /**
     * Title passed to the spreadsheet writer; it starts as a single space rather than an empty
     * string.
     */
    public String reportTitle = " ";
    public boolean pdfExportRunning;
    public boolean excelExportRunning;

    //endregion

    /**
     * initial activity
     * set up layout
     * @param savedInstanceState
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The locale is restored before the layout is inflated, so that it is already in effect
        // when the views are created.
        AppHelper mainAppHelper = new AppHelper(4, this);
        mainAppHelper.restoreLocaleSettings();

        // requestWindowFeature must run before setContentView, otherwise Android throws at
        // runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_showpaybills);

        ImageButton button = findViewById(R.id.back);
        button.setOnClickListener(new ItemClickListener(3, this,button));

        databaseHelper = new MyDatabaseHelper(this);
        dbContext = new DBContext(this);
        selectedAccountView = findViewById(R.id.selected_acc_paybillshow);
        reportListView = findViewById(R.id.rep_showpaybill);
        totalAmountView = findViewById(R.id.showpaybill_total_amount_footer);
        progressBar = findViewById(R.id.progress);
        dateHelper = new DateHelper();
        // The load task is created and started last, after every field above is assigned.
        // executeOnExecutor with the thread pool lets it run alongside other AsyncTasks instead of
        // queuing on the default serial executor.
        loadTask = new com.milazo.parmismobile.Main.MainModules.MainAsyncTask(this, 7);
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * when activity is back from pause
     * set up layout
     */
    @Override
    public final void onResume() {
        super.onResume();

        // Runs on every resume as well as in onCreate, so a locale change made on another screen
        // is applied when the user comes back.
        AppHelper mainAppHelper = new AppHelper(4, this);
        mainAppHelper.restoreLocaleSettings();

        // setStatusBarColor only shows when the window draws the system bar backgrounds and the
        // status bar is not translucent, which is why the two flag changes come first.
        Window window0 = getWindow();

        // clear FLAG_TRANSLUCENT_STATUS flag:
        window0.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window0.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        window0.setStatusBarColor(ThemeUtils.getStatusBarColor(this));
    }

    /**
     * back to home
     * stop loadTask
     * @param view
     */
    public void goHome(View view) {
        try {
            // cancel(true) also interrupts the worker thread if it is running. Any exception from
            // cancelling is only logged, so finish() is always reached.
            loadTask.cancel(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * show help page for this report
     * @param view
     */
    public void moreInfo(View view) {
        Intent moreInfo = new Intent(this, GetInformationActivity.class);
        // The "From" extra tells GetInformationActivity which report's help to show.
        moreInfo.putExtra("From", "ShowPayBills");
        startActivity(moreInfo);
    }

    /**
     * set up activity when screen change
     * @param newConfig
     */
    @Override
    public final void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        AppHelper mainAppHelper = new AppHelper(4, this);
        mainAppHelper.restoreLocaleSettings();
    }

    /**
     * stop loadTask
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();

        try {
            // Same cancellation as goHome, so the task also stops when the activity is destroyed
            // without the back button.
            loadTask.cancel(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * save the excel or pdf report to the picked file and to the Documents folder
     * stop progressBar after success operation
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public final void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled picker, ends here without writing
        // anything.
        if (resultCode == Activity.RESULT_OK) {
            // If no rows are loaded, a new load task is started. It runs in the background, so the
            // export below still uses the current empty list.
            if (reportRows.isEmpty()){
                loadTask = new MainAsyncTask(this, 7);
                loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            if (requestCode == 23) {
                AssetFileDescriptor afd = null;
                FileOutputStream fos = null;
                FileOutputStream stream = null;
                try {

                    // Opens the document the user picked, in write mode, from the URI the picker
                    // returned.
                    afd = getContentResolver().openAssetFileDescriptor(data.getData(), "w");

                    File rootFolder1 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
                    // Creates Documents/ParmisData/Report/Excel first, because openExcelOutput
                    // opens a file inside it and FileOutputStream does not create missing folders.
                    File file = new File(rootFolder1 + excelFolder);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // A null descriptor leaves fos null, and the write to the picked file is then
                    // skipped.
                    if (afd != null && afd.getFileDescriptor() != null) {
                        fos = new FileOutputStream(afd.getFileDescriptor());
                    }
                    // The time-stamped copy is opened before the URI check below, so its file
                    // exists even when that check fails; finally closes it either way.
                    stream = openExcelOutput();
                    // When this check on the picked URI fails, no report is written and a message
                    // dialog is shown instead.
                    if (!MixedUtilityHelper.fromUri(data.getData(), this).j()) {
                        DialogHelper.showMessage(ShowPayBillsActivityBank.this, getString(R.string.parmis), getString(R.string.no_found_backup));
                    } else {
                        ReportExporter excelExporter = new ReportExporter(this, DEFAULT_CODE, false);
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.show(0);
                        // flag records whether the picked file was written. The success message
                        // depends only on it, not on the time-stamped copy.
                        boolean flag = false;
                        if (fos != null) {
                            excelExporter.writeBillsToStream(reportRows, accountIds, reportTitle, this, fos);
                            flag = true;
                        }
                        if (stream != null) {
                            excelExporter.writeBillsToStream(reportRows, accountIds, reportTitle, this, stream);
                        }
                        if (flag) {
                            MessageUtils.showMessage(this,
                                    getResources().getString(R.string.operation_done_inst));
                        }
                        progressBar.setVisibility(View.GONE);
                        progressBar.hide(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("excel", "write excel error");
                    FirebaseCrashlytics.getInstance().recordException(e);
                    progressBar.setVisibility(View.GONE);
                    progressBar.hide(0);
                    MessageUtils.showMessage(this, getString(R.string.failed_operation));
                } finally {
                    // All three handles are closed whether the write succeeded or threw, with the
                    // streams closed before the descriptor that fos wraps.
                    BalanceReportPageActivity.closeQuietly(stream);
                    BalanceReportPageActivity.closeQuietly(fos);
                    BalanceReportPageActivity.closeQuietly(afd);
                }
            } else if (requestCode == 22) {
                AssetFileDescriptor afd = null;
                FileOutputStream fos = null;
                FileOutputStream stream = null;
                try {

                    afd = getContentResolver().openAssetFileDescriptor(data.getData(), "w");

                    File rootFolder1 = android.os.Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
                    // Same folder step for the PDF branch, under Documents/ParmisData/Report/Pdf.
                    File file = new File(rootFolder1 + pdfFolder);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    if (afd != null && afd.getFileDescriptor() != null) {
                        fos = new FileOutputStream(afd.getFileDescriptor());
                    }

                    if (!MixedUtilityHelper.fromUri(data.getData(), this).j()) {
                        DialogHelper.showMessage(ShowPayBillsActivityBank.this, getString(R.string.parmis), getString(R.string.no_found_backup));
                    } else {
                        MultiRoleHelper pdfExporter = new MultiRoleHelper(this);
                        // In this branch the time-stamped copy is opened only after the URI check
                        // passes.
                        stream = openPdfOutput();
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.show(0);
                        // The formatted dates are stored back into startDate and endDate, so a
                        // second PDF export in the same session formats the already formatted
                        // values.
                        startDate = com.milazo.parmismobile.Class.utility.DateFormatter.formatDate(startDate);
                        endDate = com.milazo.parmismobile.Class.utility.DateFormatter.formatDate(endDate);
                        if (fos != null) {
                            // Dates are converted to Western digits before writing, and the
                            // account name shown on screen is passed into the PDF.
                            pdfExporter.writePdfBills(fos, DigitConverter.toEnglishDigits(startDate), DigitConverter.toEnglishDigits(endDate), reportRows, selectedAccountView.getText().toString());
                        }
                        if (stream != null) {
                            pdfExporter.writePdfBills(stream, DigitConverter.toEnglishDigits(startDate), DigitConverter.toEnglishDigits(endDate), reportRows, selectedAccountView.getText().toString());
                        }
                        progressBar.setVisibility(View.GONE);
                        progressBar.hide(0);

                        // The success message is shown whether or not the picked file was opened.
                        MessageUtils.showMessage(this,
                                getResources().getString(R.string.operation_done) + "\n" +
                                        getResources().getString(R.string.alert_show_pdf_file));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                    progressBar.setVisibility(View.GONE);
                    progressBar.hide(0);
                    MessageUtils.showMessage(this, getString(R.string.failed_operation));
                } finally {
                    BalanceReportPageActivity.closeQuietly(stream);
                    BalanceReportPageActivity.closeQuietly(fos);
                    BalanceReportPageActivity.closeQuietly(afd);
                }
            }
        }
    }

    /**
     * Folders under the public Documents directory. Each begins with a slash because it is
     * appended directly to the directory path.
     */
    public final String excelFolder = "/ParmisData/Report/Excel", pdfFolder = "/ParmisData/Report/Pdf";

    // opens a dated copy of the excel report in the Documents folder
    public final FileOutputStream openExcelOutput() {

        // Slashes and colons in the date and time become hyphens, so the name creates no
        // subfolders. Date and time are joined by a space: a date a/b/c and time h:m give
        // "report-a-b-c h-m.xls".
        String fileName = "report-" + dateHelper.getDateString().replace("/", "-").replace(":", "-") + " " + DateHelper.getTime().replace("/", "-").replace(":", "-") + excelExtension;

        // Digits are converted after the name is built, so locale digits from the date or time end
        // up as 0-9 in the path.
        fileName = excelFolder + "/" + DigitConverter.toEnglishDigits(fileName);
        try {
            return new FileOutputStream(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/" + fileName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    // opens a dated copy of the pdf report in the Documents folder
    public final FileOutputStream openPdfOutput() {
        // Built like the spreadsheet name except that date and time are joined by a hyphen:
        // "report-a-b-c-h-m.pdf".
        String fileName = "report-" + dateHelper.getDateString().replace("/", "-").replace(":", "-") + "-" + DateHelper.getTime().replace("/", "-").replace(":", "-") + pdfExtension;

        fileName = pdfFolder + "/" + DigitConverter.toEnglishDigits(fileName);
        try {
            return new FileOutputStream(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/" + fileName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    //region Menu Methods

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps Android from showing an options menu for this screen.
        return false;
    }


    //endregion
}
