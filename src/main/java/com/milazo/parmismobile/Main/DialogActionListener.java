/*
 * Handles clicks on a side-menu dialog button, with the branch fixed by the mode given at
 * construction. Mode 0 dismisses the dialog, starts MainAsyncTask in mode 1 on the adapter's
 * SideView and removes the task. Any other mode first runs a database backup and does the same
 * steps only when the backup succeeds.
 */
package com.milazo.parmismobile.Main;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.milazo.parmismobile.Main.MainModules.MainAsyncTask;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.R;
import singleton.MessageUtils;

public final class DialogActionListener implements View.OnClickListener {
    
    public final int mode;
    
    public final SideMenuAdapter adapter;
    
    public final Dialog dialog;

    /**
     * n selects the branch in onClick: 0 skips the backup, and every other value requires one.
     */
    public DialogActionListener(SideMenuAdapter adapter, Dialog dialog, int n) {
        this.mode = n;
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                this.dialog.dismiss();
                Activity activity = this.adapter.view;
                new MainAsyncTask(activity, 1).execute(new Void[0]);
                activity.finishAndRemoveTask();
                return;
            }
            default: {
                SideView sideView = this.adapter.view;
                if (new MyDatabaseHelper(sideView).dataBackUp(sideView, 1, "")) {
                    new MainAsyncTask(sideView, 1).execute(new Void[0]);
                    MessageUtils.showMessage(sideView, sideView.getResources().getString(R.string.success_build_backup));
                    this.dialog.dismiss();
                    sideView.finishAndRemoveTask();
                } else {
                    // On failure only a message is shown; the dialog stays open and the activity
                    // is not finished.
                    MessageUtils.showMessage(sideView, sideView.getResources().getString(R.string.failed_build_backup));
                }
                return;
            }
        }
    }
}
