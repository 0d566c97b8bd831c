package com.milazo.parmismobile.Settings.Support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.milazo.parmismobile.R;
import com.milazo.parmismobile.api.utils.ServiceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A support conversation: a listed ticket opens with its messages from the support service (a
 * stand-in on this machine), and a typed reply is sent and added to it.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {

    @Test
    public void aTicketOpensWithItsMessagesAndTakesAReply() throws Exception {
        try (ServiceStandIn service = new ServiceStandIn("{\"IsSuccess\":false,\"Message\":\"?\"}",
                "GetNewTickets", "{\"IsSuccess\":true,\"Result\":[{\"ID\":7,\"Title\":\"Restoring a backup\","
                        + "\"TicketType\":\"1\",\"CreatedDateTime\":0,\"TicketDetails\":[{\"Content\":\"How do I restore?\"}]}]}",
                "GetTicketDetails", "{\"IsSuccess\":true,\"Result\":[{\"ID\":70,\"TicketID\":7,"
                        + "\"Content\":\"Use the restore row of the backups.\",\"IsAnswer\":true}]}",
                "SendReplyTicket", "{\"IsSuccess\":true,\"Result\":{\"ID\":71,\"CreatedDateTime\":0}}")) {
            QuestionList list = Robolectric.buildActivity(QuestionList.class).setup().get();
            ServiceStandIn.waitFor(() -> list.getQuestionListView().getAdapter() != null);
            list.getQuestionListView().getAdapter().getView(0, null, list.getQuestionListView()).performClick();
            Intent next = shadowOf(list).getNextStartedActivity();
            assertEquals(ConversationActivity.class.getName(), next.getComponent().getClassName());

            ConversationActivity screen = Robolectric.buildActivity(ConversationActivity.class, next).setup().get();
            ServiceStandIn.waitFor(() -> screen.messageList.getAdapter() != null);
            assertTrue(service.received.get(1), service.received.get(1).contains("GetTicketDetails") && service.received.get(1).contains("\"TicketID\":7"));
            int shown = screen.messageList.getAdapter().getCount();
            assertTrue(shown >= 1);

            screen.inputText.setText("Thank you, it worked");
            screen.findViewById(R.id.send_message_btn).performClick();
            ServiceStandIn.waitFor(() -> service.received.size() == 3 && screen.inputText.getText().length() == 0);
            assertTrue(service.received.get(2), service.received.get(2).contains("SendReplyTicket")
                    && service.received.get(2).contains("Thank you, it worked") && service.received.get(2).contains("\"ID\":7"));
            assertEquals(shown + 1, screen.ticketGateway.getDataFromTicketDetailsWithParentID(7).size());
        }
    }
}
