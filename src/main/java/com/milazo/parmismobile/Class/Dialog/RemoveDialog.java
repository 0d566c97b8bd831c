/*
 * Shows a confirm-or-cancel warning dialog with the app-name title and a message from the caller,
 * and reports confirmation through the Delegate callback.
 */
package com.milazo.parmismobile.Class.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.R;

public class RemoveDialog {
    private Context _context;
    private Delegate _delegate;
    public RemoveDialog(Context context, Delegate delegate){
        this._context = context;
        this._delegate = delegate;
    }

    /**
     * Creates a new Dialog on every call and keeps no reference to it, so repeated calls open
     * separate dialogs.
     */
    public void show(String message){
        new Localize(_context).setCurrentLocale();
        Dialog dialog = new Dialog(_context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.warning_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView title = dialog.findViewById(R.id.select_dialog_title);
        TextView msg = dialog.findViewById(R.id.select_dialog_bodytext);
        Button ok = dialog.findViewById(R.id.select_dialog_ok_btn);
        Button cancel = dialog.findViewById(R.id.select_dialog_cancel_btn);

        title.setText(_context.getResources().getString(R.string.parmis));
        msg.setText(message);

        // The delegate runs before the dialog is dismissed; cancel dismisses without calling it,
        // so the caller hears nothing on cancel.
        ok.setOnClickListener(view -> {
            _delegate.selected();
            dialog.dismiss();
        });

        cancel.setOnClickListener(view -> dialog.dismiss());

        dialog.show();
    }


    /**
     * Callback for the OK button only.
     */
    public interface Delegate{
        void selected();
    }

}
