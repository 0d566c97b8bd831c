/*
 * Receives the server reply for an ActivationDialog: mode 0 handles the activation-code check, and
 * every other mode handles the code resend. Each path first dismisses the dialog's loader, then
 * parses the body with Gson and shows either a success text or the server's message. A successful
 * activation also fires a tracking event, stores an encrypted activation flag in preferences, asks
 * the activity for consumer info and finishes it.
 */
package com.milazo.parmismobile.Class.Dialog;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.datastore.preferences.protobuf.DialogHelper;
import androidx.privacysandbox.ads.adservices.java.internal.TextSteps;

import com.google.gson.Gson;
import com.milazo.parmismobile.Class.utility.BackupCrypto;
import com.milazo.parmismobile.Model.Json.Response.ActionResult;
import com.milazo.parmismobile.Model.Json.Response.ActionResultBase;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.firstSetUp.UserInfoActivityNew;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import singleton.MessageUtils;

public final class ActivationResponseHandler implements app.network.ResponseCallback {

    /**
     * 0 selects activation handling; any other value falls through to the default resend branch.
     */
    public final int mode;
    public final ActivationDialog dialog;

    public ActivationResponseHandler(ActivationDialog pendingDialog, int mode) {
        this.mode = mode;
        this.dialog = pendingDialog;
    }

    @Override
    public final void onError(String exception) {
        // Both branches do the same thing: dismiss the loader, then show the error text under the
        // app-name title.
        switch (mode) {
            case 0:
                ActivationDialog pendingDialog = dialog;
                pendingDialog.loader.dismissDialog();
                Context context = pendingDialog.activity;
                DialogHelper.showMessage(context, context.getString(R.string.parmis), exception);
                return;
            default:
                ActivationDialog pendingDialog2 = dialog;
                pendingDialog2.loader.dismissDialog();
                Context context2 = pendingDialog2.activity;
                DialogHelper.showMessage(context2, context2.getString(R.string.parmis), exception);
                return;
        }
    }

    @Override
    public final void onResponse(JSONObject body) {

        switch (mode) {
            case 0:
                /*ACTIVATE APP*/
                ActivationDialog pendingDialog = dialog;
                pendingDialog.loader.dismissDialog();
                // Parsed as ActionResult but held as ActionResultBase; only isSuccess and
                // getMessage are read afterwards.
                ActionResultBase result = (ActionResult)
                        new Gson().fromJson(body.toString(), ActionResult.class);

                // When parsing yields null, no message is shown, though the loader has already
                // been dismissed.
                if (result != null) {
                    if (result.isSuccess()) {

                        // Uses the same gating as ActivationManager.trackAdTraceEvent:
                        // EnableAdTrace must be true (the default), and the event fires once for
                        // each matching entry in the comma-separated AdTraceEvents list.
                        SharedPreferences prefs = pendingDialog.activity.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
                        boolean adTraceStatus = prefs.getBoolean("EnableAdTrace", true);
                        String adTraceEvents = prefs.getString("AdTraceEvents", "");
                        String[] split = adTraceEvents.split(",");
                        List<String> adTraceEventsList = new ArrayList<>(Arrays.asList(split));
                        if (adTraceStatus) {
                            for (String adTraceEvent : adTraceEventsList) {
                                if (adTraceEvent.equals("9im9k9"))
                                    TextSteps.trackEvent("9im9k9", true);
                            }
                        }
                        Context context = pendingDialog.activity;
                        MessageUtils.showMessage(context, context.getString(R.string.operation_done));

                        // The activation flag is stored encrypted and written with commit(), which
                        // writes synchronously, so it is saved before the activity finishes below.
                        String userActived = BackupCrypto.encryptString("1");
                        SharedPreferences prefs2 = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
                        prefs2.edit().putString("UserActived", userActived).commit();

                        UserInfoActivityNew pendingActivity = pendingDialog.activity;
                        // Consumer info is requested before finish(), while the activity is still
                        // running.
                        pendingActivity.requestConsumerInfo();
                        pendingActivity.finish();

                    } else {
                        MessageUtils.showMessage(pendingDialog.activity, result.getMessage());
                    }
                }
                return;
            default:
                /*RESEND CODE*/
                ActivationDialog pendingDialog2 = dialog;
                pendingDialog2.loader.dismissDialog();
                // No result payload is read for a resend, so the base response type is enough.
                ActionResultBase result2 = (ActionResultBase)
                        new Gson().fromJson(body.toString(), ActionResultBase.class);

                if (result2 != null) {
                    if (result2.isSuccess()) {
                        Context context = pendingDialog2.activity;
                        MessageUtils.showMessage(context, context.getString(R.string.resend_code_successed));
                    } else {
                        MessageUtils.showMessage(pendingDialog2.activity, result2.getMessage());
                    }
                }
                return;
        }
    }
}
