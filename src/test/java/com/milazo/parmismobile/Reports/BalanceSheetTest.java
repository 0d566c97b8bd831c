/*
 * Drives BalanceSheetActivity under Robolectric against a repaired database. One test adds a
 * single account, then checks the debit and credit totals and the drill-down from a tapped root
 * into its accounts. Two others set the Gregorian calendar and check the time-filter dialog: the
 * month choice's end date, and the custom period's day pickers. Each test builds a fresh activity
 * with FromTab set to Reports. Background loading is awaited with waitFor, which idles the main
 * looper between sleeps.
 */
package com.milazo.parmismobile.Reports;

import static com.milazo.parmismobile.Main.MainModules.ChartCardTest.turn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.milazo.parmismobile.Class.Localize.CalendarTypes;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Model.Objects.Account;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The balance sheet: root balances with their totals, then a tapped root's accounts. */
@RunWith(RobolectricTestRunner.class)
public class BalanceSheetTest {

    @Before
    public void setUp() {
        // Runs before each test, so every test starts from whatever state repairDataBase leaves
        // the database in.
        new MyDatabaseHelper(RuntimeEnvironment.getApplication()).repairDataBase();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls at most 100 times with 50 ms sleeps, about five seconds in all. It returns quietly
        // on timeout, so a load that never finishes shows up as the next assertion failing rather
        // than here.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            // Idling the main looper runs whatever was posted to the main thread during the sleep
            // before the condition is checked again.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void totalsAndTheTappedRootsAccounts() throws Exception {
        new MyDatabaseHelper(RuntimeEnvironment.getApplication()).addAccount("Wallet", "", 700, 1, 1, 3, 1);
        BalanceSheetActivity screen = Robolectric.buildActivity(BalanceSheetActivity.class,
                new Intent().putExtra("FromTab", "Reports")).setup().get();
        waitFor(() -> screen.listView.getAdapter() != null);
        // The debit and credit views are trimmed of surrounding whitespace before comparing, and
        // both must read the 700 given to the one added account.
        assertEquals("700", screen.debitText.getText().toString().trim());
        assertEquals("700", screen.creditText.getText().toString().trim());
        int cash = -1;
        // Scans items for the root whose id is 3 and keeps its position. If no such root exists,
        // cash stays -1 and the get below throws.
        for (int i = 0; i < screen.items.size(); i++) if (screen.items.get(i).getId() == 3) cash = i;
        assertEquals(700, screen.items.get(cash).getTotalBalance(), 0.001);

        // Clicking that position with a null view stands for a tap on the root. The screen then
        // fills expandableList, whose adapter is awaited next.
        screen.listView.performItemClick(null, cash, cash);
        waitFor(() -> screen.expandableList.getExpandableListAdapter() != null);
        // The first group of the expanded list must be the Wallet account added at the start of
        // the test.
        Account wallet = (Account) screen.expandableList.getExpandableListAdapter().getGroup(0);
        assertEquals("Wallet", wallet.getTitle());
        assertNotNull(screen.balanceMap);
    }

    @Test
    public void theMonthUnderTheGregorianCalendarRunsToItsLastDay() {
        // The calendar type is set before the activity is built, so the screen is created under
        // the Gregorian calendar.
        new Localize(RuntimeEnvironment.getApplication()).setCalendarType(CalendarTypes.Gregorian);
        BalanceSheetActivity screen = Robolectric.buildActivity(BalanceSheetActivity.class,
                new Intent().putExtra("FromTab", "Reports")).setup().get();
        screen.dateHelper.setDate(1405, 8, 24);   // today is 15 November 2026
        // timeFilter is called directly with a null view; the latest dialog afterwards is the one
        // it opened.
        screen.timeFilter(null);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.timefilter_month).performClick();
        assertEquals("1405/09/09", screen.toDate);   // 30 November 2026
    }

    @Test
    public void theCustomPeriodsDayPickersTakeTheGregorianMonthsLength() {
        new Localize(RuntimeEnvironment.getApplication()).setCalendarType(CalendarTypes.Gregorian);
        BalanceSheetActivity screen = Robolectric.buildActivity(BalanceSheetActivity.class,
                new Intent().putExtra("FromTab", "Reports")).setup().get();
        screen.timeFilter(null);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.timefilter_custom).performClick();
        // Only the from-year is set by value. The month pickers are turned, and each day picker's
        // maximum must follow the length of the month it now shows.
        screen.fromYearPicker.setValue(2023);   // the start year
        turn(screen.fromMonthPicker, 1, 2);   // February 2023, as the user turns it, has 28 days
        assertEquals(28, screen.fromDayPicker.getMaxValue());
        turn(screen.toMonthPicker, 11, 12);   // December has 31
        assertEquals(31, screen.toDayPicker.getMaxValue());
    }
}
