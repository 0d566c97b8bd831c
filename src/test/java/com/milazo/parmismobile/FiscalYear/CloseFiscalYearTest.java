/*
 * Tests the close-fiscal-year screen, starting from one open year (status 1) that setUp stores and
 * saves as the current fiscalId. openWithCapitalChosen() builds the screen with that year as its
 * extra and answers its account picker, so each closing test begins with an account chosen.
 * Clicking the footer runs the close, and waitFor() then polls the database and the started
 * activities while idling the main looper. The last two tests switch the calendar before building
 * the screen and check the day pickers' maximum values.
 */
package com.milazo.parmismobile.FiscalYear;

import static com.milazo.parmismobile.Main.MainModules.ChartCardTest.turn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.milazo.parmismobile.Accounts.MultilevelTreeListView;
import com.milazo.parmismobile.Class.Localize.CalendarTypes;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Model.Gateways.ActivityGateway;
import com.milazo.parmismobile.Model.Gateways.FiscalYearsGateway;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.FiscalYearObject;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** Closing a fiscal year, as the list's "close" button opens the screen. */
@RunWith(RobolectricTestRunner.class)
public class CloseFiscalYearTest {
    /**
     * Inserted fresh in setUp for each test; its id links the preferences and the inserted
     * transactions to it.
     */
    private FiscalYearObject year;

    @Before
    public void setUp() throws Exception {
        new MyDatabaseHelper(RuntimeEnvironment.getApplication()).repairDataBase();
        // FiscalYearsTest.year inserts through the gateway and returns the stored object, whose id
        // is used below.
        year = FiscalYearsTest.year("Y1402", "1402/01/01", "1402/12/29", 1);
        // Points the preferences at this year as the current fiscal year and marks a fiscal year
        // as defined.
        RuntimeEnvironment.getApplication().getSharedPreferences("parmisPreference", 0).edit()
                .putInt("fiscalId", year.getId()).putBoolean("fiscalYearDefined", true).commit();
    }

    private ClosingFiscalYearActivity openWithCapitalChosen() {
        ClosingFiscalYearActivity screen = Robolectric.buildActivity(ClosingFiscalYearActivity.class,
                new Intent().putExtra("fiscalYear", year)).setup().get();
        // Clicking the cost-benefit account field starts MultilevelTreeListView with
        // fromFiscalYear set to 1.
        screen.findViewById(R.id.costbenefitAccount).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(MultilevelTreeListView.class.getName(), pick.getComponent().getClassName());
        assertEquals(1, pick.getIntExtra("fromFiscalYear", 0));
        // receiveResult hands the picker's answer back to the screen; the assert shows that the
        // middle entry of data, 162, becomes the selected account's id.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putExtra("data", new int[]{3, 162, -1}).putExtra("data2", new String[]{"a", "b", "c"}));
        assertEquals(162, screen.selectedAccount.getId());
        return screen;
    }

    /**
     * Polls at most 200 times with a 50 ms sleep, idling the main looper after each sleep so
     * posted work runs. It returns without error on timeout, so callers make their asserts
     * afterwards.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void closingMarksTheYearClosedAndAsksForTheNext() throws Exception {
        ClosingFiscalYearActivity screen = openWithCapitalChosen();
        screen.findViewById(R.id.footer).performClick();
        FiscalYearsGateway years = new FiscalYearsGateway(screen);
        // Waits for both the status change and the started activity, since the loop cannot tell
        // which one lands first.
        waitFor(() -> years.getByID(year.getId()).getStatus() == 2 && shadowOf(screen).peekNextStartedActivity() != null);

        assertEquals(2, years.getByID(year.getId()).getStatus());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddFiscalYearActivity.class.getName(), next.getComponent().getClassName());
        // The next year's add screen gets the closed year's end date as endDateOfPrevious.
        assertEquals("1402/12/29", next.getStringExtra("endDateOfPrevious"));
    }

    @Test
    public void entriesOutsideTheYearStopTheCloseAndAreListed() throws Exception {
        // The transaction is dated 1403/02/01, after the year's end of 1402/12/29, yet it is filed
        // under this year.
        Transaction outside = new Transaction();
        outside.setDate("1403/02/01");
        outside.setFiscalId(year.getId());
        outside.setSerial(7);
        outside.setAmount(5000);
        new ActivityGateway(RuntimeEnvironment.getApplication()).insert(outside);

        ClosingFiscalYearActivity screen = openWithCapitalChosen();
        screen.findViewById(R.id.footer).performClick();
        // The close is refused with an error dialog, and that dialog's OK button opens the list of
        // entries outside the year.
        Dialog error = ShadowDialog.getLatestDialog();
        error.findViewById(R.id.error_dialog_ok_btn).performClick();
        Intent list = shadowOf(screen).getNextStartedActivity();
        assertEquals(ListTransactionCloseFiscal.class.getName(), list.getComponent().getClassName());
        // The refused close leaves the year at status 1.
        assertEquals(1, new FiscalYearsGateway(screen).getByID(year.getId()).getStatus());

        // The list screen is built from the same intent the close screen started.
        ListTransactionCloseFiscal listed = Robolectric.buildActivity(ListTransactionCloseFiscal.class, list).setup().get();
        waitFor(() -> listed.getTransactions().size() > 0);
        assertEquals(1, listed.getTransactions().size());
        // Serial 7 identifies the transaction inserted above.
        assertEquals(7, listed.getTransactions().get(0).getSerial());
    }

    @Test
    public void theDayPickersTakeTheGregorianMonthsLength() {
        new Localize(RuntimeEnvironment.getApplication()).setCalendarType(CalendarTypes.Gregorian);
        ClosingFiscalYearActivity screen = Robolectric.buildActivity(ClosingFiscalYearActivity.class,
                new Intent().putExtra("fiscalYear", year)).setup().get();
        screen.findViewById(R.id.custom_date).performClick();
        // The begin year is set first, because February's length depends on it.
        screen.startYearPicker.setValue(2024);
        turn(screen.startMonthPicker, 1, 2);   // February 2024, as the user turns it, has 29 days
        assertEquals(29, screen.startDayPicker.getMaxValue());
        turn(screen.monthPicker, 11, 12);   // December has 31
        assertEquals(31, screen.dayPicker.getMaxValue());
    }

    @Test
    public void theDayPickersTakeTheHijriMonthsLength() {
        new Localize(RuntimeEnvironment.getApplication()).setCalendarType(CalendarTypes.Hijri);
        ClosingFiscalYearActivity screen = Robolectric.buildActivity(ClosingFiscalYearActivity.class,
                new Intent().putExtra("fiscalYear", year)).setup().get();
        screen.findViewById(R.id.custom_date).performClick();
        // Under the Hijri calendar the test drives yearPicker, monthPicker and dayPicker.
        screen.yearPicker.setValue(1448);
        turn(screen.monthPicker, 1, 2);   // Safar has 29 days: a day 30 stopped the app at OK
        assertEquals(29, screen.dayPicker.getMaxValue());
    }
}
