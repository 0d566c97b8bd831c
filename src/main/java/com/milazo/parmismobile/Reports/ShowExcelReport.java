/*
 * Lists the .xls report files kept in the ParmisData/Report/Excel folder of external storage and
 * lets the user share, open or delete each one. GetExcelFiles finds or creates that folder off the
 * UI thread and fills the shared files list. It then binds the list to the list view and installs
 * a click handler that opens a dialog of actions for the tapped file. A deletion removes the entry
 * from files and notifies the adapter instead of reloading. New reports are made through
 * ExcelAccountPicker, and a success result from it reloads the list.
 */
package com.milazo.parmismobile.Reports;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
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

import com.milazo.parmismobile.Adapter.AdapterShowExcelPage;
import com.milazo.parmismobile.Class.Helper.CustomDialog;
import com.milazo.parmismobile.Class.Localize.LocaleTypes;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.GetInformationActivity;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Settings.Setting;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShowExcelReport extends Activity {
    /**
     * Replaced with an empty list in each GetExcelFiles onPreExecute and filled in doInBackground.
     * The click handlers use the tapped position as an index into it.
     */
    List<File> files;
    AdapterShowExcelPage myAdapter;
    ListView excelListView;

    public void goHome(View view) {
        finish();
    }

    /**
     * Every menu item leads to the settings screen, because the item is not checked.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Intent intent = new Intent(this, Setting.class);
        startActivity(intent);

        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_menu, menu);
        return true;
    }

    public void moreInfo(View view) {
        Intent intent = new Intent(this, GetInformationActivity.class);
        intent.putExtra("From", "ShowExcelReport");
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 120 is the request code used by addNewExcelRep. Result 1200 reloads the file list with a
        // new task, 1400 shows a failure toast, and any other result leaves the list as it is.
        if (requestCode == 120) {
            if (resultCode == 1200) {
                data.getStringExtra("fileName");
                new GetExcelFiles().execute();
            } else if (resultCode == 1400) {
                Toast.makeText(this, R.string.failed_operation, Toast.LENGTH_SHORT).show();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Localize localize = new Localize(this);
        localize.setCurrentLocale();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.show_excel_activity);
        new GetExcelFiles().execute();
        ImageButton helpButons = (ImageButton) findViewById(R.id.help);
        // For any locale other than Persian (Iran) the help button is hidden, but INVISIBLE keeps
        // its space in the layout.
        if (Localize.getLocale() != LocaleTypes.PersianIR)
            helpButons.setVisibility(View.INVISIBLE);


    }


    /**
     * A report can be made only while external storage is mounted, since the files live there;
     * otherwise an error dialog is shown. The picker receives dialogMode as the string "true" and
     * replies through onActivityResult.
     */
    public void addNewExcelRep(View view) {

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(this, ExcelAccountPicker.class);
            intent.putExtra("dialogMode", "true");
            startActivityForResult(intent, 120);
        } else {
            CustomDialog.makeErrorDialog(this, getString(R.string.parmis), getString(R.string.unavailable_storage));

        }

    }

    private class GetExcelFiles extends AsyncTask<Void, Void, Boolean> {
        /**
         * Created with the task, so each load gets its own dialog. It is shown in onPreExecute and
         * closed in onPostExecute.
         */
        ProgressDialog progressDialog = new ProgressDialog(ShowExcelReport.this);

        @Override
        protected Boolean doInBackground(Void... params) {

            // The folder is the external storage root plus this fixed subpath.
            File file = new File(Environment.getExternalStorageDirectory() + "/ParmisData/Report/Excel/");
            boolean isCheck = false;
            if (file.exists()) {
                Log.d("in database method", "File is exsist before");
                isCheck = true;
            } else {
                Log.d("in database method", "File made in runtime");
                // mkdirs creates any missing parent folders as well as the last one.
                isCheck = file.mkdirs();
            }
            // If the folder is neither present nor creatable, files stays the empty list set in
            // onPreExecute, and the list view shows its empty view.
            if (isCheck)
                files = getListFiles(file);
            return null;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if(progressDialog.isShowing())
                progressDialog.dismiss();

            // Built on files after doInBackground has filled it, so a later load replaces both the
            // list and the adapter.
            myAdapter = new AdapterShowExcelPage(ShowExcelReport.this, android.R.layout.simple_list_item_1, files);
            excelListView.setAdapter(myAdapter);

            excelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                    final Dialog dialog = new Dialog(ShowExcelReport.this);

                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.select_excel_dialog);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
                    Button shareBtn = (Button) dialog.findViewById(R.id.select_dialog_share);
                    Button openBtn = (Button) dialog.findViewById(R.id.select_dialog_open);
                    Button deleteBtn = (Button) dialog.findViewById(R.id.select_dialog_delete);

                    // Delete asks for confirmation in a second dialog shown above the action
                    // dialog.
                    deleteBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final Dialog warninngDialog = new Dialog(ShowExcelReport.this);
                            warninngDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            warninngDialog.setContentView(R.layout.warning_dialog);
                            warninngDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                            Button btnok = (Button) warninngDialog.findViewById(R.id.select_dialog_ok_btn);
                            Button btncancel = (Button) warninngDialog.findViewById(R.id.select_dialog_cancel_btn);
                            TextView maintitle = (TextView) warninngDialog.findViewById(R.id.select_dialog_title);
                            TextView Bodytext = (TextView) warninngDialog.findViewById(R.id.select_dialog_bodytext);

                            maintitle.setText(R.string.parmis);
                            Bodytext.setText(R.string.are_you_sure);
                            btnok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The entry leaves the list only when the file itself was
                                    // deleted, so the list and the folder stay in step. On failure
                                    // both stay and a failure toast is shown, and either way both
                                    // dialogs close.
                                    if (files.get(position).delete()) {
                                        files.remove(position);
                                        myAdapter.notifyDataSetChanged();
                                        Toast.makeText(ShowExcelReport.this, R.string.operation_done, Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(ShowExcelReport.this, R.string.failed_operation, Toast.LENGTH_SHORT).show();

                                    }
                                    warninngDialog.dismiss();
                                    dialog.dismiss();

                                }
                            });
                            btncancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Cancel closes only the confirmation, leaving the action
                                    // dialog open.
                                    warninngDialog.dismiss();
                                }
                            });
                            warninngDialog.show();
                        }
                    });
                    shareBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sends the file as a FileProvider content URI with the Excel MIME
                            // type and a line of text, through a chooser so the user picks the
                            // target app.
                            Intent i = new Intent();
                            i.setAction(Intent.ACTION_SEND);
                            i.setType("application/vnd.ms-excel");
                            i.putExtra(Intent.EXTRA_TEXT, "Parmis Mobile Accounting");
                            // This authority is written out in full, while open builds it from the
                            // package name plus ".provider". Both give the same URI only while the
                            // package name is com.milazo.parmismobile.
                            i.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(ShowExcelReport.this, "com.milazo.parmismobile.provider", files.get(position)));
                            startActivity(Intent.createChooser(i, getString(R.string.share)));
                            dialog.dismiss();
                        }
                    });
                    openBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            // The read grant lets the viewing app open the content URI. If no app
                            // handles the Excel type, startActivity throws
                            // ActivityNotFoundException and a toast is shown instead.
                            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            i.setDataAndType(FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", files.get(position)), "application/vnd.ms-excel");
                            try {
                                startActivity(i);
                            } catch (ActivityNotFoundException ex) {
                                Toast.makeText(ShowExcelReport.this, R.string.dont_app_open_excel, Toast.LENGTH_SHORT).show();
                            }
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
            super.onPostExecute(aBoolean);

        }

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage(getResources().getString(R.string.pleaseWait));
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            // Starting from an empty list means a folder that cannot be created or read gives an
            // empty list instead of the previous files.
            files = new ArrayList<>();
            excelListView = (ListView) findViewById(R.id.excel_show_page_list);
            // The empty view shows whenever the list has no adapter or an empty one, so it covers
            // both the time before loading ends and a folder without .xls files.
            excelListView.setEmptyView(findViewById(R.id.exl_rep_emptylist));
            super.onPreExecute();
        }
    }

    /**
     * Returns only direct children whose names end in lower-case .xls, so .XLS and .xlsx files are
     * left out and subfolders are not searched. listFiles gives null when the path is not a
     * readable directory, which yields an empty list. The order is whatever listFiles returns.
     */
    private List<File> getListFiles(File file) {
        ArrayList<File> simpleList = new ArrayList<File>();
        File[] files = file.listFiles();
        if (files == null)
            return simpleList;
        for (File file1 : files) {
            if (file1.getName().endsWith(".xls"))
                simpleList.add(file1);
        }
        return simpleList;
    }

}
