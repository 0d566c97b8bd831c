package com.milazo.parmismobile.firstSetUp.fragment.loginRigister.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.milazo.parmismobile.R;
import com.milazo.parmismobile.api.utils.ServiceStandIn;
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.ActivityLoginRegister;

import digits.DigitConverter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Verifying the code sent at registration: four typed digits go to the sign-in service (a plain
 * stand-in on this machine that refuses them), and the account stays unactivated.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentRegisterVerifyTest {

    @Test
    public void aTypedCodeIsSentAndARefusalActivatesNothing() throws Exception {
        try (ServiceStandIn service = new ServiceStandIn("{\"IsSuccess\":false,\"Message\":\"The code is wrong\"}")) {
            ActivityLoginRegister screen = Robolectric.buildActivity(ActivityLoginRegister.class).setup().get();
            screen.showFragment(new FragmentRegisterVerify("", "9121234567", FragmentRegisterEmailOrMobile.RegisterStatus.MOBILE, 0));
            shadowOf(Looper.getMainLooper()).idle();
            FragmentRegisterVerify verify = (FragmentRegisterVerify) screen.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
            String message = ((TextView) verify.requireView().findViewById(R.id.message)).getText().toString();
            assertTrue(message, DigitConverter.convertEn(message).contains("9121234567"));

            for (int i = 0; i < 4; i++) {
                verify.pinView.digitViews.get(i).setText(String.valueOf(i + 1));
            }
            ServiceStandIn.waitFor(() -> ShadowToast.getLatestToast() != null);

            assertEquals(1, service.received.size());
            String sent = service.received.get(0);
            assertTrue(sent, sent.startsWith("/Services/Consumer/ConsumerService.svc/CheckActivationCode "));
            assertTrue(sent, sent.contains("\"1234\""));
            TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
            assertEquals("The code is wrong", toast.getText().toString());
            assertNull(screen.getSharedPreferences("parmisPreference", 0).getString("UserActived", null));
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
    }
}
