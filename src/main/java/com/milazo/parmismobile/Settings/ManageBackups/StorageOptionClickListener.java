/*
 * Handles clicks from ManageStorageActivity by mode. Mode 0, which the helper constructor also
 * sets, requests storage permission. Mode 1 zips the database and uploads it with the activity's
 * consumer id, and any other mode finishes the activity.
 */
package com.milazo.parmismobile.Settings.ManageBackups;

import app.notify.BackupRestoreHelper;

import android.view.View;

import androidx.datastore.preferences.protobuf.DialogHelper;

import com.google.gson.Gson;
import com.milazo.parmismobile.Model.Json.Parameters.SendBackUpDto;
import com.milazo.parmismobile.R;

import singleton.MessageUtils;

public final class StorageOptionClickListener implements View.OnClickListener {
    public final int mode;
    public final ManageStorageActivity activity;

    /**
     * The helper argument is not kept; this constructor only fixes mode 0.
     */
    public StorageOptionClickListener(ManageStorageActivity manageStorageActivity, BackupRestoreHelper backupHelper) {
        this.mode = 0;
        this.activity = manageStorageActivity;
    }

    public StorageOptionClickListener(final ManageStorageActivity manageStorageActivity, final int mode) {
        this.mode = mode;
        this.activity = manageStorageActivity;
    }

    @Override
    public final void onClick(final View view) {
        switch (mode) {
            // asks for storage access
            case 0 :
                BackupRestoreHelper.requestStoragePermission(activity);
                return;
            // uploads a backup to the online storage
            case 1 : {
                final ManageStorageActivity storageActivity = activity;
                final BackupRestoreHelper backupHelper = new BackupRestoreHelper(3, storageActivity);
                // A null result means the zip could not be built, so nothing is sent.
                final int[] bytes = backupHelper.readDatabaseZip();
                if (bytes == null) {
                    MessageUtils.showMessage(storageActivity, storageActivity.getString(R.string.failed_build_backup));
                }
                else {
                    // The loading dialog is shown before sending, and BackupSendCallback dismisses
                    // it on either outcome.
                    storageActivity.loadingHelper.showLoadingDialog();
                    final Gson gson = new Gson();
                    // The int consumer id is widened to long for the request object.
                    final long consumerId = storageActivity.consumerId;
                    final SendBackUpDto sendBackUpDto = new SendBackUpDto();
                    sendBackUpDto.setConsumerID(consumerId);
                    sendBackUpDto.setBackupContent(bytes);
                    final String json = gson.toJson(sendBackUpDto);
                    new BackupRestoreHelper(storageActivity).sendBackupRequest(json, new BackupSendCallback(storageActivity));
                }
                // Runs on both branches, so the confirmation dialog closes whether or not the zip
                // was built.
                DialogHelper.dismiss();
                return;
            }
            default : {
                activity.finish();
            }
        }
    }
}
