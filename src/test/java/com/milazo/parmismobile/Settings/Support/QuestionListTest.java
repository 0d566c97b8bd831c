package com.milazo.parmismobile.Settings.Support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.milazo.parmismobile.Model.Gateways.UserInfoGateway;
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerDataDto;
import com.milazo.parmismobile.Class.utility.BackupCrypto;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Settings.Setting;
import com.milazo.parmismobile.api.utils.ServiceCalls;
import server.WebService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
            assertNull(shadowOf(screen).getNextStartedActivity());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());

            settings.getSharedPreferences("parmisPreference", 0).edit().putString("UserActived", BackupCrypto.encrypt("1")).commit();
            screen = Robolectric.buildActivity(QuestionList.class, next).setup().get();
            screen.findViewById(R.id.sendTicket_btn).performClick();
            ContactUsActivity ticket = Robolectric.buildActivity(ContactUsActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
            ticket.titleInput.setText("Restoring a backup");
            ticket.infoInput.setText("How do I restore?");
            ticket.findViewById(R.id.submit).performClick();
            ServiceCalls.waitFor(ticket::isFinishing);
            assertEquals("پیام فرستاده شد.", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());

            screen.getTicketGateway().clearTicketTable(); // what the list shows now comes from the service
            QuestionList list = Robolectric.buildActivity(QuestionList.class, next).setup().get();
            ServiceCalls.waitFor(() -> list.getQuestionListView().getAdapter() != null && list.getQuestionListView().getAdapter().getCount() == 1);
            assertEquals("Restoring a backup", list.getTicketGateway().allTicketPublicAndPrivate().get(0).title);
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
