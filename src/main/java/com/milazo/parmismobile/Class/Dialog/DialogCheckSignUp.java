/*
 * Shows a warning dialog telling the user they must register before going on. The positive button
 * always opens UserInfoActivity with the isLoadRegisterForm extra set. When no user info is
 * stored, the second button becomes a login button that opens UserInfoActivity without that extra,
 * and the body text offers register or login. Otherwise the second button only cancels.
 */
package com.milazo.parmismobile.Class.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.firstSetUp.UserInfoActivity;

public class DialogCheckSignUp {
    private Context _context;
    /**
     * Must not be null, because the negations in show() unbox it.
     */
    private Boolean _isExistUserInfo;

    public DialogCheckSignUp(Context context, Boolean isExistUserInfo) {
        this._context = context;
        this._isExistUserInfo = isExistUserInfo;

    }

    public void show() {
        new Localize(_context).setCurrentLocale();
        final Dialog dialog = new Dialog(_context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.warning_dialog);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView select_dialog_title = dialog.findViewById(R.id.select_dialog_title);
        TextView select_dialog_bodytext = dialog.findViewById(R.id.select_dialog_bodytext);
        Button positive_btn = dialog.findViewById(R.id.select_dialog_ok_btn);
        Button negative_btn = dialog.findViewById(R.id.select_dialog_cancel_btn);


        // The title is hidden, so the text set on it below is not displayed.
        select_dialog_title.setVisibility(View.GONE);
        positive_btn.setText(R.string.sign_up);
        negative_btn.setText(R.string.cancel);
        select_dialog_title.setText(R.string.parmis);
        select_dialog_bodytext.setText(R.string.alert_register);
        if (!_isExistUserInfo){

            negative_btn.setText(R.string.login);
            select_dialog_bodytext.setText(R.string.alert_register_or_login);

        }

        // The activity is started before the dialog is dismissed, so the dialog closes on every
        // press.
        positive_btn.setOnClickListener((v) -> {
            Intent intent = new Intent(_context, UserInfoActivity.class);
            intent.putExtra("isLoadRegisterForm",true);
            _context.startActivity(intent);
            dialog.dismiss();
        });

        negative_btn.setOnClickListener((v) -> {
            dialog.dismiss();
            if (!_isExistUserInfo){
                Intent intent = new Intent(_context, UserInfoActivity.class);
                _context.startActivity(intent);
            }
        });

        dialog.show();


    }

}
