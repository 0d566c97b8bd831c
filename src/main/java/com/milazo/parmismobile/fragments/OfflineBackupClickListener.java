package com.milazo.parmismobile.fragments;

import android.view.View;

import app.notify.BackupRestoreHelper;
import app.tasks.ItemSelectListener;
import com.milazo.parmismobile.R;
import singleton.MessageUtils;

/**
 * Action 0 clears the name only while the icon shows the red close glyph. Action 1 calls d0. Any
 * other value creates the backup.
 */
public final class OfflineBackupClickListener implements View.OnClickListener {
    public final int action;
    public final BottomSheetAddOfflineBackup backupSheet;

    public OfflineBackupClickListener(BottomSheetAddOfflineBackup d, int i) {
        action = i;
        backupSheet = d;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                if (backupSheet.closeIcon.getText().toString().equals(backupSheet.s().getString(R.string.ic_red_close)))
                    backupSheet.fileNameInput.setText("");
                break;

            case 1:
                backupSheet.d0();
                break;
            default:
                // The name must be non-empty, and a whitespace-only name passes. Without storage
                // permission, a permission dialog is shown instead. The sheet is closed with d0
                // either way, but an empty name only shows a message.
                String fileName = backupSheet.fileNameInput.getText().toString();
                if (!fileName.isEmpty()) {
                    BackupRestoreHelper permissionHelper = new BackupRestoreHelper(4, backupSheet.p());
                    if (permissionHelper.hasStoragePermission()) {
                        backupSheet.callback.owner.createOfflineBackup(fileName);
                    } else {
                        DialogPermission dialog = new DialogPermission(backupSheet.t(R.string.title_permission_manage_file), backupSheet.t(R.string.details_permission_manage_file), new ItemSelectListener(backupSheet, permissionHelper));
                        dialog.c0(backupSheet.G, "");
                    }
                    backupSheet.d0();
                } else
                    MessageUtils.showMessage(backupSheet.p(), backupSheet.s().getString(R.string.enter_export_file_name));
                break;
        }
    }
}
