/*
 * Routes clicks on the backup-management screen to one of several behaviours chosen by the action
 * code fixed at construction. The behaviours are dismissing the shared progress dialog, erasing
 * the app's user data, going back, opening the system document picker to save or open a backup
 * file, gating the online backup and restore flows, and otherwise clearing backups. The
 * ManageBackup activity is the shared state: the listener reads its request codes and replaces its
 * progressDialog field. The picker results come back to that activity tagged with those request
 * codes. Both online actions go ahead only when user info exists and an activation flag read from
 * private preferences decrypts to "1".
 */
package app.menu;

import app.color.AppHelper;
import app.listeners.DateHelper;
import singleton.MessageUtils;
import app.reminder.ClickDispatcher;
import digits.DigitConverter;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.datastore.preferences.protobuf.DialogHelper;

import com.milazo.parmismobile.Class.utility.BackupCrypto;
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Settings.ManageBackups.ManageBackupOnlineBottomSheet;
import com.milazo.parmismobile.activity.ManageBackup;

public final class ManageBackupClickListener implements View.OnClickListener {

    public final ManageBackup manageBackup;
    /**
     * Selects the branch in onClick; codes 0 to 6 have their own cases and any other value falls
     * to clearBackup.
     */
    public final int action;

    public ManageBackupClickListener(ManageBackup manageBackup, int action) {
        this.action = action;
        this.manageBackup = manageBackup;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            // Closes whatever dialog progressDialog holds at click time; the online-backup branch
            // below puts a listener with this code on its cancel button.
            case 0:
                manageBackup.progressDialog.dismiss();
                break;
            case 1:
                ((ActivityManager) manageBackup.getSystemService("activity")).clearApplicationUserData();
                break;
            case 2:
                manageBackup.onBackPressed();
                break;
            case 3:
                try {
                    // The date has each "/" turned into "-" and the time has each ":" turned into
                    // "-", so the suggested name contains neither character.
                    String timeStamp = com.google.firebase.DateConversions.toLocaleDate(new DateHelper().getDate()).replace("/", "-") + " " + DigitConverter.convertDigits(DateHelper.getTime().replace(":", "-"));
                    // The name has the form northwind-<date> <time>.par and is only the title
                    // offered in the picker; the user may change it there.
                    String fileName = "northwind-" + timeStamp + ".par";
                    Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                    intent.setType("*/*");
                    intent.putExtra(Intent.EXTRA_TITLE, fileName);
                    // The picker's answer comes back to the activity tagged with
                    // writeBackupRequestCode, which is how it is told apart from an open request.
                    manageBackup.startActivityForResult(intent, manageBackup.writeBackupRequestCode);
                } catch (Exception ex) {
                    MessageUtils.showToast(manageBackup, manageBackup.getString(R.string.file_manager_error));
                    ex.printStackTrace();
                }
                break;
            case 4:
                try {
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    // CATEGORY_OPENABLE limits the picker to documents that can be opened as a
                    // stream, and the result returns under readBackupRequestCode.
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("*/*");
                    manageBackup.startActivityForResult(intent, manageBackup.readBackupRequestCode);
                } catch (Exception e) {
                    MessageUtils.showToast(manageBackup, manageBackup.getString(R.string.dont_have_filemanager));
                    e.printStackTrace();
                }
                break;
            case 5:
                UserInfoGateway userInfoGateway = new UserInfoGateway(manageBackup);
                SharedPreferences preferences = manageBackup.getSharedPreferences(
                        "parmisPreference",
                        Context.MODE_PRIVATE
                );
                // check online backup enable and if user info has been exist
                boolean enableOnlineBackup =
                        BackupCrypto.decryptConfig(preferences.getString("UserActived", "0")).equals("1");
                // A missing "UserActived" key falls back to "0" before decryption; only a
                // decrypted value equal to "1" counts as activated.
                boolean isUserInfoExist = userInfoGateway.isExistsUserInfo();
                // for debug
                Log.e("backOnline", enableOnlineBackup + " | " + isUserInfoExist);

                // check condition, if userInfo has been register and user actived
                if (isUserInfoExist && enableOnlineBackup) {
                    // check network connection
                    if (DigitConverter.isNetworkAvailable(manageBackup)) {
                        // create window layout
                        manageBackup.progressDialog = new Dialog(manageBackup);

                        new app.notify.AppHelper(4, manageBackup).restoreLocaleSettings();
                        manageBackup.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        manageBackup.progressDialog.setContentView(R.layout.dialog_backup_online);
                        manageBackup.progressDialog.getWindow().setBackgroundDrawable(
                                new ColorDrawable(Color.TRANSPARENT));
                        // find views
                        Button btnSend = manageBackup.progressDialog.findViewById(R.id.btnSend);
                        // Send hands the dialog to ClickDispatcher code 13, while Cancel reuses
                        // this class with action 0, which dismisses this same progressDialog.
                        Button btnCancel = manageBackup.progressDialog.findViewById(R.id.btnCancel);
                        // add listener
                        btnSend.setOnClickListener(
                                new ClickDispatcher(
                                        13,
                                        manageBackup,
                                        btnSend
                                ));
                        btnCancel.setOnClickListener(
                                new ManageBackupClickListener(manageBackup, 0)
                        );

                        // show dialog to user
                        manageBackup.progressDialog.show();
                    } else
                        DialogHelper.showMessage(
                                manageBackup,
                                manageBackup.getString(R.string.parmis),
                                manageBackup.getString(R.string.check_net)
                        );
                    // Returning here means the warning below appears only when user info is
                    // missing or backup is not activated; with both present but no network, a
                    // message is shown instead of the dialog.
                    return;
                }
                // show warning to user if add userInfo / active online backup
                new AppHelper(
                        22,
                        manageBackup,
                        isUserInfoExist
                ).showWarningDialog();
                break;
            case 6:
                // Same gate as case 5 but with no network check; when both conditions hold, a
                // bottom sheet for restoring online backups is shown on the activity's fragment
                // manager.
                UserInfoGateway userInfoGateway2 = new UserInfoGateway(manageBackup);
                SharedPreferences preferences2 = manageBackup.getSharedPreferences(
                        "parmisPreference",
                        Context.MODE_PRIVATE
                );
                // check online backup enable and if user info has been exist
                boolean isServerRestoreActive =
                        BackupCrypto.decryptConfig(preferences2.getString("UserActived", "0")).equals("1");
                boolean isUserRegistered = userInfoGateway2.isExistsUserInfo();
                // for debug
                Log.e("backOnline", isServerRestoreActive + " | " + isUserRegistered);

                // check condition, if userInfo has been register and user actived
                if (isUserRegistered && isServerRestoreActive) {
                    // show ui to restore online backup
                    ManageBackupOnlineBottomSheet dialog = new ManageBackupOnlineBottomSheet();
                    // show dialog
                    dialog.show(manageBackup.getSupportFragmentManager(), dialog.getTag());
                } else
                    new AppHelper(22, manageBackup, isUserRegistered).showWarningDialog();
                break;
            // Any action outside 0 to 6 forwards the clicked view to clearBackup.
            default:
                manageBackup.clearBackup(view);
        }
    }
}
