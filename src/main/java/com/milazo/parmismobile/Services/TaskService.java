package com.milazo.parmismobile.Services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.milazo.parmismobile.Model.Gateways.TaskGateway;
import com.milazo.parmismobile.Model.Objects.Task;
import com.milazo.parmismobile.Task.DetailsTaskActivity;

import java.util.List;

/**
 * Started from a task reminder's notification (TaskBrodCastReciver): finds the reminded task and
 * opens its details screen, then stops.
 */
public class TaskService extends Service {

    // TaskReminder adds this to a task's id to make its request code and "taskUniqueId".
    public static final int UNIQUE_TASK_ID = 30000;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            int taskId = intent.getIntExtra("taskUniqueId", -2) - UNIQUE_TASK_ID;
            List<Task> tasks = new TaskGateway(this).getTasks(false);
            if (tasks != null) {
                for (Task task : tasks) {
                    if (task.getTaskID() == taskId) {
                        Intent details = new Intent(this, DetailsTaskActivity.class);
                        details.putExtra("EditTask", task);
                        details.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(details);
                        break;
                    }
                }
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
