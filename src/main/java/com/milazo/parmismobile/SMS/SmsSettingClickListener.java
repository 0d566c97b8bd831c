/*
 * Handles the SMS settings screen's buttons. Code 0 opens SMSListActivity and finishes this screen
 * only when stored user info exists and the decrypted UserActived preference equals "1". Otherwise
 * code 0 shows a warning dialog that is given whether user info exists. Codes 1 and 2 go back. Any
 * other code refreshes unregistered banks in the database and repopulates the lists.
 */
package com.milazo.parmismobile.SMS;

import android.content.Intent;
import android.view.View;

import com.milazo.parmismobile.Class.utility.BackupCrypto;
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway;

import app.color.AppHelper;

public final class SmsSettingClickListener implements View.OnClickListener {
    public final int action;
    public final NewSMSSettingActivity activity;

    public SmsSettingClickListener(NewSMSSettingActivity newSMSSettingActivity, int i) {
        this.action = i;
        this.activity = newSMSSettingActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        NewSMSSettingActivity newSMSSettingActivity = this.activity;
        switch (i) {
            case 0:
                int i2 = NewSMSSettingActivity.DEFAULT_TYPE;
                // A missing UserActived key defaults to "0", which still passes through
                // decryptConfig before the comparison.
                boolean equals = BackupCrypto.decryptConfig(newSMSSettingActivity.getSharedPreferences("parmisPreference", 0).getString("UserActived", "0")).equals("1");
                Boolean valueOf = Boolean.valueOf(new UserInfoGateway(newSMSSettingActivity).isExistsUserInfo());
                if (valueOf.booleanValue() && equals) {
                    newSMSSettingActivity.startActivity(new Intent(newSMSSettingActivity, SMSListActivity.class));
                    newSMSSettingActivity.finish();
                    return;
                }
                // This is reached when either check fails, and the dialog gets only the user-info
                // result, not the activation result.
                new AppHelper(22, newSMSSettingActivity, valueOf).showWarningDialog();
                return;
            case 1:
                int i3 = NewSMSSettingActivity.DEFAULT_TYPE;
                newSMSSettingActivity.onBackPressed();
                return;
            case 2:
                int i4 = NewSMSSettingActivity.DEFAULT_TYPE;
                newSMSSettingActivity.onBackPressed();
                return;
            default:
                newSMSSettingActivity.db.refreshUnregisteredBank();
                newSMSSettingActivity.populateLists();
                return;
        }
    }
}
