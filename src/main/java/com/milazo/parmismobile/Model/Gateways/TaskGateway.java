/*
 * Keeps to-do tasks in one SQLite Task table through a DBContext: create() makes the table, and
 * the other methods insert, update, delete and list its rows. Every read maps cursor rows to Task
 * objects through setTask, and writes build ContentValues in the small value helpers. Tasks carry
 * a sort position (sortId), a state that getTodayTasks filters on 0, and a dateTime text. That
 * text is passed through DigitConverter when stored and is compared as text against bounds shaped
 * year/MM/dd-HH:mm that go through the same conversion.
 */
package com.milazo.parmismobile.Model.Gateways;

import app.listeners.DateHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.GatewayInterfaces.ITaskGateway;
import com.milazo.parmismobile.Model.Objects.Task;

import java.util.ArrayList;
import java.util.List;

import digits.DigitConverter;

public class TaskGateway implements ITaskGateway {
    protected DBContext _connection;
    private Context _context;

    public TaskGateway(Context context) {
        this._connection = new DBContext(context);
        this._context = context;
    }

    public void create() {
        // parentId, state and alarm default to 0 when an insert omits them, while sortId has no
        // default.
        this._connection.createTable("CREATE TABLE if not exists Task (taskId INTEGER PRIMARY KEY NOT NULL," +
                "parentId" +
                " INTEGER DEFAULT 0," +
                "title" +
                " TEXT," +
                "dateTime" +
                " TEXT," +
                "state" +
                " INTEGER DEFAULT 0," +
                "alarm" +
                " INTEGER DEFAULT 0," +
                "info" +
                " TEXT," +
                "sortId" +
                " INTEGER)");
    }

    @Override // com.milazo.parmismobile.Model.GatewayInterfaces.ITaskGateway
    public boolean deleteTask(int id) {
        // Returns true only when a row with this id existed.
        return this._connection.delete(getTableName(), " taskId = ? ", new String[]{Integer.toString(id)}) > 0;
    }

    @Override // com.milazo.parmismobile.Model.GatewayInterfaces.ITaskGateway
    public int getLastSortID() {
        // MAX(sortId) + 1 gives the next position, e.g. a highest sortId of 7 returns 8. The
        // aggregate yields one row, so the -1 branch runs only if the cursor has no first row.
        Cursor cursor = this._connection.rawQuery("SELECT MAX(" + "sortId" + ") FROM " + getTableName(), new String[0]);
        if (cursor.moveToFirst()) {
            int lastSortId = cursor.getInt(0) + 1;
            cursor.close();
            return lastSortId;
        }
        cursor.close();
        return -1;
    }

    public String getTableName() {
        return "Task";
    }

    @Override // com.milazo.parmismobile.Model.GatewayInterfaces.ITaskGateway
    public List<Task> getTasks(boolean byDate) {
        ArrayList<Task> tasks = new ArrayList<>();
        // byDate orders by dateTime, newest text first, otherwise by highest sortId first.
        // dateTime is a TEXT column, so the order follows its characters.
        String name = byDate ? " order by dateTime desc " : " order by " + "sortId" + " desc ";
        Cursor cursor = this._connection.rawQuery("SELECT * FROM " + getTableName() + name, new String[0]);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                tasks.add(setTask(cursor));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return tasks;
    }

    @Override // com.milazo.parmismobile.Model.GatewayInterfaces.ITaskGateway
    public List<Task> getTodayTasks() {
        String tempquery = "";
        ArrayList<Task> tasks = new ArrayList<>();
        DateHelper today = new DateHelper();
        StringBuilder todayStr = new StringBuilder(tempquery);
        todayStr.append(today.year).append("/");
        // Month and day are padded to two digits, e.g. month 3 becomes 03, so the bounds keep a
        // fixed width when compared as text.
        todayStr.append(String.format("%02d",today.month)).append("/");
        todayStr.append(String.format("%02d",today.day)).append("");
        String todatStrMod = DigitConverter.convert(todayStr.toString());
        // The day's bounds are the date plus -00:00 and -23:59. Because the comparison is on text,
        // any dateTime of that day in the same shape falls between them.
        String minDate = DigitConverter.convert(todatStrMod + "-" + "00:00");
        String maxDate = DigitConverter.convert(todatStrMod + "-" + "23:59");
        // Only tasks with state 0 dated today are returned, earliest first.
        String query = "SELECT * FROM " + getTableName() + " where state=0 AND (" + "dateTime" + ">='" + minDate + "' AND " + "dateTime" + "<='" + maxDate + "') order by dateTime ";
        Cursor cursor = this._connection.rawQuery(query, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                tasks.add(setTask(cursor));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        // Fill up to 10 entries with undated open tasks
        if (tasks.size() < 10) {
            // Undated tasks are those with an empty or null dateTime, taken highest sortId first.
            String query2 = "SELECT * FROM " + getTableName() + " where state=0 AND (" + "dateTime" + "='' OR " + "dateTime" + " is null) order by " + "sortId" + " desc ";
            Cursor cursor2 = this._connection.rawQuery(query2, null);
            if (cursor2 != null && cursor2.moveToFirst()) {
                // The do-while adds a row before checking the size and stops once the list holds
                // 10. For example, 7 tasks for today plus 5 undated yields 10, while 12 for today
                // skips this block and returns all 12.
                do {
                    tasks.add(setTask(cursor2));
                } while (cursor2.moveToNext() && tasks.size() < 10);
                cursor2.close();
                return tasks;
            }
            if (cursor2 != null) {
                cursor2.close();
            }
        }
        return tasks;
    }

    @Override // com.milazo.parmismobile.Model.GatewayInterfaces.ITaskGateway
    public boolean saveTask(Task value) {
        // With isForEdit false, state and sortId are included, so a new row starts with the task's
        // own values for them.
        ContentValues taskValue = getValues(value, false);
        return this._connection.insert(getTableName(), taskValue) > 0;
    }

    @Override // com.milazo.parmismobile.Model.GatewayInterfaces.ITaskGateway
    public boolean updateSort(int sort, int taskId) {
        ContentValues taskValue = getValueSort(sort);
        return this._connection.update(getTableName(), taskValue, " taskId = ?", new String[]{Integer.toString(taskId)}) > 0;
    }

    @Override // com.milazo.parmismobile.Model.GatewayInterfaces.ITaskGateway
    public boolean updateState(int state, int taskId) {
        ContentValues taskValue = getValueState(state);
        return this._connection.update(getTableName(), taskValue, " taskId = ?", new String[]{Integer.toString(taskId)}) > 0;
    }

    @Override // com.milazo.parmismobile.Model.GatewayInterfaces.ITaskGateway
    public boolean updateTask(Task t) {
        // With isForEdit true, state and sortId are left out, so editing a task keeps its position
        // and state; those change only through updateSort and updateState.
        ContentValues taskValue = getValues(t, true);
        return this._connection.update(getTableName(), taskValue, " taskId = ?", new String[]{Integer.toString(t.getTaskID())}) > 0;
    }

    private ContentValues getValueSort(int sort) {
        ContentValues taskValue = new ContentValues();
        taskValue.put("sortId", Integer.valueOf(sort));
        return taskValue;
    }

    private ContentValues getValueState(int state) {
        ContentValues taskValue = new ContentValues();
        taskValue.put("state", Integer.valueOf(state));
        return taskValue;
    }

    private ContentValues getValues(Task task, boolean isForEdit) {
        ContentValues taskValue = new ContentValues();
        taskValue.put("parentId", Integer.valueOf(task.getParentID()));
        taskValue.put("title", task.getTitle());
        taskValue.put("info", task.getInfo());
        // Stored after DigitConverter.convert, the same conversion getTodayTasks applies to its
        // bounds.
        taskValue.put("dateTime", DigitConverter.convert(task.getDateTime()));
        taskValue.put("alarm", Integer.valueOf(task.getAlarm()));
        if (!isForEdit) {
            taskValue.put("state", Integer.valueOf(task.getState()));
            taskValue.put("sortId", Integer.valueOf(task.getSortID()));
        }
        return taskValue;
    }

    /**
     * Maps one cursor row to a Task. Both getTasks and getTodayTasks use it, so they read the same
     * columns.
     */
    private Task setTask(Cursor cursor) {
        Task task = new Task();
        task.setTaskID(cursor.getInt(cursor.getColumnIndex("taskId")));
        task.setParentID(cursor.getInt(cursor.getColumnIndex("parentId")));
        task.setState(cursor.getInt(cursor.getColumnIndex("state")));
        task.setSortID(cursor.getInt(cursor.getColumnIndex("sortId")));
        task.setAlarm(cursor.getInt(cursor.getColumnIndex("alarm")));
        task.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        task.setInfo(cursor.getString(cursor.getColumnIndex("info")));
        task.setDateTime(cursor.getString(cursor.getColumnIndex("dateTime")));
        return task;
    }
}
