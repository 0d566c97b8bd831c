/*
 * Calls the daily alarm receiver directly, twice in a row, against the app's shared preferences
 * and the notification manager. The first call runs with a same-day entry flag set, and the second
 * runs after the first call has cleared that flag. The notification from the second call is
 * checked for its title, text, actions and tap intent.
 */
package app.notify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.milazo.parmismobile.password.PasswordActivity;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Settings.DailyAlarm;
import com.milazo.parmismobile.Transactions.AddOutcomeTransaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The daily alarm's reminder: a notification that leads through the lock screen to a new entry. */
@RunWith(RobolectricTestRunner.class)
public class DailyReminderTest {

    @Test
    public void alarmPostsTheReminderUnlessAnEntryWasMadeToday() {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted up front, so posting is allowed on SDK levels where
        // notifications need this runtime permission.
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // an entry today, with the "not every day" choice: this alarm is skipped once
        app.getSharedPreferences("parmisPreference", 0).edit().putInt("transactionDone", 1).commit();
        new DailyAlarm().onReceive(app, new Intent());
        assertEquals(0, shadowOf(manager).size());
        // The skipped run also resets the flag to 0, which is why the next call posts the
        // reminder.
        assertEquals(0, app.getSharedPreferences("parmisPreference", 0).getInt("transactionDone", -1));

        new DailyAlarm().onReceive(app, new Intent());
        // The reminder is looked up by its notification id, -1.
        Notification reminder = shadowOf(manager).getNotification(-1);
        assertEquals(app.getString(R.string.parmis_accounting), shadowOf(reminder).getContentTitle().toString());
        assertEquals(app.getString(R.string.today_no_transactions), shadowOf(reminder).getContentText().toString());
        assertEquals(3, reminder.actions.length);
        assertEquals(app.getString(R.string.receipt), reminder.actions[0].title.toString());

        // The tap first opens the password screen, which carries the real destination as a
        // parcelable extra under Redirect.
        Intent tapped = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(PasswordActivity.class.getName(), tapped.getComponent().getClassName());
        Intent next = tapped.getParcelableExtra("Redirect");
        assertEquals(AddOutcomeTransaction.class.getName(), next.getComponent().getClassName());
    }
}
