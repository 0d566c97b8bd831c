package com.milazo.parmismobile.Settings.Support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.milazo.parmismobile.Model.Gateways.UserInfoGateway;
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerDataDto;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Settings.Setting;
import com.milazo.parmismobile.api.utils.ServiceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Support: the screen fetches the user's tickets from the support service (a stand-in on this
 * machine) and lists them; a new ticket needs an activated account, and is refused without one.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionListTest {

    @Test
    public void fetchedTicketsAreListedAndANewTicketNeedsActivation() throws Exception {
        ConsumerDataDto me = new ConsumerDataDto();
        me.setFirstName("Sara");
        me.setID(41);
        try (ServiceStandIn service = new ServiceStandIn("{\"IsSuccess\":true,\"Result\":[{\"ID\":7,"
                + "\"Title\":\"Restoring a backup\",\"TicketType\":\"1\",\"ContentType\":\"3\",\"Priority\":\"1\","
                + "\"CreatedDateTime\":0,\"TicketDetails\":[{\"Content\":\"How do I restore?\"}]}]}")) {
            Setting settings = Robolectric.buildActivity(Setting.class).setup().get();
            new UserInfoGateway(settings).saveUserInfo(me);
            settings.findViewById(R.id.goSupport).performClick();
            Intent next = shadowOf(settings).getNextStartedActivity();
            QuestionList screen = Robolectric.buildActivity(QuestionList.class, next).setup().get();
            ServiceStandIn.waitFor(() -> screen.getQuestionListView().getAdapter() != null);

            assertEquals(1, service.received.size());
            assertTrue(service.received.get(0), service.received.get(0).startsWith("/Services/Ticket/TicketService.svc/GetNewTickets "));
            assertTrue(service.received.get(0).contains("\"ConsumerID\":41"));
            assertEquals(1, screen.getQuestionListView().getAdapter().getCount());
            assertEquals("Restoring a backup", screen.getTicketGateway().allTicketPublicAndPrivate().get(0).title);

            screen.findViewById(R.id.sendTicket_btn).performClick();
            assertNull(shadowOf(screen).getNextStartedActivity());
            assertNotNull(ShadowDialog.getLatestDialog());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void theFaqLinkAndChangeInformationOpenTheirScreens() {
        QuestionList screen = Robolectric.buildActivity(QuestionList.class).setup().get();
        screen.findViewById(R.id.faq_link).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());
        screen.findViewById(R.id.change_info).performClick();
        assertEquals(com.milazo.parmismobile.firstSetUp.UserInfoActivityNew.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
