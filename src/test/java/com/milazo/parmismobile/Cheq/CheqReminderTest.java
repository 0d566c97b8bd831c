/*
 * Checks the cheque reminder from both ends. The cheque saved by CheqPageTest.paidCheque leaves an
 * alarm in the shadow AlarmManager. That alarm's saved intent, handed to CheqBrodCastReciver,
 * posts a notification under the returned entry id. The second test drives the
 * outgoing-transaction form's date picker and checks that the picked day is the one written to its
 * cheque date.
 */
package com.milazo.parmismobile.Cheq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.milazo.parmismobile.Class.Helper.JavaDateFormatter;
import com.milazo.parmismobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.LocalDate;
import java.time.ZoneId;

/** A saved unpaid cheque gets an alarm three days ahead; the alarm's broadcast shows the reminder. */
@RunWith(RobolectricTestRunner.class)
public class CheqReminderTest {

    @Test
    public void theAlarmFiresBeforeTheDueDateAndShowsAReminder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted first so that posting the notification is not blocked by the runtime
        // notification permission that newer API levels require.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The returned entry id is the id the receiver's notification is looked up under below.
        int entryId = CheqPageTest.paidCheque("777002", "1410/02/01");

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The alarm is read straight after the save, so the next scheduled alarm is the one the
        // save set.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // Expected trigger: the due date 1410/02/01 turned into an epoch day, minus three days, at
        // 10:00 in the device's zone, in epoch milliseconds. For epoch day D the trigger is D-3 at
        // 10:00 local.
        long expected = LocalDate.ofEpochDay(JavaDateFormatter.toEpochDay(1410, 2, 1) - 3)
                .atTime(10, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        assertEquals(expected, alarm.triggerAtTime);

        // The alarm's PendingIntent keeps the broadcast intent it was made from, and the shadow
        // exposes it.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(CheqBrodCastReciver.class.getName(), fired.getComponent().getClassName());
        // The broadcast is delivered by hand, which stands for the alarm going off.
        new CheqBrodCastReciver().onReceive(app, fired);
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(entryId);
        assertEquals(app.getString(R.string.remember_cheq), shadowOf(shown).getContentTitle().toString());
    }

    @Test
    public void thePickedDueDateIsTheOneThatThePaidChequeFormSaves() {
        com.milazo.parmismobile.Transactions.AddOutcomeTransaction form = org.robolectric.Robolectric
                .buildActivity(com.milazo.parmismobile.Transactions.AddOutcomeTransaction.class).setup().get();
        // cheqTp opens the date dialog that becomes the latest dialog.
        form.cheqTp(form.cheqDateButton);
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        net.simonvt.numberpicker.NumberPicker day = picker.findViewById(R.id.daypicker);
        // value % 28 + 1 keeps the day in 1..28, which every month has, and always differs from
        // the current value. For example, 5 gives 6, 28 gives 1 and 31 gives 4.
        int picked = day.getValue() % 28 + 1;
        day.setValue(picked);
        picker.findViewById(R.id.submitDate).performClick();
        // The last three characters of the saved date are compared with the zero-padded day. A
        // pick of 6 must end the date with "/06".
        assertEquals(String.format("/%02d", picked), form.cheqDate.substring(form.cheqDate.length() - 3));
    }
}
