/*
 * Runs a support conversation against the local WebService. It registers a user, saves it, and
 * sends a ticket through TicketServices, waiting on a one-slot array until the callback fills it.
 * It then opens the ticket from QuestionList's first row in ConversationActivity and checks its
 * one detail row. A reply is sent and must grow the message list by one. After the local ticket
 * table is cleared, a new screen must load both messages back from the service.
 */
package com.milazo.parmismobile.Settings.Support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.content.Context;

import com.milazo.parmismobile.Model.Gateways.UserInfoGateway;
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerDataDto;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.api.TicketServices;
import com.milazo.parmismobile.api.utils.JsonListener;
import com.milazo.parmismobile.api.utils.ServiceCalls;
import server.WebService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.json.JSONObject;

/**
 * A support conversation: a listed ticket opens with its messages from the support service (its
 * stand-in on this machine), and a typed reply is sent, added to it and kept by the service.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {

    @Test
    public void aTicketOpensWithItsMessagesAndTakesAReply() throws Exception {
        try (WebService service = WebService.start()) {
            Context app = RuntimeEnvironment.getApplication();
            ConsumerDataDto me = new ConsumerDataDto();
            // The ID returned by register becomes the ConsumerID of the ticket sent below.
            me.setID(ServiceCalls.register(app, "sara@mail.test", null, "secret1"));
            new UserInfoGateway(app).saveUserInfo(me);
            // A one-element array lets the anonymous listener hand its response back to the test;
            // waitFor polls until it is set.
            JSONObject[] sent = new JSONObject[1];
            new TicketServices(app).sendNewTicket(new JSONObject().put("Title", "Restoring a backup").put("ConsumerID", me.getID())
                    .put("Type", "1").put("Content", "How do I restore?").toString(), new JsonListener() {
                @Override
                public void onError(String error) {
                }

                @Override
                public void onSuccess(JSONObject response) {
                    sent[0] = response;
                }
            });
            ServiceCalls.waitFor(() -> sent[0] != null);
            // The new ticket's ID comes from the response's "Result" object and is used to look up
            // its detail rows.
            long id = sent[0].getJSONObject("Result").getLong("ID");
            QuestionList list = Robolectric.buildActivity(QuestionList.class).setup().get();
            ServiceCalls.waitFor(() -> list.getQuestionListView().getAdapter() != null);
            // getView builds row 0 outside any layout pass; clicking it starts
            // ConversationActivity with that ticket's intent.
            list.getQuestionListView().getAdapter().getView(0, null, list.getQuestionListView()).performClick();
            Intent next = shadowOf(list).getNextStartedActivity();
            assertEquals(ConversationActivity.class.getName(), next.getComponent().getClassName());

            ConversationActivity screen = Robolectric.buildActivity(ConversationActivity.class, next).setup().get();
            ServiceCalls.waitFor(() -> screen.messageList.getAdapter() != null);
            int shown = screen.messageList.getAdapter().getCount();
            // Right after opening, the ticket has one stored detail row: the question.
            assertEquals(1, screen.ticketGateway.getDataFromTicketDetailsWithParentID(id).size());

            screen.inputText.setText("Thank you, it worked");
            screen.findViewById(R.id.send_message_btn).performClick();
            // The input box is cleared once the reply has been handled, so its emptiness marks
            // completion.
            ServiceCalls.waitFor(() -> screen.inputText.getText().length() == 0);
            assertEquals(shown + 1, screen.messageList.getAdapter().getCount());

            // Opened again, the ticket's messages come back from the service: the question and the reply.
            screen.ticketGateway.clearTicketTable();
            ConversationActivity again = Robolectric.buildActivity(ConversationActivity.class, next).setup().get();
            ServiceCalls.waitFor(() -> again.ticketGateway.getDataFromTicketDetailsWithParentID(id).size() == 2);
            // Index 1 is the reply; startsWith allows for any text the service appends.
            assertTrue(again.ticketGateway.getDataFromTicketDetailsWithParentID(id).get(1).message.startsWith("Thank you, it worked"));
        }
    }
}
