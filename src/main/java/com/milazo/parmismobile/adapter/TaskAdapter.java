/*
 * Shows a task list in a RecyclerView where each row can be marked done, edited, deleted or
 * dragged, and where a blank placeholder row serves as an inline field for typing a new task.
 * addEmpty puts a placeholder with ID -1 at the top. Binding that row opens the keyboard and
 * records it in currentHolder and currentTask, and addItem or deleteEmpty later replace the whole
 * list with a fresh read from TaskModule. The item view type is the task state, which
 * onCreateViewHolder uses to shrink completed rows to zero size while completed tasks are hidden.
 * Drag moves swap entries in the shared list and report the new order to the list-changed
 * listener.
 */
package com.milazo.parmismobile.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Class.Components.MoveRow.ItemTouchHelperAdapter;
import com.milazo.parmismobile.Class.Components.MoveRow.ItemTouchHelperViewHolder;
import com.milazo.parmismobile.Class.Components.MoveRow.OnStartDragListener;
import com.milazo.parmismobile.Class.Components.MoveRow.OnTaskListChangedListener;
import com.milazo.parmismobile.Class.Components.newComponents.Checkbox;
import com.milazo.parmismobile.Class.Dialog.RemoveDialog;
import com.milazo.parmismobile.Class.Helper.DateFormatter;
import com.milazo.parmismobile.Class.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Class.Helper.Validation;
import com.milazo.parmismobile.Model.Gateways.TaskGateway;
import com.milazo.parmismobile.Model.Objects.Task;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.TableModules.TaskModule;
import com.milazo.parmismobile.Task.DetailsTaskActivity;
import com.milazo.parmismobile.Task.TaskActivity;
import com.milazo.parmismobile.Task.TaskReminder;
import com.milazo.parmismobile.ToastKt;

import io.adtrace.sdk.AdTrace;
import io.adtrace.sdk.AdTraceEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Implements ItemTouchHelperAdapter so a touch helper can route drag moves to onItemMove; swipe
 * dismissal is accepted but has no effect.
 */
public class TaskAdapter
        extends RecyclerView.Adapter<TaskAdapter.ItemViewHolder>
        implements ItemTouchHelperAdapter {

    /**
     * addEmpty, addItem, deleteEmpty and setTaskOrders replace this reference rather than changing
     * the list in place, so a list the caller kept from the constructor stops matching the adapter
     * after those calls.
     */
    private List<Task> _tasks;
    TaskModule _taskModule;
    private Context _context;
    private OnStartDragListener _dragStartListener;
    private OnTaskListChangedListener _listChangedListener;
    SharedPreferences preferences;
    InputMethodManager imm;
    TaskReminder taskReminder;
    /**
     * Set only when a row with an empty title is bound; addItem and deleteEmpty read currentHolder
     * and currentTask, so they must run after a placeholder row has been bound.
     */
    Task currentTask;
    ItemViewHolder currentHolder;
    /**
     * Sort ID given to the next new task; read from the module once in the constructor and raised
     * after each save attempt in addItem.
     */
    private int lastSortId;
    boolean _getPageTask;
    /**
     * On the task page this comes from preferences; elsewhere completed rows start hidden. Marking
     * a task done sets it to true, so completed rows created after that are shown.
     */
    boolean showCompletedTask;





    public TaskAdapter(List<Task> tasks,
                       Context context,
                       OnStartDragListener dragStartListener,
                       OnTaskListChangedListener listChangedListener,
                       TaskModule taskModule,
                       boolean getPageTask ) {

        _tasks = tasks;
        _context = context;
        _dragStartListener = dragStartListener;
        _listChangedListener = listChangedListener;
        _taskModule = taskModule;
        this.lastSortId = _taskModule.getLastSortID();
        preferences = _context.getSharedPreferences("parmisPreference",Context.MODE_PRIVATE);
        imm = (InputMethodManager) _context.getSystemService(Context.INPUT_METHOD_SERVICE);
        taskReminder = new TaskReminder(_context);
        _getPageTask=getPageTask;
        if (getPageTask){
            showCompletedTask = preferences.getBoolean("ShowCompletedTask",false);
        }else {
            showCompletedTask=false;
        }

    }

    /**
     * When the bare LinearLayout replaces the inflated row, the holder's findViewById calls find
     * nothing and its fields stay null, which onBindViewHolder checks for.
     */
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mainView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_task, parent, false);
        // completed tasks are collapsed to an empty row while they are hidden
        if (!showCompletedTask && viewType==1){
            mainView=new LinearLayout(_context);
            mainView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
        }
        ItemViewHolder itemViewHolder = new ItemViewHolder(mainView);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Collapsed rows have no child views, so binding stops here.
        if (holder.title==null)
            return;
        Task task = _tasks.get(position);

        // Any state other than 0 is drawn as completed.
        if (task.getState()==0){
            stateRadioButton(false,holder);
        }else {
            stateRadioButton(true,holder);
        }

        // An empty title marks the placeholder from addEmpty: it becomes editable, takes focus and
        // the keyboard, and hides the controls that need a saved task, and its holder and task are
        // kept for addItem.
        if (task.getTitle().equals("")) {
            holder.title.setEnabled(true);
            holder.title.requestFocus();
            currentHolder= holder;
            currentTask= task;
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
            holder.radio.setVisibility(View.INVISIBLE);
            holder.delete.setVisibility(View.INVISIBLE);
            holder.handleView.setVisibility(View.INVISIBLE);
        } else {
            holder.radio.setVisibility(View.VISIBLE);
            holder.delete.setVisibility(View.VISIBLE);
            if (_getPageTask) {
                holder.handleView.setVisibility(View.VISIBLE);
            }else{
                holder.handleView.setVisibility(View.GONE);
            }
            // Saved titles cannot be edited in the list; a tap on them opens the detail screen
            // through edit.
            holder.title.setEnabled(false);

        }

        holder.title.setText(task.getTitle());

        String dateTime = task.getDateTime();

        // A null or empty date string hides both date views.
        if (dateTime != null && !dateTime.equals("")) {
            setDateTime(dateTime, holder);
            holder.date.setVisibility(View.VISIBLE);
            holder.tvdate.setVisibility(View.VISIBLE);
        } else {
            holder.date.setVisibility(View.GONE);
            holder.tvdate.setVisibility(View.GONE);
        }

        // Completing writes state 1 to the store, cancels the reminder and turns on
        // showCompletedTask. Reopening writes state 0 and schedules the reminder again only if the
        // alarm flag is 1 and the due time is still ahead.
        holder.radio.setOnClickListener(v->{
           if (task.getState()==0){
               // set checked
               stateRadioButton(true,holder);
               _taskModule.updateState(1,task.getTaskID());
               task.setState(1);
               taskReminder.deleteReminder(task.getTaskID());
               this.showCompletedTask=true;
           }else{
               // set unchecked
               stateRadioButton(false,holder);
               _taskModule.updateState(0,task.getTaskID());
               task.setState(0);
               // compareDate is positive only when the stored time is after the current minute; a
               // parse failure gives -1, so no reminder is set.
               if (task.getAlarm() == 1 && compareDate(task.getDateTime()) > 0) {
                   taskReminder.setReminder(task.getTitle(), task.getDateTime(), task.getTaskID());

               }
           }
        });

        holder.title.setOnClickListener(v-> edit(task));
        holder.edit.setOnClickListener(v-> edit(task));

        // After the user confirms, the task is deleted through a TaskModule and TaskReminder built
        // for this call, then the row is dropped from the list at the holder's current position.
        holder.delete.setOnClickListener(v->
                new RemoveDialog(_context, () -> {
                    TaskGateway gateway = new TaskGateway(_context);
                    TaskModule module = new TaskModule(gateway, _context);
                    module.deleteTask(task.getTaskID());
                    TaskReminder reminder = new TaskReminder(_context);
                    reminder.deleteReminder(task.getTaskID());
                    _tasks.remove(holder.getAdapterPosition());
                    notifyItemRemoved(holder.getAdapterPosition());
                    String message = _context.getResources().getString(R.string.task) + " " + _context.getResources().getString(R.string.delete_succeeded);
                    ToastKt.showToast(_context, message);
                }).show(_context.getResources().getString(R.string.alert_delete_task))
        );
        // While sort-by-date is on, no drag starts because the order comes from the dates.
        // Returning false leaves the touch event to other handlers.
        holder.handleView.setOnTouchListener((v, event) -> {
            if(preferences.getBoolean("SortByDateTask",false)) {
                return false;
            }

            if (MotionEventCompat.getActionMasked(event) ==
                    MotionEvent.ACTION_DOWN) {
                _dragStartListener.onStartDrag(holder);
            }
            return false;
        });

    }

    @Override
    public int getItemCount() {
        return _tasks.size();
    }

    /**
     * Swaps the two entries and passes the whole list to the listener, which can save the new
     * order; the store is not written here.
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {

        Collections.swap(_tasks, fromPosition, toPosition);
        _listChangedListener.onNoteListChanged(_tasks);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemDismiss(int position) {

    }

    /**
     * On the task page the context is cast to TaskActivity to clear firstTime, so _getPageTask
     * must only be true when the context is a TaskActivity. The Task goes into the intent as an
     * extra under "EditTask".
     */
    public void edit(Task task) {
        if(_getPageTask){((TaskActivity)_context).firstTime=false;}
        Intent intent = new Intent(_context, DetailsTaskActivity.class);
        intent.putExtra("EditTask",task);
        _context.startActivity(intent);
    }

    /**
     * The task state serves as the view type, so states 0 and 1 get separate holder pools and
     * onCreateViewHolder can collapse type 1.
     */
    @Override
    public int getItemViewType(int position) {
        return this._tasks.get(position).getState();
    }


    /**
     * Every field is null when the holder wraps a collapsed row.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements
            ItemTouchHelperViewHolder {

        public final EditText title;
        public final ImageView handleView;
        public final LinearLayout delete;
        public final TextView tvdate;
        public final TextView date;
        public final LinearLayout edit;
        public final Checkbox radio;

        public ItemViewHolder(View itemView) {
            super(itemView);
            title =  (EditText) itemView.findViewById(R.id.txtTitle);
            handleView = (ImageView) itemView.findViewById(R.id.imgMove);
            radio = (Checkbox)itemView.findViewById(R.id.imgRadio);
            delete = (LinearLayout) itemView.findViewById(R.id.delete);
            tvdate = (TextView) itemView.findViewById(R.id.tvDate);
            date = (TextView) itemView.findViewById(R.id.date);
            edit = (LinearLayout) itemView.findViewById(R.id.edit);
        }

        @Override
        public void onItemSelected() {

        }

        @Override
        public void onItemClear() {
            // Resets the row to a fully transparent background once a drag ends.
            itemView.setBackgroundColor(0);
        }
    }



    /**
     * Expects "date-time" with no hyphen inside the date. For example "1402/05/12-14:30" splits
     * into "1402/05/12" and "14:30", and the converted date is shown without its first two
     * characters. A string with no hyphen throws on splitDate[1], and the catch hides both date
     * views.
     */
    private void setDateTime(String dateTime, ItemViewHolder holder) {

        try {
            String[] splitDate = dateTime.split("-");
            String date = splitDate[0];
            String time = splitDate[1];
            date = DateFormatter.convertLocaleDate(date);
            holder.tvdate.setText(date.substring(2) + " - " + time);
            holder.date.setVisibility(View.VISIBLE);
        }catch (Exception e){
            holder.date.setVisibility(View.GONE);
            holder.tvdate.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new list with the placeholder first, so each call adds another placeholder;
     * currentHolder is set only once the row is bound.
     */
    public void addEmpty() {
        Task task = new Task();
        task.setTaskID(-1);
        task.setTitle("");
        task.setInfo("");
        task.setDateTime("");
        task.setAlarm(0);
        task.setParentID(0);
        List<Task> temp = new ArrayList<>();
        temp.add(task);
        temp.addAll(_tasks);
        _tasks = temp;
        notifyDataSetChanged();
    }

    /**
     * Drops the placeholder by reloading from the module. currentHolder must already be set for
     * the keyboard to be hidden.
     */
    public void deleteEmpty(){
        _tasks = _taskModule.getTasks(preferences.getBoolean("SortByDateTask", false));
        imm.hideSoftInputFromWindow(currentHolder.title.getWindowToken(), 0);
        notifyDataSetChanged();
    }

    /**
     * Sends the event only if tracking is enabled (the default is true) and the token is among the
     * comma-separated tokens stored under "AdTraceEvents".
     */
    private void sendAdTraceEvent(String eventToken) {
        SharedPreferences preferences = _context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        boolean enable = preferences.getBoolean("EnableAdTrace",true);
        String allTokens = preferences.getString("AdTraceEvents","");
        String[] tokens = allTokens.split(",");
        ArrayList<String> list = new ArrayList<String>( Arrays.asList(tokens) );
        if (enable)
        for (String item:list
             ) {
            if(item.equals(eventToken)){
                AdTrace.setEnabled(true);
                AdTraceEvent event = new AdTraceEvent(eventToken);
                AdTrace.trackEvent(event);
            }

        }

    }

    /**
     * With an empty title this shows a toast and returns false. Otherwise it saves only when
     * currentTask is the placeholder (ID -1), reloads the list in the current sort order, hides
     * the keyboard and returns true. lastSortId rises even when the save fails.
     */
    public boolean addItem(){

        if (!Validation.emptyField(currentHolder.title.getText().toString())) {
            if (currentTask.getTaskID() == -1) {
                currentTask.setTitle(currentHolder.title.getText().toString());
                Task task = setTaskItem(currentTask, false);
                boolean status =_taskModule.saveTask(task);
                if (status){
                    // The tracking event is sent only after a successful save.
                    sendAdTraceEvent("t03wg7");
                }
                lastSortId++;
            }
            _tasks = _taskModule.getTasks(preferences.getBoolean("SortByDateTask", false));
            notifyDataSetChanged();
            imm.hideSoftInputFromWindow(currentHolder.title.getWindowToken(), 0);
            return true;
        } else {
            ToastKt.showToast((Activity) _context, _context.getString(R.string.enter_name));
        }
        return false;
    }

    /**
     * Copies the fields into a new Task. For an insert the ID is left unset and the sort ID comes
     * from lastSortId; for an update both are copied.
     */
    private Task setTaskItem(Task task,boolean isUpdate) {
        Task model = new Task();
        model.setTitle(task.getTitle());
        model.setInfo(task.getInfo());
        model.setDateTime(task.getDateTime());
        model.setAlarm(task.getAlarm());
        model.setParentID(task.getParentID());
        if (isUpdate) {
            model.setTaskID(task.getTaskID());
            model.setSortID(task.getSortID());
        }
        else {
            model.setSortID(lastSortId);
        }
        return model;
    }

    /**
     * Reloads without notifying, so the caller must refresh the view afterwards.
     */
    public void setTaskOrders() {
        _tasks = _taskModule.getTasks(preferences.getBoolean("SortByDateTask", false));
    }

    /**
     * Sets or clears only the strike-through bit and leaves the other paint flags as they are.
     */
    private void stateRadioButton(boolean isCompleted, ItemViewHolder holder){
        if (!isCompleted){
            holder.radio.setChecked(false);
            holder.title.setPaintFlags(holder.title.getPaintFlags() &  ~Paint.STRIKE_THRU_TEXT_FLAG);
            holder.title.setTextColor(_context.getResources().getColor(R.color.main_list_task_title_color));
        }else{
            holder.radio.setChecked(true);
            holder.title.setPaintFlags(holder.title.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.title.setTextColor(_context.getResources().getColor(R.color.Gray));
        }
    }

    /**
     * Builds the current moment as "yyyy/MM/dd-HH:mm" from JavaDateFormatter's year, month and day
     * and the Calendar's hour and minute, parses it and itemDate with the same pattern, and
     * returns their compareTo. A due time in the same minute gives 0, which counts as not ahead.
     */
    private int compareDate(String itemDate){
        JavaDateFormatter dateFormatter = new JavaDateFormatter();
        String date = dateFormatter.getIranianYear() + "/" + String.format("%02d", dateFormatter.getIranianMonth()) + "/"
                + String.format("%02d", dateFormatter.getIranianDay());
        Calendar calendar=Calendar.getInstance();
        String time= String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY)) + ":" + String.format(("%02d"),calendar.get(Calendar.MINUTE));
        String nowTimeStamp=date + "-" + time;

        try{
            SimpleDateFormat format=new SimpleDateFormat("yyyy/MM/dd-HH:mm");
            Date d1= format.parse(itemDate);
            Date d2= format.parse(nowTimeStamp);
            return d1.compareTo(d2);
        } catch (Exception ignore){

        }
        return -1;
    }


}
