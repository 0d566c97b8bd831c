/*
 * Robolectric tests drive the PIN lock screen, the lock settings screen, the PIN entry screen, the
 * recovery service and the fingerprint sheets, and check which activity starts or what is stored
 * afterwards. Each test writes its state first: a user through UserInfoGateway, a PIN through
 * setPassword, and the "requre password" and "AcceptLicenseAgreement" flags in the
 * "parmisPreference" preferences. Only then does it build the activity, because the screens are
 * expected to read that state as they open. Keys are pressed through typePin, and a stored PIN is
 * compared in its DateFormatter.encode form. Fingerprint tests idle the main looper so that posted
 * fragment work runs before the assertions.
 */
package com.milazo.parmismobile.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.os.ResultReceiver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.milazo.parmismobile.Class.utility.DateFormatter;
import com.milazo.parmismobile.Main.MainActivity;
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway;
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerDataDto;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Services.PasswordRecovery;
import com.milazo.parmismobile.api.utils.ServiceCalls;
import server.WebService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.time.Duration;

/**
 * Recovering a forgotten password on the lock screen: the sign-in service (a stand-in on this
 * machine) hands out a new PIN, which then opens the app; a wrong PIN does not. Setting the lock
 * from its settings screen. Unlocking with the phone's enrolled finger. The fingerprint sheets while
 * the phone turns.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordActivityTest {

    /** The phone: its keystore, a secure screen lock, one enrolled finger, USE_FINGERPRINT granted at install; Sara signed in. */
    private static ShadowFingerprintManager phoneWithOneFinger(Context app) {
        phone.AndroidKeyStore.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        // Shadow.extract returns the shadow behind the real system service, so its setters change
        // what the activities see. It is returned so a test can fire authenticationSucceeds later.
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        ConsumerDataDto me = new ConsumerDataDto();
        me.setFirstName("Sara");
        new UserInfoGateway(app).saveUserInfo(me);
        return sensor;
    }

    private static void typePin(android.app.Activity lock, String pin) {
        // The keypad is taken as the parent of the digit0 key, so only buttons that sit beside
        // that key can be pressed.
        ViewGroup keys = (ViewGroup) lock.findViewById(R.id.digit0).getParent();
        for (char digit : pin.toCharArray()) {
            for (int i = 0; i < keys.getChildCount(); i++) {
                View key = keys.getChildAt(i);
                // A character is matched against each button's label, so every button labelled
                // with that digit is clicked. A character that no button shows presses nothing,
                // and the typing goes on silently.
                if (key instanceof Button && ((Button) key).getText().toString().equals(String.valueOf(digit))) {
                    key.performClick();
                }
            }
        }
    }

    @Test
    public void aRecoveredPinOpensTheApp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        UserInfoGateway users = new UserInfoGateway(app);
        // try-with-resources closes the service at the end of the test even when an assertion
        // fails.
        try (WebService service = WebService.start()) {
            ConsumerDataDto me = new ConsumerDataDto();
            me.setFirstName("Sara");
            // register returns the user ID. The service uses it later as the key for the PIN it
            // sent, so it must be saved on the user before recovery starts.
            me.setID(ServiceCalls.register(app, "sara@mail.test", null, "secret1"));
            users.saveUserInfo(me);
            users.setPassword("1234");
            app.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE).edit()
                    .putBoolean("requre password", true).putBoolean("AcceptLicenseAgreement", true).commit();
            PasswordActivity lock = Robolectric.buildActivity(PasswordActivity.class).setup().get();
            // A wrong PIN is expected to start no activity and to clear the typed digits back to
            // "", so the recovered PIN typed later starts from an empty entry.
            typePin(lock, "9999");
            assertNull(shadowOf(lock).getNextStartedActivity());
            assertEquals("", lock.enteredPin);

            // The forgot link opens a confirmation dialog, and only its OK button starts recovery.
            lock.findViewById(R.id.forgot).performClick();
            Dialog ask = ShadowDialog.getLatestDialog();
            ask.findViewById(R.id.select_dialog_ok_btn).performClick();
            // Recovery finishes off the test thread, so this waits until the service has recorded
            // a PIN for this user and the gateway holds that PIN's encoded form. Checking both
            // conditions avoids reading the stored password before it is written.
            ServiceCalls.waitFor(() -> service.sent(me.getID()) != null && DateFormatter.encode(service.sent(me.getID())).equals(users.getUserPassword()));
            String pin = service.sent(me.getID());
            assertEquals(DateFormatter.encode(pin), users.getUserPassword());

            // The plain PIN that the service sent is typed, not its stored encoded form.
            typePin(lock, pin);
            Intent next = shadowOf(lock).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void theRecoveryServiceTellsItsCallerWhenNoPasswordComesBack() throws Exception {
        try (WebService service = WebService.start()) { // its answer to the recovery form holds no password
            Context app = RuntimeEnvironment.getApplication();
            // A one-element array lets the anonymous receiver write a result that the test method
            // can read, since captured locals must be effectively final.
            int[] result = new int[1];
            // A ResultReceiver built with a null Handler runs onReceiveResult directly inside
            // send, so result[0] is set before onHandleIntent returns.
            Intent intent = new Intent(app, PasswordRecovery.class).putExtra("receiver", new ResultReceiver(null) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    result[0] = resultCode;
                }
            });
            // onHandleIntent is called directly on the test thread, so the test needs no worker
            // thread and no waiting.
            Robolectric.buildService(PasswordRecovery.class, intent).get().onHandleIntent(intent);
            // 1700 is the exact result code this case must produce. A result of 0 would mean the
            // receiver was never told.
            assertEquals(1700, result[0]);
        }
    }

    @Test
    public void backOnTheLockScreenAfterTheRightPinItTakesANewPin() {
        Context app = RuntimeEnvironment.getApplication();
        UserInfoGateway users = new UserInfoGateway(app);
        ConsumerDataDto me = new ConsumerDataDto();
        me.setFirstName("Sara");
        users.saveUserInfo(me);
        users.setPassword("1234");
        app.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE).edit()
                .putBoolean("requre password", true).putBoolean("AcceptLicenseAgreement", true).commit();
        ActivityController<PasswordActivity> screen = Robolectric.buildActivity(PasswordActivity.class).setup();
        PasswordActivity lock = screen.get();
        typePin(lock, "1234");
        // getNextStartedActivity removes the intent it returns, so the check after the restart
        // sees only a newly started activity.
        assertEquals(MainActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());

        // The same activity object goes through pause, stop, restart, start and resume without
        // being recreated. The second PIN entry must therefore work on state that survived
        // returning to the screen.
        screen.pause().stop().restart().start().resume(); // back from the main screen
        typePin(lock, "1234");
        assertEquals(MainActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSwitchSetsTheLockOnlyWithAMatchingRepeat() {
        Context app = RuntimeEnvironment.getApplication();
        UserInfoGateway users = new UserInfoGateway(app);
        ConsumerDataDto me = new ConsumerDataDto();
        me.setFirstName("Sara");
        users.saveUserInfo(me);
        PasswordSettingActivity settings = Robolectric.buildActivity(PasswordSettingActivity.class).setup().get();
        assertEquals(app.getString(R.string.password_app), settings.swPassword.getText().toString());
        // Clicking the switch starts the PIN entry screen, and that started intent is used to
        // build it.
        settings.swPassword.performClick();
        EditPasswordActivity edit = Robolectric.buildActivity(EditPasswordActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals(app.getString(R.string.newPassword), ((TextView) edit.findViewById(R.id.title)).getText().toString());
        // Idling the main looper lets layout run, so getBottom and the decor height hold measured
        // values.
        shadowOf(Looper.getMainLooper()).idle();
        View keypad = edit.findViewById(R.id.llkeys); // the keypad ends on the screen
        assertTrue(keypad.getBottom() <= edit.getWindow().getDecorView().getHeight());

        // Eight digits are typed in one go: the first four set the new PIN and the last four
        // repeat it. Here 1358 differs from 1357, so an error dialog is expected and nothing is
        // stored.
        typePin(edit, "13571358");
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.not_match_pass),
                ((TextView) refused.findViewById(R.id.error_dialog_textbody)).getText().toString());
        refused.findViewById(R.id.error_dialog_ok_btn).performClick();
        assertNull(users.getUserPassword());

        // The entry screen must take a fresh first entry after the error dialog is dismissed. 1357
        // followed by 1357 matches, so the encoded 1357 is stored and the lock flag becomes true.
        typePin(edit, "13571357");
        assertEquals(DateFormatter.encode("1357"), users.getUserPassword());
        assertTrue(app.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE).getBoolean("requre password", false));
    }

    @Test
    public void theEnrolledFingerOpensTheLockedApp() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowFingerprintManager sensor = phoneWithOneFinger(app);
        UserInfoGateway users = new UserInfoGateway(app);
        ActivityController<PasswordSettingActivity> screen = Robolectric.buildActivity(PasswordSettingActivity.class).setup();
        PasswordSettingActivity settings = screen.get();
        // The click is expected to leave the switch unchecked and to put BottomSheetAddFingerprint
        // first among the fragments.
        settings.swFingerPrint.performClick(); // before any PIN: refused, with a hint
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(settings.swFingerPrint.isChecked());
        assertTrue(settings.getSupportFragmentManager().getFragments().get(0) instanceof BottomSheetAddFingerprint);
        users.setPassword("1357");
        app.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE).edit()
                .putBoolean("requre password", true).putBoolean("AcceptLicenseAgreement", true).commit();
        // The PIN and the flags are written while the screen is open, so pause and resume give it
        // a chance to read them before the switch is tried again.
        screen.pause().resume(); // back from setting the PIN
        settings.swFingerPrint.performClick();
        assertTrue(settings.swFingerPrint.isChecked());

        PasswordActivity lock = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        // The lock screen is expected to post its fingerprint sheet when it opens, so the looper
        // is idled before the fragments are read.
        shadowOf(Looper.getMainLooper()).idle();
        BottomSheetFingerprint sheet = (BottomSheetFingerprint) lock.getSupportFragmentManager().getFragments().get(0);
        sheet.view.findViewById(R.id.imgClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sheet.isAdded());
        lock.findViewById(R.id.btnFinger).performClick(); // the lock screen's fingerprint icon: the sheet again
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet is looked up again because closing removed the earlier one, and the icon is
        // expected to add a sheet anew.
        sheet = (BottomSheetFingerprint) lock.getSupportFragmentManager().getFragments().get(0);

        sensor.authenticationSucceeds();
        assertEquals(app.getString(R.string.fingerprint_success), sheet.txtStatus.getText().toString());
        // MainActivity is not expected to start at once on success, only within one second of
        // main-looper time, so the check comes after idleFor.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
    }

    /** The fingerprint sheets, open while the phone turns: the settings' hint comes back with its words; on the lock screen only the sheet it offers anew shows, and the PIN pad stays. */
    @Test
    public void theFingerprintSheetsOutliveThePhoneTurning() {
        Context app = RuntimeEnvironment.getApplication();
        phoneWithOneFinger(app);
        UserInfoGateway users = new UserInfoGateway(app);
        ActivityController<PasswordSettingActivity> settings = Robolectric.buildActivity(PasswordSettingActivity.class).setup();
        settings.get().swFingerPrint.performClick(); // before any PIN: the hint
        shadowOf(Looper.getMainLooper()).idle();
        // recreate destroys the activity and builds a new one from saved state, as happens when
        // the screen turns. The hint must come back with its description text.
        settings.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        BottomSheetAddFingerprint hint = (BottomSheetAddFingerprint) settings.get().getSupportFragmentManager().getFragments().get(0);
        assertEquals(app.getString(R.string.first_enable_password_mode), hint.txtDescription.getText().toString());

        users.setPassword("1357");
        app.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE).edit()
                .putBoolean("requre password", true).putBoolean("AcceptLicenseAgreement", true).commit();
        ActivityController<PasswordActivity> screen = Robolectric.buildActivity(PasswordActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        PasswordActivity lock = screen.get();
        // Exactly one fragment after recreation means a restored sheet and a newly offered one do
        // not both remain.
        assertEquals(1, lock.getSupportFragmentManager().getFragments().size());
        // The sheet's context must be the new activity, not the destroyed one.
        assertEquals(lock, ((BottomSheetFingerprint) lock.getSupportFragmentManager().getFragments().get(0)).context);
        // After recreation the keypad must still reject 9999 and accept the stored 1357.
        typePin(lock, "9999");
        assertNull(shadowOf(lock).getNextStartedActivity());
        typePin(lock, "1357");
        assertEquals(MainActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
    }
}
