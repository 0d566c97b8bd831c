/*
 * Adds a task through TaskActivity's own controls and reads it back. The add button creates a row,
 * the title is typed into the holder the adapter keeps in focusedHolder, and the save button
 * stores it. The gateway must then list one more task than before, and one of them must carry the
 * typed title.
 */
package com.milazo.parmismobile.Task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.milazo.parmismobile.Model.Gateways.TaskGateway;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.Task;
import com.milazo.parmismobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Tasks: add a row, type its title, save; the task is read back through the gateway. */
@RunWith(RobolectricTestRunner.class)
public class TaskTest {

    @Test
    public void addsATask() {
        new MyDatabaseHelper(RuntimeEnvironment.getApplication()).repairDataBase();
        TaskActivity activity = Robolectric.buildActivity(TaskActivity.class).setup().get();
        // The count is taken first so the check does not depend on how many tasks the database
        // already holds.
        int before = new TaskGateway(activity).getTasks(false).size();
        activity.findViewById(R.id.btnAdd).performClick();
        // Idling lets the new row bind and set focusedHolder before the title is typed into it.
        shadowOf(Looper.getMainLooper()).idle();
        activity.adapter.focusedHolder.titleInput.setText("Pay the rent");
        activity.findViewById(R.id.btnSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<Task> tasks = new TaskGateway(activity).getTasks(false);
        assertEquals(before + 1, tasks.size());
        boolean found = false;
        // Every task is scanned for the title, since the test makes no assumption about where the
        // new task appears.
        for (Task t : tasks) found |= "Pay the rent".equals(t.getTitle());
        assertEquals(true, found);
    }
}
