/*
 * Handles clicks on a task row. With processingState 0 it flips the task between open (state 0)
 * and completed (state 1), updating the row style, the stored state through the adapter's
 * TaskGateway and the task's reminder. Any other value asks for delete confirmation through
 * AppHelper.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.view.View;

import accounting.balance.ExitTransactionCallback;
import callbacks.BarClickListener;
import app.color.AppHelper;
import app.reminder.TaskReminder;
import app.listeners.DateHelper;
import com.milazo.parmismobile.Model.Gateways.TaskGateway;
import com.milazo.parmismobile.Model.Objects.Task;
import com.milazo.parmismobile.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class TaskRowClickListener implements View.OnClickListener {
    public final int processingState;
    public final TaskListAdapter adapter;
    public final Task task;
    public final TaskViewHolder holder;
    @Override
    public final void onClick(View it) {
        switch (processingState) {
            case 0: {
                TaskReminder taskReminder = adapter.popupHelper;
                ExitTransactionCallback taskGateway = adapter.gatewayHolder;
                // Completing a task cancels its reminder and sets adapter.showCompletedTasks.
                if (task.getState() == 0) {
                    adapter.applyCompletedStyle(true, holder);
                    int taskID = task.getTaskID();
                    ((TaskGateway) taskGateway.gateway).updateState(1, taskID);
                    task.setState(1);
                    taskReminder.cancelReminder(task.getTaskID());
                    adapter.showCompletedTasks = true;
                } else {
                    adapter.applyCompletedStyle(false, holder);
                    int taskID = task.getTaskID();
                    ((TaskGateway) taskGateway.gateway).updateState(0, taskID);
                    task.setState(0);
                    // Reopening restores a reminder only when alarm is 1 and the task time is
                    // still ahead of now.
                    if (task.getAlarm() == 1) {
                        boolean isPassed = false;
                        String inputDate = task.getDateTime();
                        DateHelper dateHelper1 = new DateHelper();
                        // Builds the current moment in the same yyyy/MM/dd-HH:mm pattern as the
                        // task's stored date-time, with %02d padding month, day, hour and minute,
                        // so both strings parse with one format; seconds are dropped, so a task
                        // set for the current minute is not ahead.
                        String date = "";
                        date += "" + dateHelper1.year;
                        date += "/" + String.format("%02d", dateHelper1.month);
                        date += "/" + String.format("%02d", dateHelper1.day);
                        Calendar c = Calendar.getInstance();
                        String time = "";
                        time += "" + String.format("%02d", c.get(Calendar.HOUR_OF_DAY));
                        time += ":" + String.format("%02d", c.get(Calendar.MINUTE));
                        date += "-" + time;
                        try {
                            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd-HH:mm");
                            Date input = format.parse(inputDate);
                            Date system = format.parse(date);
                            // isPassed is true when the task time is later than now: with the task
                            // at 09:30 and now 09:15 on the same day, compareTo is positive and
                            // the reminder is set again.
                            isPassed = input.compareTo(system) > 0;

                        } catch (Exception e) {
                            // An unparseable date-time leaves the task without a reminder rather
                            // than failing the click.
                            isPassed = false;
                        }
                        if (isPassed)
                            taskReminder.setReminder(task.getTaskID(), task.getTitle(), task.getDateTime());
                    }
                }
                return;
            }
            default: {
                Context context = adapter.context;
                // Shows the delete-task alert, handing AppHelper a BarClickListener built with the
                // adapter, task and holder; this listener deletes nothing itself.
                new AppHelper(23, context, new BarClickListener(adapter, 7, task, holder))
                        .showMessageDialog(context.getResources().getString(R.string.alert_delete_task));
                return;
            }
        }
    }
    public TaskRowClickListener(TaskListAdapter adapter, Task task,TaskViewHolder holder,int processingState) {
        this.processingState = processingState;
        this.adapter = adapter;
        this.task = task;
        this.holder = holder;
    }
}
