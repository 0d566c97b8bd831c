/*
 * Click handler over an ActivationManager: mode 0 submits the entered codes, and any other mode
 * asks the manager to resend them. Submission trims both inputs and stops with a prompt when both
 * are empty. Otherwise it serialises the consumer ID and both codes with Gson, shows the loader
 * and posts the JSON through ReportExporter.checkActivationCode with a mode-0
 * ActionResponseHandler.
 */
package com.milazo.parmismobile.Class.Dialog;

import android.content.Context;
import android.view.View;

import com.google.gson.Gson;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway;
import com.milazo.parmismobile.Model.Json.Parameters.ActivationDataDto;
import com.milazo.parmismobile.Reports.ReportExporter;

import singleton.MessageUtils;

public final class ActivationSubmitListener implements View.OnClickListener {
    public final int mode;
    public final ActivationManager state;

    public ActivationSubmitListener(ActivationManager state, int mode) {
        this.mode = mode;
        this.state = state;
    }

    @Override
    public final void onClick(View body) {
        switch (mode) {
            case 0:
                ActivationManager state = this.state;

                Context context = state.context;
                // Both inputs are read whatever the row visibility is, so the manager's
                // mailCodeInput and phoneCodeInput must both be non-null.
                String mailCode = state.mailCodeInput.getText().toString().trim();
                String phoneCode = state.phoneCodeInput.getText().toString().trim();
                // Only the case where both codes are blank is rejected, and one filled code is
                // enough. For example, mail "" and phone " 1234 " sends mobile code "1234" and
                // email code "".
                if (mailCode.equals("") && phoneCode.equals("")) {
                    MessageUtils.showMessage(context, context.getString(R.string.enter_activation_code));
                } else {

                    UserInfoGateway userGateway = new UserInfoGateway(context);
                    Gson gson = new Gson();
                    int consumerID = userGateway.getConsumerID();
                    ActivationDataDto options = new ActivationDataDto();
                    options.setConsumerID(consumerID);
                    options.setEmailActivationCode(mailCode);
                    options.setMobileActivationCode(phoneCode);
                    String json = gson.toJson(options);
                    // The loader is shown only after validation passes, so the rejection path
                    // leaves nothing to dismiss.
                    state.loader.showLoadingDialog();
                    ReportExporter exporter = new ReportExporter(6, context);
                    exporter.checkActivationCode(json, new ActionResponseHandler(state, 0));
                }
                return;
            default:
                this.state.resendCode();
                return;
        }
    }
}
