/*
 * Checks the icon grid that the add-installment screen opens for a result, from both ends. One
 * test drives the grid alone: its adapter holds 276 cells, and a tapped cell finishes the screen
 * with RESULT_OK and its one-based number as the "iconID" string extra. The other starts on the
 * plan screen, follows its icon dialog to the grid, then hands the grid's result back to the plan,
 * which stores it in iconName.
 */
package com.milazo.parmismobile.Installment;

import org.robolectric.shadows.ShadowDialog;
import android.widget.Button;
import android.view.View;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.milazo.parmismobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Choosing an icon, as the add-installment screen opens the grid for a result. */
@RunWith(RobolectricTestRunner.class)
public class InstallmentIconTest {

    @Test
    public void aTappedIconGoesBackAsItsNumber() {
        InstallmentIconActivity screen = Robolectric.buildActivity(InstallmentIconActivity.class, new Intent()).setup().get();
        GridView grid = screen.findViewById(R.id.grid1);
        assertEquals(276, grid.getAdapter().getCount());

        // Adapter positions are zero-based and icon numbers one-based, so position 4 is described
        // and returned as icon 5.
        View cell = grid.getAdapter().getView(4, null, grid);
        assertEquals(screen.getString(R.string.icon_number, 5), cell.getContentDescription().toString());
        cell.performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("5", shadowOf(screen).getResultIntent().getStringExtra("iconID"));
    }

    @Test
    public void theIconBoxsIconsButtonOpensTheGridAndThePlanTakesTheIcon() {
        AddInstallmentActivity plan = Robolectric.buildActivity(AddInstallmentActivity.class, new Intent()).setup().get();
        plan.findViewById(R.id.inst_icon).performClick();
        Button icons = ShadowDialog.getLatestDialog().findViewById(R.id.buttonno3);
        assertEquals(plan.getString(R.string.icons), icons.getText().toString());
        // The icon dialog shows buttonno3 labelled with the icons string and hides buttonno2.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.buttonno2).getVisibility());
        icons.performClick();
        Intent grid = shadowOf(plan).getNextStartedActivity();
        assertEquals(InstallmentIconActivity.class.getName(), grid.getComponent().getClassName());

        // The grid is built from the very intent the plan started, and that same intent is what
        // receiveResult later matches against the plan's pending request; position 8 comes back as
        // "9".
        InstallmentIconActivity screen = Robolectric.buildActivity(InstallmentIconActivity.class, grid).setup().get();
        GridView cells = screen.findViewById(R.id.grid1);
        cells.getAdapter().getView(8, null, cells).performClick();
        shadowOf(plan).receiveResult(grid, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals("9", plan.iconName);
    }
}
