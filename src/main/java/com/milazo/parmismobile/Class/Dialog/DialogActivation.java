/*
 * Shows a dialog where the user enters the activation codes sent to their email and/or mobile, and
 * sends them to the server with the stored consumer ID. The constructor only records which code
 * fields apply. show() builds the dialog, hides unused fields and wires the activate and resend
 * buttons. A successful check stores an encrypted activated flag, may log an analytics event,
 * refreshes points in the hosting UserInfoActivity, and closes both the dialog and that activity.
 * The resend button asks the server to send the codes again for the same consumer.
 */
package com.milazo.parmismobile.Class.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.milazo.parmismobile.Class.Helper.CustomDialog;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Class.MaterialEditText;
import com.milazo.parmismobile.Class.utility.ParmisCrypt;
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway;
import com.milazo.parmismobile.Model.Json.Parameters.ActivationDataDto;
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerIdDto;
import com.milazo.parmismobile.Model.Json.Response.ActionResult;
import com.milazo.parmismobile.Model.Json.Response.ActionResultBase;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.ToastKt;
import com.milazo.parmismobile.api.ConsumerServices;
import com.milazo.parmismobile.api.utils.JsonListener;
import com.milazo.parmismobile.firstSetUp.UserInfoActivity;

import io.adtrace.sdk.AdTrace;
import io.adtrace.sdk.AdTraceEvent;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

public class DialogActivation {
    Context _context;
    /**
     * Controls which code fields show() displays; a false flag hides that field.
     */
    boolean _isExistMobile, _isExistMail;
    String mobile, email;
    MaterialEditText txtMail_code, txtPhone_code;
    /**
     * One loading indicator is reused by both server calls and is dismissed in every callback
     * branch.
     */
    LoadingDialog loading;
    /**
     * Kept so the success callback, which runs after the request returns, can close the dialog.
     */
    Dialog _dialog;

    public DialogActivation(Context context, boolean isExistMail, boolean isExistMobile,
                            String mobile, String email) {
        this._context = context;
        this._isExistMail = isExistMail;
        this._isExistMobile = isExistMobile;
        this.loading = new LoadingDialog(_context);
        this.mobile = mobile;
        this.email = email;
    }


    /**
     * Must run before checkCode or reSendCode can fire, because it assigns the code fields and
     * _dialog that they use. The locale is set first so the inflated layout uses the app's chosen
     * language.
     */
    public void show() {

        new Localize(_context).setCurrentLocale();
        final Dialog dialog = new Dialog(_context);
        _dialog = dialog;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_activition);

        txtMail_code = dialog.findViewById(R.id.mail_code);
        txtPhone_code = dialog.findViewById(R.id.phone_code);

        // A hidden field stays empty, so checkCode sends an empty code for that channel.
        if (!_isExistMail)
            txtMail_code.setVisibility(View.GONE);

        if (!_isExistMobile)
            txtPhone_code.setVisibility(View.GONE);


        Button btn = dialog.findViewById(R.id.btnActivation);
        LinearLayout reSend = dialog.findViewById(R.id.reSendCode);
        btn.setOnClickListener(v -> checkCode());
        reSend.setOnClickListener(v -> reSendCode());


        dialog.show();

    }

    /**
     * Both codes are trimmed, and the request is refused only when both are empty. One filled code
     * is enough: mail "" and phone "1234" still goes to the server.
     */
    private void checkCode() {
        String code_mail = txtMail_code.getText().toString().trim();
        String code_phone = txtPhone_code.getText().toString().trim();

        if (code_mail.equals("") && code_phone.equals("")) {
            ToastKt.showToast(_context, _context.getString(R.string.enter_activation_code));
            return;
        }

        checkCodeWithServer(code_mail, code_phone);

    }

    /**
     * Serializes the consumer ID and both codes into an ActivationDataDto JSON body. The loading
     * dialog covers the request until either callback runs.
     */
    private void checkCodeWithServer(String mail, String phone) {


        UserInfoGateway userInfoGateway = new UserInfoGateway(_context);
        int id = userInfoGateway.getConsumerID();

        String json = new Gson().toJson(setItems(id, mail, phone));
        loading.show();
        ConsumerServices services = new ConsumerServices(_context);
        services.checkActivationCode(json, new JsonListener() {
            @Override
            public void onError(String error) {
                loading.dismiss();
                CustomDialog.makeErrorDialog(_context,
                        _context.getString(R.string.parmis), error);
            }

            @Override
            public void onSuccess(JSONObject response) {
                loading.dismiss();
                ActionResult actionResult = new Gson().fromJson(response.toString(), ActionResult.class);
                // Gson yields null for an empty mapping. The loading dialog is already closed, so
                // the user simply stays on this dialog.
                if (actionResult == null)
                    return;
                // The casts in this branch require _context to be a UserInfoActivity, or they
                // throw ClassCastException. Points are refreshed before the dialog and the
                // activity close.
                if (actionResult.isSuccess()) {

                    sendAdTraceEvent("9im9k9");

                    ToastKt.showToast(_context, _context.getString(R.string.operation_done));
                    // The activated flag is the encrypted string "1". DialogActiveFeature decrypts
                    // UserActived and compares it with "1".
                    String encrypt = ParmisCrypt.encrypt("1");

                    // commit writes synchronously, so the flag is persisted before the activity
                    // finishes.
                    _context.getSharedPreferences("parmisPreference", 0).edit().
                            putString("UserActived", encrypt).commit();

                    ((UserInfoActivity) _context).getPoint();
                    _dialog.dismiss();
                    ((UserInfoActivity) _context).finish();


                } else
                    ToastKt.showToast(_context, actionResult.getMessage());


            }
        });

    }

    /**
     * Tracks the event only when EnableAdTrace is true (default true) and the name appears in the
     * comma-separated AdTraceEvents preference. With the default empty string, split gives one
     * empty entry, so nothing matches. A name listed twice is tracked twice.
     */
    private void sendAdTraceEvent(String eventName) {
        SharedPreferences pref = _context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        boolean enableAdTrace = pref.getBoolean("EnableAdTrace", true);
        String[] events = pref.getString("AdTraceEvents", "").split(",");

        ArrayList<String> arrayEvents = new ArrayList<>(Arrays.asList(events));
        if (enableAdTrace) {
            for (String event : arrayEvents) {
                if (event.equals(eventName)) {
                    AdTrace.setEnabled(true);
                    AdTraceEvent adTraceEvent = new AdTraceEvent(eventName);
                    AdTrace.trackEvent(adTraceEvent);
                }
            }
        }
    }

    /**
     * Sends the consumer ID wrapped in a ConsumerIdDto. The result is only shown as a toast, and
     * the activation dialog stays open for the new code.
     */
    private void reSendCode() {

        UserInfoGateway userInfoGateway = new UserInfoGateway(_context);
        int id = userInfoGateway.getConsumerID();

        ConsumerIdDto consumerIdDto = new ConsumerIdDto();
        consumerIdDto.setContent(id);

        loading.show();
        String json = new Gson().toJson(consumerIdDto);
        ConsumerServices services = new ConsumerServices(_context);
        services.resendActivationCode(json, new JsonListener() {
            @Override
            public void onError(String error) {
                loading.dismiss();
                CustomDialog.makeErrorDialog(_context,
                        _context.getString(R.string.parmis), error);
            }

            @Override
            public void onSuccess(JSONObject response) {
                loading.dismiss();
                ActionResultBase actionResult = new Gson().fromJson(response.toString(), ActionResultBase.class);
                if (actionResult == null)
                    return;
                if (actionResult.isSuccess()) {

                    ToastKt.showToast(_context, _context.getString(R.string.resend_code_successed));

                } else {
                    ToastKt.showToast(_context, actionResult.getMessage());
                }

            }
        });


    }

    /**
     * The int consumer ID from the gateway widens to long here. Empty codes are sent as empty
     * strings rather than left out.
     */
    private ActivationDataDto setItems(long id, String mail, String phone) {
        ActivationDataDto activationDataDto = new ActivationDataDto();


        activationDataDto.setConsumerID(id);
        activationDataDto.setEmailActivationCode(mail);
        activationDataDto.setMobileActivationCode(phone);

        return activationDataDto;

    }
}
