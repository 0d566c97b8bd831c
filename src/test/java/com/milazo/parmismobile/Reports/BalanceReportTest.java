/*
 * Opens the balance report screen from the reports tab over a repaired database, mostly with an
 * empty start date and 9999/99/99 as the end. Loads run in the background, so a local waitFor
 * polls for up to about five seconds, idling the main looper between checks. Tests read the root
 * list and its items, tap or long-press rows, build one row's view, feed an export result and turn
 * the custom period's pickers.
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

/** The balance report over all dates: root balances, then a tapped root's sub-accounts. */
@RunWith(RobolectricTestRunner.class)
public class BalanceReportTest {

    @Before
    public void setUp() {
        new MyDatabaseHelper(RuntimeEnvironment.getApplication()).repairDataBase();
    }

    /**
     * Polls up to 100 times at 50 ms and returns without failing when time runs out, leaving the
     * assertion after it to report.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void rootBalancesAndTheTappedRootsAccounts() throws Exception {
        // A Wallet account holding 700, whose root's total must then show 700.
        new MyDatabaseHelper(RuntimeEnvironment.getApplication()).addAccount("Wallet", "", 700, 1, 1, 3, 1);
        BalanceReportPageActivity screen = Robolectric.buildActivity(BalanceReportPageActivity.class, new Intent()
                .putExtra("firstDate", "").putExtra("secDate", "9999/99/99")
                .putExtra("fromDashboard", false).putExtra("FromTab", "Reports")).setup().get();
        waitFor(() -> screen.list.getAdapter() != null);
        assertNotNull(screen.list.getAdapter());
        int cash = -1;
        // The row whose item id is 3 is found by a scan, not by position; if none matches, cash
        // stays -1 and the lookup after it fails.
        for (int i = 0; i < screen.items.size(); i++) if (screen.items.get(i).getId() == 3) cash = i;
        assertEquals(700, screen.items.get(cash).getTotalBalance(), 0.001);

        // The click goes to the list's item listener with no view. The screen then loads that
        // root's sub-accounts into the expandable list, and viewMode must become 2.
        screen.list.performItemClick(null, cash, cash);
        waitFor(() -> screen.expandableList.getExpandableListAdapter() != null);
        Account wallet = (Account) screen.expandableList.getExpandableListAdapter().getGroup(0);
        assertEquals("Wallet", wallet.getTitle());
        assertEquals(2, screen.viewMode);
    }

    @Test
    public void aRootRowHeldByAFingerOpensItsBills() throws Exception {
        BalanceReportPageActivity screen = Robolectric.buildActivity(BalanceReportPageActivity.class, new Intent()
                .putExtra("firstDate", "").putExtra("secDate", "9999/99/99")
                .putExtra("fromDashboard", false).putExtra("FromTab", "Reports")).setup().visible().get();
        waitFor(() -> screen.list.getChildCount() > 0);
        // a finger comes down on the first root row and stays past the long-press time
        android.view.View row = screen.list.getChildAt(0);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        screen.list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // Idles the looper for the long-press timeout plus 100 ms, so the pending long press fires
        // while the finger is still down; the up event then ends the gesture.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(android.view.ViewConfiguration.getLongPressTimeout() + 100));
        screen.list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, x, y, 0));
        Intent bills = shadowOf(screen).getNextStartedActivity();
        assertNotNull(bills);
        assertEquals(ShowPayBillsActivityBank.class.getName(), bills.getComponent().getClassName());
        // The bills screen receives the held root's ids in an int array, and the first must be the
        // first item's id.
        assertEquals(screen.items.get(0).getId(), bills.getIntArrayExtra("ids")[0]);
    }

    @Test
    public void theIncomesRowShowsItsTotalUnsigned() throws Exception {
        // Fiscal id 1 and, further down, localeID 20 go into preferences before the data is added
        // and the screen is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("parmisPreference", 0).edit().putInt("fiscalId", 1).commit();
        // the titles in the app's language, as the app reads them once it has started
        com.milazo.parmismobile.Model.DatabaseBussines.TRANSLATE_ACCOUNTS = true;
        RuntimeEnvironment.getApplication().getSharedPreferences("parmisPreference", 0).edit().putInt("localeID", 20).commit();
        MyDatabaseHelper db = new MyDatabaseHelper(RuntimeEnvironment.getApplication());
        int wallet = (int) db.addAccount("Wallet", "", 0, 1, 1, 3, 1);
        int salary = (int) db.addAccount("Salary", "", 0, 1, 1, 2, 1);
        // An 800 transaction between Wallet and Salary; the row whose item id is 2 must show 800
        // with no sign once surrounding space is trimmed.
        db.addTransaction(0, 1, 0, wallet, wallet, 3, salary, salary, 2, 0, 800, "1403/05/10", "", "", "", "", "", "10:00");
        BalanceReportPageActivity screen = Robolectric.buildActivity(BalanceReportPageActivity.class, new Intent()
                .putExtra("firstDate", "").putExtra("secDate", "9999/99/99")
                .putExtra("fromDashboard", false).putExtra("FromTab", "Reports")).setup().get();
        waitFor(() -> screen.list.getAdapter() != null);
        int incomes = -1;
        for (int i = 0; i < screen.items.size(); i++) if (screen.items.get(i).getId() == 2) incomes = i;
        // getView is called directly with no recycled view, so the row is built and bound without
        // layout.
        android.view.View row = screen.list.getAdapter().getView(incomes, null, screen.list);
        android.widget.TextView amount = row.findViewById(com.milazo.parmismobile.R.id.rep_balance_acc_amount_row);
        assertEquals("800", amount.getText().toString().trim());
    }

    @Test
    public void aPdfExportToAMissingDocumentStopsTheProgress() throws Exception {
        BalanceReportPageActivity screen = Robolectric.buildActivity(BalanceReportPageActivity.class, new Intent()
                .putExtra("firstDate", "").putExtra("secDate", "9999/99/99")
                .putExtra("fromDashboard", false).putExtra("FromTab", "Reports")).setup().get();
        waitFor(() -> screen.list.getAdapter() != null);
        // a picked document that the resolver cannot find
        java.io.File picked = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "balance.pdf");
        // Delivered with RESULT_OK and the file's uri; after idling, the progress bar must be
        // hidden even though the export could not write.
        screen.onActivityResult(24, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picked)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.view.View.GONE, screen.progressBar.getVisibility());
    }

    @Test
    public void theCustomPeriodsDayPickersTakeTheGregorianMonthsLength() {
        new Localize(RuntimeEnvironment.getApplication()).setCalendarType(CalendarTypes.Gregorian);
        BalanceReportPageActivity screen = Robolectric.buildActivity(BalanceReportPageActivity.class, new Intent()
                .putExtra("firstDate", "").putExtra("secDate", "")
                .putExtra("fromDashboard", false).putExtra("FromTab", "Reports")).setup().get();
        // Opens the period dialog; the custom option then shows the start and end pickers.
        screen.timeFilter(null);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.timefilter_custom).performClick();
        // 2023 is set as the start year, so the day range follows February 2023.
        screen.startDayPicker.setValue(2023);   // the start year
        turn(screen.startMonthPicker, 1, 2);   // February 2023, as the user turns it, has 28 days
        // turn moves a month picker from one value to the next as a user would. After February
        // 2023, startYearPicker's maximum must be 28; after December, the end day picker's maximum
        // must be 31.
        assertEquals(28, screen.startYearPicker.getMaxValue());
        turn(screen.endMonthPicker, 11, 12);   // December has 31
        assertEquals(31, screen.endDayPicker.getMaxValue());
    }
}
