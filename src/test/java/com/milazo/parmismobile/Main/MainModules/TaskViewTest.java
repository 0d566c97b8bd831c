/*
 * Seeds one task with an empty date-time and starts home with only the tasks module on. It waits
 * for the task list to fill, then checks that each of the three openers starts the tasks screen
 * and that the card folds.
 */
package com.milazo.parmismobile.Main.MainModules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.milazo.parmismobile.Model.Gateways.TaskGateway;
import com.milazo.parmismobile.Model.Objects.Task;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Task.TaskActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The home screen's tasks: today's open tasks are listed; its title, footer and add row open the tasks; it folds. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h9000dp")
public class TaskViewTest {

    @Test
    public void listsOpenTasksOpensTheTasksAndFolds() throws Exception {
        TaskView tasks = SettingViewTest.homeWith("tasks", () -> {
            Task rent = new Task();
            rent.setTitle("Pay the rent");
            rent.setDateTime("");
            new TaskGateway(RuntimeEnvironment.getApplication()).saveTask(rent);
        }).tasksModule;
        // The list is not expected to be filled at the moment home starts, so the test polls until
        // at least one row exists before reading it.
        com.milazo.parmismobile.api.utils.ServiceCalls.waitFor(() -> tasks.taskList.getChildCount() > 0);
        assertEquals("Pay the rent", ((TextView) tasks.taskList.getChildAt(0).findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(View.GONE, tasks.emptyLayout.getVisibility());
        assertEquals(View.VISIBLE, tasks.footer.getVisibility());

        // Each click is followed by its own read of the next started activity, which takes that
        // intent off the queue, so each of the three views is checked on its own.
        for (int id : new int[] {R.id.titleText, R.id.footer, R.id.addTask}) {
            tasks.rootView.findViewById(id).performClick();
            assertEquals(TaskActivity.class.getName(),
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        }
        tasks.collapseButton.performClick();
        // Folding hides both the list and the footer that was visible above.
        assertEquals(View.GONE, tasks.taskList.getVisibility());
        assertEquals(View.GONE, tasks.footer.getVisibility());
    }
}
