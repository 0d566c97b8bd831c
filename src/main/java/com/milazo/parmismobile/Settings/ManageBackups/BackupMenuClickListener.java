/*
 * Routes clicks on the backup screen's panels by mode. Mode 0 opens the offline backup activity
 * when storage permission is held; otherwise it shows a message whose settings button gets a
 * mode-2 listener. Mode 1 shows the online backup bottom sheet, and any other mode requests
 * storage permission. ManageBackupActivity attaches modes 0 and 1 to its device and cloud panels.
 */
package com.milazo.parmismobile.Settings.ManageBackups;

import android.content.Intent;
import android.view.View;

import androidx.datastore.preferences.protobuf.DialogHelper;

import app.notify.BackupRestoreHelper;

import com.milazo.parmismobile.R;

public final class BackupMenuClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; every value other than 0 and 1 falls to the permission request.
     */
    public final int mode;
    public final ManageBackupActivity activity;

    public BackupMenuClickListener(final ManageBackupActivity manageBackupActivity, final int mode) {
        this.mode = mode;
        this.activity = manageBackupActivity;
    }

    @Override
    public final void onClick(final View view) {
        final int mode = this.mode;
        final ManageBackupActivity activity = this.activity;
        switch (mode) {
            // opens the device backups when storage is available
            case 0 : {
                final BackupRestoreHelper backupHelper = new BackupRestoreHelper(4, activity);
                if (backupHelper.hasStoragePermission())
                {
                    activity.startActivity(new Intent(activity, ManageBackupOflineActivity.class));
                }
                else {
                    // The settings button's listener comes from the second constructor, so tapping
                    // it requests permission rather than rerunning this check.
                    DialogHelper.showActionMessage(activity, activity.getString(R.string.parmis), activity.getString(R.string.unavailable_storage), activity.getString(R.string.setting_app), new BackupMenuClickListener(activity, backupHelper));
                }
                return;
            }
            // starts showing online backups
            case 1 : {
                // The online list is a bottom sheet (a fragment), so it is shown, not started.
                new ManageBackupOnlineBottomSheet().show(activity.getSupportFragmentManager(), "");
                return;
            }
            default: {
                BackupRestoreHelper.requestStoragePermission(activity);
                return;
            }
        }

    }

    /**
     * Forces mode 2 so a click reaches the default branch; the helper argument is not kept.
     */
    public BackupMenuClickListener(final ManageBackupActivity manageBackupActivity, final BackupRestoreHelper backupHelper) {
        this.mode = 2;
        this.activity = manageBackupActivity;
    }
}
