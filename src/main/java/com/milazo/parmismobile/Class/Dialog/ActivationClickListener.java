/*
 * Click handler shared by the activation dialog's buttons, where mode chooses the action. Mode 0
 * submits the entered email and phone codes for checking, and any other value asks for them to be
 * resent. Both paths read the consumer ID from UserInfoGateway, serialize a DTO with Gson and
 * start the dialog's loader. They then hand the request to ReportExporter with an
 * ActivationResponseHandler whose mode matches the action.
 */
package com.milazo.parmismobile.Class.Dialog;

import android.content.Context;
import android.view.View;

import com.google.gson.Gson;
import com.milazo.parmismobile.Class.utility.LockoutCountdown;
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway;
import com.milazo.parmismobile.Model.Json.Parameters.ActivationDataDto;
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerIdDto;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Reports.ReportExporter;
import com.milazo.parmismobile.firstSetUp.UserInfoActivityNew;

import singleton.MessageUtils;

public final class ActivationClickListener implements View.OnClickListener {
    public final ActivationDialog dialogHost;
    public final int mode;

    public ActivationClickListener(ActivationDialog dialogHost, int mode) {
        this.mode = mode;
        this.dialogHost = dialogHost;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                ActivationDialog dialog = dialogHost;
                Context activity = dialog.activity;
                // Codes are trimmed, so input made only of spaces counts as empty. One non-empty
                // code is enough to send, and the other goes out as "".
                String mailCode = dialog.mailCodeInput.getText().toString().trim();
                String phoneCode = dialog.phoneCodeInput.getText().toString().trim();
                if (!mailCode.equals("") || !phoneCode.equals("")) {
                    int consumerId = new UserInfoGateway(activity).getConsumerID();
                    Gson gson = new Gson();
                    ActivationDataDto activationData = new ActivationDataDto();
                    activationData.setConsumerID(consumerId);
                    activationData.setEmailActivationCode(mailCode);
                    activationData.setMobileActivationCode(phoneCode);
                    String requestJson = gson.toJson(activationData);
                    // The loader starts just before the request is handed off, and only on this
                    // path. The empty-input branch shows a toast without it.
                    dialog.loader.startLoading();
                    new ReportExporter(6, activity).checkActivationCode(requestJson, new ActivationResponseHandler(dialog, 0));
                } else {
                    MessageUtils.showToast(activity, activity.getString(R.string.enter_activation_code));
                }
                return;
            }
            default: {
                ActivationDialog dialog = dialogHost;
                UserInfoActivityNew activity2 = dialog.activity;
                // The resend countdown restarts whether or not tryLock succeeds. The resend
                // request goes out only when tryLock returns true, so presses that
                // LockoutCountdown refuses send nothing.
                if (!LockoutCountdown.tryLock()) {
                    dialog.startResendTimer();
                } else {
                    dialog.startResendTimer();
                    int consumerId = new UserInfoGateway(activity2).getConsumerID();
                    ConsumerIdDto consumerIdDto = new ConsumerIdDto();
                    consumerIdDto.setContent(consumerId);
                    dialog.loader.startLoading();
                    String json = new Gson().toJson(consumerIdDto);
                    new ReportExporter(6, activity2).ResendActivationCodes(json, new ActivationResponseHandler(dialog, 1));
                }
                return;
            }
        }
    }

}
