/*
 * Shows a progress dialog the user cannot cancel. Its indicator and its count, total and percent
 * labels are public fields that the caller updates while the work runs. These fields are assigned
 * in show, so they stay null until show has been called.
 */
package com.milazo.parmismobile.Class.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.R;

public class SmsLoadingDialog {

    public CircularProgressIndicator progressBar;
    public TextView titleTv;
    public TextView txtCount;
    public TextView txtTotalCount;
    public TextView txtPercent;

    Dialog dialog;

    private Context _context;

    public SmsLoadingDialog(Context c) {
        _context = c;
    }

    public void show() {

        new Localize(_context).setCurrentLocale();

        dialog = new Dialog(_context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loading_sms);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);


        titleTv = dialog.findViewById(R.id.txtTitle);
        txtCount = dialog.findViewById(R.id.txtCount);
        txtTotalCount = dialog.findViewById(R.id.txtTotalCount);
        txtPercent = dialog.findViewById(R.id.txtPercent);
        progressBar = dialog.findViewById(R.id.progressBar);

        // Made determinate so the caller sets a progress value instead of an endless spinner.
        progressBar.setIndeterminate(false);

        // The user cannot dismiss it with back or a tap outside; only hide closes it.
        dialog.setCancelable(false);
        dialog.show();

    }

    /**
     * Does nothing if show has not run; after several shows it dismisses only the dialog from the
     * latest call.
     */
    public void hide() {
        if (dialog != null)
            dialog.dismiss();
    }


}
