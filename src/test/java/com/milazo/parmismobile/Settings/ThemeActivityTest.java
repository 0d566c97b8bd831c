/*
 * Drives the settings screen and the theme picker under Robolectric. A tap on the theme row must
 * start ThemeActivity, and the captured intent is reused to build the picker so it opens as the
 * real navigation would. The recursive swatch helper reaches the gold button by its visible label.
 * After the tap, the test checks the stored preference, both tick views and the window's status
 * bar colour.
 */
package com.milazo.parmismobile.Settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.milazo.parmismobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The theme row of the settings opens the theme picker; a tapped swatch is stored and ticked. */
@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest {

    /**
     * Depth-first search of the view tree for the first Button whose text equals label. It returns
     * null when nothing matches, so a missing swatch shows up as a NullPointerException at the
     * click.
     */
    private static Button swatch(View root, String label) {
        if (root instanceof Button && ((Button) root).getText().toString().equals(label)) return (Button) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button b = swatch(((ViewGroup) root).getChildAt(i), label);
                if (b != null) return b;
            }
        }
        return null;
    }

    @Test
    public void aPickedThemeIsStoredAndTicked() {
        Setting settings = Robolectric.buildActivity(Setting.class).setup().get();
        settings.findViewById(R.id.selectTheme).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(ThemeActivity.class.getName(), next.getComponent().getClassName());

        ThemeActivity screen = Robolectric.buildActivity(ThemeActivity.class, next).setup().get();
        // Before any pick the default tick is expected to be shown; the gold tap must then hide
        // it.
        assertEquals(View.VISIBLE, screen.defaultTick.getVisibility());
        swatch(screen.getWindow().getDecorView(), screen.getString(R.string.theme_gold)).performClick();

        // The gold swatch must write 3 under "theme". Because getInt falls back to 0, a missing
        // write fails this check.
        assertEquals(3, screen.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE).getInt("theme", 0));
        assertEquals(View.VISIBLE, screen.goldTick.getVisibility());
        assertEquals(View.INVISIBLE, screen.defaultTick.getVisibility());
        // The theme is expected to apply at once, so the status bar already carries the gold
        // colour without the screen being rebuilt.
        assertEquals(screen.getResources().getColor(R.color.gold_theme), screen.getWindow().getStatusBarColor());
    }
}
