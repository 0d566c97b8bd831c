/*
 * Handles the server reply to an SMS report ticket sent from SMSListActivity. On success it hides
 * the activity's smsUtility, sends a tracking event if enabled and parses the JSON into an
 * ActionResult. A successful result with a positive ticket ID is stored as a local Ticket and a
 * confirmation is shown; every other outcome shows a message instead. On error it hides the same
 * helper and shows the error text in a dialog.
 */
package com.milazo.parmismobile.SMS;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.datastore.preferences.protobuf.DialogHelper;

import com.milazo.parmismobile.Model.GatewayInterfaces.ITicketGateway;
import com.milazo.parmismobile.Model.Gateways.TicketGateway;
import com.milazo.parmismobile.Model.Json.Response.ActionResult;
import com.milazo.parmismobile.Model.Json.Response.TicketDto;
import com.milazo.parmismobile.Model.Objects.Ticket;
import com.milazo.parmismobile.R;

import app.notify.AppHelper;
import singleton.MessageUtils;
import app.network.ResponseCallback;

import io.adtrace.sdk.AdTrace;
import io.adtrace.sdk.AdTraceEvent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public final class SmsTicketCallback implements ResponseCallback {

    public final SMSListActivity activity;

    public SmsTicketCallback(SMSListActivity smsListActivity) {
        this.activity = smsListActivity;
    }

    @Override
    public final void onSuccess(JSONObject jSONObject) {
        // Hidden first so it disappears on every success path, including the early return for a
        // null result.
        this.activity.smsUtility.hide();

        SharedPreferences preferences = this.activity.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        // Tracking is on unless EnableAdTrace was saved as false. The event fires only if the
        // comma-separated AdTraceEvents list holds that exact name, once per occurrence; an empty
        // list splits to one empty entry and matches nothing.
        boolean isMarket = preferences.getBoolean("EnableAdTrace", true);
        String fullEvents = preferences.getString("AdTraceEvents", "");
        List<String> eventNames = new ArrayList<>(Arrays.asList(fullEvents.split(",")));
        if (isMarket) {
            for (String item : eventNames) {
                if (item.equals("i1004w")) {

                    AdTrace.setEnabled(true);

                    AdTraceEvent myEvent = new AdTraceEvent(item);
                    myEvent.addEventParameter("type", "auto");
                    AdTrace.trackEvent(myEvent);
                }
            }
        }

        com.google.gson.Gson gson = new com.google.gson.Gson();
        JSONObject obj = jSONObject;
        Type t = new TicketResultTypeToken().getType();
        // The JSON is reserialized and read with the TicketResultTypeToken type, which is why
        // getResult can be cast to ResponseTicketDto.
        ActionResult actionResult = gson.fromJson(obj.toString(), t);
        if (actionResult == null) {
            return;
        }
        if (actionResult.isSuccess()) {
            TicketDto.ResponseTicketDto temp = (TicketDto.ResponseTicketDto) actionResult.getResult();
            // A zero or negative ID is reported with the check_net message and nothing is stored.
            if (temp.ID > 0) {
                ITicketGateway gateway = new TicketGateway(this.activity);
                long id = temp.ID;
                long CreatedDateTime = temp.CreatedDateTime;

                Ticket ticket = new Ticket();
                ticket.ID = id;
                ticket.title = this.activity.getResources().getString(R.string.send_report_sms_ticket);
                // filterText must contain "###", or parts[1] throws. The first two pieces become
                // the message's two paragraphs, and any later pieces are dropped.
                String[] parts = this.activity.filterText.split("###");
                ticket.message = parts[0] + "\n\n" + parts[1] + "\n";
                // The server's creation time is stored as its decimal string. The remaining fields
                // get fixed defaults: answer 0, parentID -1 and the first constant of each enum.
                ticket.dataTime = String.valueOf(CreatedDateTime);
                ticket.answer = 0;
                ticket.type = com.milazo.parmismobile.Model.Json.Response.TicketDto.TicketType.Private;
                ticket.parentID = -1;
                ticket.language = AppHelper.getLocaleCode();
                ticket.contentType = TicketDto.TicketContentType.values()[0];
                ticket.priority = TicketDto.TicketPriority.values()[0];
                ticket.backup = TicketDto.TicketBackup.values()[0];
                ticket.backupID = 0;
                gateway.addTicket(ticket);

                MessageUtils.showMessage(this.activity, this.activity.getResources().getString(R.string.succes_send_message));
                return;
            }
            MessageUtils.showMessage(this.activity, this.activity.getResources().getString(R.string.check_net));
            return;
        }
        // A failed result shows the server's own message text.
        MessageUtils.showMessage(this.activity, actionResult.getMessage());
    }

    @Override
    public final void onError(String str) {
        // The same helper is hidden here, so both callbacks clear it before any message appears.
        this.activity.smsUtility.hide();
        DialogHelper.showMessage(this.activity, this.activity.getString(R.string.parmis), str);
    }
}
