/*
 * Signs in through the login fragment of the login-register activity against a local WebService,
 * with the refusals checked before the success. Malformed entries are stopped on the phone with no
 * request. An unknown account and a wrong password are refused by the service with a toast. Only
 * the registered password finishes the screen and opens the main screen.
 */
package com.milazo.parmismobile.firstSetUp.fragment.loginRigister.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.milazo.parmismobile.Main.newui.NewMainActivity;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.api.utils.ServiceCalls;
import server.WebService;
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.ActivityLoginRegister;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/**
 * Logging in from the sign-in screen, with the sign-in service's stand-in on this machine: only a
 * registered account's own password lets in.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentLoginTest {

    /**
     * Fills both fields, then clicks login; the caller reads the outcome from the error views,
     * toasts or screen state.
     */
    private static void signIn(FragmentLogin login, String user, String password) {
        login.userName.setText(user);
        login.password.setText(password);
        login.btnLogin.performClick();
    }

    /**
     * Reads the latest toast through its own layout's toast_text view. It fails with a null
     * pointer if no toast has been shown yet.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    @Test
    public void onlyTheRegisteredPasswordSignsIn() throws Exception {
        try (WebService service = WebService.start()) {
            new DBContext(RuntimeEnvironment.getApplication()).repairDataBase(); // the country list, as the start leaves it
            ActivityLoginRegister screen = Robolectric.buildActivity(ActivityLoginRegister.class).setup().get();
            ServiceCalls.register(screen, "sara@mail.test", null, "secret1");
            screen.findViewById(R.id.btn_login).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            FragmentLogin login = (FragmentLogin) screen.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
            // With both fields empty, the login button starts disabled.
            assertFalse(login.btnLogin.isEnabled());

            // Entries that can't be an account are refused on the phone, and nothing is sent.
            int sent = service.received.size();
            // A five-digit user and a three-character password are refused locally: the user error
            // shows, the password error states the length rule, and the request count stays the
            // same.
            signIn(login, "12345", "123");
            assertEquals(View.VISIBLE, login.errorUsr.getVisibility());
            assertEquals(login.getString(R.string.error_pass_len), login.errorPass.getText().toString());
            assertEquals(sent, service.received.size());

            signIn(login, "nobody@mail.test", "secret1");
            assertEquals(View.GONE, login.errorUsr.getVisibility());
            // A well-formed but unknown address passes the local checks, so the user error is gone
            // and the refusal comes back as a toast.
            ServiceCalls.waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals(login.getString(R.string.the_user_was_not_found), toast());
            signIn(login, "sara@mail.test", "secret2");
            // Waiting for exactly two toasts assumes that no other toast appeared between the
            // unknown-user one and this one.
            ServiceCalls.waitFor(() -> ShadowToast.shownToastCount() == 2);
            assertEquals("The password is wrong.", toast());
            // After the refusal the button shows its login label again, no activation flag is
            // stored and no screen has been started.
            assertEquals(login.getString(R.string.login), login.btnLogin.getText().toString());
            assertNull(screen.getSharedPreferences("parmisPreference", 0).getString("UserActived", null));
            assertNull(shadowOf(screen).getNextStartedActivity());

            signIn(login, "sara@mail.test", "secret1");
            ServiceCalls.waitFor(screen::isFinishing);
            assertEquals(NewMainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            assertEquals("Sara", new UserInfoGateway(screen).getUserInfo().getFirstName());
        }
    }
}
