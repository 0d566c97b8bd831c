package com.milazo.parmismobile.password;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

/** The fingerprint lock: it follows its switch while a password is set, and needs one first. */
@RunWith(RobolectricTestRunner.class)
public class PasswordSettingActivityTest {
    private SharedPreferences prefs;

    @Before
    public void phoneWithAFingerprint() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        ((ShadowFingerprintManager) Shadow.extract(app.getSystemService(Context.FINGERPRINT_SERVICE))).setDefaultFingerprints(1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.USE_FINGERPRINT");
        prefs = app.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
    }

    @Test
    public void theFingerprintSwitchFollowsThePassword() {
        PasswordSettingActivity noPassword = Robolectric.buildActivity(PasswordSettingActivity.class).setup().get();
        noPassword.swFingerPrint.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(noPassword.swFingerPrint.isChecked());
        assertFalse(prefs.getBoolean("app finger print", true));
        assertTrue("the sheet asks for a password first",
                noPassword.getSupportFragmentManager().getFragments().get(0) instanceof BottomSheetAddFingerprint);

        prefs.edit().putBoolean("requre password", true).putBoolean("app finger print", true).commit();
        PasswordSettingActivity screen = Robolectric.buildActivity(PasswordSettingActivity.class).setup().get();
        assertTrue(screen.swFingerPrint.isChecked());
        screen.swFingerPrint.performClick();
        assertFalse(prefs.getBoolean("app finger print", true));
        assertFalse(screen.swFingerPrint.isChecked());
        screen.swFingerPrint.performClick();
        assertTrue(prefs.getBoolean("app finger print", false));
        assertTrue(screen.swFingerPrint.isChecked());
    }
}
