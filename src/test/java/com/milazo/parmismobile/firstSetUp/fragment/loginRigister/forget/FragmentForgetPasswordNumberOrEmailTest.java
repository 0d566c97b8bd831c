package com.milazo.parmismobile.firstSetUp.fragment.loginRigister.forget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.milazo.parmismobile.R;
import com.milazo.parmismobile.api.utils.ServiceStandIn;
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.ActivityLoginRegister;
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.login.FragmentLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The forgotten password: from the login screen, a mobile number asks the sign-in service (a
 * stand-in on this machine) for a reset code, and the code step follows.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentForgetPasswordNumberOrEmailTest {

    private static Fragment shown(ActivityLoginRegister screen) {
        shadowOf(Looper.getMainLooper()).idle();
        return screen.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    @Test
    public void aMobileNumberGetsAResetCodeStep() throws Exception {
        try (ServiceStandIn service = new ServiceStandIn("{\"IsSuccess\":true,\"Result\":\"5\"}")) {
            ActivityLoginRegister screen = Robolectric.buildActivity(ActivityLoginRegister.class).setup().get();
            screen.findViewById(R.id.btn_login).performClick();
            FragmentLogin login = (FragmentLogin) shown(screen);
            login.requireView().findViewById(R.id.btnForgetPass).performClick();
            FragmentForgetPasswordNumberOrEmail forget = (FragmentForgetPasswordNumberOrEmail) shown(screen);

            forget.mobileOrEmailEdit.setText("abc");
            forget.submitButton.performClick();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertTrue(service.received.isEmpty());

            forget.mobileOrEmailEdit.setText("09121234567");
            forget.submitButton.performClick();
            ServiceStandIn.waitFor(() -> shown(screen) instanceof FragmentConfirm);

            assertEquals(1, service.received.size());
            assertTrue(service.received.get(0), service.received.get(0).startsWith("/Services/Consumer/ConsumerService.svc/GetChangePasswordToken "));
            assertTrue(service.received.get(0).contains("\"9121234567\""));
            FragmentConfirm code = (FragmentConfirm) shown(screen);
            assertEquals("9121234567", code.getMobile());
            assertEquals(5, code.getPinLength());
        }
    }
}
