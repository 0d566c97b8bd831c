package app.channel;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * The app's one notification channel, "All Messages" (API 26 and later), that every notification
 * of the app is posted to: looked up, made and set up here before AppHelper registers it.
 */
public final class NotificationChannelHelper {
    public static final String CHANNEL_ID = "All Messages";

    private NotificationChannelHelper() {
    }

    /** The channel when it is registered already, else null. */
    public static NotificationChannel findChannel(NotificationManager manager) {
        return manager.getNotificationChannel(CHANNEL_ID);
    }

    public static NotificationChannel createChannel() {
        return new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT);
    }

    /** Reminders light the LED and vibrate. */
    public static void applyDefaults(NotificationChannel channel) {
        channel.enableLights(true);
        channel.enableVibration(true);
    }

    /** Reminders are shown as heads-up notifications. */
    public static void applyPriority(NotificationChannel channel) {
        channel.setImportance(NotificationManager.IMPORTANCE_HIGH);
    }

    /** The app's notifications show a badge on its icon. */
    public static void applyGroup(NotificationChannel channel) {
        channel.setShowBadge(true);
    }

    /** Shown in full on the lock screen. */
    public static void applyVisibility(NotificationChannel channel) {
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
    }
}
