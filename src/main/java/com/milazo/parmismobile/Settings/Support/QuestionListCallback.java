/*
 * Fills the support question list from the server's ticket list. Each returned TicketDto is stored
 * locally as a top-level Ticket (parentID -1) whose message is the Content of its first detail.
 * After a success or a failed result, the list view gets a fresh ReportListAdapter over all public
 * and private tickets in the local store, so stored tickets show even when the server reports a
 * failure. A null parse returns before the adapter is set, and a transport error only closes the
 * dialog and shows the code.
 */
package com.milazo.parmismobile.Settings.Support;

import androidx.datastore.preferences.protobuf.DialogHelper;

import app.notify.AppSettingsHolder;
import com.google.gson.Gson;
import com.milazo.parmismobile.Model.Json.Response.ActionResult;
import com.milazo.parmismobile.Model.Json.Response.TicketDto;
import com.milazo.parmismobile.Model.Objects.Ticket;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Reports.ReportListAdapter;

import java.util.List;

import app.network.ResponseCallback;

import org.json.JSONObject;

import singleton.MessageUtils;

public final class QuestionListCallback implements ResponseCallback {
    private final QuestionList questionList;

    public QuestionListCallback(QuestionList questionList) {
        this.questionList = questionList;
    }

    @Override
    public void onResponse(JSONObject j) {
        questionList.getLoadingDialog().dismissDialog();

        ActionResult<List<TicketDto>> result =
                new Gson().fromJson(j.toString(), new TicketListType().getType());
        if (result == null) return;

        if (result.isSuccess()) {
            for (TicketDto dto : result.getResult()) {
                // Only the first detail is read, so TicketDetails must hold at least one entry for
                // every returned ticket.
                TicketDto.TicketDetailDto detailDto = dto.TicketDetails.get(0);
                Ticket ticket = new Ticket();
                ticket.ID = dto.ID;
                ticket.title = dto.Title;
                ticket.dataTime = String.valueOf(dto.CreatedDateTime);
                ticket.type = dto.ticketType;
                ticket.language = AppSettingsHolder.getLocaleCode();
                ticket.contentType = dto.ContentType;
                ticket.priority = dto.Priority;
                ticket.parentID = -1L;
                ticket.message = detailDto.Content;
                ticket.answer = 0;
                ticket.backup = TicketDto.TicketBackup.values()[0];
                ticket.backupID = 0L;
                questionList.getTicketGateway().addTicket(ticket);
            }
        } else {
            MessageUtils.showMessage(questionList, result.getMessage());
        }

        // The adapter is built from the local store rather than from the response, so it shows
        // earlier stored tickets together with the ones just added.
        List<Ticket> tickets = questionList.getTicketGateway().allTicketPublicAndPrivate();
        ReportListAdapter arrayAdapter = new ReportListAdapter(questionList, android.R.layout.simple_list_item_1, tickets, 6);
        arrayAdapter.items = tickets;
        arrayAdapter.host = questionList;
        questionList.getQuestionListView().setAdapter(arrayAdapter);
    }

    @Override
    public void onError(String code) {
        questionList.getLoadingDialog().dismissDialog();
        DialogHelper.showMessage(questionList, questionList.getString(R.string.parmis), code);
    }
}
