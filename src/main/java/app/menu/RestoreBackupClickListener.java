/*
 * Confirms a pending restore from a dialog. The chosen backup's name and an already opened input
 * stream are captured at construction and passed to the activity's restoreBackup on click. After
 * that, the dialog held in the static DialogHelper.dialog field is dismissed if one is there. Mode
 * 0 restores at once; any other mode first shows a toast about backing up before restoring.
 */
package app.menu;

import singleton.MessageUtils;

import android.app.Dialog;
import android.view.View;

import androidx.datastore.preferences.protobuf.DialogHelper;

import com.milazo.parmismobile.R;
import com.milazo.parmismobile.activity.ManageBackup;

import java.io.FileInputStream;

public final class RestoreBackupClickListener implements View.OnClickListener {

    public final ManageBackup backup;
    public final String fileName;
    /**
     * Handed to restoreBackup as is; this class neither reads nor closes it.
     */
    public final FileInputStream inputStream;
    public final int mode;

    public RestoreBackupClickListener(ManageBackup backup, String fileName, FileInputStream inputStream, int mode) {
        this.mode = mode;
        this.backup = backup;
        this.fileName = fileName;
        this.inputStream = inputStream;
    }


    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                RestoreBackupClickListener.this.backup.restoreBackup(fileName, inputStream);
                // The static field is read after restoreBackup returns, so whichever dialog it
                // holds at that moment is dismissed; a null field is skipped.
                final Dialog dialog1 = DialogHelper.dialog;
                if (dialog1 != null) {
                    dialog1.dismiss();
                }
                break;
            default:
                MessageUtils.showToast(
                        backup,
                        backup.getString(R.string.toast_backup_before_restore)
                );
                RestoreBackupClickListener.this.backup.restoreBackup(fileName, inputStream);
                final Dialog dialog2 = DialogHelper.dialog;
                if (dialog2 != null) {
                    dialog2.dismiss();
                }
        }
    }
}
