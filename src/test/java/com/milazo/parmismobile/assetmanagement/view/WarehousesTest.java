/*
 * Adds a warehouse through the floating button's sheet, then checks it in the gateway's table and
 * as a row of the laid-out list. The count is read before the add, so the test holds whatever rows
 * the table already has. Because the store may not be done when the click returns, the test polls
 * the gateway until the count grows.
 */
package com.milazo.parmismobile.assetmanagement.view;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Model.Gateways.WarehouseGateway;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.assetmanagement.model.Warehouse;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Warehouses: a warehouse added through the sheet (its button says Save) is stored and listed beside the shipped default one. */
@RunWith(RobolectricTestRunner.class)
public class WarehousesTest {

    @Test
    public void addWarehouse() throws Exception {
        WarehousesActivity activity = Robolectric.buildActivity(WarehousesActivity.class).setup().get();
        WarehouseGateway gateway = new WarehouseGateway(activity);
        int before = gateway.getAll().size();
        activity.findViewById(R.id.addFab).performClick();
        // The sheet is a dialog, so its views are found through Robolectric's latest-dialog record
        // instead of the activity.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.save), ((TextView) sheet.findViewById(R.id.btnSubmit)).getText().toString());
        ((EditText) sheet.findViewById(R.id.etWarehouseName)).setText("Shop");
        sheet.findViewById(R.id.btnAdd).performClick();

        // Polls until one more row exists. Reading at once could still see the old count if the
        // save has not run yet.
        GoodsTest.waitFor(() -> gateway.getAll().size() == before + 1);
        List<Warehouse> all = gateway.getAll();
        assertEquals(before + 1, all.size());
        // The new warehouse is taken as the last row, which depends on getAll returning rows in
        // the order they were stored.
        Warehouse shop = all.get(all.size() - 1);
        assertEquals("Shop", shop.getTitle());
        assertEquals(false, shop.isDefault());

        RecyclerView list = activity.findViewById(R.id.recyclerview); // a phone's list: each row one line, not the whole list
        // A RecyclerView only makes rows for the space it is given, so it is measured and laid out
        // at 720 by 1100 pixels. The child count can then equal the row count only if every row
        // fits in that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1100);
        assertEquals(before + 1, list.getChildCount());
    }
}
