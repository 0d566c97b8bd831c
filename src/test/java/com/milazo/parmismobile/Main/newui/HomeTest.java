/*
 * Tests for the home screen activity under Robolectric. startHome prepares the database and the
 * first-start preference flags, builds the activity, runs queued main-thread work and empties the
 * queue of activities it started; the other test classes reuse it to get a ready home. The tests
 * check the name field and module list, the message and profile shortcuts, the review reminder
 * kept in the activity's own preferences, and the first-start route through the login/register
 * screen and its skip back to home.
 */
package com.milazo.parmismobile.Main.newui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.milazo.parmismobile.AppMessage.MessageActivity;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.ActivityLoginRegister;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.listeners.DateHelper;

/** The home screen: its modules list, the guest's name, and its shortcuts to messages and the profile. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    public static NewMainActivity startHome() {
        new MyDatabaseHelper(RuntimeEnvironment.getApplication()).repairDataBase();
        // The flags must be written before the activity is built, because it reads them while
        // starting; without the two false values a start goes to the login/register screen and
        // finishes, as the third test shows. commit() writes synchronously, so nothing is still
        // pending when setup() runs.
        RuntimeEnvironment.getApplication().getSharedPreferences("parmisPreference", Context.MODE_PRIVATE).edit()
                .putBoolean("my_first_time", false).putBoolean("first_time_version532", false).commit();
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // Runs the main-thread tasks queued during startup, such as dialogs and fragment
        // transactions, before callers look at the screen.
        shadowOf(Looper.getMainLooper()).idle();
        // Empties the queue of started activities, so a caller's next getNextStartedActivity
        // returns only what its own clicks start.
        while (shadowOf(home).getNextStartedActivity() != null) { }
        return home;
    }

    @Test
    public void homeShowsModulesAndOpensMessagesAndProfile() {
        NewMainActivity home = startHome();
        // With no signed-in user, the name field shows the guest string.
        assertEquals(home.getString(R.string.guest), ((TextView) home.findViewById(R.id.txtUserName)).getText().toString());
        RecyclerView modules = home.findViewById(R.id.firstpage_list);
        assertTrue(modules.getAdapter().getItemCount() > 0);

        // The view with id back opens messages, and menuBtn opens the profile with Home as the
        // tab.
        home.findViewById(R.id.back).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), next.getComponent().getClassName());

        home.findViewById(R.id.menuBtn).performClick();
        next = shadowOf(home).getNextStartedActivity();
        assertEquals(ProfileActivityNewUI.class.getName(), next.getComponent().getClassName());
        assertEquals("Home", next.getStringExtra("FromTab"));
    }

    @Test
    public void aReviewReminderThatFellDueWhileAwayShowsAtTheNextStart() {
        // The reminder date lives in preferences named after the activity, not in
        // parmisPreference. Worked example: the stored date is three days before today, so at
        // start the reminder is overdue, the dialog holding the playStore view shows, and the
        // stored date moves to today plus six days.
        SharedPreferences own = RuntimeEnvironment.getApplication().getSharedPreferences("Main.newui.NewMainActivity", Context.MODE_PRIVATE);
        DateHelper due = new DateHelper();
        due.subtractDays(3);
        own.edit().putString("nextRemindDate", due.getDateString()).commit();
        startHome();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.playStore));
        DateHelper next = new DateHelper();
        next.addDays(6);
        assertEquals(next.getDateString(), own.getString("nextRemindDate", null));
    }

    @Test
    public void aFirstStartOffersSignInAndSkipLeavesNoOfferUnderHome() throws Exception {
        // Only the database is prepared; the two first-start flags are left unset, so the activity
        // starts the login/register screen and finishes itself.
        new MyDatabaseHelper(RuntimeEnvironment.getApplication()).repairDataBase();
        NewMainActivity first = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        Intent offer = shadowOf(first).getNextStartedActivity();
        assertEquals(ActivityLoginRegister.class.getName(), offer.getComponent().getClassName());
        assertTrue(first.isFinishing());

        ActivityLoginRegister screen = Robolectric.buildActivity(ActivityLoginRegister.class, offer).setup().get();
        screen.findViewById(R.id.btn_skip).performClick();
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), home.getComponent().getClassName());
        // Skip writes first_time_version532 as false, so the home it starts does not redirect
        // again.
        assertFalse(screen.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE).getBoolean("first_time_version532", true));
        // Skip doesn't finish the offer: the system does, once home covers it (back from home's screens never returns to it).
        ActivityInfo info = screen.getPackageManager().getActivityInfo(screen.getComponentName(), 0);
        assertTrue((info.flags & ActivityInfo.FLAG_NO_HISTORY) != 0);

        // Built from the intent that Skip started, this home stays open because the flag is now
        // written.
        NewMainActivity next = Robolectric.buildActivity(NewMainActivity.class, home).setup().get();
        assertFalse(next.isFinishing());
    }
}
