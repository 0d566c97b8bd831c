/*
 * Handles taps on a dialog's buttons, with the action code fixed at construction choosing the
 * response. Code 0 dismisses the dialog, resets the activity's shared image index to 0 and
 * refreshes its badge. Code 1 dismisses the dialog, sets the activity's skip-save flag and starts
 * MainAsyncTask with code 0. Every other code builds a backup on a worker thread behind a progress
 * dialog, or, if storage permission is missing, shows a message whose button requests it.
 */
package com.milazo.parmismobile.Main;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;

import androidx.datastore.preferences.protobuf.DialogHelper;

import app.tasks2.ActionRunnable;

import com.milazo.parmismobile.Class.utility.MixedUtilityHelper;
import com.milazo.parmismobile.R;

public final class BackupDialogClickListener implements View.OnClickListener {

    public final int action;
    public final MainActivity activity;
    public final Dialog dialog;

    public BackupDialogClickListener(MainActivity activity, Dialog dialog, int action) {
        this.action = action;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Handle different actions based on the `action` value
        switch (action) {
            case 0:
                int arrId = MainActivity.DEFAULT_INDEX;
                activity.getClass();
                dialog.dismiss();
                // Resetting to 0 puts the index that NotificationImageNavListener reads and moves
                // back at the first image.
                activity.currentImageIndex = 0;
                activity.updateNotificationBadge();
                break;
            case 1:
                arrId = MainActivity.DEFAULT_INDEX;
                try {
                    dialog.dismiss(); // Close the dialog
                    MixedUtilityHelper.getInstance().initLogger("dont save and back up");
                    Object mixedUtilityHelper = MixedUtilityHelper.getInstance();
                    ((MixedUtilityHelper) mixedUtilityHelper).logMessage("aftert dismiss");
                    // The flag is set before execute(), so it is already true when the task
                    // starts.
                    activity.skipSaveOnExit = true;
                    new MainAsyncTask(activity, 0).execute();

                } catch (Exception exc) {
                    MixedUtilityHelper.getInstance().logStackTrace(exc.getStackTrace(), "dont save and back up");
                }
                // This runs after the try block whether or not it threw, since the catch only logs
                // the stack trace.
                MixedUtilityHelper.getInstance().logDestroyed();
                break;
            default:
                if (activity.appHelper.hasStoragePermission()) {
                    final ProgressDialog progress = new ProgressDialog(activity);
                    progress.setMessage(activity.getString(R.string.bulding_backup));
                    progress.show();
                    // ActionRunnable gets code 3 with both dialogs, and the work runs off the UI
                    // thread, so the progress dialog keeps drawing meanwhile.
                    Thread thread = new Thread(new ActionRunnable(activity, 3, dialog, progress));
                    thread.start();

                } else {
                    // Here the dialog's button gets code 21, which requests the permission, as
                    // menu code 7 does.
                    MainMenuClickListener listener = new MainMenuClickListener(activity, 21);
                    DialogHelper.showActionMessage(activity, activity.getString(R.string.parmis),
                            activity.getString(R.string.unavailable_storage), activity.getString(R.string.setting_app),
                            listener);
                }

                break;
        }
    }
}
