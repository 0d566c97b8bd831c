/*
 * Routes a click on AddSubaccountsActivity to one of two actions chosen by the int given at
 * construction: 0 launches an image picker and any other value opens InstallmentIconActivity, both
 * returning their choice through the activity's result callback.
 */
package com.milazo.parmismobile.Accounts;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.milazo.parmismobile.Installment.InstallmentIconActivity;

public final class AddSubaccountsClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; every value other than 0 selects the icon chooser.
     */
    public final int action;
    public final AddSubaccountsActivity activity;

    public AddSubaccountsClickListener(AddSubaccountsActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int action = this.action;
        AddSubaccountsActivity activity = this.activity;
        switch (action) {
            case 0:
                int i = AddSubaccountsActivity.picId;
                activity.getClass();
                // API 32 (S_V2) and below use ACTION_PICK; newer releases use ACTION_GET_CONTENT
                // with the OPENABLE category so that only streamable content is offered.
                Intent intent = Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2 ? new Intent("android.intent.action.PICK") : new Intent("android.intent.action.GET_CONTENT");
                if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.S_V2) {
                    intent.setType("image/*");
                } else {
                    intent.addCategory("android.intent.category.OPENABLE");
                    intent.setType("image/*");
                }
                // Request code 100 marks the image result so it is not confused with the icon
                // result.
                activity.startActivityForResult(intent, 100);
                return;
            default:
                int i2 = AddSubaccountsActivity.picId;
                activity.getClass();
                // The icon chosen in InstallmentIconActivity comes back under request code 2000.
                activity.startActivityForResult(new Intent(activity, InstallmentIconActivity.class), 2000);
                return;
        }
    }
}
