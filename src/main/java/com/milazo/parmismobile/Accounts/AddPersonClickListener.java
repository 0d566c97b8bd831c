/*
 * Routes a click on AddPersonActivity to one of five actions chosen by the int given at
 * construction: 0 picks an image after a storage check, 1 opens this package's system details
 * page, 2 opens InstallmentIconActivity, 3 requests storage permissions, and any other value opens
 * contacts. When the storage check fails, action 0 shows a dialog whose button is a second
 * listener made by the two-argument constructor, which fixes the action at 3, so the two listeners
 * chain into a permission request.
 */
package com.milazo.parmismobile.Accounts;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.datastore.preferences.protobuf.DialogHelper;

import app.notify.BackupRestoreHelper;

import com.milazo.parmismobile.Installment.InstallmentIconActivity;
import com.milazo.parmismobile.R;

public final class AddPersonClickListener implements View.OnClickListener {
    /**
     * Selects the onClick branch; the two-argument constructor always sets it to 3.
     */
    public final int action;
    public final AddPersonActivity activity;

    public AddPersonClickListener(AddPersonActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        AddPersonActivity activity = this.activity;
        switch (action) {
            case 0: {
                int i = AddPersonActivity.imageIndex;
                // The picker is launched only when the helper reports storage permission;
                // otherwise the user gets the dialog instead.
                BackupRestoreHelper helper = new BackupRestoreHelper(4, activity);
                if (helper.hasStoragePermission()) {
                    Intent intent;
                    // Same version split as the other pickers: ACTION_PICK up to API 32,
                    // ACTION_GET_CONTENT with OPENABLE on newer releases.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                        intent = new Intent("android.intent.action.PICK");
                        intent.setType("image/*");
                    } else {
                        intent = new Intent("android.intent.action.GET_CONTENT");
                        intent.addCategory("android.intent.category.OPENABLE");
                        intent.setType("image/*");
                    }
                    // The chosen image comes back to the activity under request code 100.
                    activity.startActivityForResult(intent, 100);
                } else {
                    // Storage is unavailable: offer to open the app settings
                    AddPersonClickListener settingsListener = new AddPersonClickListener(activity, helper);
                    // Tapping the dialog's button runs case 3 of the listener built above, not the
                    // picker again.
                    DialogHelper.showActionMessage(activity, activity.getString(R.string.parmis), activity.getString(R.string.unavailable_storage),
                            activity.getString(R.string.setting_app), settingsListener);
                }
                return;
            }
            case 1:
                int i2 = AddPersonActivity.imageIndex;
                activity.getClass();
                // The package URI names the fixed package string, which the settings action
                // resolves to that app's details screen; NEW_TASK lets the screen start in its own
                // task.
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", "com.milazo.parmismobile", null));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                return;
            case 2:
                int i3 = AddPersonActivity.imageIndex;
                activity.getClass();
                // The selected icon comes back to the activity under request code 2000.
                activity.startActivityForResult(new Intent(activity, InstallmentIconActivity.class), 2000);
                return;
            case 3:
                int i4 = AddPersonActivity.imageIndex;
                activity.getClass();
                // Runtime requests for these two storage permissions are made only on API 32 and
                // below, so on newer releases this click does nothing. The reply arrives under
                // request code 123, and any exception thrown by the request is dropped.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                    try {
                        activity.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 123);
                        return;
                    } catch (Exception unused) {
                        return;
                    }
                }
                return;
            default:
                int i5 = AddPersonActivity.imageIndex;
                // Every action number outside 0 to 3 lands here and hands the clicked view to the
                // activity's openContacts.
                activity.openContacts(view);
                return;
        }
    }

    // Listener that requests the storage permissions
    public AddPersonClickListener(AddPersonActivity addPersonActivity, BackupRestoreHelper backupRestoreHelper) {
        this.action = 3;
        this.activity = addPersonActivity;
    }
}
