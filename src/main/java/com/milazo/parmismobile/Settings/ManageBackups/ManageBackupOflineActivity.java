/*
 * Lets the user save the local database to a document picked through the system document UI, or
 * restore it from one. addBackUp asks the picker to create a file named from the current date and
 * time; when the result returns with createRequestCode, the database is written into that
 * document's output stream. A result with openRequestCode opens the picked document for reading
 * and passes the stream to restoreBackup, which asks for confirmation before the restore listener
 * receives it. listBackupFiles filters a directory for backup files.
 */
package com.milazo.parmismobile.Settings.ManageBackups;

import app.listeners.ActionCallback;
import app.listeners.DateHelper;
import app.clicklisteners.ClickDispatcher;
import ui.clicks.ActionClickListener;
import app.notify.AppHelper;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.datastore.preferences.protobuf.DialogHelper;

import com.google.firebase.DateConversions;
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper;
import com.milazo.parmismobile.Main.MainModules.MainAsyncTask;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Reports.ItemClickListener;
import com.milazo.parmismobile.activity.BaseActivity;

import singleton.MessageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class ManageBackupOflineActivity extends BaseActivity {

    public ListView backupList;
    public ArrayList backupFiles;
    public MyDatabaseHelper databaseHelper;
    /**
     * Request codes that onActivityResult matches to tell a created document from an opened one.
     */
    public final int createRequestCode = 1322;
    public final int openRequestCode = 153;
    public final static int initialCode = 0;


    /**
     * Collects File entries whose names end in .par or .sqlite, in listFiles order, without
     * descending into subdirectories. On any exception, including listFiles returning null for a
     * path that is not a directory, it shows an error and returns whatever was gathered so far,
     * possibly an empty list.
     */
    public static ArrayList listBackupFiles(ManageBackupOflineActivity activity, File file) {
        ArrayList listBackupFiles = new ArrayList();

        try {
            for (File f : file.listFiles()) {
                if (f.getName().endsWith(".par") || f.getName().endsWith(".sqlite")) {
                    listBackupFiles.add(f);
                }
            }
        } catch (Exception e) {
            MessageUtils.showMessage(activity, "error");
        }

        return listBackupFiles;
    }

    public void addBackUp(View v) {
        // Slashes and colons are replaced because they are not valid in file names; a date like
        // Y/M/D and a time like H:M give "parmis - Y-M-D H-M.par".
        String fileName = "parmis" + " - " + DateConversions.toLocaleDate(new DateHelper().getCurrentDate()).replace("/", "-") + " " + DateHelper.getTimeNow().replace(":", "-") + ".par";

        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);

        // A wildcard type lets the picker accept any MIME type for the new document.
        intent.setType("*/*");

        intent.putExtra(Intent.EXTRA_TITLE, fileName);

        // The created document's Uri comes back in onActivityResult under createRequestCode.
        startActivityForResult(intent, createRequestCode);
    }

    public void goHome(View v) {
        this.finish();
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // Cancelled picker results are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == openRequestCode) {
                try {

                    AssetFileDescriptor afd = null;
                    // Read mode is enough because this document only supplies backup data.
                    afd = getContentResolver().openAssetFileDescriptor(resultData.getData(), "r");
                    FileInputStream inputStream = new FileInputStream(afd.getFileDescriptor());

                    MixedUtilityHelper helper = MixedUtilityHelper.fromUri(resultData.getData(), this);

                    String backUpName = helper.getDisplayName();

                    // When the document is not found, both the stream and the descriptor are
                    // closed before returning.
                    if (!helper.documentExists()) {
                        DialogHelper.showMessage(this, getString(R.string.parmis), getString(R.string.no_found_backup));
                        inputStream.close();
                        afd.close();
                        return;
                    }


                    // The stream stays open here because the restore happens later, after the user
                    // answers the confirmation dialog.
                    restoreBackup(backUpName, inputStream);


                } catch (Exception e) {
                    e.printStackTrace();
                    MessageUtils.showMessage(this, "error");
                }
            } else if (requestCode == createRequestCode) {
                // Declared outside the try so the finally block can close it on every path,
                // including the early return and exceptions.
                AssetFileDescriptor afd = null;
                try {

                    afd = getContentResolver().openAssetFileDescriptor(resultData.getData(), "w");
                    FileOutputStream output = new FileOutputStream(afd.getFileDescriptor());

                    MixedUtilityHelper helper = MixedUtilityHelper.fromUri(resultData.getData(), this);

                    String backUpName = helper.getDisplayName();

                    // The finally block still closes the descriptor on this early return.
                    if (!helper.documentExists()) {
                        DialogHelper.showMessage(this, getString(R.string.parmis), getString(R.string.no_found_backup));
                        return;
                    }

                    // The provider's display name becomes the backup name, and the database is
                    // written into the picked document's stream.
                    if (databaseHelper.createBackupWithOutputStream(backUpName, output))
                        MessageUtils.showMessage(this, getResources().getString(R.string.success_build_backup));
                    else
                        MessageUtils.showMessage(this, "error");

                } catch (Exception e) {
                    e.printStackTrace();
                    MessageUtils.showMessage(this, "error");
                } finally {
                    if (afd != null) {
                        try {
                            afd.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }

    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper appSetting = new AppHelper(4, this);
        appSetting.restoreLocaleSettings();
        requestWindowFeature(Window.FEATURE_NO_TITLE);// hide the title bar

        setContentView(R.layout.activity_manage_backup_ofline);


        // Created here because the create-document branch of onActivityResult depends on it.
        databaseHelper = new MyDatabaseHelper(this);

        ImageButton goBack = findViewById(R.id.rep_balance_acc_image_row);
        goBack.setOnClickListener(new ItemClickListener(10, this, goBack));


        ImageView addBackUp = findViewById(R.id.addBackUp);
        addBackUp.setOnClickListener(new ItemClickListener(11, this, addBackUp));

        ImageView openBackup = findViewById(R.id.openBackup);
        openBackup.setOnClickListener(new ClickDispatcher(this, openBackup));


        new MainAsyncTask(this, 11).execute();

    }


    /**
     * Shows a confirmation question built from three strings; the confirm listener carries the
     * description and the open stream, and ActionCallback(14) handles the other button.
     */
    public final void restoreBackup(String Decsription, FileInputStream inputStream) {

        DialogHelper.askQuestion(this, getString(R.string.restore_backup), getString(R.string.alert_progress_restore) +
                        getString(R.string.alert_progress_restore1) + "\n" + getString(R.string.alert_continue_progress),
                new ActionClickListener(this, 15, Decsription, inputStream), new ActionCallback(14));

    }


}
