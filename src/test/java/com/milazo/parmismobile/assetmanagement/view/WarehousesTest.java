package com.milazo.parmismobile.assetmanagement.view;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;

import com.milazo.parmismobile.Model.Gateways.WarehouseGateway;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.assetmanagement.model.Warehouse;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Warehouses: a warehouse added through the sheet is stored beside the shipped default one. */
@RunWith(RobolectricTestRunner.class)
public class WarehousesTest {

    @Test
    public void addWarehouse() throws Exception {
        WarehousesActivity activity = Robolectric.buildActivity(WarehousesActivity.class).setup().get();
        WarehouseGateway gateway = new WarehouseGateway(activity);
        int before = gateway.getAll().size();
        activity.findViewById(R.id.addFab).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.etWarehouseName)).setText("Shop");
        sheet.findViewById(R.id.btnAdd).performClick();

        GoodsTest.waitFor(() -> gateway.getAll().size() == before + 1);
        List<Warehouse> all = gateway.getAll();
        assertEquals(before + 1, all.size());
        Warehouse shop = all.get(all.size() - 1);
        assertEquals("Shop", shop.getTitle());
        assertEquals(false, shop.isDefault());
    }
}
