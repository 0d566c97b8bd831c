/*
 * Shows a confirmation dialog with a fixed app-name title and a caller-supplied message, and runs
 * the delegate's callback only on confirmation. Each show call builds a new Dialog, so one
 * RemoveDialog can be shown repeatedly with the same delegate.
 */
package com.milazo.parmismobile.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.milazo.parmismobile.R;

/**
 * The OK button dismisses the dialog and hands control to the delegate; Cancel only dismisses
 * it here.
 */
public class RemoveDialog {
    public interface Delegate {
        /**
         * Called with no arguments, so the delegate must already hold whatever it needs to act on
         * the confirmation.
         */
        public void selected();
    }

    private Context _context;
    private Delegate _delegate;

    public RemoveDialog(Context context, Delegate delegate) {
        _context = context;
        _delegate = delegate;
    }

    public void show(String message) {
        final Dialog dialog = new Dialog(_context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.warning_dialog);

        TextView titleTv = (TextView) dialog.findViewById(R.id.select_dialog_title);
        TextView bodyTv = (TextView) dialog.findViewById(R.id.select_dialog_bodytext);
        Button okBtn = (Button) dialog.findViewById(R.id.select_dialog_ok_btn);
        Button cancelBtn = (Button) dialog.findViewById(R.id.select_dialog_cancel_btn);

        titleTv.setText(_context.getResources().getString(R.string.parmis));
        bodyTv.setText(message);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback, so the delegate runs with this dialog already
                // closed.
                dialog.dismiss();
                _delegate.selected();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
