/*
 * Seeds one template into a freshly repaired database, starts home with only the templates module
 * on, and then drives the card's grid by clicks. Each click is checked through the next activity
 * intent Robolectric recorded, so clicks and reads alternate one to one. The fold is checked both
 * on the view and in the stored preference.
 */
package com.milazo.parmismobile.Main.MainModules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Model.Gateways.TemplateGateway;
import com.milazo.parmismobile.Model.Objects.TemplateObject;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.TemplatesActivity;
import com.milazo.parmismobile.Transactions.AddOutcomeTransaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The home screen's templates: each saved template opens its entry form filled in; the last cell opens the templates; it folds. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h9000dp")
public class PatternsViewTest {

    @Test
    public void aTemplateOpensItsFormAndTheLastCellTheTemplates() {
        TemplateObject bread = new TemplateObject();
        bread.setTitle("Bread");
        bread.setPat_amount(120);
        bread.setPat_pay_accParentId(3);
        bread.setPat_rec_accParentId(1);
        bread.setPat_type(1);
        bread.setPat_info("");
        View card = SettingViewTest.homeWith("patterns", () -> {
            try {
                // The gateway's insert declares the checked IllegalAccessException, which a
                // Runnable cannot throw, so it is rethrown unchecked and fails the test.
                new TemplateGateway(RuntimeEnvironment.getApplication()).insert(bread);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }).patternsModule.getView();
        RecyclerView grid = card.findViewById(R.id.templates_grid);
        assertEquals(6, grid.getChildCount()); // Bread, the four example templates of the first start, the templates cell
        // Bread was inserted before home started, and it is expected in the first cell, ahead of
        // the example templates.
        assertEquals("Bread", ((TextView) grid.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.addShortcut),
                ((TextView) grid.getChildAt(5).findViewById(R.id.name)).getText().toString());

        grid.getChildAt(0).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AddOutcomeTransaction.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("fromTemplateEdit", false));
        // The template that reached the form is matched to bread by its ID, not by reference.
        assertEquals(bread.getID(), ((TemplateObject) next.getSerializableExtra("template")).getID());
        grid.getChildAt(5).performClick();
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TemplatesActivity.class.getName(), next.getComponent().getClassName());

        card.findViewById(R.id.collapse).performClick();
        assertEquals(View.GONE, grid.getVisibility());
        // With a default of true, this fails if folding stored nothing, so it proves the card
        // saved its folded state as false.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("parmisPreference", 0).getBoolean("patterns", true));
    }
}
