/*
 * Opens DetailsTaskActivity for the task bound to this listener, passing the task as the
 * "EditTask" extra and starting the activity from the adapter's context.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.milazo.parmismobile.Model.Objects.Task;
import com.milazo.parmismobile.Task.DetailsTaskActivity;
import com.milazo.parmismobile.Task.TaskActivity;

public final class TaskDetailsClickListener implements android.view.View.OnClickListener {
    public final int processingState;
    public final TaskListAdapter adapter;
    public final Task task;

    @Override
    public final void onClick(View view) {
        TaskListAdapter adapter = this.adapter;
        Context context = adapter.context;

        // With completed tasks shown, the host TaskActivity's isActive is cleared first; this cast
        // needs the adapter's context to be a TaskActivity.
        if(adapter.showCompletedEnabled){
            ((TaskActivity) context).isActive = false;
        }
        Intent myIntent = new Intent(context, DetailsTaskActivity.class);
        myIntent.putExtra("EditTask",task);
        context.startActivity(myIntent);
    }

    public TaskDetailsClickListener(TaskListAdapter adapter, Task task, int processingState) {
        this.processingState = processingState;
        this.adapter = adapter;
        this.task = task;
    }
}
