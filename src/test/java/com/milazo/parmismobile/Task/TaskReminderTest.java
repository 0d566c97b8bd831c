/*
 * Covers the task list and the task details screen together with the reminder path. listWith
 * resets the database, stores one task and opens the list; row forces a layout so the first holder
 * can be fetched. The first test edits a task, picks a time, switches its alarm on and saves. It
 * then checks the scheduled alarm's time and target, and delivers that alarm's intent to the
 * receiver to see the notification and its tap intent. The other tests check that done and undone
 * cancel and reschedule the alarm, that delete removes the task, and that clearing the date turns
 * the alarm off and hides the row's date.
 */
package com.milazo.parmismobile.Task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.milazo.parmismobile.Model.Gateways.TaskGateway;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.Task;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Services.TaskService;
import com.milazo.parmismobile.adapter.TaskViewHolder;

import net.simonvt.numberpicker.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** A task opened from the list: edited with a date and a reminder, marked done, deleted. */
@RunWith(RobolectricTestRunner.class)
public class TaskReminderTest {

    /**
     * Field initialisers run for each test instance, so each test gets the application and alarm
     * shadow of its own Robolectric environment.
     */
    Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow records every alarm set through AlarmManager, which lets the tests read trigger
     * times and pending intents.
     */
    ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    TaskActivity listWith(String title, String dateTime, int alarm) {
        // The database is repaired before saveTask, so the one task is stored into it as
        // repairDataBase leaves it.
        new MyDatabaseHelper(app).repairDataBase();
        Task task = new Task();
        task.setTitle(title);
        task.setInfo("");
        task.setDateTime(dateTime);
        task.setAlarm(alarm);
        new TaskGateway(app).saveTask(task);
        TaskActivity list = Robolectric.buildActivity(TaskActivity.class).setup().get();
        // Runs work posted to the main looper during setup, so the list has loaded the stored task
        // before it is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    static TaskViewHolder row(TaskActivity list) {
        // Without a measure and layout pass the RecyclerView binds no holders, and
        // findViewHolderForAdapterPosition would return null. The fixed 1000 by 2000 bounds give
        // room for the first row.
        list.recyclerView.measure(0, 0);
        list.recyclerView.layout(0, 0, 1000, 2000);
        return (TaskViewHolder) list.recyclerView.findViewHolderForAdapterPosition(0);
    }

    @Test
    public void editedTaskGetsAReminderThatPostsANotification() {
        // Granted so the notification step later in this test runs with the permission held.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // the Gregorian calendar, as the README's first start picks it
        app.getSharedPreferences("parmisPreference", 0).edit().putInt("calendarID", 20).commit();
        TaskActivity list = listWith("Pay the rent", "", 0);
        row(list).editButton.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        // The details screen is built from the intent the row's edit button started, so it carries
        // the task being edited.
        DetailsTaskActivity details = Robolectric.buildActivity(DetailsTaskActivity.class, open).setup().get();
        assertEquals("Pay the rent", details.title.getText().toString());

        details.title.setText("Pay the rent today");
        details.findViewById(R.id.view_date).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.hourpicker)).setValue(23);
        ((NumberPicker) picker.findViewById(R.id.minutepicker)).setValue(59);
        // Only hour and minute are changed, so the date stays at the picker's default; the due
        // time computed below relies on that.
        picker.findViewById(R.id.submitDate).performClick();
        details.switchAlarm.performClick();
        details.findViewById(R.id.footer).performClick();
        // Saving is expected to close the details screen.
        assertTrue(details.isFinishing());

        Task saved = new TaskGateway(app).getTasks(false).get(0);
        assertEquals("Pay the rent today", saved.getTitle());
        assertEquals(1, saved.getAlarm());
        // today's date (the picker's default) at the picked time
        Calendar due = Calendar.getInstance();
        due.set(Calendar.HOUR_OF_DAY, 23);
        due.set(Calendar.MINUTE, 59);
        due.set(Calendar.SECOND, 0);
        due.set(Calendar.MILLISECOND, 0);
        // The alarm must fire at exactly 23:59:00.000 today, which is why seconds and milliseconds
        // are zeroed on the expected Calendar.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(due.getTimeInMillis(), alarm.triggerAtTime);
        // The alarm's PendingIntent has to target TaskBrodCastReciver; its saved intent is
        // replayed below as if the alarm had gone off.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(TaskBrodCastReciver.class.getName(), fired.getComponent().getClassName());

        // The notification id is expected to be 30000 plus the task id; for task 1 it is 30001.
        // The same value must come back as the taskUniqueId extra on the tap intent.
        int id = 30000 + saved.getTaskID();
        // The receiver is called directly with the alarm's own intent, which stands in for the
        // system delivering the alarm.
        new TaskBrodCastReciver().onReceive(app, fired);
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(id);
        assertEquals(app.getString(R.string.remember_task), shadowOf(shown).getContentTitle().toString());
        assertEquals("Pay the rent today", shadowOf(shown).getContentText().toString());
        // Tapping the notification must start TaskService.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(TaskService.class.getName(), tap.getComponent().getClassName());
        assertEquals(id, tap.getIntExtra("taskUniqueId", 0));
    }

    @Test
    public void doneCancelsTheReminderReopenSetsItAgainDeleteRemoves() {
        // The task is stored with a date and alarm 1, and scheduleTasks is run with false so
        // exactly one alarm is pending before the toggles.
        TaskActivity list = listWith("Call the bank", "1420/01/01-10:00", 1);
        new app.reminder.TaskReminder(app, false).scheduleTasks();
        assertEquals(1, alarms.getScheduledAlarms().size());

        // The first tap on the radio marks the task done (state 1) and must leave no alarm
        // pending.
        row(list).radio.performClick();
        assertEquals(1, new TaskGateway(app).getTasks(false).get(0).getState());
        assertNull(alarms.getNextScheduledAlarm());
        // The second tap reopens the task (state 0) and must schedule its alarm again.
        row(list).radio.performClick();
        assertEquals(0, new TaskGateway(app).getTasks(false).get(0).getState());
        assertEquals(1, alarms.getScheduledAlarms().size());

        row(list).deleteButton.performClick();
        // Delete asks for confirmation first. The looper is idled after OK so the list update runs
        // before the adapter count is checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.select_dialog_ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, new TaskGateway(app).getTasks(false).size());
        assertEquals(0, list.adapter.getItemCount());
    }

    @Test
    public void clearingTheDateTurnsTheReminderOffAndTheTaskIsListedWithoutADate() {
        TaskActivity list = listWith("Pay rent", "1420/01/01-10:00", 1);
        // A task stored with a date shows its date label in the list.
        assertEquals(View.VISIBLE, row(list).dateLabel.getVisibility());
        row(list).editButton.performClick();
        DetailsTaskActivity details = Robolectric.buildActivity(DetailsTaskActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // Clearing the date must both empty the date field and switch the alarm off, because a
        // reminder has nothing to fire at without a date.
        details.findViewById(R.id.deleteDate).performClick();
        assertEquals("", details.dateTime.getText().toString());
        assertFalse(details.switchAlarm.isChecked());
        details.findViewById(R.id.footer).performClick();

        Task saved = new TaskGateway(app).getTasks(false).get(0);
        assertEquals("", saved.getDateTime());
        assertEquals(0, saved.getAlarm());
        // A fresh list activity rereads the stored tasks; the row of a task without a date hides
        // its label.
        TaskActivity again = Robolectric.buildActivity(TaskActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, row(again).dateLabel.getVisibility());
    }
}
