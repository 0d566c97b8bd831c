/*
 * Builds the task block. initViews binds the views, creates the gateway and helper, and queues a
 * TaskLoadRunnable on a single-thread executor. That runnable loads the tasks off the main thread,
 * then posts back to mainHandler to attach the adapter. Meanwhile the saved TaskView preference
 * sets the initial expanded state, and TaskClickListener instances handle the collapse button,
 * title, footer and add-task area. updateVisibility reconciles the empty layout, list and footer
 * with tasks and expanded.
 */
package com.milazo.parmismobile.Main.MainModules;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.notify.AppHelper;
import com.milazo.parmismobile.Model.Gateways.TaskGateway;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.adapter.TaskListAdapter;

import accounting.balance.ExitTransactionCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskView implements ViewProvider {
    public final Context context;
    public View rootView;
    public final ViewGroup parent;
    public final SharedPreferences prefs;
    public final SharedPreferences.Editor prefsEditor;
    public TaskListAdapter adapter;
    public RecyclerView taskList;
    public TaskGateway taskGateway;
    public ExitTransactionCallback taskHelper;
    /**
     * Null until initViews sets it to an empty list, then replaced on the executor thread by the
     * loaded tasks.
     */
    public List tasks;
    public RelativeLayout emptyLayout;
    public LinearLayout footer;
    public final LayoutInflater inflater;
    public boolean expanded = false;
    public ImageView collapseButton;
    public TextView titleView;
    /**
     * One background thread per TaskView, and each initViews call queues another load on it.
     */
    public final ExecutorService executor;
    /**
     * Bound to the main looper, so the mode 1 runnable touches the views on the UI thread.
     */
    public final Handler mainHandler;

    public TaskView(LayoutInflater inflater, ViewGroup parent, Context context) {
        if (context != null) {
            androidx.privacysandbox.ads.adservices.java.internal.TextSteps.loadFonts(context);
        }
        rootView = inflater.inflate(R.layout.task_view, parent, false);
        this.context = context;
        this.inflater = inflater;
        this.parent = parent;
        prefsEditor = context.getSharedPreferences("parmisPreference", context.MODE_PRIVATE).edit();
        prefs = context.getSharedPreferences("parmisPreference", context.MODE_PRIVATE);
        executor = Executors.newSingleThreadExecutor();
        mainHandler = new Handler(Looper.getMainLooper());
        initViews();
    }

    @Override
    public View getView() {
        new AppHelper(4, context).restoreLocaleSettings();

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.task_view, parent, false);
            initViews();
        }
        return rootView;
    }

    private void initViews() {
        taskList = rootView.findViewById(R.id.taskList);
        collapseButton = rootView.findViewById(R.id.collapse);
        footer = rootView.findViewById(R.id.footer);
        emptyLayout = rootView.findViewById(R.id.rlEmpty);
        titleView = rootView.findViewById(R.id.titleText);


        taskGateway = new TaskGateway(context);
        taskHelper = new ExitTransactionCallback(taskGateway, context);
        // Set before the load is queued, so updateVisibility, called a few lines below, has a
        // non-null list while the load may still be running.
        tasks = new ArrayList<>();

        TaskLoadRunnable loadTask = new TaskLoadRunnable(this,0);
        // تسک برای بارگذاری داده‌ها در پس‌زمینه اجرا می‌شود
        executor.execute(loadTask);

        footer.setOnClickListener(new TaskClickListener(this,0));

        // Defaults to true, and the read value is written back, so the key exists after the first
        // build.
        boolean taskView = prefs.getBoolean("TaskView", true);
        if (taskView) {
            collapseButton.setImageResource(R.drawable.ic_top);
            expanded = true;
            // If the load has not finished yet, tasks is still empty here and the empty layout
            // shows until TaskLoadRunnable calls updateVisibility again.
            updateVisibility();
            prefsEditor.putBoolean("TaskView", true).apply();
        } else {
            taskList.setVisibility(View.GONE);
            footer.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            expanded = false;
            collapseButton.setImageResource(R.drawable.ic_down);
            prefsEditor.putBoolean("TaskView", false).apply();
        }
        collapseButton.setOnClickListener(new TaskClickListener(this,1));

        RelativeLayout addTaskLayout = rootView.findViewById(R.id.addTask);
        titleView.setOnClickListener(new TaskClickListener(this,2));
        // Action 3 has no case of its own, so it takes TaskClickListener's default branch.
        addTaskLayout.setOnClickListener(new TaskClickListener(this,3));
    }

    protected void updateVisibility() {
        // For example, an empty list while expanded shows only emptyLayout, and a non-empty list
        // while collapsed hides all three.
        if (tasks.isEmpty()) {
            if (expanded) {
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.GONE);
            }
            taskList.setVisibility(View.GONE);
            footer.setVisibility(View.GONE);
        } else {
            if (expanded) {
                emptyLayout.setVisibility(View.GONE);
                taskList.setVisibility(View.VISIBLE);
                footer.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                taskList.setVisibility(View.GONE);
                footer.setVisibility(View.GONE);
            }
        }

    }
}
