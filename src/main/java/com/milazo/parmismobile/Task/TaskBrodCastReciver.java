/*
 * Turns a task reminder broadcast into a notification. If the intent carries a task ID, it posts a
 * notification with the remember-task heading and the task title, and tapping it starts
 * TaskService with that ID and date-time.
 */
package com.milazo.parmismobile.Task;

import app.dispatch.NotificationBuilder;

import app.notify.AppHelper;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Services.TaskService;

public class TaskBrodCastReciver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {

        String taskDateTime = "";
        // -2 stands for no task; it stays when the intent has no extras or lacks "taskUniqueId".
        int taskUniqueId = -2;
        String taskTitle = "";
        if (intent.getExtras() != null) {
          taskDateTime = intent.getStringExtra("taskDateTime");
          taskUniqueId = intent.getIntExtra("taskUniqueId", -2);
          taskTitle = intent.getStringExtra("taskTitle");
        }

        AppHelper context_ = new AppHelper(context, '\0');

        if (taskUniqueId == -2) {
           // No Task
        }
        else {
            NotificationBuilder mBuilder = context_.createChannelBuilder();

            Intent iSync = new Intent(context, TaskService.class);
            iSync.putExtra("taskUniqueId", taskUniqueId);
            iSync.putExtra("taskDateTime", taskDateTime);
            // The task ID is the request code, so each task gets its own PendingIntent and
            // FLAG_UPDATE_CURRENT refreshes its extras. Android 12 and later require a mutability
            // flag such as FLAG_IMMUTABLE.
            PendingIntent resultPendingIntent =
                    PendingIntent.getService(
                            context,
                            taskUniqueId,
                            iSync,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            mBuilder.notification.icon = R.drawable.ic_par;

            String title_ = context.getString(R.string.remember_task);
            // Both heading and body pass through limitCharSequenceLength before being set.
            mBuilder.contentTitle = NotificationBuilder.limitCharSequenceLength(title_);
            mBuilder.contentText = NotificationBuilder.limitCharSequenceLength(taskTitle);

            mBuilder.contentIntent = resultPendingIntent;
            mBuilder.setAutoCancel(true);

            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The task ID is also the notification ID, so a later reminder for the same task
            // replaces the earlier one.
            context_.notifySafely(taskUniqueId, mBuilder.build());

        }
    }


}
