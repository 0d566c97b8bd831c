/*
 * Binds a list of Task objects to RecyclerView rows and keeps their stored sort order in step with
 * drag-and-drop moves. Each task's state is used as the row's view type. onCreateViewHolder turns
 * state 1 into a zero-sized placeholder when completed tasks are hidden, and onBindViewHolder
 * fills real rows with title, date, styling and listeners. The tasks list is shared by binding,
 * counting and moveItem. moveItem reorders that list in place and writes a fresh sort value for
 * every task through the sort listener's presenter gateway.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import accounting.balance.ExitTransactionCallback;
import com.milazo.parmismobile.Class.Components.MoveRow.OnStartDragListener;
import dragdrop.TaskListListener;
import itemtouch.ItemTouchAdapter;
import app.reminder.TaskReminder;
import com.google.android.gms.internal.measurement.SharedSteps;
import com.milazo.parmismobile.Model.Gateways.TaskGateway;
import com.milazo.parmismobile.Model.Objects.Task;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Task.TaskActivity;

import java.util.Collections;
import java.util.List;

public final class TaskListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchAdapter {

    public final Context context;
    public final SharedPreferences preferences;
    public final ExitTransactionCallback gatewayHolder;
    public final OnStartDragListener activityListener;
    public final TaskListListener sortListener;
    /**
     * Shared by getItemCount, getItemViewType, onBindViewHolder and moveItem, and reordered in
     * place by moveItem.
     */
    public List tasks;
    public boolean showCompletedTasks;
    public final boolean showCompletedEnabled;
    public int lastSortId;
    public final TaskReminder popupHelper;
    public final InputMethodManager inputMethodManager;
    /**
     * Set only while binding a row whose title is empty, together with focusedHolder.
     */
    public Task focusedTask;
    public TaskViewHolder focusedHolder;

    /**
     * gatewayHolder.gateway must be a TaskGateway, or the lastSortId lookup throws
     * ClassCastException.
     */
    public TaskListAdapter(List tasks, Context context, TaskActivity activityListener, TaskActivity sortListener, ExitTransactionCallback gatewayHolder, boolean showCompletedEnabled) {
        this.tasks = tasks;
        this.context = context;
        this.activityListener = activityListener;
        this.sortListener = sortListener;
        this.gatewayHolder = gatewayHolder;
        this.lastSortId = ((TaskGateway) gatewayHolder.gateway).getLastSortID();
        this.preferences = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        this.inputMethodManager = (InputMethodManager) context.getSystemService("input_method");
        this.popupHelper = new TaskReminder(context, false);
        this.showCompletedEnabled = showCompletedEnabled;
        // Completed tasks can be shown only when the feature is enabled; otherwise the stored
        // preference is ignored and they stay hidden.
        if (showCompletedEnabled) {
            this.showCompletedTasks = preferences.getBoolean("ShowCompletedTask", false);
        } else {
            this.showCompletedTasks = false;
        }
    }

    @Override
    public final void onItemDragFinished() {
    }

    @Override
    public final void moveItem(int fromPosition, int toPosition) {
        Collections.swap(tasks, fromPosition, toPosition);
        List list = tasks;
        // Sort writes go through the sort listener's presenter gateway, not through gatewayHolder.
        TaskActivity sp = (TaskActivity) sortListener;

        // count starts at the list size and drops by one per task, so four tasks receive 4, 3, 2
        // and 1 in list order. Each move writes one update per task, so its cost grows with the
        // list length.
        int lastIndex = list.size();
        int count = lastIndex;

        // The first item gets the highest sort value, the last one gets 1.
        for (int i = 0; i < list.size(); i++) {
            int id = ((Task) list.get(i)).getTaskID();
            ((TaskGateway) sp.presenter.gateway).updateSort(count, id);
            count--;
        }

        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public final int getItemCount() {
        return tasks.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // onCreateViewHolder reads this view type and treats state 1 as a completed task.
        return ((Task) tasks.get(position)).getState();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TaskViewHolder taskHolder = (TaskViewHolder) holder;
        EditText titleEditText = taskHolder.titleInput;
        View deleteButton = taskHolder.deleteButton;
        CompoundButton radioButton = taskHolder.radio;
        View dateLayout = taskHolder.date;
        TextView dateText = taskHolder.dateLabel;
        ImageView dragHandle = taskHolder.moveHandle;

        // A holder without a title field is left unbound; the placeholder from onCreateViewHolder
        // is a bare LinearLayout with no children.
        if (titleEditText == null) {
            return;
        }

        final Task currentTask = (Task) tasks.get(position);

        // Only state 0 gets the normal style; every other state is styled as completed.
        if (currentTask.getState() == 0) {
            applyCompletedStyle(false, taskHolder);
        } else {
            applyCompletedStyle(true, taskHolder);
        }

        // An empty title puts the row into edit mode and records it as the focused row.
        // toggleSoftInput(2, 1) uses SHOW_FORCED and HIDE_IMPLICIT_ONLY to raise the keyboard.
        // Radio, delete and drag controls are hidden while the title is empty.
        if (currentTask.getTitle().equals("")) {
            titleEditText.setEnabled(true);
            titleEditText.requestFocus();
            focusedHolder = taskHolder;
            focusedTask = currentTask;
            inputMethodManager.toggleSoftInput(2, 1);
            radioButton.setVisibility(View.INVISIBLE);
            deleteButton.setVisibility(View.INVISIBLE);
            dragHandle.setVisibility(View.INVISIBLE);
        } else {
            radioButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
            if (showCompletedEnabled) {
                dragHandle.setVisibility(View.VISIBLE);
            } else {
                dragHandle.setVisibility(View.GONE);
            }
            // Titled rows are not editable in place; edits start from the click listeners set
            // below.
            titleEditText.setEnabled(false);
        }

        titleEditText.setText(currentTask.getTitle());

        String dateTime = currentTask.getDateTime();
        // The value is split on '-', and its first two parts are used as date and time. For "A-B"
        // the label is the converted A without its first two characters, then " - B". With no '-'
        // present, or when the conversion throws, the date views are hidden.
        if (dateTime != null && !dateTime.equals("")) {
            try {
                String[] parts = dateTime.split("-");
                String datePart = parts[0];
                String timePart = parts[1];
                dateText.setText(com.google.firebase.DateConversions.toLocaleDate(datePart).substring(2) + " - " + timePart);
                dateLayout.setVisibility(View.VISIBLE);
                dateText.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                dateLayout.setVisibility(View.GONE);
                dateText.setVisibility(View.GONE);
            }
        } else {
            dateLayout.setVisibility(View.GONE);
            dateText.setVisibility(View.GONE);
        }

        // Listeners are rebuilt on every bind so that a recycled holder acts on its current task.
        // The last argument selects the action within each listener class: 0 and 1 for radio and
        // delete, and 0 and 1 for title and edit.
        radioButton.setOnClickListener(new TaskRowClickListener(this, currentTask, taskHolder, 0));
        titleEditText.setOnClickListener(new TaskDetailsClickListener(this, currentTask, 0));
        taskHolder.editButton.setOnClickListener(new TaskDetailsClickListener(this, currentTask, 1));
        deleteButton.setOnClickListener(new TaskRowClickListener(this, currentTask, taskHolder, 1));
        dragHandle.setOnTouchListener(new ReorderTouchListener(this, taskHolder, 1));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View taskRowView = SharedSteps.inflateRow(parent, R.layout.row_task, parent, false);
        View contentView = taskRowView;

        // Completed tasks are replaced by an empty, zero-sized view when they are hidden.
        if (!showCompletedTasks && viewType == 1) {
            contentView = new LinearLayout(context);
            contentView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
        }

        return new TaskViewHolder(contentView);
    }

    /**
     * Both branches set every attribute because holders are recycled between completed and open
     * tasks. OR with 16 sets Paint.STRIKE_THRU_TEXT_FLAG, and AND with -17 clears only that bit
     * and keeps the other paint flags.
     */
    public final void applyCompletedStyle(boolean isCompleted, TaskViewHolder holder) {
        TextView titleEditText = holder.titleInput;
        CompoundButton radioButton = holder.radio;
        Context context = this.context;

        if (isCompleted) {
            radioButton.setChecked(true);
            titleEditText.setPaintFlags(titleEditText.getPaintFlags() | 16);
            titleEditText.setTextColor(context.getResources().getColor(R.color.Gray));
        } else {
            radioButton.setChecked(false);
            titleEditText.setPaintFlags(titleEditText.getPaintFlags() & -17);
            titleEditText.setTextColor(context.getResources().getColor(R.color.main_list_task_title_color));
        }
    }
}
