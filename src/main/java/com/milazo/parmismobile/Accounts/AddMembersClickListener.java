/*
 * Routes a click on AddMembersActivity to one of three actions chosen by the int given at
 * construction: 0 goes home, 1 launches an image picker, and any other value opens
 * InstallmentIconActivity, with both launches returning their result to the activity.
 */
package com.milazo.parmismobile.Accounts;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.milazo.parmismobile.Installment.InstallmentIconActivity;

public final class AddMembersClickListener implements View.OnClickListener {
    /**
     * Fixed at construction and read on every click; values other than 0 and 1 all fall to the
     * icon chooser.
     */
    public final int action;
    public final AddMembersActivity activity;

    public AddMembersClickListener(AddMembersActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        AddMembersActivity activity = this.activity;
        switch (action) {
            case 0:
                activity.goHome(activity.homeButton);
                return;
            case 1:
                int i2 = AddMembersActivity.imageId;
                activity.getClass();
                // On API 32 (S_V2) and below the older ACTION_PICK is used, while newer releases
                // get ACTION_GET_CONTENT with the OPENABLE category so that only content that can
                // be opened as a stream is offered.
                Intent intent = Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2 ? new Intent("android.intent.action.PICK") : new Intent("android.intent.action.GET_CONTENT");
                if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.S_V2) {
                    intent.setType("image/*");
                } else {
                    intent.addCategory("android.intent.category.OPENABLE");
                    intent.setType("image/*");
                }
                // Request code 100 lets the activity's result callback tell the picked image apart
                // from the icon result, which comes back under 2000.
                activity.startActivityForResult(intent, 100);
                return;
            default:
                int i3 = AddMembersActivity.imageId;
                activity.getClass();
                activity.startActivityForResult(new Intent(activity, InstallmentIconActivity.class), 2000);
                return;
        }
    }
}
