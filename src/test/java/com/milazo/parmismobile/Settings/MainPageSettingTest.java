/*
 * Starts Setting, follows its home-page row to MainPageSetting, and toggles module rows there.
 * After each toggle it reads the comma-separated "modules" preference. The row helper lays out the
 * list and finds a row by its exact title text. Seven modules are stored first. Turning off banks,
 * funds and balance removes them and leaves four; the click on patterns must then leave it in,
 * while both transaction modules stay.
 */
package com.milazo.parmismobile.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home page's modules: a switched-off module leaves the stored list, down to three. */
@RunWith(RobolectricTestRunner.class)
public class MainPageSettingTest {

    private static View row(RecyclerView list, String title) {
        // Exact 1080x4000 specs make the list lay out every row that fits. Only laid-out children
        // are searched, so a row beyond that height is reported as missing.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            // Matches the title text exactly; the first matching child is returned.
            if (((TextView) item.findViewById(R.id.title)).getText().toString().equals(title)) return item;
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void switchingModulesOffKeepsAtLeastThree() {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        // commit writes synchronously, so the activity built next reads this list on creation.
        prefs.edit().putString("modules", "circleChart,costTransaction,incomeTransaction,banks,funds,balance,patterns").commit();

        Setting settings = Robolectric.buildActivity(Setting.class).setup().get();
        settings.findViewById(R.id.goSettingHomePage).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainPageSetting.class.getName(), next.getComponent().getClassName());
        MainPageSetting screen = Robolectric.buildActivity(MainPageSetting.class, next).setup().get();

        View banks = row(screen.moduleList, screen.getString(R.string.account_banks));
        // The info icon is visible on the banks row and gone on the patterns row.
        assertEquals(View.VISIBLE, banks.findViewById(R.id.info).getVisibility());   // banks, funds and balance pick their accounts
        assertEquals(View.GONE, row(screen.moduleList, screen.moduleTitle("patterns")).findViewById(R.id.info).getVisibility());
        assertTrue(((android.widget.CompoundButton) banks.findViewById(R.id.toggle)).isChecked());
        banks.findViewById(R.id.toggle).performClick();
        // The substring check works because "banks" occurs in no other module key of the list.
        assertFalse(prefs.getString("modules", "").contains("banks"));

        // Order matters: after funds and balance go, the patterns click is the one made with four
        // modules left.
        for (String key : new String[] {"funds", "balance", "patterns"}) {
            row(screen.moduleList, screen.moduleTitle(key)).findViewById(R.id.toggle).performClick();
        }
        String modules = prefs.getString("modules", "");
        assertFalse(modules.contains("funds"));
        assertFalse(modules.contains("balance"));
        assertTrue("the fourth module can't be hidden", modules.contains("patterns"));
        assertTrue(modules.contains("costTransaction") && modules.contains("incomeTransaction"));
    }
}
