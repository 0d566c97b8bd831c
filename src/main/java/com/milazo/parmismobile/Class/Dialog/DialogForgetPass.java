/*
 * Shows a password dialog with two modes, chosen by a constructor flag. In change mode the user
 * enters the current password, a new one and its repeat, and the server changes the password for
 * the logged-in consumer ID. In reset mode the same button first compares the typed code with the
 * code passed in, with no server call. Once it matches, the code field is cleared and reused for
 * the new password, the repeat field appears, and the next press sends the new password with that
 * code as token and the consumer key. Both modes validate through checkPass and share one
 * LoadingDialog.
 */
package com.milazo.parmismobile.Class.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.milazo.parmismobile.Class.Components.newComponents.EditText;
import com.milazo.parmismobile.Class.Helper.CustomDialog;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway;
import com.milazo.parmismobile.Model.Json.Parameters.ChangePassDto;
import com.milazo.parmismobile.Model.Json.Parameters.ForgetPassDto;
import com.milazo.parmismobile.Model.Json.Response.ActionResultBase;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.ToastKt;
import com.milazo.parmismobile.api.ConsumerServices;
import com.milazo.parmismobile.api.utils.JsonListener;

import org.json.JSONObject;

public class DialogForgetPass {

    EditText txtCode, txtOldPass, txtRePass;
    TextInputLayout txtCodeLayout, txtOldPassLayout;
    ConstraintLayout txtCodeConstraint,txtOldPassConstraint, txtRePassConstraint;
    Button btnNext;
    Dialog dialog;
    TextView txtMessage;
    Context _context;
    /**
     * Expected reset code: compared locally in checkCode, then sent as the token in reset mode.
     */
    String _code;
    String _consumerKey;
    /**
     * True selects change mode; it fixes the layout in show and decides where every button press
     * goes.
     */
    boolean _isChangePass;
    LoadingDialog loading;

    public DialogForgetPass(Context context, String code, String consumerKey, boolean isChangePass) {
        _context = context;
        // The locale is applied here in the constructor, before the Dialog is created.
        new Localize(_context).setCurrentLocale();
        dialog = new Dialog(_context);
        loading = new LoadingDialog(_context);
        _code=code;
        _consumerKey=consumerKey;
        _isChangePass=isChangePass;

    }

    /**
     * Configures the single Dialog instance created in the constructor.
     */
    public void show() {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_forget_pass);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        txtMessage =dialog.findViewById(R.id.forget_message);
        txtCode=dialog.findViewById(R.id.txtCode);
        txtCodeLayout=
                (TextInputLayout) dialog.findViewById(R.id.txtCodeLayout);
        txtOldPassLayout=
                (TextInputLayout) dialog.findViewById(R.id.txtOldPassLayout);
        txtOldPassConstraint=(ConstraintLayout)
                dialog.findViewById(R.id.txtOldPassConstraint);
        txtCodeConstraint=(ConstraintLayout)
                dialog.findViewById(R.id.txtCodeConstraint);
        txtRePassConstraint=(ConstraintLayout)
                dialog.findViewById(R.id.txtRePassConstraint);
        txtOldPass=dialog.findViewById(R.id.txtOldPass);

        txtRePass = (EditText) dialog.findViewById(R.id.txtRePass);
        btnNext=dialog.findViewById(R.id.btnNext);

        // Change mode reuses txtCode as the new-password field with masked input, and shows the
        // old-password and repeat fields from the start.
        if (_isChangePass){
            txtMessage.setText(_context.getString(R.string.change_password_account));
            txtOldPassConstraint.setVisibility(View.VISIBLE);
            txtOldPassLayout.setHint(_context.getString(R.string.current_pass));
            txtCodeLayout.setHint(_context.getString(R.string.newPassword));
            txtCode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            txtRePassConstraint.setVisibility(View.VISIBLE);
            btnNext.setText(_context.getString(R.string.change_pass));
        }

        // The repeat field becomes visible once the reset code has been verified
        btnNext.setOnClickListener(view -> {
            if (_isChangePass){
                changePass();
            }else {
                // In reset mode the repeat field's visibility holds the state: while it is hidden,
                // the code has not been verified yet.
                if (!txtRePass.isShown()){
                    checkCode();
                }else {
                    setNewPass();
                }
            }
        });
        dialog.show();
    }

    /**
     * A purely local check. An empty or wrong code shows a toast and changes nothing. A match
     * clears txtCode so the same field can take the new password.
     */
    private void checkCode() {
        String code = txtCode.getText().toString().trim();
        if (code.equals("")) {
            ToastKt.showToast(_context,_context.getString(R.string.alert_code_forget_pass));
            return;
        }
        if (!code.equals(_code)) {
            ToastKt.showToast(_context,_context.getString(R.string.incorrect_code));
            return;
        }
        ToastKt.showToast(_context, _context.getString(R.string.change_password_account));
        txtCode.setText("");
        txtCodeLayout.setHint(_context.getString(R.string.newPassword));
        txtRePassConstraint.setVisibility(View.VISIBLE);
        btnNext.setText(_context.getString(R.string.change_pass));
    }

    /**
     * Reset-mode submit. Success shows a toast and dismisses the dialog. A server failure shows
     * its message and keeps the fields. A null parse result is ignored.
     */
    private void setNewPass(){
        if (!checkPass()){
            return;
        }
        String newPass=txtCode.getText().toString().trim();
        loading.show();
        String json=new Gson().toJson(setItemsForgetPass(newPass));
        new ConsumerServices(_context).changePasswordWithToken(json, new JsonListener() {
            @Override
            public void onError(String error) {
                loading.dismiss();
                CustomDialog.makeErrorDialog(_context,_context.getString(R.string.parmis), error);
            }

            @Override
            public void onSuccess(JSONObject result) {
                loading.dismiss();
                ActionResultBase resSetNewPass=new Gson().fromJson(result.toString(), ActionResultBase.class);
                if (resSetNewPass==null){
                    return;
                }
                if (resSetNewPass.isSuccess()){
                    ToastKt.showToast(_context,_context.getString(R.string.changingPasswordDone));
                    dialog.dismiss();
                }else {
                    ToastKt.showToast(_context,resSetNewPass.getMessage());
                }
            }
        });
    }

    /**
     * Change-mode submit. Locally the old password is only checked for being non-empty; whether it
     * is correct is decided by the server, together with the consumer ID from UserInfoGateway.
     */
    private void changePass(){
        String oldPass=txtOldPass.getText().toString().trim();
        if (oldPass.equals("")){
            ToastKt.showToast(_context,_context.getString(R.string.enter_pass));
            return;
        }

        if (!checkPass()){
            return;
        }
        UserInfoGateway userInfoGateway=new UserInfoGateway(_context);
        int consumerId=userInfoGateway.getConsumerID();
        String newPass=txtCode.getText().toString().trim();
        loading.show();
        String json=new Gson().toJson(setItemsChangePass(consumerId,oldPass,newPass));
        new ConsumerServices(_context).changePassword(json, new JsonListener() {
            @Override
            public void onError(String error) {
                loading.dismiss();
                CustomDialog.makeErrorDialog(_context,_context.getString(R.string.parmis), error);
            }

            @Override
            public void onSuccess(JSONObject result) {
                loading.dismiss();
                ActionResultBase resChangePass=new Gson().fromJson(result.toString(),ActionResultBase.class);
                if (resChangePass==null){
                    return;
                }
                if (resChangePass.isSuccess()){
                    ToastKt.showToast(_context,_context.getString(R.string.changingPasswordDone));
                    dialog.dismiss();
                }else {
                    ToastKt.showToast(_context,resChangePass.getMessage());
                }
            }
        });

    }

    /**
     * Checks run in a fixed order and stop at the first failure, clearing only the field at fault:
     * empty new password, then length, then empty repeat, then mismatch. Values are trimmed first,
     * so "  abcd  " counts as four characters.
     */
    private boolean checkPass() {
        String newPass = txtCode.getText().toString().trim();
        String txtRePass = this.txtRePass.getText().toString().trim();

        if(newPass.equals("")) {
            ToastKt.showToast(_context,_context.getString(R.string.enter_password));
            txtCode.setText("");
            return false;
        }
        if(!passLengthCheck(newPass)) {
            ToastKt.showToast(_context,_context.getString(R.string.pass_4_caracter));
            txtCode.setText("");
            return false;
        }
        if(txtRePass.equals("")) {

            ToastKt.showToast(_context, _context.getString(R.string.enter_repassword));
            this.txtRePass.setText("");
            return false;
        }
        if(!txtRePass.equals(newPass)){
            ToastKt.showToast(_context, _context.getString(R.string.passwordsDontMatch));
            this.txtRePass.setText("");
            return false;
        }
        return true;
    }

    /**
     * Inclusive range on the trimmed length: "abc" (3) fails, "abcd" (4) passes, and 41 characters
     * fail.
     */
    private Boolean passLengthCheck(String pass) {
        return pass.length() >= 4 && pass.length() <= 40;
    }

    /**
     * The token is the code given to the constructor, which checkCode has already matched against
     * the user's input.
     */
    private ForgetPassDto setItemsForgetPass(String newPass){
        ForgetPassDto forgetPassDto=new ForgetPassDto();

        forgetPassDto.setConsumerKey(_consumerKey);
        forgetPassDto.setToken(_code);
        forgetPassDto.setNewPassword(newPass);

        return forgetPassDto;
    }

    private ChangePassDto setItemsChangePass(int consumerId, String oldPass, String newPass){
        ChangePassDto changePassDto=new ChangePassDto();

        changePassDto.setConsumerID(consumerId);
        changePassDto.setOldPassword(oldPass);
        changePassDto.setNewPassword(newPass);

        return changePassDto;
    }
}
