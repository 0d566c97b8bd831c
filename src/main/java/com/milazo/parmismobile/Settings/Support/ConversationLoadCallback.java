/*
 * Receives the detail messages of one ticket and copies each into the local ticket store before
 * redrawing the conversation. Each detail becomes a Ticket whose parentID is the detail's TicketID
 * and whose backupID is the detail's own ID, with title and type taken from the activity.
 * loadConversation runs after both a success and a failed result, so the list is redrawn from
 * local data either way. Only a null parse or a transport error skips the redraw.
 */
package com.milazo.parmismobile.Settings.Support;

import androidx.datastore.preferences.protobuf.DialogHelper;

import app.notify.AppSettingsHolder;
import com.google.gson.Gson;
import com.milazo.parmismobile.Model.Json.Response.ActionResult;
import com.milazo.parmismobile.Model.Json.Response.TicketDto;
import com.milazo.parmismobile.Model.Objects.Ticket;
import com.milazo.parmismobile.R;

import java.util.List;

import app.network.ResponseCallback;

import org.json.JSONObject;

import singleton.MessageUtils;

public final class ConversationLoadCallback implements ResponseCallback {
    private final ConversationActivity activity;

    public ConversationLoadCallback(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject j) {
        activity.loadingDialog.dismissDialog();

        ActionResult<List<TicketDto.TicketDetailDto>> result =
                new Gson().fromJson(j.toString(), new TicketDetailListType().getType());
        if (result == null) return;

        if (result.isSuccess()) {
            for (TicketDto.TicketDetailDto dto : result.getResult()) {
                Ticket ticket = new Ticket();
                ticket.title = activity.getTicketTitle();
                ticket.dataTime = String.valueOf(dto.CreatedDateTime);
                ticket.type = activity.getTicketType();
                ticket.language = AppSettingsHolder.getLocaleCode();
                ticket.parentID = dto.TicketID;
                ticket.message = dto.Content;
                ticket.answer = dto.IsAnswer ? 1 : 0;
                // HasBackup selects TicketBackup index 1, otherwise index 0, the same index used
                // for newly sent tickets.
                ticket.backup = dto.HasBackup ? TicketDto.TicketBackup.values()[1] : TicketDto.TicketBackup.values()[0];
                ticket.backupID = dto.ID;
                activity.ticketGateway.addTicket(ticket);
            }
        } else {
            MessageUtils.showMessage(activity, result.getMessage());
        }

        ConversationActivity.loadConversation(activity);
    }

    @Override
    public void onError(String code) {
        activity.loadingDialog.dismissDialog();
        DialogHelper.showMessage(activity, activity.getString(R.string.parmis), code);
    }
}
