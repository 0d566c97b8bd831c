/*
 * Starts image selection for the sub-account edit screen: mode 0 opens a system image picker, and
 * any other mode opens InstallmentIconActivity. Both use startActivityForResult, so the result
 * comes back to that activity.
 */
package com.milazo.parmismobile.Accounts;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.milazo.parmismobile.Installment.InstallmentIconActivity;

public final class SubAccountClickListener implements View.OnClickListener {
    public final int mode;
    public final EditSubAccountsActivity activity;

    public SubAccountClickListener(EditSubAccountsActivity editSubAccountsActivity, int mode) {
        this.mode = mode;
        this.activity = editSubAccountsActivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent;
        int mode = this.mode;
        Activity activity = this.activity;
        switch (mode) {
            case 0:
                int imageId = EditSubAccountsActivity.imageId;
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                    intent = new Intent("android.intent.action.PICK");
                    intent.setType("image/*");
                } else {
                    Intent intent2 = new Intent("android.intent.action.GET_CONTENT");
                    intent2.addCategory("android.intent.category.OPENABLE");
                    intent2.setType("image/*");
                    intent = intent2;
                }
                // Request code 100 marks the image pick, while the icon screen uses 2000, so the
                // two results can be told apart.
                activity.startActivityForResult(intent, 100);
                return;
            default:
                int iconImageId = EditSubAccountsActivity.imageId;
                activity.startActivityForResult(new Intent(activity, InstallmentIconActivity.class), 2000);
                return;
        }
    }
}
