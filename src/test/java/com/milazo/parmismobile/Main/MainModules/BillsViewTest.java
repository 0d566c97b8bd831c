/*
 * Starts the home screen with bills and balance twice: first without, then with
 * "BillCustomerService" set to "1". It expects no bills module the first time, and the second time
 * a bills grid that its collapse button hides and shows again.
 */
package com.milazo.parmismobile.Main.MainModules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.milazo.parmismobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The home screen's bills module: shown only for a bill-service customer; it folds and unfolds. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h9000dp")
public class BillsViewTest {

    @Test
    public void billsShowOnlyForACustomerAndFold() throws Exception {
        // Without the customer flag, the holder's bills field stays null even though "bills" is in
        // the modules list.
        assertNull(BalanceModuleTest.homeWith("bills,balance").billsModule);

        RuntimeEnvironment.getApplication().getSharedPreferences("parmisPreference", 0).edit()
                .putString("BillCustomerService", "1").commit();
        // The flag is committed before this second home start, so the module is built this time.
        BillsView bills = BalanceModuleTest.homeWith("bills,balance").billsModule;
        View grid = bills.getView().findViewById(R.id.bills_grid);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Each click on collapse toggles the grid: the first hides it, the second shows it again.
        bills.collapse.performClick();
        assertEquals(View.GONE, grid.getVisibility());
        bills.collapse.performClick();
        assertEquals(View.VISIBLE, grid.getVisibility());
    }
}
