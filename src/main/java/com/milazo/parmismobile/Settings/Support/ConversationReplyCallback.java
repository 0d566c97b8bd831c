/*
 * Handles the server's answer after the user sends a reply in a ticket conversation. The reply
 * text is captured at construction, so the stored row holds what was sent even though the input
 * box is cleared here. On success with a positive ID, the reply is saved locally as a child of the
 * current ticket. On any success, whatever the ID, the input, list and backup box are reset; a
 * failed result only shows the server message and leaves the typed text in place.
 */
package com.milazo.parmismobile.Settings.Support;

import androidx.datastore.preferences.protobuf.DialogHelper;

import app.notify.AppSettingsHolder;
import com.google.gson.Gson;
import com.milazo.parmismobile.Model.Json.Response.ActionResult;
import com.milazo.parmismobile.Model.Json.Response.TicketDto;
import com.milazo.parmismobile.Model.Objects.Ticket;
import com.milazo.parmismobile.R;

import app.network.ResponseCallback;

import org.json.JSONObject;

import singleton.MessageUtils;

public final class ConversationReplyCallback implements ResponseCallback {
    private final ConversationActivity activity;
    private final String message;

    public ConversationReplyCallback(ConversationActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onResponse(JSONObject j) {
        activity.loadingDialog.dismissDialog();
        ActionResult<TicketDto.ResponseTicketDto> result =
                new Gson().fromJson(j.toString(), new ResponseTicketType().getType());
        if (result == null) return;
        if (result.isSuccess()) {
            TicketDto.ResponseTicketDto dto = result.getResult();
            // An ID of zero or less stores nothing, but the code still falls through to the reset
            // below.
            if (dto.ID > 0) {
                Ticket ticket = new Ticket();
                ticket.title = activity.getTicketTitle();
                ticket.dataTime = String.valueOf(dto.CreatedDateTime);
                ticket.type = activity.getTicketType();
                ticket.language = AppSettingsHolder.getLocaleCode();
                ticket.parentID = activity.getTicketId();
                ticket.message = message;
                ticket.answer = 0;
                ticket.backup = TicketDto.TicketBackup.values()[0];
                ticket.backupID = 0L;
                activity.ticketGateway.addTicket(ticket);
            } else {
                DialogHelper.showMessage(activity, activity.getString(R.string.parmis), activity.getString(R.string.check_net));
            }
            activity.inputText.setText("");
            ConversationActivity.loadConversation(activity);
            // The list is reloaded first so that getCount includes the new row, and then the
            // selection moves to the last item; on an empty list the index passed is -1.
            activity.messageList.setSelection(activity.messageList.getCount() - 1);
            activity.backupCheckBox.setChecked(false);
        } else {
            MessageUtils.showMessage(activity, result.getMessage());
        }

    }

    @Override
    public void onError(String code) {
        activity.loadingDialog.dismissDialog();
        DialogHelper.showMessage(activity, activity.getString(R.string.parmis), code);
    }
}
