/*
 * Saves two tasks, each given getLastSortID at save time, and expects the later one, Buy milk,
 * first in getTasks(false). Both count as today's tasks until updateState(1, ...) marks one done,
 * leaving one. Deleting the other then leaves a single task in getTasks(true).
 */
package com.milazo.parmismobile.Model.Gateways;

import static org.junit.Assert.*;

import android.content.Context;

import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Objects.Task;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Tasks: saved, listed in sort order, marked done, deleted. */
@RunWith(RobolectricTestRunner.class)
public class TasksTest {

    @Test
    public void taskIsSavedListedDoneAndDeleted() {
        Context context = RuntimeEnvironment.getApplication();
        new DBContext(context).repairDataBase();
        TaskGateway tasks = new TaskGateway(context);
        for (String title : new String[]{"Pay rent", "Buy milk"}) {
            Task task = new Task();
            task.setTitle(title);
            task.setInfo("");
            task.setDateTime("");
            // The sort id is read fresh on each pass, after the previous task was already saved.
            task.setSortID(tasks.getLastSortID());
            assertTrue(tasks.saveTask(task));
        }
        List<Task> saved = tasks.getTasks(false);
        assertEquals("Buy milk", saved.get(0).getTitle());
        assertEquals(2, tasks.getTodayTasks().size());
        // State 1 applied to the first listed task drops it from today's list.
        assertTrue(tasks.updateState(1, saved.get(0).getTaskID()));
        assertEquals(1, tasks.getTodayTasks().size());
        assertTrue(tasks.deleteTask(saved.get(1).getTaskID()));
        assertEquals(1, tasks.getTasks(true).size());
    }
}
