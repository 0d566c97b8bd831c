package com.milazo.parmismobile.firstSetUp.fragment.loginRigister.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.milazo.parmismobile.R;
import com.milazo.parmismobile.api.utils.ServiceStandIn;
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.ActivityLoginRegister;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/**
 * Logging in from the sign-in screen. The maker's service can't be had: the "parmis.service"
 * setting points the app at a plain stand-in on this machine, which refuses every sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentLoginTest {
    private ServiceStandIn service;

    @Before
    public void refusingSignInService() throws Exception {
        service = new ServiceStandIn("{\"IsSuccess\":false,\"Message\":\"TheUserWasNotFound\"}");
    }

    @After
    public void stop() {
        service.close();
    }

    private static void signIn(FragmentLogin login, String user, String password) {
        login.userName.setText(user);
        login.password.setText(password);
        login.btnLogin.performClick();
    }

    @Test
    public void aRefusedSignInShowsWhyAndActivatesNothing() throws Exception {
        ActivityLoginRegister screen = Robolectric.buildActivity(ActivityLoginRegister.class).setup().get();
        screen.findViewById(R.id.btn_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentLogin login = (FragmentLogin) screen.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        assertFalse(login.btnLogin.isEnabled());

        // Entries that can't be an account are refused on the phone, and nothing is sent.
        signIn(login, "12345", "123");
        assertEquals(View.VISIBLE, login.errorUsr.getVisibility());
        assertEquals(login.getString(R.string.error_pass_len), login.errorPass.getText().toString());
        assertTrue(service.received.isEmpty());

        signIn(login, "sara@mail.test", "secret1");
        assertEquals(View.GONE, login.errorUsr.getVisibility());
        ServiceStandIn.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(1, service.received.size());
        assertTrue(service.received.get(0), service.received.get(0).startsWith("/Services/Consumer/ConsumerService.svc/Login "));
        assertTrue(service.received.get(0).contains("sara@mail.test"));
        TextView shown = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals(login.getString(R.string.the_user_was_not_found), shown.getText().toString());
        assertEquals(login.getString(R.string.login), login.btnLogin.getText().toString());
        assertNull(screen.getSharedPreferences("parmisPreference", 0).getString("UserActived", null));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
