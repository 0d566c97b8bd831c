package com.milazo.parmismobile.firstSetUp.fragment.loginRigister.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Class.utility.LockoutCountdown;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.api.utils.ServiceStandIn;
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.ActivityLoginRegister;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Registering: the profile step, then the e-mail step, whose request goes to the sign-in service
 * (a plain stand-in on this machine that refuses it); nothing is activated.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentRegisterTest {

    private static Fragment shown(ActivityLoginRegister screen) {
        shadowOf(Looper.getMainLooper()).idle();
        return screen.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    @Test
    public void aRegistrationIsSentWithTheProfileAndARefusalIsShown() throws Exception {
        try (ServiceStandIn service = new ServiceStandIn("{\"IsSuccess\":false,\"Message\":\"The e-mail is taken\"}")) {
            // What the splash and the first-run screen leave behind: the database's country list, the country.
            new DBContext(RuntimeEnvironment.getApplication()).repairDataBase();
            ActivityLoginRegister screen = Robolectric.buildActivity(ActivityLoginRegister.class).setup().get();
            screen.getSharedPreferences("parmisPreference", 0).edit()
                    .putString("country_object", "{\"id\":103,\"iso3\":\"IRN\",\"phonecode\":98}").commit();
            screen.findViewById(R.id.btn_register).performClick();
            FragmentRegister profile = (FragmentRegister) shown(screen);

            profile.name.setText("Sara");
            profile.family.setText("Karimi");
            profile.pass.setText("secret1");
            profile.againPass.setText("secret2");
            profile.btnRegister.performClick();
            assertEquals(View.VISIBLE, profile.errorPassAgain.getVisibility());
            assertTrue(shown(screen) instanceof FragmentRegister);

            profile.againPass.setText("secret1");
            profile.btnRegister.performClick();
            FragmentRegisterEmailOrMobile contact = (FragmentRegisterEmailOrMobile) shown(screen);
            contact.emailInput.setText("sara@mail");
            contact.submitButton.performClick();
            assertEquals(contact.getString(R.string.error_email), ((TextView) contact.requireView().findViewById(R.id.tv_error)).getText().toString());

            // A code asked for earlier on this phone locks sending for two minutes: let them pass.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LockoutCountdown.remainingMillis()));
            contact.emailInput.setText("sara@mail.test");
            contact.submitButton.performClick();
            ServiceStandIn.waitFor(() -> ShadowToast.getLatestToast() != null);

            assertEquals(1, service.received.size());
            String sent = service.received.get(0);
            assertTrue(sent, sent.startsWith("/Services/Consumer/ConsumerService.svc/RegisterConsumer "));
            assertTrue(sent, sent.contains("Sara") && sent.contains("Karimi") && sent.contains("sara@mail.test"));
            TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
            assertEquals("The e-mail is taken", toast.getText().toString());
            assertTrue(shown(screen) instanceof FragmentRegisterEmailOrMobile);
            assertNull(screen.getSharedPreferences("parmisPreference", 0).getString("UserActived", null));
        }
    }
}
