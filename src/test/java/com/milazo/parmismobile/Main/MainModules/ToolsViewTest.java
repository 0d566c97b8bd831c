/*
 * Starts the older main activity with a repaired database, the first-run flags off and only the
 * tools module on. It forces the module list to lay out, then checks the tools grid's titles in
 * order and what each cell opens. The bank finder cell opens a dialog fragment whose typed name
 * becomes a map search intent.
 */
package com.milazo.parmismobile.Main.MainModules;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.FiscalYear.FiscalYears;
import com.milazo.parmismobile.Main.MainActivity;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Task.TaskActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The tools module of the main screen that the lock screen opens (the new home leaves it out): tasks, bank finder, fiscal years. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h9000dp")
public class ToolsViewTest {

    @Test
    public void toolsOpenTasksFiscalYearsAndTheBankFinder() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        new MyDatabaseHelper(app).repairDataBase();
        // Both first-run flags are set to false, as in the other tests that start this screen past
        // its first run.
        app.getSharedPreferences("parmisPreference", 0).edit().putBoolean("my_first_time", false)
                .putBoolean("first_time_version532", false).putString("modules", "tools").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        // Drains every activity the start launched, so the reads below see only intents from the
        // clicks.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        RecyclerView list = main.findViewById(R.id.firstpage_list);
        // A measure and layout of 720 by 9000 px makes the recycler view create its module views;
        // without this the tools grid has no children to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 9000);
        RecyclerView grid = main.moduleAdapter.modules.toolsModule.rootView.findViewById(R.id.tools_grid);
        int[] titles = {R.string.tasks, R.string.bank_finder_tool, R.string.fiscal_tool};
        assertEquals(titles.length, grid.getChildCount());
        // The grid's order is fixed as tasks, bank finder, fiscal years, matching positions 0, 1
        // and 2 clicked below.
        for (int i = 0; i < titles.length; i++) {
            assertEquals(app.getString(titles[i]), ((TextView) grid.getChildAt(i).findViewById(R.id.titleTool)).getText().toString());
        }

        grid.getChildAt(0).performClick();
        assertEquals(TaskActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        grid.getChildAt(2).performClick();
        assertEquals(FiscalYears.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        grid.getChildAt(1).performClick();
        // Idling lets the fragment transaction that shows the finder dialog run before the
        // fragment is looked up.
        shadowOf(getMainLooper()).idle();
        DialogFragment finder = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("");
        ((EditText) finder.getDialog().findViewById(R.id.name_file)).setText("Melli");
        finder.getDialog().findViewById(R.id.linear_pos).performClick();
        Intent map = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The typed name Melli is expected in a geo query with " Bank" appended.
        assertEquals("geo:?q=Melli Bank", map.getDataString());
    }
}
