/*
 * Handles the server's answer to a new ticket sent from the contact form. It closes the progress
 * dialog and parses the JSON into an ActionResult holding a ResponseTicketDto. On success with a
 * positive ID, it stores a local Ticket built from the form fields and the server's ID and time,
 * shows a message and closes the activity with RESULT_OK. A failed result shows the server's
 * message, a success with an ID of zero or less shows the check_net text, and a transport error
 * shows its code in a dialog.
 */
package com.milazo.parmismobile.Settings.Support;

import android.app.Activity;

import androidx.datastore.preferences.protobuf.DialogHelper;

import app.notify.AppSettingsHolder;
import com.google.gson.Gson;
import com.milazo.parmismobile.Model.GatewayInterfaces.ITicketGateway;
import com.milazo.parmismobile.Model.Gateways.TicketGateway;
import com.milazo.parmismobile.Model.Json.Response.ActionResult;
import com.milazo.parmismobile.Model.Json.Response.TicketDto;
import com.milazo.parmismobile.Model.Objects.Ticket;
import com.milazo.parmismobile.R;

import app.network.ResponseCallback;

import org.json.JSONObject;

import singleton.MessageUtils;

public final class ContactUsCallback implements ResponseCallback {
    private final ContactUsActivity activity;

    public ContactUsCallback(ContactUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject j) {
        // The dialog is dismissed before parsing, so it closes on every answer, including one that
        // parses to null.
        activity.progressHelper.dismissDialog();
        ActionResult<TicketDto.ResponseTicketDto> result =
                new Gson().fromJson(j.toString(), new ResponseTicketType().getType());
        // A null result ends the call with no message, and the activity stays open.
        if (result == null) return;
        if (result.isSuccess()) {
            TicketDto.ResponseTicketDto dto = result.getResult();
            if (dto.ID > 0) {
                ITicketGateway ticketDAL = new TicketGateway(activity);
                Ticket ticket = new Ticket();
                ticket.ID = dto.ID;
                ticket.title = activity.titleInput.getText().toString();
                ticket.message = activity.infoInput.getText().toString();
                ticket.dataTime = String.valueOf(dto.CreatedDateTime);
                ticket.answer = 0;
                ticket.type = TicketDto.TicketType.Private;
                // The callbacks give -1 as the parentID of a ticket itself; reply and detail rows
                // carry the parent ticket's ID instead.
                ticket.parentID = -1L;
                ticket.language = AppSettingsHolder.getLocaleCode();
                // kindIndex and priorityIndex are used directly as enum ordinals. They
                // must stay within each enum's range, and the choices must follow the enum order.
                ticket.contentType = TicketDto.TicketContentType.values()[activity.kindIndex];
                ticket.priority = TicketDto.TicketPriority.values()[activity.priorityIndex];
                // A new ticket gets TicketBackup index 0; ConversationLoadCallback uses index 1
                // only for details that have a backup.
                ticket.backup = TicketDto.TicketBackup.values()[0];
                ticket.backupID = 0L;
                ticketDAL.addTicket(ticket);
                MessageUtils.showMessage(activity,
                        activity.getResources().getString(R.string.succes_send_message));

                // RESULT_OK is set only on this path, so the caller can tell a stored ticket from
                // any other exit.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else {
                MessageUtils.showMessage(activity, activity.getResources().getString(R.string.check_net));
            }
        } else {
            MessageUtils.showMessage(activity, result.getMessage());
        }

    }

    @Override
    public void onError(String code) {
        activity.progressHelper.dismissDialog();
        DialogHelper.showMessage(activity, activity.getString(R.string.parmis), code);
    }
}
