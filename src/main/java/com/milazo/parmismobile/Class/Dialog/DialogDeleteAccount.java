/*
 * Runs account deletion through a verification-code dialog. Opening it asks the server to resend a
 * code. The user then types the email code, the mobile code or both, and the server checks them.
 * Only if that check succeeds is a delete request sent. A successful delete clears the stored
 * profile, marks the user inactive in preferences, tracks an event for each contact channel
 * flagged as present, and finishes the hosting activity. All three requests share one
 * LoadingDialog, which each callback dismisses, and each request reads the consumer ID from
 * UserInfoGateway when it is built.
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
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerDataDto;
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

import org.json.JSONException;
import org.json.JSONObject;

public class DialogDeleteAccount {
    Context _context;
    /**
     * Flags from the caller that decide which code fields are visible and which tracking events
     * are sent after a delete.
     */
    boolean _isExistMail;
    boolean _isExistMobile;
    /**
     * Shared progress dialog, shown before each request and dismissed in both callbacks of every
     * request.
     */
    LoadingDialog loading;
    Dialog dialog;
    /**
     * Assigned only in show(); resetUser reads it, so show must have run before a delete can
     * succeed.
     */
    UserInfoGateway userInfoGateway;
    MaterialEditText txtMail_code;
    MaterialEditText txtPhone_code;
    /**
     * Contact values sent only as tracking event parameters after a successful delete; the server
     * requests here do not carry them.
     */
    String mobile;
    String email;
    public DialogDeleteAccount(Context c, boolean isExistMail, boolean isExistMobile,String mobile, String email) {
        _context = c;
        _isExistMail = isExistMail;
        _isExistMobile = isExistMobile;
        this.loading = new LoadingDialog(_context);
        this.mobile = mobile;
        this.email = email;
    }

    /**
     * Builds the dialog and calls reSendCode right away, so every call to show triggers a resend
     * before the user types anything.
     */
    public void show() {
        new Localize(_context).setCurrentLocale();
        userInfoGateway = new UserInfoGateway(_context);
        this.dialog = new Dialog(_context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_code_del_account);

        // The resend request is asynchronous, so the view lookup and dialog.show continue while it
        // runs.
        reSendCode();
        txtMail_code =dialog.findViewById(R.id.mail_code);
        txtPhone_code=dialog.findViewById(R.id.phone_code);
        // A field for a channel the account lacks is hidden and stays empty, so checkCode sends an
        // empty string for that code.
        if (!_isExistMail){
            txtMail_code.setVisibility(View.GONE);
        }
        if (!_isExistMobile){
            txtPhone_code.setVisibility(View.GONE);
        }
        Button btnActivation = dialog.findViewById(R.id.btnActivation);
        LinearLayout reSendCode = dialog.findViewById(R.id.reSendCode);

        btnActivation.setOnClickListener(view -> checkCode());
        reSendCode.setOnClickListener(view -> reSendCode());

        dialog.show();
    }

    /**
     * Rejects input only when both codes are empty; one filled code is enough. For example, phone
     * "4821" with no mail code sends mobile "4821" and email "" to the server.
     */
    private void checkCode() {
        String txtPhone = txtPhone_code.getText().toString().trim();
        String txtMail = txtMail_code.getText().toString().trim();

        if (txtMail.equals("") && txtPhone.equals("") ) {
            ToastKt.showToast(_context,_context.getString(R.string.enter_activation_code));
            return;
        }

        checkCodeWithServer(txtPhone, txtMail);
    }

    /**
     * A null parse result is ignored without feedback. A failed check shows the server message and
     * keeps the dialog open for another try. Only a success goes on to deleteAcc.
     */
    private void checkCodeWithServer(String mobile_code, String email_code) {

        UserInfoGateway userInfoGateway = new UserInfoGateway(_context);
        int consumerId = userInfoGateway.getConsumerID();

        String json = new Gson().toJson(setItems(consumerId,mobile_code,email_code));
        loading.show();

        new ConsumerServices(_context).checkActivationCode(json, new JsonListener() {
            @Override
            public void onError(String error) {
                loading.dismiss();
                CustomDialog.makeErrorDialog(_context, _context.getString(R.string.parmis), error);
            }

            @Override
            public void onSuccess(JSONObject result) {
                loading.dismiss();
                ActionResult checkActivationCodeResult = new Gson().fromJson(result.toString(), ActionResult.class);

                if (checkActivationCodeResult == null) {
                    return;
                }
                if (checkActivationCodeResult.isSuccess()) {
                    deleteAcc();
                } else {
                    ToastKt.showToast(_context, checkActivationCodeResult.getMessage());
                }

            }
        });
    }

    /**
     * Requests a new code for the consumer ID wrapped in ConsumerIdDto; the same method serves the
     * opening of the dialog and the resend link.
     */
    private void reSendCode() {
        UserInfoGateway userInfoGateway = new UserInfoGateway(_context);
        int consumerId = userInfoGateway.getConsumerID();

        ConsumerIdDto consumerIdDto = new ConsumerIdDto();
        consumerIdDto.setContent(consumerId);

        loading.show();

        String json = new Gson().toJson(consumerIdDto);

        new ConsumerServices(_context).resendActivationCode(json, new JsonListener() {
            @Override
            public void onError(String error) {
                loading.dismiss();
                CustomDialog.makeErrorDialog(_context, _context.getString(R.string.parmis), error);
            }

            @Override
            public void onSuccess(JSONObject result) {
                loading.dismiss();

                ActionResultBase resendActivationCodeResult = new Gson().fromJson(result.toString(), ActionResultBase.class);

                if (resendActivationCodeResult == null) {
                    return;
                }
                if (resendActivationCodeResult.isSuccess()) {
                    ToastKt.showToast(_context, _context.getString(R.string.resend_code_successed));
                } else {
                    ToastKt.showToast(_context, resendActivationCodeResult.getMessage());
                }
            }
        });
    }

    private ActivationDataDto setItems(long consumerID, String mobileCode, String emailCode) {
        ActivationDataDto activationDataDto = new ActivationDataDto();

        activationDataDto.setConsumerID(consumerID);
        activationDataDto.setEmailActivationCode(emailCode);
        activationDataDto.setMobileActivationCode(mobileCode);

        return activationDataDto;
    }

    /**
     * Sends the consumer ID under the key "content", building the body with JSONObject instead of
     * a DTO.
     */
    private void deleteAcc() {
        UserInfoGateway userInfoGateway = new UserInfoGateway(_context);
        int consumerId = userInfoGateway.getConsumerID();

        loading.show();
        JSONObject json = new JSONObject();
        try {
            json.put("content", consumerId);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        String request = json.toString();
        new ConsumerServices(_context).deleteAccount(request, new JsonListener() {
            @Override
            public void onError(String error) {
                loading.dismiss();
                String title = _context.getResources().getString(R.string.parmis);
                CustomDialog.makeErrorDialog(_context, title, error);
            }

            @Override
            public void onSuccess(JSONObject result) {
                loading.dismiss();
                ActionResultBase actionResult = new Gson().fromJson(result.toString(), ActionResultBase.class);

                if (actionResult == null) {
                    return;
                }
                // On success the local profile is wiped first, then one event is tracked per
                // flagged channel, with the email and mobile values under the keys "Email" and
                // "Mobile".
                if (actionResult.isSuccess()) {
                    resetUser();
                    if (_isExistMail)
                        sendAdTraceEvent("YOUR_ADTRACE_EVENT_TOKEN","Email",email);
                    if (_isExistMobile)
                        sendAdTraceEvent("YOUR_ADTRACE_EVENT_TOKEN","Mobile",mobile);

                    ToastKt.showToast(_context, _context.getString(R.string.deleteAccountDone));
                    dialog.dismiss();
                }else {
                    // On failure the dialog stays open, so pressing the button again re-runs the
                    // code check and then the delete.
                    ToastKt.showToast(_context,  actionResult.getMessage());
                }
            }
        });
    }

    // Tracks the event only if tracking is enabled and the token is in the configured event list
    private void sendAdTraceEvent(String eventToken, String keyEvent, String email){
        // EnableAdTrace defaults to true when unset, and AdTraceEvents holds the allowed event
        // tokens separated by commas.
        SharedPreferences sp = _context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);

        boolean isEnable = sp.getBoolean("EnableAdTrace", true);
        String AdTraceEvents = sp.getString("AdTraceEvents", "");

        // The split does not trim entries, so a token stored as " abc" with a leading space does
        // not equal "abc".
        String[] mylist = AdTraceEvents.split(",");

        ArrayList<String> events = new ArrayList<>(Arrays.asList(mylist));

        if (isEnable){
            // The loop does not stop at a match, so a token listed twice is tracked twice. AdTrace
            // is enabled right before each tracking call.
            for (String event : events) {
                if (event.equals(eventToken)){
                    AdTrace.setEnabled(true);
                    AdTraceEvent event2 = new AdTraceEvent(eventToken);
                    event2.addEventParameter(keyEvent, email);
                    AdTrace.trackEvent(event2);
                }
            }
        }
    }

    /**
     * Overwrites the stored profile with blank strings and unvalidated flags rather than removing
     * it, then stores the encrypted "0" under UserActived.
     */
    private void resetUser(){
        ConsumerDataDto consumer = new ConsumerDataDto();
        consumer.setConsumerCode("");
        consumer.setMobileNumber("");
        consumer.setMobileValidated(false);
        consumer.setEmailAddress("");
        consumer.setEmailValidated(false);
        consumer.setFirstName("");
        consumer.setLastName("");
        userInfoGateway.updateUserInfo(consumer);

        String userActiveState= ParmisCrypt.encrypt("0");
        SharedPreferences userPref = _context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        // commit writes synchronously, so the flag is saved before the activity finishes. The cast
        // on the next line requires the dialog's context to be a UserInfoActivity, or it throws
        // ClassCastException.
        userPref.edit().putString("UserActived", userActiveState).commit();
        ((UserInfoActivity) _context).finish();
    }

}
