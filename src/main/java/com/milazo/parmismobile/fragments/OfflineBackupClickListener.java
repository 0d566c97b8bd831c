/*
 * Handles the offline backup sheet's buttons: clearing the file name, closing the sheet, and
 * starting a backup after a storage permission check.
 */
package com.milazo.parmismobile.fragments;

import android.view.View;

import app.notify.BackupRestoreHelper;
import app.tasks.ItemSelectListener;
import com.milazo.parmismobile.R;
import singleton.MessageUtils;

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
                // The input is cleared only while the close icon's text equals the red-close glyph
                // string. In any other icon state the tap does nothing.
                if (backupSheet.closeIcon.getText().toString().equals(backupSheet.getResources().getString(R.string.ic_red_close)))
                    backupSheet.fileNameInput.setText("");
                break;

            // Closing drops whatever name was typed.
            case 1:
                backupSheet.dismiss();
                break;
            default:
                // The name must be non-empty, and a whitespace-only name passes. Without storage
                // permission, a permission dialog is shown instead. The sheet is closed with dismiss
                // either way, but an empty name only shows a message.
                String fileName = backupSheet.fileNameInput.getText().toString();
                if (!fileName.isEmpty()) {
                    // BackupRestoreHelper is built in mode 4 on the hosting activity. With
                    // permission, the backup is created at once through backupManager.activity
                    // using the entered name. Without it, the permission dialog receives an
                    // ItemSelectListener built from this sheet and the same helper.
                    BackupRestoreHelper permissionHelper = new BackupRestoreHelper(4, backupSheet.requireActivity());
                    if (permissionHelper.hasStoragePermission()) {
                        backupSheet.backupManager.activity.createBackup(fileName);
                    } else {
                        DialogPermission dialog = new DialogPermission(backupSheet.getString(R.string.title_permission_manage_file), backupSheet.getString(R.string.details_permission_manage_file), new ItemSelectListener(backupSheet, permissionHelper));
                        dialog.show(backupSheet.getParentFragmentManager(), "");
                    }
                    backupSheet.dismiss();
                } else
                    MessageUtils.showMessage(backupSheet.requireActivity(), backupSheet.getResources().getString(R.string.enter_export_file_name));
                break;
        }
    }
}
