/*
 * Holds the shared fixture that the module tests build on, and checks the balance module itself.
 * today gives the solar date string that entries are stored with. homeWith writes three accounts
 * and two of today's entries, selects modules through the "modules" preference, and starts the
 * home activity. It then waits through waitFor until the list has rows and returns the adapter's
 * module holder, from which balanceOf reads a shown account's total. The tests drive the time
 * filter's dialog and arrows, then check the dates and balances the module keeps.
 */
package com.milazo.parmismobile.Main.MainModules;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Main.newui.HomeTest;
import com.milazo.parmismobile.Main.newui.NewMainActivity;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Reports.BalanceReportPageActivity;
import com.milazo.parmismobile.Transactions.AddIncomeTest;
import com.milazo.parmismobile.adapter.DashboardAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import app.listeners.DateHelper;
import digits.DigitConverter;

/** The home screen's balance module: the selected roots' balances, its report and its time filter. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h9000dp") // a tall screen lays out every module of the list
public class BalanceModuleTest {

    /** Today's solar date as the entry screens write it. */
    public static String today() {
        // Month and day are zero-padded to two digits, so month 3 becomes "03", matching the form
        // the entry screens write.
        DateHelper now = new DateHelper();
        return now.year + "/" + String.format("%02d", now.month) + "/" + String.format("%02d", now.day);
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 50 ms of real time and then runs the main looper's pending work, for
        // at most 100 rounds. On timeout it returns quietly, and the caller's next assertion
        // reports the failure.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
    }

    /** Today: 1500 of salary into the Wallet fund and 40 for food out of it; then home with these modules on. */
    public static MainModuleHolder homeWith(String modules) throws InterruptedException {
        AddIncomeTest.started();
        Context app = RuntimeEnvironment.getApplication();
        MyDatabaseHelper db = new MyDatabaseHelper(app);
        // addAccount returns a long id, which is narrowed to int for the transaction and path
        // arguments. The sixth argument, 3, 2 or 1, matches the first field of that account's path
        // string below.
        int wallet = (int) db.addAccount("Wallet", "", 0, 1, 1, 3, 1);
        int salary = (int) db.addAccount("Salary", "", 0, 1, 1, 2, 1);
        int food = (int) db.addAccount("Food", "", 0, 1, 1, 1, 1);
        // 1500 moves between Wallet and Salary and 40 between Food and Wallet, both dated today,
        // so Wallet nets 1500 - 40 = 1460.
        db.addTransaction(db.setTransactionSerial(), 1, 0, -1, wallet, 3, -1, salary, 2, -1, 1500, today(), "pay",
                " ", "", "3," + wallet + ",-1", "2," + salary + ",-1", "10:00");
        db.addTransaction(db.setTransactionSerial(), 1, 1, -1, food, 1, -1, wallet, 3, -1, 40, today(), "bread",
                " ", "", "1," + food + ",-1", "3," + wallet + ",-1", "11:00");
        // The modules value is a comma-separated list such as "banks,funds". It is saved with
        // commit before the home activity starts.
        app.getSharedPreferences("parmisPreference", 0).edit().putString("modules", modules).commit();
        NewMainActivity home = HomeTest.startHome();
        RecyclerView list = home.findViewById(R.id.firstpage_list);
        waitFor(() -> list.getChildCount() > 0);
        // The adapter's modules holder has one field per module kind. A kind not asked for is
        // expected to stay null, as the bills test checks.
        return ((DashboardAdapter) list.getAdapter()).modules;
    }

    /**
     * Matches on id and returns that account's total balance. An id that is not in the list fails
     * the test with an AssertionError.
     */
    static double balanceOf(java.util.List<?> accounts, int id) {
        for (Object a : accounts) if (((Account) a).getId() == id) return ((Account) a).getTotalBalance();
        throw new AssertionError("account " + id + " not shown");
    }

    @Test
    public void showsRootBalancesOpensTheReportAndFiltersByYear() throws Exception {
        BalanceModule balance = homeWith("balance").balanceModule;
        Context c = balance.context;
        // Roots 1, 2 and 3 hold today's 40 of food, 1500 of salary (compared by magnitude, so its
        // sign does not matter here) and Wallet's 1460.
        assertEquals(40, balanceOf(balance.accounts, 1), 0.001);
        assertEquals(1500, Math.abs(balanceOf(balance.accounts, 2)), 0.001);
        assertEquals(1460, balanceOf(balance.accounts, 3), 0.001);
        // The list view's adapter must show exactly one row per account in the module's list.
        assertEquals(balance.accounts.size(), balance.balanceListView.getAdapter().getCount());
        assertEquals(c.getString(R.string.all_transactions), balance.timeLimitText.getText().toString());

        balance.rootView.findViewById(R.id.back_view).performClick();
        Intent report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BalanceReportPageActivity.class.getName(), report.getComponent().getClassName());
        // Under the all-transactions filter, the report is opened with "9999/99/99" as its secDate
        // end.
        assertEquals("9999/99/99", report.getStringExtra("secDate"));

        balance.timeLimitText.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.timefilter_year).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(c.getString(R.string.year) + new DateHelper().year, balance.timeLimitText.getText().toString());
        // Once a year filter is on, the forward arrow is shown, and today's 40 still falls inside
        // the current year.
        assertEquals(View.VISIBLE, balance.forwardImage.getVisibility());
        assertEquals(40, balanceOf(balance.accounts, 1), 0.001);
    }

    @Test
    public void monthFilterSteppedBackToTheLastMonthEndsAtNewYear() throws Exception {
        BalanceModule balance = homeWith("balance").balanceModule;
        balance.timeLimitText.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.timefilter_month).performClick();
        shadowOf(getMainLooper()).idle();
        DateHelper now = new DateHelper();
        for (int i = 0; i < now.month; i++) balance.backwardImage.performClick(); // month 1, then back to 12
        shadowOf(getMainLooper()).idle();
        // The expected end date is the first day of year now.year + 1, run through the
        // locale-to-solar conversion and normalized.
        assertEquals(DigitConverter.normalize(com.google.firebase.DateConversions.convertLocaleDateToShamsi((now.year + 1) + "/01/01")), balance.endDate);
    }

    @Test
    public void dayFilterSteppedPastTheMonthsLastDayGoesOnToTheNextMonth() throws Exception {
        BalanceModule balance = homeWith("balance").balanceModule;
        balance.timeLimitText.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.timefilter_day).performClick();
        shadowOf(getMainLooper()).idle();
        DateHelper day = new DateHelper();
        // steps is the number of days left in the month plus one. In a 31-day month on day 29 that
        // is 3, which lands on the next month's first day; addDays(3) computes the same date for
        // the expected start.
        int steps = com.milazo.parmismobile.Class.Helper.JavaDateFormatter.monthLength(day.year, day.month) - day.day + 1;
        for (int i = 0; i < steps; i++) balance.forwardImage.performClick();   // to the next month's first day
        shadowOf(getMainLooper()).idle();
        day.addDays(steps);
        assertEquals(DigitConverter.normalize(day.getDate().toString()), balance.startDate);
    }
}
