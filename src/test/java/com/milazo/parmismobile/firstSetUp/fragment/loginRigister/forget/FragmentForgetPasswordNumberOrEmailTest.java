/*
 * Walks the forgotten-password flow of the login-register activity against a local WebService: the
 * login fragment's forget link, the mobile-or-email step, the pin-code step and the new-password
 * step. Each step is the fragment held in frame_layout. One test gives a malformed entry and a
 * wrong code before the right ones. The other recreates the activity at every step to check that
 * each step keeps its data when rebuilt.
 */
package com.milazo.parmismobile.firstSetUp.fragment.loginRigister.forget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.milazo.parmismobile.Class.Components.newComponents.BorderPinEntryView;
import com.milazo.parmismobile.Class.utility.LockoutCountdown;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.api.utils.ServiceCalls;
import server.WebService;
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.ActivityLoginRegister;
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.login.FragmentLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The forgotten password: from the login screen, a mobile number asks the sign-in service (a
 * stand-in on this machine) for a reset code; the code that was sent opens the new-password step,
 * whose password goes to the service with the code.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentForgetPasswordNumberOrEmailTest {

    /**
     * Idles the main looper first, because a fragment replacement posted by a click is only
     * committed then. Without the idle, the previous step would be returned.
     */
    private static Fragment shown(ActivityLoginRegister screen) {
        shadowOf(Looper.getMainLooper()).idle();
        return screen.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    /**
     * Puts one character of the code into each digit view in turn, then idles so any check started
     * by the last digit has run. A code longer than the number of digit views fails with an index
     * out of range.
     */
    private static void type(BorderPinEntryView pin, String code) {
        for (int i = 0; i < code.length(); i++) {
            pin.digitViews.get(i).setText(code.substring(i, i + 1));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSentCodeLetsANewPasswordBeSet() throws Exception {
        try (WebService service = WebService.start()) {
            ActivityLoginRegister screen = Robolectric.buildActivity(ActivityLoginRegister.class).setup().get();
            ServiceCalls.register(screen, null, "9121234567", "secret1");
            // The request count after registering marks where this flow's requests start in
            // service.received.
            int registered = service.received.size();
            screen.findViewById(R.id.btn_login).performClick();
            FragmentLogin login = (FragmentLogin) shown(screen);
            login.requireView().findViewById(R.id.btnForgetPass).performClick();
            FragmentForgetPasswordNumberOrEmail forget = (FragmentForgetPasswordNumberOrEmail) shown(screen);

            // A code asked for earlier on this phone locks sending for two minutes: let them pass.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LockoutCountdown.remainingMillis()));
            forget.mobileOrEmailEdit.setText("abc");
            // An entry that is neither a number nor an address must bring up an error dialog and
            // leave the request count unchanged.
            forget.submitButton.performClick();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(registered, service.received.size());

            forget.mobileOrEmailEdit.setText("09121234567");
            forget.submitButton.performClick();
            // The number is typed with a leading zero, but the code step reports it as ten digits
            // without that zero.
            ServiceCalls.waitFor(() -> shown(screen) instanceof FragmentConfirm);

            // The first request after registration must be the change-password token call.
            assertTrue(service.received.get(registered), service.received.get(registered).startsWith("/Services/Consumer/ConsumerService.svc/GetChangePasswordToken "));
            FragmentConfirm code = (FragmentConfirm) shown(screen);
            assertEquals("9121234567", code.getMobile());

            // The code step takes only the code that was sent; then the new password is set.
            type(code.pinEntryView, "11111");
            // A wrong code shows the error layout and keeps the code step. The pin is then cleared
            // so the sent code fills the boxes from the first one.
            assertEquals(View.VISIBLE, code.errorLayout.getVisibility());
            code.pinEntryView.clear();
            type(code.pinEntryView, service.sent("9121234567"));
            // The right code moves on to the new-password step with no click, once the last digit
            // is typed and the looper idled.
            FragmentForgetGetPassword newPassword = (FragmentForgetGetPassword) shown(screen);
            newPassword.passwordEdit.setText("newpass1");
            newPassword.passwordAgainEdit.setText("newpass1");
            newPassword.submitButton.performClick();
            ServiceCalls.waitFor(screen::isFinishing);

            assertTrue(screen.isFinishing());
            // The request after the token call must carry the change made with the token.
            assertTrue(service.received.get(registered + 1), service.received.get(registered + 1).contains("ChangePasswordWithtoken"));
        }
    }

    @Test
    public void eachStepOutlivesTheScreenTurning() throws Exception {
        try (WebService service = WebService.start()) {
            ActivityController<ActivityLoginRegister> controller = Robolectric.buildActivity(ActivityLoginRegister.class).setup();
            ServiceCalls.register(controller.get(), null, "9121234567", "secret1");
            controller.get().findViewById(R.id.btn_login).performClick();
            FragmentLogin login = (FragmentLogin) shown(controller.get());
            // The number is typed on the login screen, and the forget step's submit is later
            // clicked without typing. So the forget step must take the number from the login
            // screen and keep it through the rebuild.
            login.userName.setText("09121234567");
            login.requireView().findViewById(R.id.btnForgetPass).performClick();
            shown(controller.get());

            // The phone turns on each step: the step is built again by the system and goes on.
            controller.recreate();
            FragmentForgetPasswordNumberOrEmail forget = (FragmentForgetPasswordNumberOrEmail) shown(controller.get());
            // The two-minute lock is let pass here too, or the submit would not send.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LockoutCountdown.remainingMillis()));
            forget.submitButton.performClick();
            ServiceCalls.waitFor(() -> shown(controller.get()) instanceof FragmentConfirm);

            controller.recreate();
            // The code step rebuilt after the turn must still know the number the code was sent
            // to.
            FragmentConfirm code = (FragmentConfirm) shown(controller.get());
            assertEquals("9121234567", code.getMobile());
            type(code.pinEntryView, service.sent("9121234567"));
            ServiceCalls.waitFor(() -> shown(controller.get()) instanceof FragmentForgetGetPassword);

            controller.recreate();
            FragmentForgetGetPassword newPassword = (FragmentForgetGetPassword) shown(controller.get());
            newPassword.passwordEdit.setText("newpass1");
            newPassword.passwordAgainEdit.setText("newpass1");
            newPassword.submitButton.performClick();
            ServiceCalls.waitFor(controller.get()::isFinishing);

            assertTrue(controller.get().isFinishing());
            String changed = service.received.get(service.received.size() - 1);
            // The last request must carry both the change call and the code sent to the number,
            // which shows the code survived two rebuilds.
            assertTrue(changed, changed.contains("ChangePasswordWithtoken") && changed.contains(service.sent("9121234567")));
        }
    }
}
