/*
 * Follows installment reminders from scheduling to display. Adding a plan schedules alarms whose
 * saved intents target InstallmentBroadCastReciver and carry cheqUniqueId, the row's reminder ID
 * plus 20000, and cheqDate, the day before the due date. One test feeds such an intent to the
 * receiver and reads back the notification posted under the same ID; another checks every row's
 * alarm date; the last settles the whole plan through the details screen and expects no receiver
 * alarm to remain.
 */
package com.milazo.parmismobile.Installment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.DateConversions;
import com.milazo.parmismobile.Class.Localize.CalendarTypes;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Objects.InstallmentDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** An unpaid installment's alarm reaches the receiver, which shows the reminder. */
@RunWith(RobolectricTestRunner.class)
public class InstallmentReminderTest {

    @Test
    public void theAlarmOfAnUnpaidInstallmentShowsItsPlanAndGregorianDueDateInASentence() {
        Application app = RuntimeEnvironment.getApplication();
        // The notification permission is granted first so that the receiver's post reaches the
        // notification manager shadow.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Gregorian is set on the app's Localize before the plan is added, so the text carries the
        // due date as convertShamsiToGregorian gives it.
        new Localize(app).setCalendarType(CalendarTypes.Gregorian);
        int masterId = (int) AddInstallmentTest.addPlan("Car loan");
        // The first falls due today, so its reminder, a day before, has passed: the second's.
        InstallmentDetail first = new DBContext(app).getInstallmentsDetails(masterId).get(1);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        Intent fired = null;
        // Each scheduled alarm's PendingIntent is unwrapped to its saved intent, and the
        // cheqUniqueId match picks out this row's alarm.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getIntExtra("cheqUniqueId", 0) == first.getReminderID() + 20000) fired = intent;
        }
        assertNotNull(fired);
        assertEquals(InstallmentBroadCastReciver.class.getName(), fired.getComponent().getClassName());

        // The receiver is called directly with the saved intent, as the alarm would deliver it.
        new InstallmentBroadCastReciver().onReceive(app, fired);
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(first.getReminderID() + 20000);
        assertNotNull(shown);
        assertEquals(app.getString(com.milazo.parmismobile.R.string.remember_installment),
                String.valueOf(shadowOf(shown).getContentTitle()));
        // The text is a fixed sentence around the Gregorian due date and the plan title "Car
        // loan".
        assertEquals("شما در تاریخ " + DateConversions.convertShamsiToGregorian(first.getDate()) + " قسط Car loan دارید",
                String.valueOf(shadowOf(shown).getContentText()));
    }

    @Test
    public void eachInstallmentIsRemindedItsDaysBeforeTheDueDateUnderItsOwnId() {
        Application app = RuntimeEnvironment.getApplication();
        int masterId = (int) AddInstallmentTest.addPlan("Car loan");
        java.util.List<InstallmentDetail> rows = new DBContext(app).getInstallmentsDetails(masterId);
        java.util.Map<Integer, String> reminders = new java.util.HashMap<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // Only alarms aimed at the receiver are kept, keyed back to reminder IDs by
            // subtracting 20000.
            if (intent.getComponent().getClassName().equals(InstallmentBroadCastReciver.class.getName()))
                reminders.put(intent.getIntExtra("cheqUniqueId", 0) - 20000, intent.getStringExtra("cheqDate"));
        }
        // Reminder IDs are distinct across rows, so no two rows share an alarm or notification ID.
        assertEquals(rows.size(), rows.stream().map(InstallmentDetail::getReminderID).distinct().count());
        // The first falls due today, so its reminder day has passed; each later one has its own.
        assertEquals(rows.size() - 1, reminders.size());
        for (InstallmentDetail row : rows.subList(1, rows.size())) {
            // Due dates are year/month/day strings; DateHelper steps back one day, so a due day 10
            // expects a cheqDate on day 9 of the same month, written by DateHelper.format.
            String[] due = row.getDate().split("/");
            app.listeners.DateHelper dayBefore = new app.listeners.DateHelper();
            dayBefore.setDate(Integer.parseInt(due[0]), Integer.parseInt(due[1]), Integer.parseInt(due[2]));
            dayBefore.subtractDays(1);
            assertEquals(dayBefore.format(), reminders.get(row.getReminderID()));
        }
    }

    @Test
    public void aFullSettlementCancelsTheRemindersOfTheRest() {
        Application app = RuntimeEnvironment.getApplication();
        int masterId = (int) AddInstallmentTest.addPlan("Car loan");
        DBContext db = new DBContext(app);
        int box = (int) db.addAccount("Salary box", "", 0, 1, 1, 3, 1, "defaultpic");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // At least one alarm must exist beforehand, or the final loop would pass with nothing to
        // check.
        org.junit.Assert.assertTrue(alarms.getScheduledAlarms().size() > 0);

        DetailsInstallment details = org.robolectric.Robolectric.buildActivity(DetailsInstallment.class,
                new Intent().putExtra("installment", masterId)).setup().get();
        details.findViewById(com.milazo.parmismobile.R.id.pardakht_all).performClick();
        Intent pay = shadowOf(details).getNextStartedActivity();
        // The pardakht_all button opens the payment screen in full-pay mode.
        assertEquals(true, pay.getBooleanExtra("FullPayMode", false));
        InstallmentTransactionActivity screen = org.robolectric.Robolectric.buildActivity(InstallmentTransactionActivity.class, pay).setup().get();
        screen.findViewById(com.milazo.parmismobile.R.id.inst_rec_from).performClick();
        // The source picker's result carries the box account's ID in "data" and its names in
        // "data2".
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), android.app.Activity.RESULT_OK, new Intent()
                .putExtra("data", new int[]{3, box, -1}).putExtra("data2", new String[]{"Cash", "Salary box", ""}));
        screen.findViewById(com.milazo.parmismobile.R.id.submit).performClick();

        assertEquals(true, db.isFullPayedInstallment(masterId));
        // After settlement no remaining alarm targets the receiver, so every installment reminder
        // was cancelled.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            org.junit.Assert.assertNotEquals(InstallmentBroadCastReciver.class.getName(), intent.getComponent().getClassName());
        }
    }
}
