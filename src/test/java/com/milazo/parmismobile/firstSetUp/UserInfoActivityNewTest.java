/*
 * Exercises the user-info screen against a local WebService that each test starts and closes with
 * try-with-resources. Accounts are created with ServiceCalls.register; the id it returns is saved
 * through UserInfoGateway as the signed-in profile, and codes the service mails are read back with
 * service.sent. Requests the screen sends finish asynchronously, so each such step is followed by
 * ServiceCalls.waitFor on the state it should produce. The tests cover showing and refreshing a
 * profile, deleting an account by mailed code, the guest's two panels, and the mail-code dialog.
 */
package com.milazo.parmismobile.firstSetUp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.milazo.parmismobile.Class.utility.LockoutCountdown;
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway;
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerDataDto;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Settings.Setting;
import com.milazo.parmismobile.api.utils.ServiceCalls;
import server.WebService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The user-info screen from the settings: it shows the stored profile and refreshes it with the
 * account's data from the sign-in service (its stand-in on this machine).
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityNewTest {

    @Test
    public void theStoredProfileIsShownAndRefreshedFromTheService() throws Exception {
        try (WebService service = WebService.start()) {
            Setting settings = Robolectric.buildActivity(Setting.class).setup().get();
            ConsumerDataDto me = new ConsumerDataDto();
            // The stored first name differs from the one later expected from the service. The
            // screen first shows this stored value, and the refresh is seen when the stored name
            // changes.
            me.setFirstName("S.");
            me.setLastName("Karimi");
            me.setEmailAddress("sara@mail.test");
            // register creates the account on the local service and returns its id. Saving that id
            // with the profile lets the screen ask the service for this account's data.
            me.setID(ServiceCalls.register(settings, "sara@mail.test", null, "secret1"));
            new UserInfoGateway(settings).saveUserInfo(me);
            settings.findViewById(R.id.goUserInfo).performClick();
            // The settings row must start the user-info screen. Its intent is captured and reused
            // to build that screen.
            Intent next = shadowOf(settings).getNextStartedActivity();
            assertEquals(UserInfoActivityNew.class.getName(), next.getComponent().getClassName());

            UserInfoActivityNew screen = Robolectric.buildActivity(UserInfoActivityNew.class, next).setup().get();
            assertEquals("S.", screen.firstNameInput.getText().toString());
            assertEquals("sara@mail.test", screen.txtEmail.getText().toString());

            // The refreshed name reaches the gateway only after the service answers, so the test
            // waits for the stored first name to change.
            ServiceCalls.waitFor(() -> "Sara".equals(new UserInfoGateway(screen).getUserInfo().getFirstName()));
            assertEquals("Sara", new UserInfoGateway(screen).getUserInfo().getFirstName());
            // The first recorded request comes from register above, so the second must be the
            // consumer-data fetch. The request line is passed as the failure message.
            assertTrue(service.received.get(1), service.received.get(1).startsWith("/Services/Consumer/ConsumerService.svc/GetConsumerData "));
        }
    }

    @Test
    public void deletingTheAccountTakesTheMailedCodeAndLeavesAGuest() throws Exception {
        try (WebService service = WebService.start()) {
            UserInfoGateway gateway = new UserInfoGateway(RuntimeEnvironment.getApplication());
            ConsumerDataDto me = new ConsumerDataDto();
            me.setFirstName("Sara");
            me.setEmailAddress("sara@mail.test");
            me.setID(ServiceCalls.register(RuntimeEnvironment.getApplication(), "sara@mail.test", null, "secret1"));
            gateway.saveUserInfo(me);
            // The code mailed at sign-up is kept so the test can tell when a second code, for the
            // deletion, has been mailed.
            String signUpCode = service.sent("sara@mail.test");
            // visible() makes the activity's window visible, which the dialogs and clicks below
            // run against.
            UserInfoActivityNew screen = Robolectric.buildActivity(UserInfoActivityNew.class).setup().visible().get();

            screen.findViewById(R.id.btnDeleteAccount).performClick();
            // the confirmation's Yes unlocks after ten seconds; a code may be asked for once no lock runs
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LockoutCountdown.remainingMillis() + 11_000));
            // At this point the latest dialog is the confirmation; its ok button asks the service
            // to mail a deletion code.
            ShadowDialog.getLatestDialog().findViewById(R.id.select_dialog_ok_btn).performClick();
            Dialog codeBox = ShadowDialog.getLatestDialog();
            // The code box opens before the mail exists, so the test waits until the latest mailed
            // code is no longer the sign-up one, then types it.
            ServiceCalls.waitFor(() -> !signUpCode.equals(service.sent("sara@mail.test")));
            ((EditText) codeBox.findViewById(R.id.mail_code)).setText(service.sent("sara@mail.test"));
            codeBox.findViewById(R.id.btnActivation).performClick();
            // Activation finishes the screen only after the service answers, so the finish is
            // awaited.
            ServiceCalls.waitFor(screen::isFinishing);

            assertTrue(screen.isFinishing());
            // An empty stored address shows that the profile was reset to a guest's.
            assertEquals("", gateway.getUserInfo().getEmailAddress());
            assertEquals(screen.getString(R.string.deleteAccountDone),
                    ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
        }
    }

    @Test
    public void aGuestSwitchesBetweenSignUpAndLogInAndTheSubmitChecksTheForm() {
        UserInfoActivityNew screen = Robolectric.buildActivity(UserInfoActivityNew.class,
                new Intent().putExtra("isLoadRegisterForm", true)).setup().visible().get();
        assertTrue(screen.findViewById(R.id.linear_sign_up).isShown());
        assertTrue(!screen.findViewById(R.id.linear_sign_in).isShown());
        // the shared submit serves both panels; no e-mail is waiting for its code yet
        assertEquals(screen.getString(R.string.ok), ((TextView) screen.findViewById(R.id.btnLogin)).getText().toString());
        assertTrue(!screen.findViewById(R.id.btnActivation_mail).isShown());
        screen.firstNameInput.setText("Sara");
        screen.lastNameInput.setText("Karimi");
        // This address has no domain suffix. The submit must refuse it with the wrong-mail toast.
        screen.txtEmail.setText("sara@localhost");
        screen.findViewById(R.id.btnLogin).performClick();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals(screen.getString(R.string.wrong_mail), toast.getText().toString());

        // txtRegister toggles the panels: here it shows the sign-in panel and hides the sign-up
        // one.
        screen.findViewById(R.id.txtRegister).performClick();
        assertTrue(screen.findViewById(R.id.linear_sign_in).isShown());
        assertTrue(!screen.findViewById(R.id.linear_sign_up).isShown());
        // txtCancel finishes the screen directly, with no dialog.
        screen.findViewById(R.id.txtCancel).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aGuestLogsInWithTheRegisteredPasswordOnly() throws Exception {
        try (WebService service = WebService.start()) {
            RuntimeEnvironment.getApplication().getSharedPreferences("parmisPreference", 0).edit().putInt("localeID", 20).commit(); // English: digits as typed
            UserInfoActivityNew screen = Robolectric.buildActivity(UserInfoActivityNew.class,
                    new Intent().putExtra("isLoadRegisterForm", true)).setup().visible().get();
            // The account is created directly on the service; the screen only meets it when login
            // is clicked.
            ServiceCalls.register(screen, "sara@mail.test", null, "secret1");
            screen.findViewById(R.id.txtRegister).performClick();
            screen.loginIdentityInput.setText("sara@mail.test");
            // A password other than the registered one must be refused with the service's message,
            // and the password field must be emptied for another try.
            screen.loginPasswordInput.setText("secret2");
            screen.findViewById(R.id.btnLogin).performClick();
            ServiceCalls.waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals("The password is wrong.", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
            assertEquals("", screen.loginPasswordInput.getText().toString());

            screen.loginPasswordInput.setText("secret1");
            screen.findViewById(R.id.btnLogin).performClick();
            // With the registered password the screen finishes once the service answers. The
            // stored profile then has the account's first name and a positive consumer id.
            ServiceCalls.waitFor(screen::isFinishing);
            assertTrue(screen.isFinishing());
            assertEquals("Sara", new UserInfoGateway(screen).getUserInfo().getFirstName());
            assertTrue(new UserInfoGateway(screen).getConsumerID() > 0);
        }
    }

    @Test
    public void verifyEmailOpensTheCodeBox() {
        UserInfoActivityNew screen = Robolectric.buildActivity(UserInfoActivityNew.class,
                new Intent().putExtra("isLoadRegisterForm", true)).setup().get();
        // This screen is not made visible, yet performClick still runs the listener. The dialog it
        // opens is found through Robolectric's latest-dialog record.
        screen.findViewById(R.id.btnActivation_mail).performClick();
        android.app.Dialog box = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(box.isShowing());
        assertTrue(box.findViewById(R.id.mail_code).isShown());
    }
}
