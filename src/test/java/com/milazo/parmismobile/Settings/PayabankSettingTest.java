/*
 * Opens PayabankSetting from Setting's SMS row and clicks its two check boxes. It checks both
 * stored flags, then builds a fresh screen to see the boxes come back from the preferences.
 */
package com.milazo.parmismobile.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.milazo.parmismobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The bank-payment (bank SMS) setting: its two boxes are stored and come back checked. */
@RunWith(RobolectricTestRunner.class)
public class PayabankSettingTest {

    @Test
    public void theBoxesAreStoredAndShownAgain() {
        Setting settings = Robolectric.buildActivity(Setting.class).setup().get();
        settings.findViewById(R.id.goSettingSMS).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(PayabankSetting.class.getName(), next.getComponent().getClassName());

        PayabankSetting screen = Robolectric.buildActivity(PayabankSetting.class, next).setup().get();
        // The activation box is clicked once and the notification box twice, so the latter ends
        // where it started and is stored as 0.
        screen.activationCheckBox.performClick();
        screen.sendNotiCheckBox.performClick();
        screen.sendNotiCheckBox.performClick();
        SharedPreferences prefs = screen.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        assertEquals(1, prefs.getInt("payabanknotactivated", 0));
        // The -1 default shows the key was written as 0, not left absent.
        assertEquals(0, prefs.getInt("payabankdontsendnoti", -1));

        // Built without the Setting intent; its boxes can only come from the stored preferences.
        PayabankSetting again = Robolectric.buildActivity(PayabankSetting.class).setup().get();
        assertTrue(again.activationCheckBox.isChecked());
        assertEquals(false, again.sendNotiCheckBox.isChecked());
    }
}
