/*
 * Drives a locked cold start from end to end under Robolectric. It seeds the database with a user
 * and the PIN, sets the preference flags, and starts the splash. It then follows the intent the
 * splash fires to the lock screen, types the PIN on its keypad, builds the activity that the next
 * intent names, and checks that its module list has rows. Each step builds the next activity from
 * the intent the previous one started, so the steps must run in this order.
 */
package com.milazo.parmismobile.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.milazo.parmismobile.Model.Gateways.UserInfoGateway;
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerDataDto;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.password.PasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** A start with the app lock on: the splash leads to the lock screen, and the right PIN to the main screen, which shows its modules. */
@RunWith(RobolectricTestRunner.class)
public class LockStartTest {

    @Test
    public void aLockedStartGoesThroughTheLockScreenToTheMainScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The database is prepared with repairDataBase before the gateway saves the user and the
        // PIN "2468", which the keypad loop below types digit by digit.
        new MyDatabaseHelper(app).repairDataBase();
        UserInfoGateway users = new UserInfoGateway(app);
        ConsumerDataDto me = new ConsumerDataDto();
        me.setFirstName("Sara");
        users.saveUserInfo(me);
        users.setPassword("2468");
        // The keys are used exactly as spelled, including "requre password". commit writes them
        // synchronously, unlike apply, so the splash built next already sees them.
        app.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE).edit().putBoolean("my_first_time", false)
                .putBoolean("first_time_version532", false).putBoolean("AcceptLicenseAgreement", true)
                .putBoolean("requre password", true).putBoolean("setUpFirst", true).commit();

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        // Polls for at most 60 rounds. Each round advances the main looper's clock by 100 ms and
        // sleeps 100 ms of real time so work on other threads can proceed. If nothing starts, next
        // stays null and the assertion below fails.
        for (int i = 0; i < 60 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
            Thread.sleep(100);
        }
        assertEquals(PasswordActivity.class.getName(), next.getComponent().getClassName());

        PasswordActivity lock = Robolectric.buildActivity(PasswordActivity.class, next).setup().get();
        // The keypad is taken to be the parent of the digit0 key. For each PIN digit, in order,
        // only its direct Button children whose text equals that digit are clicked.
        android.view.ViewGroup keys = (android.view.ViewGroup) lock.findViewById(com.milazo.parmismobile.R.id.digit0).getParent();
        for (char digit : "2468".toCharArray()) {
            for (int i = 0; i < keys.getChildCount(); i++) {
                if (keys.getChildAt(i) instanceof android.widget.Button
                        && ((android.widget.Button) keys.getChildAt(i)).getText().toString().equals(String.valueOf(digit))) {
                    keys.getChildAt(i).performClick();
                }
            }
        }
        next = shadowOf(lock).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // the main screen shows its modules (not a blank screen)
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        // Idling the main looper runs the posted work, so the list's rows exist before its child
        // count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((android.view.ViewGroup) main.findViewById(com.milazo.parmismobile.R.id.firstpage_list)).getChildCount() > 0);
    }
}
