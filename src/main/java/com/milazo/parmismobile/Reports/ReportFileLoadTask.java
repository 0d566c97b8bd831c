/*
 * Lists saved report files for ShowExcelReportActivity in the background. onPreExecute shows the
 * progress bar and starts files as an empty list. doInBackground scans
 * Documents/ParmisData/Report/Excel for .xls files or Documents/ParmisData/Report/Pdf for .pdf
 * files, creating the folder if it is absent. onPostExecute hides the progress bar and hands the
 * list to the matching fragment. If the folder cannot be created, the fragment receives the empty
 * list from onPreExecute.
 */
package com.milazo.parmismobile.Reports;

import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.milazo.parmismobile.fragments.FragmentExport;

import java.io.File;
import java.util.ArrayList;

public final class ReportFileLoadTask extends AsyncTask<Void, Void, Boolean> {

    public final ShowExcelReportActivity activity;
    // 0 lists the Excel reports, anything else the PDF reports
    public final int reportType;
    /**
     * Written in onPreExecute and doInBackground, read in onPostExecute; AsyncTask orders those
     * steps, so no locking is used.
     */
    public ArrayList files;

    public ReportFileLoadTask(ShowExcelReportActivity activity, int reportType) {
        super();
        this.reportType = reportType;
        this.activity = activity;
    }

    @Override
    public final void onPreExecute() {
        ShowExcelReportActivity activity = this.activity;
        switch (this.reportType) {
            case 0:
                activity.progressBar.setVisibility(View.VISIBLE);
                activity.progressBar.show(0);
                // Starting empty gives onPostExecute a list even when the folder cannot be made.
                files = new ArrayList();
                super.onPreExecute();
                break;

            default:
                activity.progressBar.setVisibility(View.VISIBLE);
                activity.progressBar.show(0);
                files = new ArrayList();
                super.onPreExecute();
                break;
        }
    }


    @Override
    public final Boolean doInBackground(Void... params) {
        ArrayList files;
        File parent;
        switch (this.reportType) {
            case 0:
                int i;
                boolean success;
                File[] val = new File[0];
                parent = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/ParmisData/Report/Excel/");
                if (parent.exists()) {
                    Log.d("in database method", "File is exsist before");
                    success = true;
                } else {
                    Log.d("in database method", "File made in runtime");
                    // mkdirs creates any missing parent folders as well as the last path element.
                    success = parent.mkdirs();
                }

                if (success) {
                    files = new ArrayList();
                    // listFiles returns null if the path is not a readable directory, which the
                    // length check turns into zero files.
                    val = parent.listFiles();
                    int length = val == null ? 0 : val.length;
                    i = 0;
                    while (i < length) {
                        File file = val[i];
                        // The match is case sensitive and exact on the suffix, so report.XLS and
                        // report.xlsx are both skipped.
                        if (file.getName().endsWith(".xls")) {
                            files.add(file);
                        }
                        i++;
                    }

                    this.files = files;
                }
                // Always returns null, so the success argument in onPostExecute is null; it is
                // only passed to super, never unboxed.
                return null;

            default:
                File[] val1 = new File[0];
                parent = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/ParmisData/Report/Pdf/");
                if (parent.exists()) {
                    Log.d("in database method", "File is exsist before");
                    success = true;
                } else {
                    Log.d("in database method", "File made in runtime");
                    success = parent.mkdirs();
                }

                if (success) {
                    files = new ArrayList();
                    val1 = parent.listFiles();
                    int length = val1 == null ? 0 : val1.length;
                    i = 0;
                    while (i < length) {
                        File file = val1[i];
                        if (file.getName().endsWith(".pdf")) {
                            files.add(file);
                        }
                        i++;
                    }

                    this.files = files;
                }
                return null;
        }
    }


    @Override
    public final void onPostExecute(final Boolean success) {
        ShowExcelReportActivity activity = this.activity;
        switch (this.reportType) {
            case 0:
                activity.progressBar.setVisibility(View.GONE);
                activity.progressBar.hide(0);
                FragmentExport fragment = activity.excelFragment;
                ArrayList files = this.files;
                fragment.items = files;
                fragment.refreshList(files);
                super.onPostExecute(success);
                break;


            default:
                activity.progressBar.setVisibility(View.GONE);
                activity.progressBar.hide(0);
                // fragment and files are declared in the case 0 branch but are in scope for the
                // whole switch block, so this branch reuses them by assigning them first.
                fragment = activity.pdfFragment;
                files = this.files;
                fragment.items = files;
                fragment.refreshList(files);
                super.onPostExecute(success);
                break;
        }
    }
}
