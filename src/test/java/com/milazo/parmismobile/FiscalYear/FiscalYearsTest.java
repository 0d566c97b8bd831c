/*
 * Tests the fiscal-years list screen, opened with FromTab set to Operation. year() inserts a year
 * through FiscalYearsGateway and returns the stored object; CloseFiscalYearTest uses it to set up
 * its own data. The first test covers the rows, the close button on the open year, the refusal of
 * a new year while one is open, and the way back home. The second test checks that after a
 * deletion the remaining open year can still be closed.
 */
package com.milazo.parmismobile.FiscalYear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.milazo.parmismobile.Main.newui.NewMainActivity;
import com.milazo.parmismobile.Model.Gateways.FiscalYearsGateway;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.FiscalYearObject;
import com.milazo.parmismobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The fiscal-years list as the operation tab opens it. */
@RunWith(RobolectricTestRunner.class)
public class FiscalYearsTest {

    /**
     * The status is stored as given; these tests use 1 for an open year and 2 for a closed one.
     * Any exception from the gateway's insert passes to the caller.
     */
    static FiscalYearObject year(String name, String begin, String end, int status) throws Exception {
        FiscalYearObject year = new FiscalYearObject();
        year.setName(name);
        year.setBeginDate(begin);
        year.setEndDate(end);
        year.setStatus(status);
        // Callers take the id from the returned object.
        return new FiscalYearsGateway(RuntimeEnvironment.getApplication()).insert(year);
    }

    @Test
    public void listsTheYearsAndOffersToCloseTheOpenOne() throws Exception {
        // The class has no @Before method, so each test repairs the database itself.
        new MyDatabaseHelper(RuntimeEnvironment.getApplication()).repairDataBase();
        year("Y1401", "1401/01/01", "1401/12/29", 2);
        FiscalYearObject open = year("Y1402", "1402/01/01", "1402/12/29", 1);

        FiscalYears screen = Robolectric.buildActivity(FiscalYears.class,
                new Intent().putExtra("FromTab", "Operation")).setup().get();
        ListView list = screen.findViewById(R.id.currentpending_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.footer).getVisibility());

        // Row 0 is Y1402, the open year that was inserted second, so the list shows it ahead of
        // Y1401.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Y1402", ((TextView) row.findViewById(R.id.fiscalyearname)).getText().toString());
        assertEquals(screen.getString(R.string.title_active_now_open),
                ((TextView) row.findViewById(R.id.fiscalyearstatus)).getText().toString());
        TextView closed = list.getAdapter().getView(1, null, list).findViewById(R.id.fiscalyearstatus);
        assertEquals(screen.getString(R.string.title_deactive_close), closed.getText().toString());
        // The closed row's status text must have a non-zero alpha, so it is not drawn fully
        // transparent.
        assertTrue(Color.alpha(closed.getCurrentTextColor()) > 0);
        // btn1 on the open row starts the closing screen and passes that year as the fiscalYear
        // extra.
        row.findViewById(R.id.btn1).performClick();
        Intent closing = shadowOf(screen).getNextStartedActivity();
        assertEquals(ClosingFiscalYearActivity.class.getName(), closing.getComponent().getClassName());
        assertEquals(open.getId(), ((FiscalYearObject) closing.getSerializableExtra("fiscalYear")).getId());

        // A new year is refused while one is open.
        screen.findViewById(R.id.imageButtonTheme).performClick();
        assertEquals(screen.getString(R.string.close_active_fiscal), ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.error_dialog_textbody)).getText().toString());

        screen.findViewById(R.id.back).performClick();
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), home.getComponent().getClassName());
        // Back returns to NewMainActivity with the FromTab value passed through.
        assertEquals("Operation", home.getStringExtra("FromTab"));
    }

    @Test
    public void theFirstYearLeftAfterADeletionCanBeClosed() throws Exception {
        new MyDatabaseHelper(RuntimeEnvironment.getApplication()).repairDataBase();
        // Y1401 is inserted first and then deleted, so the open Y1402 becomes the only row, at
        // position 0.
        FiscalYearObject deleted = year("Y1401", "1401/01/01", "1401/12/29", 2);
        FiscalYearObject open = year("Y1402", "1402/01/01", "1402/12/29", 1);
        new FiscalYearsGateway(RuntimeEnvironment.getApplication()).delete(deleted.getId());

        FiscalYears screen = Robolectric.buildActivity(FiscalYears.class,
                new Intent().putExtra("FromTab", "Operation")).setup().get();
        ListView list = screen.findViewById(R.id.currentpending_list);
        assertEquals(1, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn1).performClick();
        Intent closing = shadowOf(screen).getNextStartedActivity();
        assertEquals(ClosingFiscalYearActivity.class.getName(), closing.getComponent().getClassName());
        assertEquals(open.getId(), ((FiscalYearObject) closing.getSerializableExtra("fiscalYear")).getId());
    }
}
