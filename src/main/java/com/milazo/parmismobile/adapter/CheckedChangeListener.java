/*
 * Routes checked-state changes from list checkboxes and switches to one of five behaviours picked
 * by type: transaction selection (0), unregistered SMS bank account toggling (1), permission
 * switches (2), installment selection (3) and, for any other type, saved SMS bank account
 * toggling. Each instance is built for one row, with the adapter or view holder as target and the
 * row's model as value. onCheckedChanged casts both to the types its branch expects, so a
 * mismatched pairing fails with a ClassCastException. Selection branches update counters on the
 * adapter and report them to its listener, while bank account branches write a flipped state to
 * the database and refresh the activity's lists.
 */
package com.milazo.parmismobile.adapter;

import android.content.Intent;
import android.net.Uri;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.internal.RoleHolder;
import com.milazo.parmismobile.Model.ModelPermissions;
import com.milazo.parmismobile.Model.Objects.BankAccount;
import com.milazo.parmismobile.Model.Objects.InstallmentMaster;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.SMS.ActivityHolder;
import com.milazo.parmismobile.SMS.NewSMSSettingActivity;
import com.milazo.parmismobile.SMS.SMSEntities.BankAccountsSMS;
import com.milazo.parmismobile.activity.PermissionActivity;
import com.milazo.parmismobile.fragments.DialogPermission;

import app.menu.PermissionCallbackListener;
import app.notify.BackupRestoreHelper;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Chooses the branch in onCheckedChanged; 0 to 3 have their own cases and every other value
     * takes the saved-bank-account branch.
     */
    public final int type;
    /**
     * The adapter (types 0, 1, 3 and any other value) or the PermissionViewHolder (type 2) whose
     * state the change updates.
     */
    public final Object target;
    /**
     * The row's model, cast to Transaction, BankAccountsSMS, ModelPermissions or InstallmentMaster
     * depending on type.
     */
    public final Object value;

    public CheckedChangeListener(int type, Object target, Object value) {
        this.type = type;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (type) {
            case 0:
                TransactionListAdapter2 transactionAdapter = (TransactionListAdapter2) target;
                Transaction transaction = (Transaction) value;
                // Only a user press moves the counter; a checkbox changed from code, such as while
                // a recycled row is rebound, still updates the model below but leaves
                // selectedCount untouched.
                if (compoundButton.isPressed()) {
                    if (isChecked) {
                        transactionAdapter.selectedCount++;
                    } else {
                        transactionAdapter.selectedCount--;
                    }
                    // Clamps the count so an uncheck with nothing counted cannot leave it
                    // negative: with selectedCount at 0, an uncheck gives -1, which is reset to 0.
                    if (transactionAdapter.selectedCount < 0) {
                        transactionAdapter.selectedCount = 0;
                    }
                }
                // These steps run for every change, pressed or not, so the model flag, the mode
                // reported to the listener and the selectedItems entry always follow the
                // checkbox's current state.
                transaction.isSelect = isChecked;
                transactionAdapter.listener.setMode(transactionAdapter.selectedCount);
                transactionAdapter.selectedItems.put(transaction, isChecked);
                break;
            case 1:
                UnsavedSmsBankAdapter unsavedAdapter = (UnsavedSmsBankAdapter) target;
                BankAccountsSMS bankAccountsSMS = (BankAccountsSMS) value;
                NewSMSSettingActivity activity = (NewSMSSettingActivity) unsavedAdapter.smsSyncManager.activity;
                // The new value comes from the stored readSms flag, not from isChecked: 1 is
                // written back as 0 and any other value as 1, keyed by the account code and bank
                // title.
                if (bankAccountsSMS.getBankAccount().getReadSms() == 1) {
                    activity.db.changeUnregisteredBankAccountReadSmsState(
                            0, bankAccountsSMS.getBankAccount().getBank_account_code(),
                            bankAccountsSMS.getBankAccount().getBank_title());
                } else {
                    activity.db.changeUnregisteredBankAccountReadSmsState(
                            1, bankAccountsSMS.getBankAccount().getBank_account_code(),
                            bankAccountsSMS.getBankAccount().getBank_title());
                }
                // Called after the database write so the refreshed lists reflect the new readSms
                // value.
                activity.populateLists();
                break;
            case 2: {
                PermissionViewHolder permissionHolder = (PermissionViewHolder) target;
                ModelPermissions currentPermission = (ModelPermissions) value;
                TextView switchLabel = permissionHolder.switchLabel;
                PermissionAdapter permissionAdapter = permissionHolder.adapter;
                // The whole permission branch, label update included, runs only on a user press,
                // so setting the switch from code while binding the row sends no request and
                // writes no preference.
                if (compoundButton.isPressed()) {
                    RoleHolder gsonHelper = permissionAdapter.gsonHelper;
                    // pos tells which permission row this switch belongs to; the inner switches
                    // act on 0 to 4 and 12 to 14 and do nothing for any other value.
                    int pos = currentPermission.getPos();
                    // gsonHelper.target must be the PermissionActivity.
                    PermissionActivity permissionActivity = (PermissionActivity) gsonHelper.target;
                    if (isChecked) {
                        // Turning a switch on asks for the permission or opens the screen where it
                        // is granted; rows 12 and 13 are plain app settings stored as preference
                        // booleans.
                        switch (pos) {
                            case 0:
                                BackupRestoreHelper.requestStoragePermission(permissionActivity);
                                break;
                            case 1:
                                try {
                                    // The result arrives in the activity's permission callback
                                    // with permissionRequestCode. Failures of the request are swallowed.
                                    permissionActivity.requestPermissions(new String[]{"android.permission.READ_SMS",
                                            "android.permission.RECEIVE_SMS"}, permissionActivity.permissionRequestCode);
                                } catch (Exception e) {
                                    // ignored
                                }
                                break;
                            case 2:
                                // Shows an explanatory dialog whose PermissionCallbackListener is
                                // built with code 0 and whose button text points to settings.
                                new DialogPermission(permissionActivity.getString(R.string.title_permission_manage_file),
                                        permissionActivity.getString(R.string.details_atoustart),
                                        R.drawable.ic_permission_background,
                                        permissionActivity.getString(R.string.gotosettings),
                                        new PermissionCallbackListener(gsonHelper, 0)).show(permissionActivity.getSupportFragmentManager(), "");
                                break;
                            case 3:
                                // Overlay permission is granted from a system settings screen
                                // rather than a runtime request, so this opens that screen for
                                // this app through a "package:" URI built from the package name.
                                permissionActivity.startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                                        Uri.parse("package:" + permissionActivity.getPackageName())));
                                break;
                            case 4:
                                // The request code here is the literal 12, while row 1 uses
                                // permissionRequestCode.
                                permissionActivity.requestPermissions(new String[]{"android.permission.RECEIVE_SMS",
                                        "android.permission.READ_SMS"}, 12);
                                break;
                            case 12:
                                // commit writes synchronously, so the value is stored before the
                                // handler returns.
                                permissionActivity.preferences.edit()
                                        .putBoolean(permissionActivity.exitbool, true).commit();
                                break;
                            case 13:
                                permissionActivity.rs.prefs.edit()
                                        .putBoolean("SettingAddTransaction", true).commit();
                                break;
                            case 14:
                                permissionActivity.permissionChecker.requestNotificationPermission(permissionActivity);
                                break;
                            default:
                                break;
                        }
                    } else {
                        // Turning a switch off sends the user to a dialog or the app settings for
                        // most rows; rows 0, 3 and 14 make the same call as when turning on, and
                        // rows 12 and 13 store false.
                        switch (pos) {
                            case 0:
                                BackupRestoreHelper.requestStoragePermission(permissionActivity);
                                break;
                            case 1:
                                // Callback code 1 tells this disable-SMS dialog apart from the
                                // code 0 dialog of row 2.
                                new DialogPermission(permissionActivity.getString(R.string.title_permission_manage_file),
                                        permissionActivity.getString(R.string.details_dialog_disable_permission_sms),
                                        R.drawable.ic_permission_external_square,
                                        permissionActivity.getString(R.string.gotosettings),
                                        new PermissionCallbackListener(gsonHelper, 1)).show(permissionActivity.getSupportFragmentManager(), "");
                                break;
                            case 2:
                                permissionActivity.openAppSettings();
                                break;
                            case 3:
                                permissionActivity.startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                                        Uri.parse("package:" + permissionActivity.getPackageName())));
                                break;
                            case 4:
                                permissionActivity.openAppSettings();
                                break;
                            case 12:
                                permissionActivity.preferences.edit()
                                        .putBoolean(permissionActivity.exitbool, false).commit();
                                break;
                            case 13:
                                permissionActivity.rs.prefs.edit()
                                        .putBoolean("SettingAddTransaction", false).commit();
                                break;
                            case 14:
                                permissionActivity.permissionChecker.requestNotificationPermission(permissionActivity);
                                break;
                            default:
                                break;
                        }
                    }
                    // The label follows isChecked: enable_per text in green_dramad when on,
                    // disble_per text in red_money when off.
                    switchLabel.setText(permissionAdapter.activity.getString(
                            isChecked ? R.string.enable_per : R.string.disble_per));
                    switchLabel.setTextColor(isChecked
                            ? permissionAdapter.activity.getResources().getColor(R.color.green_dramad)
                            : permissionAdapter.activity.getResources().getColor(R.color.red_money));
                }
                break;
            }
            case 3:
                InstallmentAdapter installmentAdapter = (InstallmentAdapter) target;
                InstallmentMaster installmentMaster = (InstallmentMaster) value;
                // Only a user press changes this selection, and the model's select flag is set
                // only then, unlike the transaction branch which sets it on every change.
                if (compoundButton.isPressed()) {
                    installmentMaster.select = isChecked;
                    // lastPosition acts as the selected count: checking two rows from 0 reports 2,
                    // and unchecking one of them then reports 1.
                    if (isChecked)
                        installmentAdapter.lastPosition++;
                    else
                        installmentAdapter.lastPosition--;
                    installmentAdapter.selectListener.showSelectedCount(installmentAdapter.lastPosition);
                }
                break;
            default:
                SavedSmsBankAdapter savedAdapter = (SavedSmsBankAdapter) target;
                BankAccountsSMS bankAccountsSMS2 = (BankAccountsSMS) value;
                ActivityHolder holder = savedAdapter.listener;
                BankAccount bankAccount = bankAccountsSMS2.getBankAccount();
                NewSMSSettingActivity smsActivity = (NewSMSSettingActivity) holder.activity;
                // Both index values run the same toggle, readSms 1 written as 0 and anything else
                // as 1, keyed by the account id, followed by a list refresh.
                switch (holder.index) {
                    case 0:
                        if (bankAccount.getReadSms() == 1) {
                            smsActivity.db.changeBankAccountReadSmsState(0, bankAccount.getBAc_ac_id());
                        } else {
                            smsActivity.db.changeBankAccountReadSmsState(1, bankAccount.getBAc_ac_id());
                        }
                        smsActivity.populateLists();
                        break;
                    default:
                        if (bankAccount.getReadSms() == 1) {
                            smsActivity.db.changeBankAccountReadSmsState(0, bankAccount.getBAc_ac_id());
                        } else {
                            smsActivity.db.changeBankAccountReadSmsState(1, bankAccount.getBAc_ac_id());
                        }
                        smsActivity.populateLists();
                        break;
                }
                break;
        }
    }
}
