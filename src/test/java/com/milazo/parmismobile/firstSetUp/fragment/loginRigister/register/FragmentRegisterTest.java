/*
 * Runs the registration steps of the login-register activity against a local WebService. The
 * profile fragment checks the repeated password, the e-mail-or-mobile fragment checks the address
 * and sends the profile, and the verify fragment accepts only the code the service mailed. Before
 * the steps, the database is repaired and a country object is written to preferences. One test
 * refuses bad input at each step; the other recreates the activity on the e-mail and code steps to
 * check that the profile and the sent code survive.
 */
package com.milazo.parmismobile.firstSetUp.fragment.loginRigister.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Class.utility.LockoutCountdown;
import com.milazo.parmismobile.Main.SplashActivity;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.api.utils.ServiceCalls;
import server.WebService;
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.ActivityLoginRegister;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Registering: the profile step, then the e-mail step, whose request goes to the sign-in service
 * (its stand-in on this machine), then the code step: only the code that the service sent activates.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentRegisterTest {

    /**
     * Idles so that a posted fragment replacement is committed before frame_layout's fragment is
     * read.
     */
    private static Fragment shown(ActivityLoginRegister screen) {
        shadowOf(Looper.getMainLooper()).idle();
        return screen.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    @Test
    public void aRegistrationIsActivatedOnlyByTheSentCode() throws Exception {
        try (WebService service = WebService.start()) {
            // What the splash and the first-run screen leave behind: the database's country list, the country.
            new DBContext(RuntimeEnvironment.getApplication()).repairDataBase();
            ActivityLoginRegister screen = Robolectric.buildActivity(ActivityLoginRegister.class).setup().get();
            // The country is stored as JSON with an id, an ISO code and a phone code. It is
            // written after the activity is built and before the register button is clicked.
            screen.getSharedPreferences("parmisPreference", 0).edit()
                    .putString("country_object", "{\"id\":103,\"iso3\":\"IRN\",\"phonecode\":98}").commit();
            screen.findViewById(R.id.btn_register).performClick();
            FragmentRegister profile = (FragmentRegister) shown(screen);
            assertEquals(profile.getString(R.string.register), profile.btnRegister.getText().toString());

            profile.name.setText("Sara");
            profile.family.setText("Karimi");
            profile.pass.setText("secret1");
            profile.againPass.setText("secret2");
            // Passwords that do not match must show the repeat-password error and keep the profile
            // step in place.
            profile.btnRegister.performClick();
            assertEquals(View.VISIBLE, profile.errorPassAgain.getVisibility());
            assertTrue(shown(screen) instanceof FragmentRegister);

            profile.againPass.setText("secret1");
            profile.btnRegister.performClick();
            FragmentRegisterEmailOrMobile contact = (FragmentRegisterEmailOrMobile) shown(screen);
            contact.emailInput.setText("sara@mail");
            // This address has no domain suffix, so it is refused with the e-mail error text
            // before any request is made.
            contact.submitButton.performClick();
            assertEquals(contact.getString(R.string.error_email), ((TextView) contact.requireView().findViewById(R.id.tv_error)).getText().toString());

            // A code asked for earlier on this phone locks sending for two minutes: let them pass.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LockoutCountdown.remainingMillis()));
            contact.emailInput.setText("sara@mail.test");
            contact.submitButton.performClick();
            ServiceCalls.waitFor(() -> shown(screen) instanceof FragmentRegisterVerify);
            FragmentRegisterVerify verify = (FragmentRegisterVerify) shown(screen);
            assertEquals(4, verify.pinView.digitViews.size()); // a box for each digit of the sent code
            // The first recorded request must carry the profile's family name, which shows the
            // profile step's data was sent with the e-mail.
            assertTrue(service.received.get(0), service.received.get(0).contains("Karimi"));

            // Only the code that the service sent activates the account.
            String code = service.sent("sara@mail.test");
            int toasts = ShadowToast.shownToastCount();
            // The wrong code is picked to differ from the sent one: 4321 if the service sent 1234,
            // otherwise 1234.
            type(verify, code.equals("1234") ? "4321" : "1234");
            // The toast count is taken before typing, so the wait ends on the new toast and not on
            // an earlier one.
            ServiceCalls.waitFor(() -> ShadowToast.shownToastCount() > toasts);
            TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
            assertEquals("The activation code is wrong.", toast.getText().toString());
            // A wrong code leaves the activity open for another try.
            assertFalse(screen.isFinishing());

            verify.pinView.clear();
            type(verify, code);
            ServiceCalls.waitFor(screen::isFinishing);
            boolean splash = false; // among what the screen started (it asked for permissions too)
            // The loop drains every started intent, because permission requests were started too.
            // An intent with no component is skipped.
            for (Intent started; (started = shadowOf(screen).getNextStartedActivity()) != null; ) {
                splash |= started.getComponent() != null && started.getComponent().getClassName().equals(SplashActivity.class.getName());
            }
            assertTrue(splash);
            // the sign-in offer is done with: the next start goes home
            assertFalse(screen.getSharedPreferences("parmisPreference", 0).getBoolean("first_time_version532", true));
        }
    }

    @Test
    public void theEmailAndCodeStepsOutliveTheScreenTurning() throws Exception {
        try (WebService service = WebService.start()) {
            new DBContext(RuntimeEnvironment.getApplication()).repairDataBase();
            ActivityController<ActivityLoginRegister> controller = Robolectric.buildActivity(ActivityLoginRegister.class).setup();
            controller.get().getSharedPreferences("parmisPreference", 0).edit()
                    .putString("country_object", "{\"id\":103,\"iso3\":\"IRN\",\"phonecode\":98}").commit();
            controller.get().findViewById(R.id.btn_register).performClick();
            FragmentRegister profile = (FragmentRegister) shown(controller.get());
            profile.name.setText("Sara");
            profile.family.setText("Karimi");
            profile.pass.setText("secret1");
            profile.againPass.setText("secret1");
            profile.btnRegister.performClick();
            // Idles so the e-mail step is in place before the turn below.
            shown(controller.get());

            // The phone turns on the e-mail step: the step is built again and keeps the profile.
            controller.recreate();
            FragmentRegisterEmailOrMobile contact = (FragmentRegisterEmailOrMobile) shown(controller.get());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LockoutCountdown.remainingMillis()));
            contact.emailInput.setText("sara@mail.test");
            contact.submitButton.performClick();
            ServiceCalls.waitFor(() -> shown(controller.get()) instanceof FragmentRegisterVerify);
            // The request sent after the rebuild must still carry the family name and the password
            // typed before it.
            assertTrue(service.received.get(0), service.received.get(0).contains("Karimi") && service.received.get(0).contains("secret1"));

            // It turns on the code step too: the code that was sent still activates the account.
            controller.recreate();
            FragmentRegisterVerify verify = (FragmentRegisterVerify) shown(controller.get());
            type(verify, service.sent("sara@mail.test"));
            // The code sent still activates the account after the rebuild, which finishes the
            // activity.
            ServiceCalls.waitFor(controller.get()::isFinishing);
            assertTrue(controller.get().isFinishing());
        }
    }

    /**
     * Fills each digit view with one character of the code and does not idle the looper itself. A
     * code longer than the digit views fails with an index out of range.
     */
    private static void type(FragmentRegisterVerify verify, String code) {
        for (int i = 0; i < code.length(); i++) {
            verify.pinView.digitViews.get(i).setText(code.substring(i, i + 1));
        }
    }
}
