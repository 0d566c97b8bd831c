package com.milazo.parmismobile.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.milazo.parmismobile.Class.utility.DateFormatter;
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway;
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerDataDto;
import com.milazo.parmismobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Setting, changing and removing the app password, from the password settings screen. */
@RunWith(RobolectricTestRunner.class)
public class EditPasswordActivityTest {
    private UserInfoGateway users;
    private SharedPreferences prefs;

    @Before
    public void signedInUser() {
        Context app = RuntimeEnvironment.getApplication();
        users = new UserInfoGateway(app);
        ConsumerDataDto me = new ConsumerDataDto();
        me.setFirstName("Sara");
        me.setEmailAddress("sara@mail.test");
        users.saveUserInfo(me);
        prefs = app.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
    }

    private static void typePin(EditPasswordActivity pad, String pin) {
        LinearLayout root = (LinearLayout) pad.findViewById(R.id.digit0).getParent();
        for (char digit : pin.toCharArray()) {
            for (int i = 0; i < root.getChildCount(); i++) {
                View key = root.getChildAt(i);
                if (key instanceof Button && ((Button) key).getText().toString().equals(String.valueOf(digit))) {
                    key.performClick();
                }
            }
        }
    }

    private EditPasswordActivity openPadFromSwitch() {
        PasswordSettingActivity screen = Robolectric.buildActivity(PasswordSettingActivity.class).setup().get();
        screen.swPassword.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(EditPasswordActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(EditPasswordActivity.class, next).setup().get();
    }

    @Test
    public void turningThePasswordOnStoresTheRepeatedPin() {
        EditPasswordActivity pad = openPadFromSwitch();
        typePin(pad, "1234");
        typePin(pad, "1234");

        assertTrue(pad.isFinishing());
        assertEquals(DateFormatter.encode("1234"), users.getUserPassword());
        assertTrue(prefs.getBoolean("requre password", false));

        // The settings screen now offers the edit row with the password switch on.
        PasswordSettingActivity screen = Robolectric.buildActivity(PasswordSettingActivity.class).setup().get();
        assertTrue(screen.swPassword.isChecked());
        assertEquals(View.VISIBLE, screen.rootEditPassword.getVisibility());
    }

    @Test
    public void aPinThatIsNotRepeatedIsNotStoredAndAWrongPinRemovesNothing() {
        EditPasswordActivity pad = openPadFromSwitch();
        typePin(pad, "1234");
        typePin(pad, "4321");
        assertFalse(pad.isFinishing());
        assertEquals("", pad.firstPassword);
        assertFalse(prefs.getBoolean("requre password", false));

        users.setPassword("1111");
        prefs.edit().putBoolean("requre password", true).commit();
        Intent delete = new Intent(RuntimeEnvironment.getApplication(), EditPasswordActivity.class)
                .putExtra("delete_password", "delete_password");
        EditPasswordActivity remover = Robolectric.buildActivity(EditPasswordActivity.class, delete).setup().get();
        typePin(remover, "2222");
        assertFalse(remover.isFinishing());
        assertEquals(DateFormatter.encode("1111"), users.getUserPassword());
        typePin(remover, "1111");
        assertTrue(remover.isFinishing());
        assertEquals("", users.getUserPassword());
        assertFalse(prefs.getBoolean("requre password", true));
    }

    @Test
    public void changingThePasswordReplacesTheOldOne() {
        users.setPassword("1111");
        prefs.edit().putBoolean("requre password", true).commit();
        PasswordSettingActivity screen = Robolectric.buildActivity(PasswordSettingActivity.class).setup().get();
        screen.rootEditPassword.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        EditPasswordActivity pad = Robolectric.buildActivity(EditPasswordActivity.class, next).setup().get();
        typePin(pad, "9876");
        typePin(pad, "9876");
        assertTrue(pad.isFinishing());
        assertEquals(DateFormatter.encode("9876"), users.getUserPassword());
    }
}
