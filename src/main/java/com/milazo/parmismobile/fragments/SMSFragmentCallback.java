/*
 * Handles the server reply to sending an SMS report as a ticket for SMSFragmentNew. On success it
 * hides the fragment's contextHelper and parses the reply into an ActionResult with Gson. When the
 * reply succeeds with a positive ticket ID, it saves a matching local Ticket built from the reply
 * and the fragment's searchText, then confirms to the user. A failed reply shows the server's
 * message, and onError shows the error text in a dialog.
 */
package com.milazo.parmismobile.fragments;

import androidx.datastore.preferences.protobuf.DialogHelper;

import com.google.gson.Gson;
import com.milazo.parmismobile.Model.GatewayInterfaces.ITicketGateway;
import com.milazo.parmismobile.Model.Gateways.TicketGateway;
import com.milazo.parmismobile.Model.Json.Response.ActionResult;
import com.milazo.parmismobile.Model.Json.Response.TicketDto;
import com.milazo.parmismobile.Model.Objects.Ticket;
import com.milazo.parmismobile.R;

import org.json.JSONObject;

import app.notify.AppHelper;
import reflect.GsonTypeToken;
import singleton.MessageUtils;
import app.network.ResponseCallback;

public final class SMSFragmentCallback implements ResponseCallback {
    public final SMSFragmentNew fragment;

    public SMSFragmentCallback(SMSFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(JSONObject response) {
        SMSFragmentNew fragment = this.fragment;
        // The helper is hidden before any early return, so it is dismissed on every outcome,
        // including a reply that parses to null.
        fragment.contextHelper.hide();
        fragment.traceAdEvent("99x4vj");
        ActionResult parsed = new Gson().fromJson(response.toString(), new GsonTypeToken<ActionResult>() {}.getType());
        if (parsed == null) {
            return;
        }
        if (!parsed.isSuccess()) {
            MessageUtils.showMessage(fragment.getContext(), parsed.getMessage());
            return;
        }
        TicketDto.ResponseTicketDto ticket = (TicketDto.ResponseTicketDto) parsed.getResult();
        // An ID of 0 or below is treated as a network failure: the check_net message is shown and
        // nothing is stored.
        if (ticket.ID <= 0L) {
            MessageUtils.showMessage(fragment.getContext(), fragment.getResources().getString(R.string.check_net));
            return;
        }

        ITicketGateway ticketsGateway = new TicketGateway(fragment.getContext());
        long ticketId = ticket.ID;
        long createDateTime = ticket.CreatedDateTime;

        Ticket item = new Ticket();
        item.ID = ticketId;

        item.title = fragment.getString(R.string.send_report_sms_ticket);
        // The ticket body is the search text held by the fragment.
        item.message = fragment.searchText;

        // The creation time is stored as the decimal string of the server's numeric value.
        item.dataTime = String.valueOf(createDateTime);
        item.answer = 0;

        item.type = TicketDto.TicketType.Private;

        // The parent, answer and backup fields get fixed defaults, and each enum field takes its
        // first constant.
        item.parentID = -1;
        item.language = AppHelper.getLocaleCode();
        item.contentType = TicketDto.TicketContentType.values()[0];

        item.priority = TicketDto.TicketPriority.values()[0];
        item.backup = TicketDto.TicketBackup.values()[0];
        item.backupID = 0;
        // The ticket is saved locally before the success message is shown.
        ticketsGateway.addTicket(item);

        MessageUtils.showMessage(fragment.getContext(), fragment.getResources().getString(R.string.succes_send_message));
    }

    @Override
    public final void onError(String error) {
        // On a transport error the helper is hidden and the raw error text is shown in a dialog.
        SMSFragmentNew fragment = this.fragment;
        fragment.contextHelper.hide();
        DialogHelper.showMessage(fragment.getContext(), fragment.getString(R.string.parmis), error);
    }
}
