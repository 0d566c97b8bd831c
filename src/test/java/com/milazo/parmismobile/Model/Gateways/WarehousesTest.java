/*
 * Covers the default warehouse. A repaired database already has warehouse 1 as its default, and
 * inserting the same title a second time yields an ErrorState instead of a second row. setDefault
 * moves the flag to the new warehouse and clears it on warehouse 1. Making a warehouse id that has
 * no row the default leaves no default at all, so getDefaultWarehouse returns null.
 */
package com.milazo.parmismobile.Model.Gateways;

import static org.junit.Assert.*;

import android.content.Context;

import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.assetmanagement.model.Warehouse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.result.ErrorState;
import app.result.OperationSuccess;

/** Warehouses: the shipped default, a new one (its title unique), made the default, or none. */
@RunWith(RobolectricTestRunner.class)
public class WarehousesTest {

    @Test
    public void warehouseIsAddedAndMadeDefault() {
        Context context = RuntimeEnvironment.getApplication();
        new DBContext(context).repairDataBase();
        WarehouseGateway warehouses = new WarehouseGateway(context);
        assertEquals(1, warehouses.getDefaultWarehouse().getId());
        assertTrue(warehouses.insert(new Warehouse(0, "Shop", false, true)) instanceof OperationSuccess);
        assertTrue(warehouses.insert(new Warehouse(0, "Shop", false, true)) instanceof ErrorState);
        assertEquals(2, warehouses.getAll().size());
        // getAll lists the shipped warehouse first, so index 1 is the one just added.
        Warehouse shop = warehouses.getAll().get(1);
        assertEquals("Shop", shop.getTitle());
        warehouses.setDefault(shop);
        assertEquals(shop.getId(), warehouses.getDefaultWarehouse().getId());
        assertFalse(warehouses.getById(1).isDefault());
    }

    @Test
    public void noDefaultWarehouseGivesNull() {
        Context context = RuntimeEnvironment.getApplication();
        new DBContext(context).repairDataBase();
        WarehouseGateway warehouses = new WarehouseGateway(context);
        // Id 99 has no row, yet the existing default is expected to be cleared, which leaves none.
        warehouses.setDefault(new Warehouse(99, "Gone", false, true));
        assertNull(warehouses.getDefaultWarehouse());
    }
}
