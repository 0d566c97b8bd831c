/*
 * Lists tasks in a RecyclerView with drag-to-reorder and inline adding of new tasks.
 * setupRecyclerView loads tasks from the TaskGateway, sorted by date when the SortByDateTask
 * preference is true, and builds a new adapter and ItemTouchHelper each time it runs. add toggles
 * an entry state: entering puts a placeholder task with ID -1 at the top and shows the save
 * button, and cancelling reloads from the gateway. save stores that placeholder through the
 * adapter's gateway, reloads and leaves the entry state. add and save read the adapter's
 * focusedHolder and focusedTask, so they depend on the adapter having set them.
 */
package com.milazo.parmismobile.Task;

import app.notify.AppHelper;

import singleton.MessageUtils;

import dragdrop.TaskListListener;
import com.milazo.parmismobile.Class.Components.MoveRow.OnStartDragListener;
import dragdrop.TaskTouchCallback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.privacysandbox.ads.adservices.java.internal.TextSteps;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import accounting.balance.ExitTransactionCallback;

import app.reminder.ClickDispatcher;
import app.reminder.ActionClickListener;

import com.milazo.parmismobile.Class.Helper.Theme.ImageButtonTheme;
import com.milazo.parmismobile.Model.Gateways.TaskGateway;
import com.milazo.parmismobile.Model.Objects.Task;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.activity.BaseActivity;
import com.milazo.parmismobile.adapter.TaskListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TaskActivity extends BaseActivity implements OnStartDragListener, TaskListListener {


    /**
     * Replaced on each setupRecyclerView call; add and save swap its tasks list directly and then
     * call notifyDataSetChanged.
     */
    public TaskListAdapter adapter;
    public ExitTransactionCallback presenter;
    public RecyclerView recyclerView;
    /**
     * Re-created in setupRecyclerView; onStartDrag uses whichever helper is current.
     */
    public ItemTouchHelper touchHelper;
    public ImageButtonTheme addButton;
    public ImageButtonTheme saveButton;
    /**
     * When false, onResume finishes this activity and restarts it with the same intent.
     */
    public boolean isActive = true;
    public SharedPreferences prefs;

    public static  final int NONE=0;

    /**
     * Called by list rows to start a drag; the ItemTouchHelper moves the row using
     * TaskTouchCallback.
     */
    @Override
    public final void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        touchHelper.startDrag(viewHolder);

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        AppHelper helper = new AppHelper(4,this);
        helper.restoreLocaleSettings();
        setContentView(R.layout.activity_task);
        recyclerView = findViewById(R.id.recycler_view);
        addButton = findViewById(R.id.btnAdd);
        saveButton = findViewById(R.id.btnSave);
        // ActionClickListener takes a mode: 1 for the add button, NONE (0) for the filter icon.
        addButton.setOnClickListener(new ActionClickListener(this,1));
        ImageButton back  = findViewById(R.id.back);
        back.setOnClickListener(new ClickDispatcher(2,this,back));
        BaseActivity.applyBackButtonTheme(back);
        TaskGateway gateway = new TaskGateway(this);
        presenter = new ExitTransactionCallback(gateway, this);
        // prefs must be loaded before setupRecyclerView, which reads SortByDateTask from it.
        prefs = getSharedPreferences("parmisPreference", MODE_PRIVATE);
        setupRecyclerView();
        ImageView filter = findViewById(R.id.filter);
        filter.setOnClickListener(new ActionClickListener(this,NONE));
        if(getIntent()!=null && getIntent().hasExtra("FromTab")){
            getIntent().getStringExtra("FromTab");
        }
    }

    public void goBack( View view) {
        finish();
        // Hides the keyboard using the recycler view's window token; this runs after finish() has
        // been called.
        InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(recyclerView.getWindowToken(), 0);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any request with code 12 rebuilds the list from the gateway.
        if(requestCode==12){
            setupRecyclerView();
        }
    }

    @Override
    public final void onBackPressed() {
        // Back presses go through goBack, so the keyboard is hidden as well as the activity
        // finished.
        goBack(null);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Add the following line to trigger the garbage collector.
        Runtime.getRuntime().gc();
    }


    @Override
    public final void onResume() {
        super.onResume();
        if (!isActive) {
            finish();
            startActivity(getIntent());
        }
    }





    public final void setupRecyclerView() {
        //===============RecyclerView===============
        recyclerView.setHasFixedSize(true);
        //Linear Layout Manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        List<Task> tasks = ((TaskGateway) presenter.gateway).getTasks(prefs.getBoolean("SortByDateTask", false));
        // This activity is passed three times, presumably as context, drag listener and list
        // listener, along with the shared presenter and true.
        this.adapter = new TaskListAdapter(tasks,this,this, this, presenter,true);
        TaskTouchCallback callback = new TaskTouchCallback(adapter);

        // recyclerView Drag and Drop
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);

        // adapter
        this.recyclerView.setAdapter(adapter);
    }

    public void add( View view) {
        // A visible save button means entry mode, so this click cancels. Reloading from the
        // gateway drops the placeholder and any unsaved typing.
        if (saveButton.getVisibility()==View.VISIBLE) {//cancel
            TaskListAdapter taskAdapter = adapter;
            ExitTransactionCallback adapterPresenter = taskAdapter.gatewayHolder;
            boolean sortByDate = taskAdapter.preferences.getBoolean("SortByDateTask", false);
            taskAdapter.tasks = ((TaskGateway) adapterPresenter.gateway).getTasks(sortByDate);
            taskAdapter.inputMethodManager.hideSoftInputFromWindow(taskAdapter.focusedHolder.titleInput.getWindowToken(), 0);
            taskAdapter.notifyDataSetChanged();
            saveButton.setVisibility(View.GONE);
            addButton.setImageResource(R.drawable.icon_plus_se);
        }
        else {
            saveButton.setVisibility(View.VISIBLE);
            addButton.setImageResource(R.drawable.cancel);
            TaskListAdapter taskAdapter = adapter;
            // Placeholder row for entering a new task
            Task task = new Task();
            task.setTaskID(-1);
            task.setTitle("");
            task.setInfo("");
            task.setDateTime("");
            task.setAlarm(0);
            task.setParentID(0);
            ArrayList<Task> list = new ArrayList<>();
            list.add(task);
            // The placeholder goes first, so with 3 stored tasks the list has 4 rows and the new
            // one sits at position 0, which the scroll brings into view.
            list.addAll(taskAdapter.tasks);
            taskAdapter.tasks = list;
            taskAdapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(0);
        }
    }

    public void save( View view) {
        TaskListAdapter taskAdapter = adapter;
        Context context = taskAdapter.context;
        ExitTransactionCallback adapterPresenter = taskAdapter.gatewayHolder;
        // Saving needs a non-empty title in the focused row; otherwise it only shows the
        // enter-name message.
        if (!MessageUtils.isEmptyText(taskAdapter.focusedHolder.titleInput.getText().toString())) {
            // Only the placeholder row is inserted; if another row is focused, the list is still
            // reloaded and entry mode is closed.
            if (taskAdapter.focusedTask.getTaskID() == -1) {
                taskAdapter.focusedTask.setTitle(taskAdapter.focusedHolder.titleInput.getText().toString());
                Task newTask = taskAdapter.focusedTask;
                // A fresh Task is saved instead of the placeholder, so the -1 ID is not passed on,
                // and its sort ID comes from the adapter's lastSortId.
                Task task = new Task();
                task.setTitle(newTask.getTitle());
                task.setInfo(newTask.getInfo());
                task.setDateTime(newTask.getDateTime());
                task.setAlarm(newTask.getAlarm());
                task.setParentID(newTask.getParentID());
                task.setSortID(taskAdapter.lastSortId);
                if (((TaskGateway) adapterPresenter.gateway).saveTask(task)) {
                    SharedPreferences sharedPreferences = context.getSharedPreferences("parmisPreference", MODE_PRIVATE);
                    boolean enableAdTrace = sharedPreferences.getBoolean("EnableAdTrace", true);
                    String str = sharedPreferences.getString("AdTraceEvents", "");
                    List<String> adTraceList = new ArrayList<String>(Arrays.asList(str.split(",")));
                    if (enableAdTrace) {
                        for (String item : adTraceList) {
                            if (item.equals("t03wg7")) {
                                TextSteps.trackEvent("t03wg7", true);
                            }
                        }
                    }
                }
                // lastSortId advances whether or not saveTask succeeded.
                taskAdapter.lastSortId++;
            }
            boolean sortByDate = taskAdapter.preferences.getBoolean("SortByDateTask", false);
            taskAdapter.tasks = ((TaskGateway) adapterPresenter.gateway).getTasks(sortByDate);
            taskAdapter.notifyDataSetChanged();
            taskAdapter.inputMethodManager.hideSoftInputFromWindow(taskAdapter.focusedHolder.titleInput.getWindowToken(), 0);
            saveButton.setVisibility(View.GONE);
            addButton.setImageResource(R.drawable.icon_plus_se);
            return;
        }
        MessageUtils.showMessage((Activity) context, context.getString(R.string.enter_name));
    }






}
