/*
 * Handles the server reply to a ticket sent from the send-ticket sheet, and both callbacks first
 * stop the sheet's loading indicator. A response may report an AdTrace event and is then parsed by
 * Gson into an ActionResult. On success with a positive ticket ID, a local Ticket is saved, built
 * from the sheet's bank, branch and SMS fields, before a success message is shown and the sheet is
 * dismissed. Other outcomes leave the sheet open.
 */
package com.milazo.parmismobile.SMS;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.datastore.preferences.protobuf.DialogHelper;

import com.google.gson.Gson;
import com.milazo.parmismobile.Model.GatewayInterfaces.ITicketGateway;
import com.milazo.parmismobile.Model.Gateways.TicketGateway;
import com.milazo.parmismobile.Model.Json.Response.ActionResult;
import com.milazo.parmismobile.Model.Json.Response.TicketDto;
import com.milazo.parmismobile.Model.Objects.Ticket;
import com.milazo.parmismobile.R;

import io.adtrace.sdk.AdTrace;
import io.adtrace.sdk.AdTraceEvent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import app.notify.AppHelper;
import app.network.ResponseCallback;
import singleton.MessageUtils;

public final class SendTicketResponseListener implements ResponseCallback {

    public final BottomSendTicketFromSms bottomSheet;

    public SendTicketResponseListener(BottomSendTicketFromSms bottomSheet) {
        this.bottomSheet = bottomSheet;
    }

    @Override
    public final void onResponse(JSONObject response) {
        bottomSheet.t.stopLoading();
        // Tracking needs EnableAdTrace, which is true when absent, and the event code in the
        // comma-separated AdTraceEvents list; an absent list splits into one empty entry, so
        // nothing is tracked.
        SharedPreferences sharedPreferences = bottomSheet.getContext().getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        boolean adTraceEnabled = sharedPreferences.getBoolean("EnableAdTrace", true);
        String[] adTraceEvents = sharedPreferences.getString("AdTraceEvents", "").split(",");
        List<String> eventList = new ArrayList<>(Arrays.asList(adTraceEvents));
        if (adTraceEnabled) {
            // A code listed twice sends the event twice.
            for (String event : eventList) {
                if (event.equals("i1004w")) {
                    AdTrace.setEnabled(true);
                    AdTraceEvent adTraceEvent = new AdTraceEvent("i1004w");
                    adTraceEvent.addEventParameter("type", "direct");
                    AdTrace.trackEvent(adTraceEvent);
                }
            }
        }
        Type type = new ResponseTicketTypeToken().getType();
        ActionResult responseTicket = new Gson().fromJson(response.toString(), type);
        // A null parse result ends the method with no message, leaving the sheet open.
        if (responseTicket == null) {
            return;
        }
        if (responseTicket.isSuccess()) {
            TicketDto.ResponseTicketDto ticketDto = (TicketDto.ResponseTicketDto) responseTicket.getResult();
            // An ID of zero or less counts as a failure and shows the connection-check message.
            if (ticketDto.ID > 0) {
                ITicketGateway ticketGateway = new TicketGateway(bottomSheet.getContext());
                Ticket ticket = new Ticket();
                ticket.ID = ticketDto.ID;
                ticket.title = bottomSheet.getContext().getResources().getString(R.string.send_sms_sample_ticket);
                // The message joins bank name, branch and SMS text with newlines, e.g.
                // "BankA\nMain\nText".
                ticket.message = (bottomSheet.bankname_sms.getText().toString()) + "\n" + (bottomSheet.branch_sms.getText().toString()) + "\n" + (bottomSheet.info_sms.getText().toString());
                ticket.dataTime = String.valueOf(ticketDto.CreatedDateTime);
                ticket.answer = 0;
                ticket.type = TicketDto.TicketType.Private;
                ticket.parentID = -1L;
                ticket.language = AppHelper.getLocaleCode();
                // Content type, priority and backup each take the first constant of their enum.
                ticket.contentType = TicketDto.TicketContentType.values()[0];
                ticket.priority = TicketDto.TicketPriority.values()[0];
                ticket.backup = TicketDto.TicketBackup.values()[0];
                ticket.backupID = 0L;
                // The sheet closes only after addTicket returns.
                ticketGateway.addTicket(ticket);
                MessageUtils.showMessage(bottomSheet.getContext(), bottomSheet.getResources().getString(R.string.succes_send_message));
                bottomSheet.dismiss();
            } else
                MessageUtils.showMessage(bottomSheet.getContext(), bottomSheet.getResources().getString(R.string.check_net));
        } else
            MessageUtils.showMessage(bottomSheet.getContext(), responseTicket.getMessage());
    }

    @Override
    public final void onError(String error) {
        bottomSheet.t.stopLoading();
        // The raw error string is shown under the R.string.parmis title, and the sheet stays open.
        DialogHelper.showMessage(bottomSheet.getContext(), bottomSheet.getString(R.string.parmis), error);
    }

}
