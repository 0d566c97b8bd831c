/*
 * Click handler for dialog buttons that opens UserInfoActivityNew from the holder's Context. Mode
 * 0 opens it with isLoadRegisterForm set to true; any other mode opens it without extras, and only
 * when holder.obj is false.
 */
package com.milazo.parmismobile.Class.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.milazo.parmismobile.firstSetUp.UserInfoActivityNew;

/**
 * Handles two dialog buttons. holder.target must be a Context, and in the non-zero mode holder.obj
 * must be a non-null Boolean.
 */
public final class DialogButtonListener implements View.OnClickListener {

    public final int mode;
    public final Dialog dialog;
    public final app.color.AppHelper holder;

    public DialogButtonListener(app.color.AppHelper holder, Dialog dialog, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View btn) {

        switch (mode) {
            case 0:
                app.color.AppHelper holder = this.holder;
                Context context = (Context) holder.target;

                // The isLoadRegisterForm=true extra is what separates this launch from the one in
                // the other mode. The activity is started before the dialog is dismissed.
                Intent intent = new Intent(context, UserInfoActivityNew.class);
                intent.putExtra("isLoadRegisterForm", true);
                context.startActivity(intent);
                dialog.dismiss();
                return;
            default:
                app.color.AppHelper holder2 = this.holder;
                Context context2 = (Context) holder2.target;
                // In this mode the dialog closes first in every case. When obj is true it closes
                // without starting anything.
                dialog.dismiss();

                if (!((Boolean) holder2.obj).booleanValue()) {
                    context2.startActivity(new Intent(context2, UserInfoActivityNew.class));
                    return;
                }
                return;
        }
    }
}
