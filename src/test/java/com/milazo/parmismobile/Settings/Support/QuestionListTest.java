/*
 * Tests the support screens. The first test needs the local WebService: it registers a user, opens
 * QuestionList from Setting, and shows that a new ticket is refused with a dialog until
 * UserActived is stored. It then sends a ticket through ContactUsActivity and sees it listed from
 * the service. The other tests use a tiny HttpServer on a free local port, set as the
 * "parmis.service" system property. They cover the FAQ link and change-info buttons, an FAQ topic
 * opening its answer, and the reply toast for three server answers.
 */
package com.milazo.parmismobile.Settings.Support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.milazo.parmismobile.Model.Gateways.UserInfoGateway;
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerDataDto;
import com.milazo.parmismobile.Model.Objects.Message;
import com.milazo.parmismobile.Class.utility.BackupCrypto;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Settings.Setting;
import com.milazo.parmismobile.api.utils.ServiceCalls;
import com.sun.net.httpserver.HttpServer;
import server.WebService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Support: a new ticket needs an activated account; one that is sent goes to the support service
 * (its stand-in on this machine), and the screen lists the user's tickets that it gives back.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionListTest {

    @Test
    public void aSentTicketIsListedAndANewTicketNeedsActivation() throws Exception {
        try (WebService service = WebService.start()) {
            Setting settings = Robolectric.buildActivity(Setting.class).setup().get();
            ConsumerDataDto me = new ConsumerDataDto();
            me.setFirstName("Sara");
            me.setID(ServiceCalls.register(settings, "sara@mail.test", null, "secret1"));
            new UserInfoGateway(settings).saveUserInfo(me);
            settings.findViewById(R.id.goSupport).performClick();
            Intent next = shadowOf(settings).getNextStartedActivity();
            QuestionList screen = Robolectric.buildActivity(QuestionList.class, next).setup().get();
            screen.findViewById(R.id.sendTicket_btn).performClick();
            // Without activation no screen starts; a dialog is shown instead.
            assertNull(shadowOf(screen).getNextStartedActivity());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());

            // The flag is stored encrypted with BackupCrypto, so a plain "1" would not be read as
            // activated.
            settings.getSharedPreferences("parmisPreference", 0).edit().putString("UserActived", BackupCrypto.encrypt("1")).commit();
            // Rebuilt so the new screen reads the activation flag set just above.
            screen = Robolectric.buildActivity(QuestionList.class, next).setup().get();
            screen.findViewById(R.id.sendTicket_btn).performClick();
            ContactUsActivity ticket = Robolectric.buildActivity(ContactUsActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
            ticket.titleInput.setText("Restoring a backup");
            ticket.infoInput.setText("How do I restore?");
            ticket.findViewById(R.id.submit).performClick();
            // The form finishes once the service has taken the ticket; only then is the toast
            // checked.
            ServiceCalls.waitFor(ticket::isFinishing);
            // The toast uses a custom layout, so its text is read from the toast_text view rather
            // than from getTextOfLatestToast.
            assertEquals("پیام فرستاده شد.", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());

            screen.getTicketGateway().clearTicketTable(); // what the list shows now comes from the service
            QuestionList list = Robolectric.buildActivity(QuestionList.class, next).setup().get();
            // Waits until the adapter exists and holds exactly the one ticket sent above.
            ServiceCalls.waitFor(() -> list.getQuestionListView().getAdapter() != null && list.getQuestionListView().getAdapter().getCount() == 1);
            assertEquals("Restoring a backup", list.getTicketGateway().allTicketPublicAndPrivate().get(0).title);
        }
    }

    @Test
    public void theFaqLinkAndChangeInformationOpenTheirScreens() {
        QuestionList screen = Robolectric.buildActivity(QuestionList.class).setup().get();
        screen.findViewById(R.id.faq_link).performClick();
        // The FAQ link starts an ACTION_VIEW intent rather than an app screen.
        assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());
        screen.findViewById(R.id.change_info).performClick();
        assertEquals(com.milazo.parmismobile.firstSetUp.UserInfoActivityNew.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anFaqTopicOpensItsConversationWithItsAnswer() throws Exception {
        // Port 0 lets the system pick a free port, read back through getAddress for the property
        // below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A body containing "getFAQTicket" gets the one-topic list; any other request gets the
        // answered-ticket list with one answer.
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] out = (body.contains("getFAQTicket")
                    ? "{\"getFAQTicket\":[{\"dateTime\":\"10:00-1403/01/02\",\"title\":\"Backups\",\"FAQId\":\"7\"}]}"
                    : "{\"getAnsweredTicket\":[{\"dateTime\":\"11:00-1403/01/02\",\"answer\":\"Use the backup screen.\",\"ticketId\":\"8\"}]}")
                    .getBytes(StandardCharsets.UTF_8);
            // The exact byte length is sent as the content length before the body is written.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        // Points the app's service calls at this server; the finally block clears the property and
        // stops the server even if an assertion fails.
        System.setProperty("parmis.service", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            FAQTopicsActivity faq = Robolectric.buildActivity(FAQTopicsActivity.class).setup().get();
            ServiceCalls.waitFor(() -> faq.topics.size() == 1);
            ((ListView) faq.findViewById(R.id.commonquestion_listview)).performItemClick(null, 0, 0);
            FAQConversationActivity conversation = Robolectric.buildActivity(FAQConversationActivity.class, shadowOf(faq).getNextStartedActivity()).setup().get();
            // The header title is shown from the topic at once; the answer arrives later.
            assertEquals("Backups", ((TextView) conversation.findViewById(R.id.FAQConv_header_title)).getText().toString());
            ServiceCalls.waitFor(() -> conversation.messages.size() == 1);
            assertEquals("Use the backup screen.", ((Message) conversation.messages.getFirst()).getMessage());
        } finally {
            System.clearProperty("parmis.service");
            server.stop(0);
        }
    }

    @Test
    public void anFaqReplyIsShownAsSentOnlyWhenTheServiceTakesIt() throws Exception {
        // Set before each send and read by the handler on the server's thread: index 0 is the HTTP
        // status, index 1 the body.
        String[] answer = new String[2]; // the reply's status and body
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] out = (body.contains("addReplyTicket") ? answer[1] : "{\"getAnsweredTicket\":[]}").getBytes(StandardCharsets.UTF_8);
            // Only the reply request gets the chosen status; every other request, such as loading
            // answers, gets 200.
            exchange.sendResponseHeaders(body.contains("addReplyTicket") ? Integer.parseInt(answer[0]) : 200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        System.setProperty("parmis.service", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            ConsumerDataDto me = new ConsumerDataDto();
            me.setFirstName("Sara");
            new UserInfoGateway(RuntimeEnvironment.getApplication()).saveUserInfo(me);
            Message topic = new Message();
            topic.setticketId("7");
            topic.setTitle("Backups");
            FAQConversationActivity conversation = Robolectric.buildActivity(FAQConversationActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), FAQConversationActivity.class).putExtra("topicTicket", topic)).setup().get();
            // Three rounds: a 500, and a 200 carrying an error, must both show the failure toast;
            // only a 200 with success "1" shows the sent toast.
            String[][] answers = {{"500", "Internal Server Error"}, {"200", "{\"error\":\"not saved\"}"}, {"200", "{\"success\":\"1\"}"}};
            int[] shown = {R.string.failed_send_message, R.string.failed_send_message, R.string.succes_send_message};
            for (int i = 0; i < answers.length; i++) {
                answer[0] = answers[i][0];
                answer[1] = answers[i][1];
                conversation.inputText.setText("Thank you");
                // Called directly with a null view, as the button handler would be.
                conversation.sendMessage(null);
                // The input is re-enabled once the send has finished, whichever way it ended.
                ServiceCalls.waitFor(() -> conversation.inputText.isEnabled());
                assertEquals(answers[i][1], conversation.getString(shown[i]), ShadowToast.getTextOfLatestToast());
            }
        } finally {
            System.clearProperty("parmis.service");
            server.stop(0);
        }
    }
}
