/*
 * Two-step loader for TaskView, selected by mode. Mode 0 runs on TaskView's executor, fetches
 * today's tasks from the gateway into owner.tasks and posts a mode 1 instance to the main handler.
 * Any other mode builds a TaskListAdapter on that list, attaches it with a vertical
 * LinearLayoutManager and refreshes visibility.
 */
package com.milazo.parmismobile.Main.MainModules;

import android.app.Activity;
import android.content.Context;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.milazo.parmismobile.adapter.TaskListAdapter;

public final class TaskLoadRunnable implements Runnable {
    public final int mode;
    public final TaskView owner;

    public TaskLoadRunnable(TaskView owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (mode){
            case 0 : {
                TaskView owned =owner;
                // The list is replaced, not filled, and the adapter is built only in mode 1, after
                // this assignment.
                owned.tasks = owned.taskGateway.getTodayTasks();
                owned.mainHandler.post(new TaskLoadRunnable(owner,1)); // Back to main thread
                break;
            }
            default : {
                TaskView owned = owner;
                Context context = owned.context;
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    // The check applies only when the context is an Activity; any other context
                    // goes straight on to the UI update.
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return; // Don't update UI if activity is not valid
                    }
                }
                owned.adapter = new TaskListAdapter(owned.tasks, owned.context, null, null, owned.taskHelper, false);
                owned.taskList.setHasFixedSize(true);
                owned.taskList.setAdapter(owned.adapter);
                owned.taskList.setLayoutManager(new LinearLayoutManager(owned.taskList.getContext()));
                owned.taskList.setItemAnimator(new DefaultItemAnimator());
                owned.updateVisibility();
                break;
            }
        }

    }
}
