/*
 * Tests the reminder settings. The first test reaches NotificationSetting from Setting and picks
 * 8:30 in the time dialog. It checks the shown and stored time, the activated flag, and a daily
 * repeating alarm whose PendingIntent targets DailyAlarm. It then calls DailyAlarm.onReceive with
 * that intent to see one notification posted, and again with transactionDone and notEveryDay set
 * to see none. The second test checks that submitting the picker ticks the activation box.
 */
package com.milazo.parmismobile.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.milazo.parmismobile.R;

import net.simonvt.numberpicker.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/** The daily reminder: its time is set in the reminder settings, and the alarm posts the notice. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingTest {

    @Test
    public void aPickedTimeSchedulesTheDailyReminder() {
        Setting settings = Robolectric.buildActivity(Setting.class).setup().get();
        settings.findViewById(R.id.goSettingReminder).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(NotificationSetting.class.getName(), next.getComponent().getClassName());

        NotificationSetting screen = Robolectric.buildActivity(NotificationSetting.class, next).setup().get();
        // With no stored time the screen shows "20 : 00".
        assertEquals("20 : 00", screen.timeText.getText().toString());
        screen.findViewById(R.id.btn_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.reminder_timepicker_hour)).setValue(8);
        ((NumberPicker) picker.findViewById(R.id.reminder_timepicker_minute)).setValue(30);
        picker.findViewById(R.id.reminder_timepicker_submit).performClick();

        SharedPreferences prefs = screen.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        // The screen zero-pads the hour ("08 : 30"), but the stored string is unpadded ("8 : 30");
        // both forms are asserted.
        assertEquals("08 : 30", screen.timeText.getText().toString());
        assertEquals("8 : 30", prefs.getString("notificationAlarmTime", ""));
        assertEquals(1, prefs.getInt("activated", 0));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) screen.getSystemService(Context.ALARM_SERVICE));
        // getNextScheduledAlarm reads the alarm the submit scheduled; an interval of INTERVAL_DAY
        // makes it repeat daily.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        // The PendingIntent's saved intent is the broadcast the alarm would deliver, so it can be
        // replayed by hand below.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(DailyAlarm.class.getName(), fired.getComponent().getClassName());

        // The alarm posts the reminder; a day with an entry skips it once when "not every day" is set.
        shadowOf(screen.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        NotificationManager notices = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
        // onReceive runs synchronously here, so the notification count can be read immediately.
        new DailyAlarm().onReceive(screen, fired);
        assertEquals(1, shadowOf(notices).getAllNotifications().size());
        // Cleared so the second count only sees what the next onReceive posts.
        notices.cancelAll();
        // With an entry made today (transactionDone 1) and notEveryDay 1, the receiver posts
        // nothing and resets transactionDone to 0, so only one day is skipped.
        prefs.edit().putInt("transactionDone", 1).putInt("notEveryDay", 1).commit();
        new DailyAlarm().onReceive(screen, fired);
        assertEquals(0, shadowOf(notices).getAllNotifications().size());
        // The default of -1 tells a stored 0 apart from a missing key.
        assertEquals(0, prefs.getInt("transactionDone", -1));
    }

    @Test
    public void aPickedTimeTicksTheReminderBox() {
        NotificationSetting screen = Robolectric.buildActivity(NotificationSetting.class).setup().get();
        assertFalse(screen.activationBox.isChecked());
        screen.findViewById(R.id.btn_time).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.reminder_timepicker_submit).performClick();
        assertTrue(screen.activationBox.isChecked());
        assertEquals(1, screen.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE).getInt("activated", 0));
    }
}
