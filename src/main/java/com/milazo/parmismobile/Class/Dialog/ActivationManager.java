/*
 * Holds the state of an activation-code screen and performs the resend-code request. That state
 * covers the context, inputs, resend views, timer and loader. resendCode() checks a shared
 * lockout, restarts the countdown, serialises the consumer ID with Gson and posts it through
 * ReportExporter; an ActionResponseHandler created with mode 1 receives the reply. The fields are
 * public and are set by whoever builds this object: resendCode needs context and loader, and
 * startResendTimer does nothing until both resend views are set.
 */
package com.milazo.parmismobile.Class.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.milazo.parmismobile.Class.utility.ButtonCountdownTimer;
import com.milazo.parmismobile.Class.utility.LockoutCountdown;
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper;
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway;
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerIdDto;
import com.milazo.parmismobile.Reports.ReportExporter;

import io.adtrace.sdk.AdTrace;
import io.adtrace.sdk.AdTraceEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ActivationManager {
    public Dialog dialog;
    public Context context;
    public UserInfoGateway userGateway;
    public MixedUtilityHelper loader;
    public EditText mailCodeInput;
    public EditText phoneCodeInput;
    public ConstraintLayout mailCodeLayout;
    public ConstraintLayout phoneCodeLayout;
    public boolean showMailCode;
    public boolean showPhoneCode;
    public LinearLayout resendLayout;
    public TextView resendText;
    public ButtonCountdownTimer resendTimer;
    public String pendingEmail;
    public String pendingPhone;

    /**
     * Reads the comma-separated AdTraceEvents list from the parmisPreference file. When
     * EnableAdTrace is true (true also when unset), it enables tracking and sends one event
     * carrying the given key and value for each list entry equal to the fixed token. An entry that
     * appears twice sends two events, and a list without the token sends none.
     */
    public static void trackAdTraceEvent(ActivationManager me, String parameterKey, String parameterValue) {
        Context context = me.context;
        SharedPreferences prefs = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        boolean adTraceStatus = prefs.getBoolean("EnableAdTrace", true);
        String adTraceEvents = prefs.getString("AdTraceEvents", "");
        String[] split = adTraceEvents.split(",");
        List<String> adTraceEventsList = new ArrayList<>(Arrays.asList(split));
        if (adTraceStatus) {
            for (String adTraceEvent : adTraceEventsList) {
                if (adTraceEvent.equals("9b4q55")) {
                    AdTrace.setEnabled(true);
                    AdTraceEvent adTEvent = new AdTraceEvent("9b4q55");
                    adTEvent.addEventParameter(parameterKey, parameterValue);
                    AdTrace.trackEvent(adTEvent);
                }
            }
        }
    }

    public final void startResendTimer() {
        // This guard lets the method be called before the resend views exist; in that case it
        // neither cancels nor starts a timer.
        if (resendLayout != null && resendText != null) {
            if (resendTimer != null) resendTimer.cancel();
            resendTimer = LockoutCountdown.startCountdown(resendLayout, resendText);
        }
    }

    public final void resendCode() {

        Context context = this.context;
        // When tryLock refuses, the countdown is still restarted and the method returns without
        // sending any request.
        if (!LockoutCountdown.tryLock()) {
            startResendTimer();
            return;
        }
        startResendTimer();
        // A new gateway is built here instead of reading the userGateway field, so that field does
        // not have to be set.
        UserInfoGateway userGateway = new UserInfoGateway(context);
        int consumerID = userGateway.getConsumerID();
        ConsumerIdDto consumer = new ConsumerIdDto();
        consumer.setContent(consumerID);

        // The loader is shown before sending, and nothing in this method dismisses it, so the
        // reply path has to.
        loader.showLoadingDialog(); // show loading1 dialog

        String report = new Gson().toJson(consumer);

        /* Send Request to Web Service */
        ReportExporter reportExporter = new ReportExporter(6, context);
        // The JSON body holds only the consumer ID. The handler receives this manager and mode 1.
        reportExporter.ResendActivationCodes(report, new ActionResponseHandler(this, 1));
    }
}
